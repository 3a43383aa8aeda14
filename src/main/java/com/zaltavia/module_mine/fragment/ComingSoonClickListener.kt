/*
 * A click listener that ignores the clicked view and shows a fixed toast message through
 * ToastUtil.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import com.zaltavia.utils.ToastUtil

internal object ComingSoonClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        ToastUtil.showToast("暂未开启，敬请期待！")
    }
}
