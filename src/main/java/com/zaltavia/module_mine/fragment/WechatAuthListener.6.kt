/*
 * Completes a WeChat authorization started by UserInfoObserver. The returned profile is posted to
 * the bind endpoint as a signed JSON body, and WechatBindObserver handles the reply. If the server
 * asks for a reload, the stored token is replaced, the app routes to another screen and the
 * hosting activity finishes. Otherwise, base info is reloaded and the user is logged in with the
 * id and nickname captured here plus the WeChat avatar and openid. Cancel, error and start
 * callbacks do nothing.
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

class WechatAuthListener(
    val userInfoObserver: UserInfoObserver,
    val id: Long,
    val nickname: String
) : UMAuthListener {
    override fun onComplete(
        p0: SHARE_MEDIA?,
        p1: Int,
        data: Map<String, String>
    ) {
        val openId = data["openid"]
        val name = data["name"]
        val headImgUrl = data["profile_image_url"]
        // Any gender other than 男, including a missing key, maps to 2; for example, 男 gives 1 and
        // 女 gives 2.
        val sex = if (data["gender"]=="男"){1}else{2}
        val unionid = data["unionid"]
        val json =
            RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, name, headImgUrl, sex, unionid))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The sign covers the exact JSON string sent in the body with its length appended; for
        // example, a 42-character body is encoded as the body followed by 42.
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .bindWxCode(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WechatBindObserver(this,headImgUrl,openId))
    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
    }

    override fun onStart(p0: SHARE_MEDIA?) {
    }

    class WechatBindObserver(
        val authListener: WechatAuthListener,
        val headImgUrl: String?,
        val openId: String?,
    ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            if (t.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                authListener.userInfoObserver.fragment.requireActivity().finish()
            } else {
                MineFragment.getViewModel(authListener.userInfoObserver.fragment).loadUserBaseInfo()
                // Missing avatar or openid values from the authorization are replaced with empty
                // strings before login.
                MineFragment.getViewModel(authListener.userInfoObserver.fragment).login(authListener.id.toInt(), authListener.nickname, ZbConfigManager.getZbAppId(), headImgUrl ?: "", YjDeviceUtils.getAndroidId(authListener.userInfoObserver.fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(authListener.userInfoObserver.fragment.context), MD5Coder.loginSign(authListener.id.toInt(), ZbConfigManager.getZbAppId(), ZbConfigManager.getZbAppkey()),openId ?: "")
            }
        }
    }
}
