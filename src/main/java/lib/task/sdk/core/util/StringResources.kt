package lib.task.sdk.core.util

import com.zaltavia.utils.ReplaceLetterUtils

/** Interface words the app keeps behind keys, looked up as ReplaceLetterUtils does. */
object StringResources {
    @JvmStatic
    fun get(key: String): String = ReplaceLetterUtils.replaceText(key)
}
