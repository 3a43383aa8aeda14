package com.zaltavia.module_e_commerce.data

/** One picture of a goods item's detail pictures (its detailPics JSON list). */
class E_C_ImgData {
    var img: String = ""
}
