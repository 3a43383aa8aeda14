/*
 * Starts the publish login for a user who already has a union_id. It gathers the account id,
 * nickname, app id, avatar, device identifiers and a signed value, then passes them to
 * MineViewModel.login.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import app.common.util.device.YjDeviceUtils
import ad.duoyou.ZbConfigManager
import com.ut.device.UTDevice
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder

class PublishZbClickListener(
    private val fragment: Mine97Fragment,
    private val id: Long,
    private val nickname: String?,
    private val headImage: String?,
    private val openid: String?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The !! throws if the view model is absent. id is narrowed with toInt, so values beyond
        // Int range wrap, and the same narrowed id feeds both the call and loginSign.
        fragment.mineViewModel!!.login(
            id.toInt(),
            nickname,
            ZbConfigManager.getZbAppId(),
            headImage,
            YjDeviceUtils.getAndroidId(fragment.context),
            DeviceIdUtils.getOaid(),
            UTDevice.getUtdid(fragment.context),
            MD5Coder.loginSign(
                id.toInt(),
                ZbConfigManager.getZbAppId(),
                ZbConfigManager.getZbAppkey()
            ),
            openid
        )
    }
}
