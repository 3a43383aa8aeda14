/*
 * Answers a click on the floating publish-task window by fetching the user's base info and then
 * walking a login flow. A user whose auth is not 1 gets a real-name prompt instead. Otherwise
 * PublishNoticeDialog is shown first unless a stored flag says it was seen. A user without a
 * union_id must then authorize WeChat, and the profile is bound on the server before login; other
 * users log in directly through the fragment's viewModel. A bind response with reload set ends the
 * session instead, and each nested class keeps a reference back up the chain to reach the fragment
 * and the user fields captured earlier.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import com.zaltavia.utils.DeviceUtils
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.common.util.device.YjDeviceUtils

/**
 * Holds the fragment that every nested class reaches back to for its activity, context and
 * viewModel; requireActivity and requireContext throw if it is detached when a callback runs.
 */
class FloatClickListener(val fragment: SkinHomePage10Fragment) : PublishTask1FloatWnd.ClickListener {
    override fun click() {
        // getParams(null) builds the request JSON with no business payload; the same string is
        // both the body and the signing input.
        val json = RetrofitManager.getInstance().getParams(null)
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // Signed like the bind requests below: MD5 over the JSON with its character count
        // appended.
        val token = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().commonService
            .getUserBaseInfo(token, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoObserver(this))
    }

