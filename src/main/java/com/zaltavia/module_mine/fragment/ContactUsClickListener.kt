/*
 * Click handler that either shows a not-configured toast or opens the contact screen route,
 * depending on the configured wechat account.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.utils.ToastUtil

import com.zaltavia.frame.common.router.RouteNavigator

/**
 * 联系我们
 */
object ContactUsClickListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        // An empty account string blocks navigation entirely.
        if (ConfigManager.wechat_account.isEmpty()) {
            ToastUtil.showToast("未配置相关参数")
        } else {
            RouteNavigator.navigate("/moduleMine/ContactUsSkinActivity")
        }
    }
}
