package com.zaltavia.module_mine.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import welfare.ad.dialog.LogoutDialog

/**
 * Account cancellation (/moduleMine/LogoutActivity, the mine pages' 注销 row): the button asks
 * for confirmation in [LogoutDialog], which cancels the account on the server and returns to login.
 */
@Route(path = "/moduleMine/LogoutActivity")
class LogoutActivity : BaseActivity() {

    override fun getToolbarTitle(): String = "注销账号"

    override fun getLayoutId(): Int = R.layout.activity_mine_logout

    override fun initListener() {
        findViewById<View>(R.id.tv_logout).setOnClickListener { LogoutDialog.showLogoutDialog(this) }
    }
}