    /**
     * Only onNext is overridden here; errors and completion are left to BaseObserver.
     */
    class UserInfoObserver(val floatClickListener: FloatClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
        override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
            val user = t.data.busData
            val userId = user.id
            val nickname = user.nickname
            val openid = user.openid
            val headimgurl = user.headimgurl
            val auth = user.auth
            // Any auth value other than 1 stops the flow at RealNameTipsDialog, whose jump button
            // opens the real-name route.
            if (auth == 1) {
                // The flag defaults to false, so a user with no stored value sees
                // PublishNoticeDialog first; its completion resumes in
                // PublishNoticeCompleteListener.complete, which repeats the union_id check below.
                val isLookPublishNote = SPUtils.getInstance().get("is_look_publish_note", false)
                if (isLookPublishNote) {
                    // An empty union_id sends the user through WeChat authorization and binding
                    // before any login; the server-side nickname is handed on for that later
                    // login.
                    if (user.union_id.isEmpty()) {
                        ShareHelper.authorize(
                            floatClickListener.fragment.requireActivity(),
                            SHARE_MEDIA.WEIXIN,
                            WechatAuthListener(this, userId, nickname)
                        )
                    } else {
                        // Direct login with the profile's own avatar and openid, signed by
                        // loginSign over the id, channelId and appKey.
                        floatClickListener.fragment.viewModel.login(
                            userId.toInt(),
                            nickname,
                            ZbConfigManager.channelId,
                            headimgurl,
                            DeviceUtils.getAndroidId(floatClickListener.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(floatClickListener.fragment.context),
                            MD5Coder.loginSign(
                                userId.toInt(),
                                ZbConfigManager.channelId,
                                ZbConfigManager.appKey
                            ),
                            openid
                        )
                    }
                } else {
                    // The captured user fields are passed on so the listener can log in without
                    // fetching user info again.
                    PublishNoticeDialog.show(
                        floatClickListener.fragment.requireContext(),
                        PublishNoticeCompleteListener(this, user, userId, nickname, headimgurl, openid)
                    )
                }
            } else {
                RealNameTipsDialog.show(
                    floatClickListener.fragment.requireContext(),
                    RealNameTipsClickListener()
                )
            }
        }

        /**
         * Sends the WeChat profile to the bind endpoint; WechatBindObserver then either forces a relogin
         * or continues the login.
         */
        class WechatAuthListener(val observer: UserInfoObserver, val userId: Long, val nickname: String?) : UMAuthListener {
            /**
             * Every key read from the profile map may be absent, and the resulting nulls are
             * passed into BindWechatCodeReq unchanged.
             */
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: Map<String, String>) {
                val openid = map["openid"]
                // This shadows the constructor's nickname: the bind request sends the WeChat name, while
                // the later login uses the constructor value.
                val nickname = map["name"]
                val avatar = map["profile_image_url"]
                // Any value other than "男", including a missing one, maps to 2.
                val gender = if (map["gender"] == "男") 1 else 2
                val unionid = map["unionid"]

                // getParams turns the bind request into the JSON string that serves as both the
                // body and the signing input.
                val param_json = RetrofitManager.getInstance()
                    .getParams(BindWechatCodeReq(openid, nickname, avatar, gender, unionid))

                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param_json)
                // The MD5 input is the JSON followed by its length; for example "{}" is signed as "{}2".
                val sign = MD5Coder.encode(param_json + param_json.length)
                // The service is created from mRetrofit on each call rather than taken from
                // commonService as in click; the response goes to WechatBindObserver with the
                // WeChat avatar and openid.
                RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java).bindWxCode(sign, body)
                    .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                    .subscribe(WechatBindObserver(this, avatar, openid))
            }

            /**
             * Cancel, error and start do nothing, so a cancelled or failed authorization ends the
             * flow with no login and no message.
             */
            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

            }

            override fun onStart(platform: SHARE_MEDIA?) {

            }

            /**
             * Holds the auth listener to reach the fragment, the user id and the nickname for login.
             */
            class WechatBindObserver(val authListener: WechatAuthListener, val headImgUrl: String?, val openId: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                override fun onNext(rspData: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                    // Clears the stored token, routes to LucencyActivity and finishes the host activity, so
                    // the user starts a fresh session.
                    if (rspData.data.busData.reload) { // 需要重新登录
                        TokenManager.saveToken("")
                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                        // finish runs after navigate, so the host activity closes once the new
                        // route has been requested.
                        authListener.observer.floatClickListener.fragment.requireActivity().finish()
                    } else {
                        // User info is refreshed, then login runs with the WeChat avatar and openid; null
                        // values are sent as empty strings.
                        authListener.observer.floatClickListener.fragment.viewModel.loadUserBaseInfo()
                        // Unlike the other login calls, this one signs with getZbAppId and
                        // getZbAppkey in place of channelId and appKey and reads the Android id
                        // through YjDeviceUtils.
                        authListener.observer.floatClickListener.fragment.viewModel.login(
                            authListener.userId.toInt(), authListener.nickname, ZbConfigManager.getZbAppId(), headImgUrl
                                ?: "", YjDeviceUtils.getAndroidId(
                                authListener.observer.floatClickListener.fragment.context
                            ), DeviceIdUtils.getOaid(), UTDevice.getUtdid(authListener.observer.floatClickListener.fragment.context), MD5Coder.loginSign(
                                authListener.userId.toInt()
                                , ZbConfigManager.getZbAppId()
                                , ZbConfigManager.getZbAppkey()
                            ), openId ?: ""
                        )
                    }
                }

            }
        }

        /**
         * Carries the user fields captured when PublishNoticeDialog was shown, so complete can run
         * the same union_id branch as UserInfoObserver after the notice.
         */
        class PublishNoticeCompleteListener(val userInfoObserver: UserInfoObserver, private val busData: UserBaseInfoRsp.BusData, val userId: Long, val nickname: String, private val headimgurl: String, private val openid: String) : PublishNoticeDialog.CompleteListener {
            override fun complete() {
                // Same decision as in UserInfoObserver: an empty union_id requires WeChat
                // authorization and binding first.
                if (busData.union_id.isEmpty()) {
                    ShareHelper.authorize(
                        userInfoObserver.floatClickListener.fragment.requireActivity(),
                        SHARE_MEDIA.WEIXIN,
                        WechatAuthListener(this)
                    )
                } else {
                    // Login with the captured profile avatar and openid, signed with channelId and
                    // appKey.
                    userInfoObserver.floatClickListener.fragment.viewModel.login(
                        userId.toInt(),
                        nickname,
                        ZbConfigManager.channelId,
                        headimgurl,
                        DeviceUtils.getAndroidId(userInfoObserver.floatClickListener.fragment.context),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(userInfoObserver.floatClickListener.fragment.context),
                        MD5Coder.loginSign(
                            userId.toInt(),
                            ZbConfigManager.channelId,
                            ZbConfigManager.appKey
                        ), openid
                    )
                }
            }

            /**
             * Same authorization handling as UserInfoObserver.WechatAuthListener, but it holds
             * only the completion listener and reads userId and nickname from it when logging in.
             */
            class WechatAuthListener(val publishNoticeCompleteListener: PublishNoticeCompleteListener) : UMAuthListener {
                override fun onComplete(platform: SHARE_MEDIA?, i: Int, map: MutableMap<String, String>) {
                    val openid = map["openid"]
                    // The WeChat name goes only into the bind request; the later login uses the
                    // nickname captured in PublishNoticeCompleteListener.
                    val nickName = map["name"]
                    val headImgURL = map["profile_image_url"]
                    val sex = if (map["gender"] == "男") 1 else 2
                    val unionId = map["unionid"]
                    val json = RetrofitManager.getInstance().getParams(
                        BindWechatCodeReq(
                            openid,
                            nickName,
                            headImgURL,
                            sex,
                            unionId
                        )
                    )
                    val requestBody =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                    // Signature input is the JSON plus its length, as in click.
                    val token = MD5Coder.encode(json + json.length)
                    RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java).bindWxCode(token, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(BindWxCodeSubscriber(this, headImgURL, openid))
                }

                /**
                 * As in the other auth listener, error and cancel are ignored and the flow simply
                 * stops.
                 */
                override fun onError(platform: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}

                override fun onCancel(platform: SHARE_MEDIA?, i: Int) {}

                override fun onStart(platform: SHARE_MEDIA?) {

                }
            }

            /**
             * Handles the bind response on the notice path, reaching the fragment through the auth
             * listener, the completion listener and the user observer.
             */
            class BindWxCodeSubscriber(private val wechatAuthListener: WechatAuthListener, private val headImgURL: String?, private val openid: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                    // A true reload clears the token, opens LucencyActivity and finishes the host
                    // activity; otherwise user info is reloaded and login follows.
                    if (t.data.busData.reload) {
                        TokenManager.saveToken("")
                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                        wechatAuthListener.publishNoticeCompleteListener.userInfoObserver.floatClickListener.fragment.requireActivity().finish()
                    } else {
                        wechatAuthListener.publishNoticeCompleteListener.userInfoObserver.floatClickListener.fragment.viewModel.loadUserBaseInfo()
                        // A null WeChat avatar or openid becomes an empty string through orEmpty;
                        // the device ids come from DeviceUtils, as in the other direct logins.
                        wechatAuthListener.publishNoticeCompleteListener.userInfoObserver.floatClickListener.fragment.viewModel
                            .login(
                                wechatAuthListener.publishNoticeCompleteListener.userId.toInt(),
                                wechatAuthListener.publishNoticeCompleteListener.nickname,
                                ZbConfigManager.channelId,
                                headImgURL.orEmpty(),
                                DeviceUtils.getAndroidId(wechatAuthListener.publishNoticeCompleteListener.userInfoObserver.floatClickListener.fragment.context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(wechatAuthListener.publishNoticeCompleteListener.userInfoObserver.floatClickListener.fragment.context),
                                MD5Coder.loginSign(
                                    wechatAuthListener.publishNoticeCompleteListener.userId.toInt(),
                                    ZbConfigManager.channelId,
                                    ZbConfigManager.appKey
                                ), openid.orEmpty()
                            )
                    }
                }
            }
        }
    }
}
