/*
 * Handles the result of a third-party authorization reported through UMAuthListener. On
 * completion, it posts the returned profile fields to the bindWxCode endpoint as a signed JSON
 * body. Depending on the response, it then either clears the token and routes to LucencyActivity,
 * or reloads the user info and calls loadLoginZb through the fragment's view model. Start, error
 * and cancel do nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import com.ut.device.UTDevice
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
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
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.common.util.device.YjDeviceUtils
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 微信授权监听器
 */
class WechatAuthListener(
    private val observer: UserInfoObserver,
    private val loginType: Long,
    private val extra: String
) : UMAuthListener {
    override fun onStart(platform: SHARE_MEDIA?) {
    }

    /**
     * A missing key yields null for openid, name, image URL or unionid, and that null goes into
     * BindWechatCodeReq as is. Any gender other than "男" maps to 2, including a missing one.
     */
    override fun onComplete(platform: SHARE_MEDIA?, i: Int, data: Map<String, String>) {
        val openid = data["openid"]
        val name = data["name"]
        val profileImageUrl = data["profile_image_url"]
        val gender = data["gender"]
        val genderValue = if ("男" == gender) 1 else 2
        val unionid = data["unionid"]

        val apiService = RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)

        val json = RetrofitManager.getInstance().getParams(
            BindWechatCodeReq(
                openid,
                name,
                profileImageUrl,
                genderValue,
                unionid
            )
        )
        val create = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The sign is the MD5 of the JSON text with its length appended, e.g. a 42-character body
        // is hashed as the body followed by "42".
        val sign = MD5Coder.encode(json + json.length)
        apiService.bindWxCode(sign, create)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                override fun onNext(user: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                    // When reload is set, the saved token is cleared, the app routes to
                    // LucencyActivity and the host activity is finished.
                    if (user.data.busData.reload) {
                        TokenManager.saveToken("")
                        RouteNavigator.navigate(
                            "/zaltavia/LucencyActivity"
                        )
                        observer.outer.fragment.requireActivity().finish()
                    } else {
                        // Otherwise, the base user info is reloaded and loadLoginZb receives
                        // several values: the login type narrowed to Int, the extra string, device
                        // identifiers and a login sign built from the type and ZbConfigManager's
                        // user id and session. A null image URL or openid becomes an empty string.
                        observer.outer.fragment.viewModel.loadUserBaseInfo()
                        observer.outer.fragment.viewModel.loadLoginZb(
                            loginType.toInt(), extra,
                            ZbConfigManager.getUserId(),
                            profileImageUrl ?: "", YjDeviceUtils.getAndroidId(observer.outer.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(observer.outer.fragment.context),
                            MD5Coder.loginSign(
                                loginType.toInt(),
                                ZbConfigManager.getUserId(),
                                ZbConfigManager.getSession()
                            ),
                            openid ?: ""
                        )
                    }
                }
            })
    }

    /**
     * No request is sent when authorization fails or is cancelled.
     */
    override fun onError(platform: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
    }

    override fun onCancel(platform: SHARE_MEDIA?, i: Int) {
    }
}
