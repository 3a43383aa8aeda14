package com.zaltavia.module_caipu.data

import java.io.Serializable

/** 食材：名称和用量 */
data class RecipeMaterDTO(var name: String = "", var dosage: String = "") : Serializable
