/*
 * Decides what follows a user base-info reply. Users whose auth is not 1 get the real-name tips
 * dialog, and verified users who have not yet seen the publish notice get that dialog first. All
 * other users log in through the fragment's view model, after a WeChat authorization when union_id
 * is empty. PublishNoticeCompleteListener makes the same login-or-authorize choice once the notice
 * completes, and its WechatBindAuthListener sends the authorized WeChat profile to the bind
 * endpoint. Every path reaches the fragment through clickListener.fragment, so it must be attached
 * when requireActivity or requireContext run.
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
import lib.common.config.app.AppConfig
import app.core.share.ShareHelper
import com.zaltavia.utils.DeviceUtils
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import okhttp3.MediaType
import okhttp3.RequestBody

class UserInfoObserver(val clickListener: UserInfoClickListener) :
    BaseObserver<RespDTO<UserBaseInfoRsp>>() {

    override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
        val busData = t.data.busData

        val id = busData.id
        val nickname = busData.nickname
        val openid = busData.openid
        val headimgurl = busData.headimgurl

        val auth = busData.auth

        // Only auth equal to 1 counts as verified; every other value shows the real-name dialog.
        if (auth == 1) {
            // Defaults to false, so a missing flag shows the publish notice.
            val isLook = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
            if (isLook) {
                if (busData.union_id.isEmpty()) {//没有union id，先微信授权

                    ShareHelper.authorize(
                        clickListener.fragment.requireActivity(),
                        SHARE_MEDIA.WEIXIN,
                        WechatAuthListener(this, id, nickname)
                    )

                } else {
                    // The same id.toInt() value goes into both the login call and loginSign with
                    // the app id and key, so the two agree.
                    SkinHomePage5Fragment.getMineViewModel(clickListener.fragment)
                        .login(
                            id.toInt(),
                            nickname,
                            AppConfig.getAppId(),
                            headimgurl,
                            DeviceUtils.getAndroidId(clickListener.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(clickListener.fragment.context),
                            MD5Coder.loginSign(
                                id.toInt(),
                                AppConfig.getAppId(),
                                AppConfig.getAppKey()
                            ),
                            openid
                        )

                }
            } else {
                //弹框
                PublishNoticeDialog.show(
                    clickListener.fragment.requireContext(),
                    PublishNoticeCompleteListener(this, busData, id, nickname, headimgurl, openid)
                )
            }

        } else {
            //弹框

            RealNameTipsDialog.show(clickListener.fragment.requireContext(), RealNameJumpListener())

        }
    }

    /**
     * Holds the reply fields captured in onNext so the login can run later, when the notice dialog
     * completes.
     */
    class PublishNoticeCompleteListener(
        val observer: UserInfoObserver,
        private val busData: UserBaseInfoRsp.BusData,
        private val id: Long,
        private val nickname: String,
        private val headimgurl: String,
        private val openid: String,
    ) : PublishNoticeDialog.CompleteListener {

        /**
         * Reads union_id from the captured busData as it stood when the reply arrived.
         */
        override fun complete() {
            //做登录
            if (busData.union_id.isEmpty()) {//没有union id，先微信授权

                ShareHelper.authorize(
                    observer.clickListener.fragment.requireActivity(),
                    SHARE_MEDIA.WEIXIN,
                    WechatBindAuthListener(this)
                )

            } else {

                // id is a Long narrowed with toInt(), so values above Int.MAX_VALUE wrap to a
                // different number in both the login and the sign.
                SkinHomePage5Fragment.getMineViewModel(observer.clickListener.fragment)
                    .login(
                        id.toInt(),
                        nickname,
                        AppConfig.getAppId(),
                        headimgurl,
                        DeviceUtils.getAndroidId(observer.clickListener.fragment.context),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(observer.clickListener.fragment.context),
                        MD5Coder.loginSign(
                            id.toInt(),
                            AppConfig.getAppId(),
                            AppConfig.getAppKey()
                        ),
                        openid
                    )
            }


        }


        /**
         * Unlike the authorization started in onNext, this path binds the WeChat account on the
         * server and does not itself call login.
         */
        class WechatBindAuthListener(private val listener: PublishNoticeCompleteListener) : UMAuthListener {

            override fun onStart(platform: SHARE_MEDIA?) {

            }

            /**
             * Reads the profile fields from the authorization result map; absent keys give null,
             * which is passed on as is.
             */
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
                val openid = data["openid"]
                val nickname = data["name"]
                val avatar = data["profile_image_url"]
                // Only the exact value "男" maps to 1; any other value, including a missing key,
                // maps to 2.
                val gender = if (data["gender"] == "男") 1 else 2
                val unionId = data["unionid"]
                val params =
                    RetrofitManager.getInstance().getParams(
                        BindWechatCodeReq(
                            openid, nickname, avatar, gender, unionId
                        )
                    )
                val body =
                    RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                // Signed like the other requests here, as the MD5 of the JSON followed by its
                // length.
                val sign = MD5Coder.encode(params + params.length)
                // The reply goes to BindWechatAltSubscriber along with the avatar and openid from
                // this authorization.
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(
                    sign, body
                )
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(BindWechatAltSubscriber(this, avatar, openid))


            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {

            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

            }


        }
    }
}
