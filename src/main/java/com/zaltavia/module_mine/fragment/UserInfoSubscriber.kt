/*
 * Handles the user base-info reply and steers the user through the steps before login: the
 * real-name check, the publish notice, WeChat binding, then a token refresh through the home
 * fragment's view model. Each step that waits on the user or the network is a separate callback
 * object. Each holds a reference back to this subscriber, which holds clickListener, so every
 * later step reaches the fragment through that chain. The nested WechatAuthListener and
 * BindWechatSubscriber repeat the Notice* flow for the case where the notice has already been
 * seen.
 */
package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.observer.BaseObserver
import shared.base.module.helper.CloseConfirmHelper
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import okhttp3.MediaType
import okhttp3.RequestBody
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

/**
 * clickListener stays public because the dialog and WeChat callbacks created here read its
 * fragment later.
 */
class UserInfoSubscriber(val clickListener: UserInfoClickListener) :
    BaseObserver<RespDTO<UserBaseInfoRsp>>() {

    override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
        // Throws if the click listener no longer holds a fragment; every dialog and view-model
        // call below depends on it.
        val fragment = clickListener.fragment!!
        val id = t.data.busData.id
        val nickname = t.data.busData.nickname
        val openid = t.data.busData.openid
        val headimgurl = t.data.busData.headimgurl
        val auth = t.data.busData.auth
        // Only auth == 1 moves toward login; any other value, including 0, shows the real-name
        // tips dialog.
        if (auth == 1) {
            // 已实名认证
            val isLookNotice =
                SPUtils.getInstance().get("is_look_publish_note", false)
            // The is_look_publish_note flag defaults to false, so a user with no stored value sees
            // the publish notice first.
            if (isLookNotice) {
                // An empty union_id means WeChat is not bound, so authorization starts and login
                // waits for the bind reply; otherwise login runs now with the stored profile
                // values.
                if (t.data.busData.union_id.isEmpty()) {
                    //绑定微信
                    ShareHelper.authorize(
                        fragment.requireActivity(),
                        SHARE_MEDIA.WEIXIN, WechatAuthListener(this, id, nickname)
                    )
                } else {
                    // The same argument order for login is used in BindWechatSubscriber and the
                    // Notice classes, with the sign built from id, app id and app key.
                    SkinHomePage2Fragment.getViewModel(fragment).login(
                        id.toInt(), nickname, CloseConfirmHelper.getAppId(), headimgurl,
                        YjDeviceUtils.getAndroidId(
                            fragment.context
                        ),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(fragment.context),
                        MD5Coder.loginSign(
                            id.toInt(),
                            CloseConfirmHelper.getAppId(),
                            CloseConfirmHelper.getAppKey()
                        ),
                        openid
                    )
                }
            } else {
                // 公示
                PublishNoticeDialog.show(
                    fragment.requireContext(),
                    NoticeCompleteListener(
                        this,
                        t.data.busData,
                        id,
                        nickname,
                        headimgurl,
                        openid
                    )
                )
            }

        } else {
            // 去认证
            RealNameTipsDialog.show(fragment.requireContext(), RealNameJumpListener())
        }
    }

    /**
     * Carries the id and nickname from the user-info reply so the bind handler can log in without
     * fetching them again.
     */
    class WechatAuthListener(val subscriber: UserInfoSubscriber, val userId: Long, val nickname:String?) :
        UMAuthListener {

        /**
         * Reads the profile fields from the SDK map; a missing key yields null, which goes into
         * BindWechatCodeReq as is.
         */
        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: Map<String, String>) {
            val openId = data.get("openid")
            val name = data.get("name")
            val profileImage = data.get("profile_image_url")
            // Any gender other than the matched value, or none, maps to 2.
            val sex = if (data.get("gender") == "男") 1 else 2
            val unionId = data.get("unionid")
            val content =
                RetrofitManager.getInstance().getParams(
                    BindWechatCodeReq(
                        openId,
                        name, profileImage, sex, unionId
                    )
                )
            val body = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                content
            )
            // The sign input is the serialized body with its character count appended: a
            // 25-character body is hashed as the body plus "25". Body and sign must therefore come
            // from the same content string.
            val temp = content + content.length
            val sign = MD5Coder.encode(temp)

            // Runs through the shared scheduler and exception transformers. The reply goes to
            // BindWechatSubscriber with the image and openid from WeChat, not those from the user
            // info.
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .bindWxCode(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(BindWechatSubscriber(this, profileImage, openId))
        }

        /**
         * Cancel, error and start are empty, so a cancelled or failed authorization leaves the
         * screen unchanged with no message.
         */
        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

        }

        override fun onStart(p0: SHARE_MEDIA?) {

        }


        /**
         * Handles the bind reply on the path where the notice was already seen, reaching the
         * fragment through listener.subscriber.clickListener.
         */
        class BindWechatSubscriber(
            val listener: WechatAuthListener,
            private val headImage: String?,
            private val openid: String?
        ) :
            BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                val fragment = listener.subscriber.clickListener.fragment!!
                // When the server sets reload, the stored token is overwritten with an empty
                // string, the app routes to /zaltavia/LucencyActivity and the current activity
                // finishes.
                if (t.data.busData.reload) {
                    TokenManager.saveToken("")
                    // 重新登录
                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                    fragment.requireActivity().finish()
                } else {
                    // Otherwise user info is reloaded first, then login runs on the same view
                    // model. A null WeChat image or openid is sent as an empty string.
                    SkinHomePage2Fragment.getViewModel(fragment).loadUserBaseInfo()
                    // 刷新TOKEN
                    SkinHomePage2Fragment.getViewModel(fragment).login(
                        listener.userId.toInt(), listener.nickname, CloseConfirmHelper.getAppId(),
                        headImage ?: "", YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(fragment.context),
                        MD5Coder.loginSign(
                            listener.userId.toInt(),
                            CloseConfirmHelper.getAppId(),
                            CloseConfirmHelper.getAppKey()
                        ),
                        openid ?: ""
                    )
                }
            }

        }
    }
}
