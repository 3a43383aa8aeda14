package com.zaltavia.module_e_commerce.data

/** One picture of a goods item's banner. */
data class E_C_Banner(val url: String? = null)
