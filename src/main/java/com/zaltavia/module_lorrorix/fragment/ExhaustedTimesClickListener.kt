/*
 * Toasts that today's enlarge uses are exhausted; one companion instance can be shared by every
 * view.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

internal class ExhaustedTimesClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ToastUtil.showToast("今日放大次数已用完")
    }

    companion object {
        val instance = ExhaustedTimesClickListener()
    }
}
