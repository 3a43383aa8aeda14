/*
 * Handles the result of a UMeng WeChat authorization by binding the WeChat account on the server
 * and then finishing login. onComplete reads the openid, name, avatar, gender and unionid from the
 * auth map, serializes them as a BindWechatCodeReq and posts them to bindWxCode with an MD5
 * signature. The response is run through the scheduler and exception transformers. If the server
 * asks for a reload, the activity is finished and LucencyActivity is opened. Otherwise the
 * fragment's HomeViewModel reloads user info and runs a second login call. onStart, onError and
 * onCancel do nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import app.common.util.device.YjDeviceUtils

internal class WechatLoginAuthListener(parent: PublishNoticeCallback) : UMAuthListener {
    /**
     * The callback that created this listener; its loginType and sessionKey are used, and its own
     * parent leads to the hosting fragment.
     */
    private val parent: PublishNoticeCallback

    init {
        this.parent = parent
    }

    override fun onStart(share_media: SHARE_MEDIA?) {}
    override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>) {
        val openId: String? = map["openid"]
        val name: String? = map["name"]
        val imgUrl: String? = map["profile_image_url"]
        // 1 for male, 2 otherwise
        val sex: Int = if (map["gender"] == "男") 1 else 2
        val unionId: String? = map["unionid"]
        // The same params string is used as the request body and as the signature input, so the
        // two must not be built separately.
        val params: String =
            RetrofitManager.getInstance()
                .getParams(BindWechatCodeReq(openId, name, imgUrl, sex, unionId))
        val requestBody = RequestBody.create(
            MediaType.get(
                RetrofitManager.JsonMediaType
            ), params
        )
        // request signature: MD5 of the body followed by its length
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .bindWxCode(sign, requestBody)
            .compose<RespDTO<BusDataDTO<BindWechatCodeData>>>(RxAdapter.schedulersTransformer())
            .compose<RespDTO<BusDataDTO<BindWechatCodeData>>>(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                override fun onNext(wechatRespDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                    // A reload replaces the saved token with an empty string, opens
                    // LucencyActivity and finishes the current activity.
                    if (wechatRespDTO.data.busData.reload) {
                        TokenManager.saveToken("")
                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                        parent.parent.fragment.requireActivity().finish()
                    } else {
                        // This branch refreshes user info and then calls loadLoginZb.
                        parent.parent.fragment.homeViewModel.loadUserBaseInfo()
                        var i = parent.loginType.toInt()
                        // The arguments are: the login type, the session key, ZbConfigManager's
                        // login type, the avatar URL, the Android id, the OAID, the UTDID, a sign
                        // from loginSign over both login types and the login key, and the openId.
                        // A missing avatar URL or openId is sent as an empty string.
                        parent.parent.fragment.homeViewModel
                            .loadLoginZb(i,
                                parent.sessionKey,
                                ZbConfigManager.loginType,
                                imgUrl ?: "",
                                YjDeviceUtils.getAndroidId(
                                    parent.parent.fragment.context
                                ),

                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(parent.parent.fragment.context),
                                MD5Coder.loginSign(
                                    parent.loginType.toInt(),
                                    ZbConfigManager.loginType,
                                    ZbConfigManager.loginKey
                                ),openId ?: ""
                            )
                    }
                }
            })
    }

    /**
     * Errors and cancels are ignored, so the user gets no feedback from this listener.
     */
    override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}
    override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {}
}
