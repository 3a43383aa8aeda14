/*
 * Any click only shows a toast saying today's sign-in is done.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

object SignInClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("今日已签到")
    }
}
