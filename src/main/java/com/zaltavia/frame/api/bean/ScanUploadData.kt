package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST(multipart) /scan/upload (CommonService.uploadFileSmw). Gson fills the fields;
 * each has a default.
 */
data class ScanUploadData(
    var path: String = ""
) : Serializable
