/*
 * Turns a completed social login authorization into a wechat bind request, then finishes login
 * based on the reply. onComplete builds the request from the profile map and posts it. The nested
 * observer then either clears the token and restarts at LucencyActivity, or reloads user info and
 * calls login on the fragment's view model. Cancel, error and start do nothing, so no request is
 * sent in those cases.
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
    val outer: UserInfoObserver,
    val loginType: Long,
    val extra: String?
) :
    UMAuthListener {
    override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>) {
        // Missing keys give null, and those nulls go into the request unchanged.
        val opendid = map.get("openid")
        val nickName = map.get("name")
        val headImageUrl = map.get("profile_image_url")
        // Gender is 1 only when the value equals 男; any other value, or a missing key, gives 2.
        val sex = if (map.get("gender") == "男") 1 else 2
        val unionId = map.get("unionid")
        val bindWechatCodeReq = BindWechatCodeReq(opendid, nickName, headImageUrl, sex, unionId)
        val json: String =
            RetrofitManager.getInstance().getParams(bindWechatCodeReq)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // Signs the exact JSON sent as the body followed by its length in decimal, e.g. a
        // 40-character body signs json + "40", so body and sign must come from the same string.
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).bindWxCode(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(BindWechatCodeObserver(this, headImageUrl, opendid))
    }

    override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
    }

    override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}

    override fun onStart(share_media: SHARE_MEDIA?) {}


    class BindWechatCodeObserver(
        val outer: WechatAuthListener,
        private val profileImage: String?,
        private val openId: String?
    ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
        override fun onNext(rsp: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            // When reload is true, the stored token is overwritten, the LucencyActivity route
            // starts, and then the host activity finishes; requireActivity throws if the fragment
            // is detached.
            if (rsp.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigate("/zaltavia/LucencyActivity");
                outer.outer.fragment.requireActivity().finish()
            } else {
                val mZbConfig =
                    ZbConfigManager.instance
                val pub = SkinHomePage1Fragment.getMineViewModel(outer.outer.fragment)
                pub.loadUserBaseInfo()
                val mineViewModel = SkinHomePage1Fragment.getMineViewModel(outer.outer.fragment)
                // A null profile image or open id is sent as an empty string, and the login type
                // is narrowed from Long to Int; loginType, signTime() and signKey() also feed
                // loginSign.
                mineViewModel.login(
                    outer.loginType.toInt(),
                    outer.extra,
                    mZbConfig.signTime(),
                    if (profileImage == null) "" else profileImage,
                    YjDeviceUtils.getAndroidId(outer.outer.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(outer.outer.fragment.context),
                    MD5Coder.loginSign(
                        outer.loginType.toInt(),
                        mZbConfig.signTime(),
                        mZbConfig.signKey()
                    ),
                    if (openId == null) "" else openId
                )
            }
        }
    }
}
