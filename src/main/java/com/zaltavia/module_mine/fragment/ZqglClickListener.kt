package com.zaltavia.module_mine.fragment

import android.view.View

import com.zaltavia.utils.ToastUtil

/**
 * The 赚钱攻略 entry of the user centre: the feature is not open yet, so a tap only says so (as the
 * entry does on the other user-centre pages).
 */
object ZqglClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ToastUtil.showToast("暂未开启，敬请期待！")
    }
}
