/*
 * Receives the result of a WeChat authorization through the UMeng listener and sends the returned
 * profile to the bindWxCode endpoint. The profile becomes a JSON body, is signed, and is posted
 * through Retrofit with the RxAdapter scheduler and exception transformers. When the response asks
 * for a reload, the token is cleared, the LucencyActivity route opened and the host activity
 * finished. Otherwise the home view model reloads user info and logs in again with accountType,
 * sessionToken and device identifiers.
 */
package com.zaltavia.module_lorrorix.fragment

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
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import app.common.util.device.YjDeviceUtils
import ad.duoyou.ZbConfigManager
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * accountType and sessionToken are used only for the repeat login after a bind; userInfoSubscriber
 * is the path to the fragment and its view model.
 */
class WechatAuthListener(
    private val userInfoSubscriber: UserInfoSubscriber,
    private val accountType: Long,
    private val sessionToken: String
) : UMAuthListener {
    override fun onStart(platform: SHARE_MEDIA?) {

    }

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
        // Missing keys give null; openid and profileImage fall back to "" only in the login call.
        var openid = data["openid"]
        var name = data["name"]
        var profileImage = data["profile_image_url"]
        // Only the exact value "男" gives 1; any other value, or a missing key, gives 2.
        var gender = if (data["gender"] == "男") {
            1
        } else {
            2
        }
        var unionId = data["unionid"]

        // 调接口
        var json = RetrofitManager.getInstance()
            .getParams(BindWechatCodeReq(openid,name,profileImage,gender,unionId))
        // The body and the signature are both built from this same json string.
        val mJsonBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )
        // The signature input is the JSON followed by its length in decimal, so a 120-character
        // body is encoded as the JSON plus "120".
        var sign = MD5Coder.encode(json.plus(json.length))
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .bindWxCode(sign,mJsonBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                    // reload chooses between starting over with a cleared token and refreshing the
                    // current session.
                    if (t.data.busData.reload) {
                        TokenManager.saveToken("")
                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                        // requireActivity throws if the fragment is no longer attached when the
                        // response arrives.
                        userInfoSubscriber.userInfoObserver.fragment.requireActivity().finish()
                    } else {
                        // 更新用户信息
                        userInfoSubscriber.userInfoObserver.fragment.getHomeViewModel().loadUserBaseInfo()
                        // 重新登录
                        userInfoSubscriber.userInfoObserver.fragment.getHomeViewModel().loadLoginZb(
                            accountType.toInt(),
                            sessionToken,
                            ZbConfigManager.getChannelId(),
                            profileImage?:"",
                            YjDeviceUtils.getAndroidId(userInfoSubscriber.userInfoObserver.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(userInfoSubscriber.userInfoObserver.fragment.context),
                            MD5Coder.loginSign(
                                accountType.toInt(),
                                ZbConfigManager.getChannelId(),
                                ZbConfigManager.getChannelType()
                            ),
                            openid ?: ""
                        )
                    }
                }
            })
    }

    /**
     * A failed or cancelled authorization sends no request and shows nothing.
     */
    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

    }
}
