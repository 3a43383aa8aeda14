package com.zaltavia.utils

/**
 * The app writes its interface words as keys ("rw_r", "jb_j", ...) and passes each through
 * [replaceText]. No table of words ships with the app, so every key is handed back unchanged.
 */
object ReplaceLetterUtils {

    @JvmStatic
    fun replaceText(key: String): String = key
}
