/*
 * Click handler that opens the ContactUsSkinActivity route only when ConfigManager holds a WeChat
 * account. With an empty account it shows a toast saying the parameters are not configured.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.router.RouteNavigator

internal object WechatContactClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ConfigManager.wechat_account.isEmpty()) {
            ToastUtil.showToast("未配置相关参数")
        } else {
            RouteNavigator.navigate("/moduleMine/ContactUsSkinActivity")
        }
    }
}
