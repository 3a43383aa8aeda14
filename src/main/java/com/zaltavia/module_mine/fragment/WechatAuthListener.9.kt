/*
 * After WeChat authorization completes, posts the profile fields to the bind endpoint in a signed
 * JSON body, and BindWechatSubscriber handles the reply. A reload reply resets the saved token,
 * opens LucencyActivity and finishes the fragment's activity; any other reply reloads user info
 * and logs in through the fragment's MineViewModel. The start, cancel and error callbacks do
 * nothing.
 */
package com.zaltavia.module_mine.fragment

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.ZbConfigManager
import app.core.device.util.DeviceInfoUtils

/**
 * fragment, userId and code are held here so that BindWechatSubscriber can read them back through
 * this listener.
 */
class WechatAuthListener(var fragment: SkinHomePage10Fragment, var userId: Long, var code: String) : UMAuthListener {
    override fun onStart(p0: SHARE_MEDIA?) {
    }

    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
        val openid = data.get("openid")
        val name = data.get("name")
        val headImageUrl = data.get("profile_image_url")
        // Only the exact value 男 maps to 1; any other gender, or a missing one, becomes 2.
        val sex = if (data.get("gender") == "男") 1 else 2
        val unionId = data.get("unionid")

        val json = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, name, headImageUrl, sex, unionId))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The signature covers the body followed by its length, so the signed text must match the
        // body that is sent.
        val txt = json + json.length
        val sign = MD5Coder.encode(txt)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(BindWechatSubscriber(this, headImageUrl,openid))
    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
    }


    /**
     * Carries the avatar URL and openid from the auth data through to the login call.
     */
    class BindWechatSubscriber(private var listener: WechatAuthListener, private val headImageUrl: String?, private val openId: String?) :  BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            if (t!!.data.busData.reload){
                TokenManager.saveToken("")
                RouteNavigator.navigate( "/zaltavia/LucencyActivity")
                listener.fragment.requireActivity().finish()
            } else {
                // loadUserBaseInfo is started before login, on the same view model.
                SkinHomePage10Fragment.getMineViewModel(listener.fragment).loadUserBaseInfo()
                // toInt keeps only the low 32 bits of userId, and that value feeds both the login
                // id and the sign; a null avatar or openid is replaced with an empty string.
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
}
