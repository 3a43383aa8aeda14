/*
 * Binds the WeChat account after Umeng authorization succeeds. onComplete reads openid, name,
 * avatar, gender and unionid from the returned map and posts them to bindWxCode with a signed JSON
 * body. It hands the reply to the nested BindWechatSubscriber together with the avatar and openid.
 * That subscriber either forces a fresh session or refreshes user info and logs in, using the
 * loginType, extra and userInfoObserver fragment held by this listener. Cancel, error and start
 * are ignored, so those outcomes give no feedback.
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
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.ZbConfigManager
import app.common.util.device.YjDeviceUtils

// 绑定微信监听器类
class WechatAuthListener(
    val userInfoObserver: UserInfoObserver,
    val loginType: Long, val extra: String?
) : UMAuthListener {
    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {


        val openid = data["openid"]
        val name = data["name"]
        val iconurl = data["profile_image_url"]
        // Only the exact value "男" maps to 1; any other gender, including a missing key, maps to
        // 2.
        val sex = if (data["gender"]=="男") 1 else 2
        val unionid = data["unionid"]

        //region 绑定微信
        val params = RetrofitManager.getInstance().getParams(
            BindWechatCodeReq(
                platform_openid = openid,
                platform_username = name,
                platform_icon_url = iconurl,
                platform_sex = sex,
                platform_unionid = unionid
            )
        )
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The header signature is the MD5 of the JSON followed by its length. For params {"a":1},
        // which is 7 characters, the hashed text is {"a":1}7.
        val str = params + params.length
        // The request runs through the shared scheduler and exception transformers. The reply goes
        // to a BindWechatSubscriber built from this listener.
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .bindWxCode(MD5Coder.encode(str), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(
                BindWechatSubscriber(
                    this,
                    iconurl,
                    openid
                )
            )
        //endregion

    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

    }

    override fun onStart(p0: SHARE_MEDIA?) {

    }

    // 绑定微信处理器类
    class BindWechatSubscriber(
        private val wechatAuthListener: WechatAuthListener,
        private val imageUrl: String?,
        private val openId: String?,
    ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {

            // When reload is set, the token is emptied before LucencyActivity opens, and the
            // fragment's activity is finished afterwards. requireActivity throws if the fragment
            // is detached by then.
            if (t.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                wechatAuthListener.userInfoObserver.owner.fragment.requireActivity()
                    .finish()
            } else {
                // Base user info is reloaded first. login is then called on the same view model
                // with device identifiers and an MD5 sign of the login type, channel and appKey.
                SkinHomePage5Fragment.getMineViewModel(
                    wechatAuthListener.userInfoObserver.owner.fragment
                ).loadUserBaseInfo()
                // loginType is a Long narrowed with toInt(), so values outside the Int range wrap.
                // A null imageUrl or openId is sent as an empty string.
                SkinHomePage5Fragment.getMineViewModel(
                    wechatAuthListener.userInfoObserver.owner.fragment
                ).login(
                    wechatAuthListener.loginType.toInt(), wechatAuthListener.extra,
                    ZbConfigManager.channelId,
                    imageUrl ?: "",
                    YjDeviceUtils.getAndroidId(wechatAuthListener.userInfoObserver.owner.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(wechatAuthListener.userInfoObserver.owner.fragment.context),
                    MD5Coder.loginSign(
                        wechatAuthListener.loginType.toInt(),
                        ZbConfigManager.channelId,
                        ZbConfigManager.appKey
                    ),
                    openId ?: ""
                )
            }
        }
    }
}
