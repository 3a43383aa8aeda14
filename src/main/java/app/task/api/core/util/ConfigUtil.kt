package app.task.api.core.util

import com.zaltavia.utils.ReplaceLetterUtils

/** Interface words the app keeps behind keys ("hb_h" ...), looked up as ReplaceLetterUtils does. */
object ConfigUtil {
    @JvmStatic
    fun get(key: String): String = ReplaceLetterUtils.replaceText(key)
}
