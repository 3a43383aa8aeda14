/*
 * Stateless click listener; each click, whatever the view, shows a toast made of a fixed Chinese
 * prefix followed by four ReplaceLetterUtils.replaceText lookups joined without separators.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil

internal object ShowTomorrowClaimToastListener : View.OnClickListener {
    override fun onClick(it: View?) {
        ToastUtil.showToast("明日领取直接${ReplaceLetterUtils.replaceText("rz_r")}${ReplaceLetterUtils.replaceText("rz_z")}${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}")
    }
}
