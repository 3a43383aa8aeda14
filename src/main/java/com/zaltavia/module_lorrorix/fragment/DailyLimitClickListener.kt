/*
 * A click toasts that today's enlarge uses are all used up.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

object DailyLimitClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ToastUtil.showToast("今日放大次数已用完")
    }
}
