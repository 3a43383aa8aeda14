package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /zjz/preview (CommonService.previewZJZ). Gson fills the fields; each has a
 * default.
 */
data class ZjzPreviewData(
    var photo_key: String = "",
    var preview_urls: Urls = Urls(),
    var print_preview_urls: Urls = Urls()
) : Serializable {

    data class Urls(
        var white: String = "",
        var blue: String = "",
        var red: String = ""
    ) : Serializable
}
