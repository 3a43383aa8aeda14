/*
 * Handles the reply to the bind request that WechatRetryAuthListener sends. If reload is set, the
 * stored token is emptied, the LucencyActivity route opens and the host activity finishes.
 * Otherwise the host fragment's view model reloads user base info and starts the login call.
 * Unlike BindWechatLoginObserver, the fragment sits four owners up. The login type and tag come
 * from the listener's owner rather than from the listener.
 */
package com.zaltavia.module_lorrorix.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.device.util.DeviceInfoUtils
import ad.duoyou.ZbConfigManager

class BindWechatRetryObserver(val owner: WechatRetryAuthListener,val headImage: String?,val openId: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        if (t.data.busData.reload){
            // The token is cleared first, then navigation is requested, then the activity is
            // finished.
            TokenManager.saveToken("")
            RouteNavigator.navigatePathNo("/zaltavia/LucencyActivity")
            owner.owner.owner.owner.fragment.requireActivity().finish()
        }else{
            owner.owner.owner.owner.fragment.getViewModel().loadUserBaseInfo()
            // type is narrowed with toInt and used both as the login type and inside loginSign, so
            // both values agree. Null headImage or openId become empty strings.
            owner.owner.owner.owner.fragment.getViewModel().loadLoginZb(owner.owner.type.toInt(),owner.owner.tag, ZbConfigManager.getAppId(),headImage ?: "",DeviceInfoUtils.getAndroidId(owner.owner.owner.owner.fragment.context),DeviceIdUtils.getOaid(),UTDevice.getUtdid(owner.owner.owner.owner.fragment.context),MD5Coder.loginSign(owner.owner.type.toInt(),ZbConfigManager.getAppId(),ZbConfigManager.getAppKey()),openId ?: "")
        }

    }
}
