package com.zaltavia.utils

import androidx.annotation.StringRes

/** Strings and asset texts of the app. */
object ResUtils {

    @JvmStatic
    fun getString(@StringRes id: Int): String = Utils.getAppContext().getString(id)

    /** A word the code names by key; goes through [ReplaceLetterUtils.replaceText] like the others. */
    @JvmStatic
    fun getString(key: String): String = ReplaceLetterUtils.replaceText(key)

    /** The whole text of the asset [fileName] (UTF-8). */
    @JvmStatic
    fun getAssets(fileName: String): String =
        Utils.getAppContext().assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
