package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import app.core.frame.base.utils.RouteNavigator
import app.core.frame.base.http.BaseObserver
import ad.duoyou.ZbConfigManager
import app.core.device.util.DeviceInfoUtils

class BindWechatSubscriber(private var listener: WechatAuthListener, private val headImageUrl: String?, private val openId: String?) :  BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        if (t!!.data.busData.reload){
            TokenManager.saveToken("")
            RouteNavigator.navigate( "/zaltavia/LucencyActivity")
            listener.fragment.requireActivity().finish()
        } else {
            SkinHomePage10Fragment.getMineViewModel(listener.fragment).loadUserBaseInfo()
            SkinHomePage10Fragment.getMineViewModel(listener.fragment).login(
                listener.userId.toInt(), listener.code, ZbConfigManager.getAppId(),
                headImageUrl ?: "",
                DeviceInfoUtils.getAndroidId(listener.fragment.context),
                /*oaid*/ DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(listener.fragment.context)
                /*utdid*/,
                MD5Coder.loginSign(
                    listener.userId.toInt(),
                    ZbConfigManager.getAppId(),
                    ZbConfigManager.getAppKey()
                ), openId ?: ""
            )
        }
    }

}
