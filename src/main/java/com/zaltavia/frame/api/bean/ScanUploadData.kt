package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ScanUploadData(
    var path: String = ""
) : Serializable
