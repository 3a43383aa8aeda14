/*
 * Handles the result of binding a login code. When the server sets the reload flag, the stored
 * token is replaced, the app routes to LucencyActivity and the hosting activity finishes.
 * Otherwise the fragment's view model reloads the base user info and sends a login request
 * carrying device identifiers and a signed value.
 */
package com.zaltavia.module_lorrorix.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.device.util.DeviceInfoUtils

class LoginSubscriber(
    private val fragment: OperationHomeSkin2_2Fragment,
    private val userId: Long,
    private val loginCode: String,
    private val deviceParam: String?,
    private val extraParam: String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        if (t.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            fragment.requireActivity().finish()
        } else {
            fragment.getViewModel().loadUserBaseInfo()
            fragment.getViewModel().loadLoginZb(
                userId.toInt(),
                loginCode,
                ZbConfigManager.getCode(),
                deviceParam ?: "",
                DeviceInfoUtils.getAndroidId(fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(fragment.context),
                MD5Coder.loginSign(
                    userId.toInt(),
                    ZbConfigManager.getCode(),
                    ZbConfigManager.getVersion()
                ),
                extraParam ?: ""
            )
        }
    }
}
