/*
 * A serializable cooking step whose four fields are non-null strings that start empty.
 */
package com.zaltavia.module_caipu.data

import java.io.Serializable

/** 做菜步骤：说明和配图；step（"步骤1"）和 all（"/3"）由列表显示时填上 */
class ReceiveStepDTO : Serializable {
    var content: String = ""
    var image: String = ""
    var step: String = ""
    var all: String = ""
}
