/*
 * A click listener that only shows a toast, built from a fixed prefix and four ReplaceLetterUtils
 * lookups.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil

class ToastClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ToastUtil.showToast("明日领取直接${ReplaceLetterUtils.replaceText("rz_r")}${ReplaceLetterUtils.replaceText("rz_z")}${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}")
    }

    /**
     * The listener holds no state, so one shared instance can serve every view.
     */
    companion object {
        val instance = ToastClickListener()
    }
}
