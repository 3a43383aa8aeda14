/*
 * A click toasts the retry wait with millis cut to whole seconds, e.g. 2500 shows 2.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

class CountdownRetryClickListener(private val millis: Long) : View.OnClickListener {
    override fun onClick(v: View) {
        ToastUtil.showToast("请" + millis / 1000 + "秒后再试")
    }
}
