/*
 * Puts plain text on the system clipboard; copyText and copyToClipboard are other names for copy.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts text on the clipboard (task numbers, keywords, links). */
object ClipboardUtils {

    @JvmStatic
    fun copy(text: CharSequence?) {
        val cm = AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        // A null text still replaces the clip, with an empty one; "text" is only the clip's label.
        cm.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    @JvmStatic
    fun copyText(text: CharSequence?) = copy(text)

    @JvmStatic
    fun copyToClipboard(text: CharSequence?) = copy(text)
}
