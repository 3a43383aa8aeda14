/*
 * Turns a completed social-auth callback into a server bind request, then either restarts at a
 * separate route or reloads user data. onComplete reads the auth map, builds a BindWechatCodeReq,
 * converts it to a params string, signs it and sends it through CommonService.bindWxCode on the
 * RxAdapter schedulers. The nested WechatBindObserver handles the reply and reaches the host
 * fragment through subscriber.owner.fragment, so that fragment must still be attached when the
 * response arrives. channel and source are held from the constructor until the observer passes
 * them to loadLoginZb.
 */
package com.zaltavia.module_lorrorix.fragment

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
import com.zaltavia.utils.DeviceIdUtils
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.common.util.device.YjDeviceUtils

class WechatLoginAuthListener(
    val subscriber: UserBaseInfoSubscriber,
    val channel: Long,
    val source: String,
) : UMAuthListener {
    override fun onStart(p0: SHARE_MEDIA?) {

    }

    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
        val openid = data.get("openid")
        val name = data.get("name")
        val userIcon = data.get("profile_image_url")
        // Only an exact match of gender against the literal yields 1; any other value, or a
        // missing key, yields 2.
        val sex = if (data.get("gender") == "男") {
            1
        } else {
            2
        }
        val unionId:String? = data.get("unionid")
        val params = RetrofitManager.getInstance().getParams(
            BindWechatCodeReq(
                openid,
                name,
                userIcon,
                sex,
                unionId,
            )
        )
        // The body and the signature both come from this one params string, so they always
        // describe the same request.
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is MD5 of params with its length appended, e.g. params {"a":1} (7 chars)
        // is hashed as {"a":1}7.
        val sign = MD5Coder.encode("${params}${params.length}")
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign,body).compose(
            RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(
            WechatBindObserver(this, userIcon, openid))
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

    }


    /**
     * Keeps userIcon and openid from the auth data so they can be passed to loadLoginZb once the
     * bind reply arrives.
     */
    class WechatBindObserver(
        val listener: WechatLoginAuthListener,
        val userIcon: String?,
        val openid: String?,
    ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
        override fun onNext(dto: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            val data = dto.data
            // When reload is true, the token is saved, the /zaltavia/LucencyActivity route is
            // opened and the host activity is finished, in that order; otherwise the view model
            // reloads user info and login data.
            if (data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                listener.subscriber.owner.fragment.requireActivity().finish()
            } else {
                listener.subscriber.owner.fragment.viewModel.loadUserBaseInfo()
                // channel is narrowed with toInt(), so values outside Int range wrap, e.g.
                // 4294967297 becomes 1; a null icon or openid is sent as an empty string.
                listener.subscriber.owner.fragment.viewModel.loadLoginZb(
                    listener.channel.toInt(),
                    listener.source,
                    ZbConfigManager.appCode(),
                    userIcon ?: "",
                    YjDeviceUtils.getAndroidId(listener.subscriber.owner.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(listener.subscriber.owner.fragment.context),
                    MD5Coder.loginSign(listener.channel.toInt(),
                        ZbConfigManager.appCode(),
                        ZbConfigManager.appKey()),
                    openid ?: ""
                )
            }
        }

    }
}
