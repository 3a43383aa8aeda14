/*
 * On tap, asks the view model to log in to the publish service with the user's id, name, avatar
 * and openid, plus device identifiers and a login signature built from the same id and
 * ZbConfigManager settings.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_mine.fragment.Mine95Fragment.UserInfoObserver
import android.view.View
import com.ut.device.UTDevice
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import ad.duoyou.ZbConfigManager
import app.common.util.device.YjDeviceUtils

class PublishClick(val observer: UserInfoObserver, val id: Long, val nickname: String?, val headImgUrl: String?, val openId: String?) : View.OnClickListener {

    override fun onClick(view: View) {
        // id.toInt() keeps only the low 32 bits of the Long, and the same Int is used both in the
        // request and in loginSign, so the two stay consistent.
        observer.fragment.mineViewModel()!!.login(
            id.toInt(),
            nickname,
            ZbConfigManager.zbType,
            headImgUrl,
            YjDeviceUtils.getAndroidId(observer.fragment.context),
            DeviceIdUtils.getOaid(),
            UTDevice.getUtdid(observer.fragment.context),
            MD5Coder.loginSign(id.toInt(),ZbConfigManager.zbType, ZbConfigManager.getZbAppkey()),
            openId
        )
    }

}
