/*
 * Toasts a retry wait in whole seconds: millis / 1000 truncates, so 2500 ms shows 2.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

class CountdownRetryClickListener(private val millis: Long) : View.OnClickListener {
    override fun onClick(view: View) {
        ToastUtil.showToast("请${millis / 1000}秒后再试")
    }
}
