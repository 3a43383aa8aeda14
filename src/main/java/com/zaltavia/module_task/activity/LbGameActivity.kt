/*
 * Displays the activity_lb_game layout and supplies 猎豹游戏 as its toolbar title. It loads no data
 * and sets up no views or listeners of its own.
 */
package com.zaltavia.module_task.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_task.R

/**
 * 猎豹小游戏
 */
@Route(path = "/moduleGameTask/LbGameActivity",name = "猎豹小游戏页面")
class LbGameActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_lb_game
    }

    override fun initData() {

    }

    override fun getToolbarTitle(): String {
        return "猎豹游戏"
    }

    override fun initView() {
    }
}
