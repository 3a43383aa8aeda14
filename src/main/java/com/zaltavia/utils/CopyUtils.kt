package com.zaltavia.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** The system clipboard: put a text on it, read the text on it. */
object CopyUtils {

    private val clipboard: ClipboardManager
        get() = Utils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @JvmStatic
    fun copyText(text: String?) {
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    /** The text of the first clip item on the clipboard, or "". */
    @JvmStatic
    fun getCopyContent(): String {
        val clip = clipboard.primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(Utils.getAppContext())?.toString() ?: ""
    }
}
