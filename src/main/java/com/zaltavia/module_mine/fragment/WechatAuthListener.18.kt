/*
 * Completes the WeChat binding once social authorization succeeds. It reads the profile fields
 * from the auth result map, posts them as a signed JSON request to bindWxCode and hands the reply
 * to WechatBindSubscriber. When the server asks for a reload, the subscriber clears the token and
 * restarts at LucencyActivity; otherwise it refreshes user info and logs in through the fragment's
 * MineViewModel. userInfoObserver, source_id and loginCode are read only by the subscriber, and
 * the cancel, error and start callbacks do nothing.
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
import app.common.util.device.YjDeviceUtils

class WechatAuthListener(
    val userInfoObserver: UserInfoObserver,
    val source_id: Long,
    val loginCode: String?
) : UMAuthListener {
    /**
     * A missing map key gives null for every field except sex.
     */
    override fun onComplete(share_media: SHARE_MEDIA?, i: Int, data: Map<String, String>) {
        val openId = data["openid"]
        val nickName = data["name"]
        val headImgUrl = data["profile_image_url"]
        // Any gender value other than 男 (male), including a missing one, maps to 2.
        val sex = if (data["gender"] == "男") 1 else 2
        val unionId = data["unionid"]
        val reqInfo = RetrofitManager.getInstance()
            .getParams(BindWechatCodeReq(openId, nickName, headImgUrl, sex, unionId))
        val reqBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            reqInfo
        )
        // The signature is the MD5 of the JSON body followed by its length; for example, a
        // 40-character body is hashed as body + "40".
        val sign: String = MD5Coder.encode(reqInfo + reqInfo.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .bindWxCode(sign, reqBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WechatBindSubscriber(this, headImgUrl, openId))
    }

    override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {

    }

    override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {

    }

    override fun onStart(share_media: SHARE_MEDIA?) {
    }

    class WechatBindSubscriber(
        private val listener: WechatAuthListener,
        private val imageUrl: String?,
        private val openId: String?
    ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {


        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            // requireActivity throws if the fragment is no longer attached when the reply arrives.
            if (t.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                listener.userInfoObserver.fragment.requireActivity().finish()
            } else {
                SkinHomePage6Fragment.getMineViewModel(listener.userInfoObserver.fragment).loadUserBaseInfo()

                // login gets source_id narrowed to Int, and a null image URL or openId becomes an
                // empty string; the sign is built from the same source id, app id and secret.
                SkinHomePage6Fragment.getMineViewModel(listener.userInfoObserver.fragment).login(
                    listener.source_id.toInt(),
                    listener.loginCode,
                    ZbConfigManager.getAppId(),
                    imageUrl ?: "",
                    YjDeviceUtils.getAndroidId(listener.userInfoObserver.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(listener.userInfoObserver.fragment.context),
                    MD5Coder.loginSign(
                        listener.source_id.toInt(),
                        ZbConfigManager.getAppId(),
                        ZbConfigManager.getAppSecret()
                    ),
                    openId ?: ""
                )
            }
        }
    }
}
