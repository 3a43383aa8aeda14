/*
 * Click handler that logs the user in through the fragment's view model. It uses the user id,
 * token, nickname and openId it was built with, plus device identifiers read at click time.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.ut.device.UTDevice
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import ad.duoyou.ZbConfigManager
import app.common.util.device.YjDeviceUtils

/**
 * observer supplies the fragment whose context and view model are used.
 */
internal class SubmitInfoClickListener(
    val observer: UserInfoObserver,
    val userId: Long,
    val token: String,
    val nickname: String,
    private val openId: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The sign comes from MD5Coder.loginSign over the user id, app id and app key, and openId
        // goes last.
        MineZbOnlyUserFragment.getMineViewModel(observer.fragment)
            .login(
                userId.toInt(),
                token,
                ZbConfigManager.getZbAppId(),
                nickname,
                YjDeviceUtils.getAndroidId(observer.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(observer.fragment.context),
                MD5Coder.loginSign(userId.toInt(), ZbConfigManager.getZbAppId(), ZbConfigManager.getZbAppkey()),
                openId
            )
    }
}
