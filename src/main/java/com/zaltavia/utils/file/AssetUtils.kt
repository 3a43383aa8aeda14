package com.zaltavia.utils.file

import com.zaltavia.utils.ResUtils

/** JSON data files shipped in the app's assets. */
object AssetUtils {

    /** The text of the asset [fileName]. */
    @JvmStatic
    fun getJson(fileName: String): String = ResUtils.getAssets(fileName)
}
