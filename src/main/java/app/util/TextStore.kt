package app.util

import com.zaltavia.utils.ReplaceLetterUtils

/** Interface words the app keeps behind keys, looked up as ReplaceLetterUtils does. */
object TextStore {
    @JvmStatic
    fun get(key: String): String = ReplaceLetterUtils.replaceText(key)
}
