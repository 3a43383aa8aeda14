/*
 * Handles the publish tap for users without a union_id: it authorizes WeChat, posts the returned
 * profile to the bind endpoint, then either forces re-entry or continues to the publish login.
 * Each nested class holds the object above it, so BindWechatSubscriber reaches the fragment, id
 * and nickname through share. Only onComplete acts, so a failed or cancelled authorization leaves
 * the screen unchanged.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import app.core.share.ShareHelper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import app.common.util.device.YjDeviceUtils
import ad.duoyou.ZbConfigManager
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils

/**
 * id and nickname are public so the nested subscriber can reuse them for the login call.
 */
class ZbfbShareClickListener(val fragment: Mine97Fragment, val id: Long, val nickname: String?):
    View.OnClickListener {
    override fun onClick(v: View?) {
        ShareHelper.authorize(fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this))
    }

    class WechatAuthListener(val share: ZbfbShareClickListener):UMAuthListener {
        override fun onStart(p0: SHARE_MEDIA?) {
        }

        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>) {
            // Values are read from the authorization result map; a missing key yields null, which
            // is passed on as is.
            var openid = p2["openid"]
            var nickname = p2["name"]
            var headImage = p2["profile_image_url"]
            var gender = p2["gender"]
            var unionId = p2["unionid"]
            // Any value other than the single matched literal, including null, becomes "2", so the
            // later Int conversion always gets a digit.
            gender = if (gender == "男") {
                "1"
            } else {
                "2"
            }
            val dto = BindWechatCodeReq(openid, nickname, headImage, gender?.toInt(), unionId)
            val params = RetrofitManager.getInstance().getParams(dto)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // Uses the same signing rule as the invite-code bind: the MD5 of the serialized JSON
            // followed by its character count.
            val sig = MD5Coder.encode("$params${params.length}")
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .bindWxCode(sig, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(BindWechatSubscriber(this, headImage ?: "", openid ?: ""))
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        }

        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
        }

        class BindWechatSubscriber(private val listener: WechatAuthListener, private val headImage: String?, private val openid: String?):BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                val fragment = listener.share.fragment
                // When reload is true, the saved token is cleared, LucencyActivity is opened and
                // the host activity finishes. No login is attempted.
                if (t.data.busData.reload) {
                    TokenManager.saveToken("")
                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                    fragment.requireActivity().finish()
                } else {
                    // Otherwise user info is refreshed and the publish login runs with the same
                    // arguments as PublishZbClickListener, using the WeChat avatar and openid.
                    fragment.mineViewModel!!.loadUserBaseInfo()
                    fragment.mineViewModel!!.login(
                        listener.share.id.toInt(),
                        listener.share.nickname,
                        ZbConfigManager.getZbAppId(),
                        headImage ?: "",
                        YjDeviceUtils.getAndroidId(fragment.context),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(fragment.context), MD5Coder.loginSign(listener.share.id.toInt(),
                            ZbConfigManager.getZbAppId(),
                            ZbConfigManager.getZbAppkey()), openid ?: "")
                }
            }
        }
    }
}
