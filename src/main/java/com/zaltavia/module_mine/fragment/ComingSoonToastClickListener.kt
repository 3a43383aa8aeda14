/*
 * Shows the same fixed toast as ComingSoonClickListener on any click, and never reads the clicked
 * view.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import com.zaltavia.utils.ToastUtil

internal object ComingSoonToastClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        ToastUtil.showToast("暂未开启，敬请期待！")
    }
}
