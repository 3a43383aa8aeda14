/*
 * Binds a WeChat account after a successful WeChat authorization. onComplete builds a signed bind
 * request from the returned profile map, and BindWechatObserver handles the server reply.
 * Depending on that reply, the host activity is finished and the app routes elsewhere, or the view
 * model of the owning fragment reloads user info and logs in. Both paths reach the fragment
 * through subscriber.owner.fragment.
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
import com.zaltavia.utils.DeviceIdUtils
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.device.util.DeviceInfoUtils

/**
 * loginType is a Long but is narrowed with toInt() wherever it is sent on. extra is passed to
 * login unchanged and may be null.
 */
internal class WechatAuthListener(
    val subscriber: UserInfoSubscriber,
    val loginType: Long,
    val extra: String?
) : UMAuthListener {
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
        val openId = data["openid"]
        val nickName = data["name"]
        val headImageUrl = data["profile_image_url"]
        // Only the exact value "男" maps to 1. Any other value, including a missing key, becomes 2.
        val gender = if (data["gender"] == "男") 1 else 2
        val unionId = data["unionid"]
        val bindWechatReq = BindWechatCodeReq(
            openid = openId,
            nickname = nickName,
            headimgurl = headImageUrl,
            sex = gender,
            unionid = unionId
        )
        val params = RetrofitManager
            .getInstance()
            .getParams(bindWechatReq)
        val requestBody = RequestBody
            .create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
        // The signature hashes the serialized body followed by its own length. A 20-character
        // params string is hashed as params + "20", so the sign must be recomputed whenever params
        // changes.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager
            .getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .bindWxCode(sign ,requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(BindWechatObserver(this, headImageUrl, openId))
    }

    /**
     * Cancel, start and error are ignored, so a failed or cancelled authorization gives no
     * feedback and sends no request.
     */
    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}

    override fun onStart(platform: SHARE_MEDIA?) {}

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {}

    /**
     * Receives the bind reply and chooses between a full restart path and an in-place login. It
     * holds the listener to reach its subscriber, loginType and extra.
     */
    internal class BindWechatObserver(
        private val listener: WechatAuthListener,
        private val headImageUrl: String?,
        private val openId: String?
    ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            if (t.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                // requireActivity() throws IllegalStateException if the fragment is no longer
                // attached when the reply arrives.
                listener.subscriber.owner.fragment.requireActivity().finish()
            } else {
                SkinHomePage7Fragment.getMineViewModel(listener.subscriber.owner.fragment).loadUserBaseInfo()
                // A null head image URL or openId is sent as an empty string because of orEmpty().
                // The sign is derived from loginType, channel and version, so those three values
                // must match what is passed alongside it.
                SkinHomePage7Fragment.getMineViewModel(listener.subscriber.owner.fragment).login(
                    listener.loginType.toInt(),
                    listener.extra,
                    ZbConfigManager.channel,
                    headImageUrl.orEmpty(),
                    DeviceInfoUtils.getAndroidId(listener.subscriber.owner.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(listener.subscriber.owner.fragment.context),
                    MD5Coder.loginSign(listener.loginType.toInt(), ZbConfigManager.channel, ZbConfigManager.version),
                    openId.orEmpty()
                )
            }
        }
    }
}
