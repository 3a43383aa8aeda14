/*
 * Drives a tap on the publish-task float window by fetching the user's base info and branching on
 * it. Users whose auth is not 1 get the real-name tips dialog. Authorized users who have not seen
 * the publish notice get that dialog first. After that, an account with no WeChat union id goes
 * through WeChat authorization and a bind, and any other account logs in through the mine view
 * model at once. Each nested listener keeps the object that created it, so later steps reach the
 * fragment by walking that chain back.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask2FloatWnd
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
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import com.zaltavia.utils.DeviceUtils
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.CommonService
import com.umeng.socialize.UMAuthListener

/**
 * The fragment is kept so the observers and listeners that run after the asynchronous calls can
 * reach its activity, context and view model.
 */
class PublishFloatClickListener(val fragment: SkinHomePage2FragmentNew) : PublishTask2FloatWnd.ClickListener {
    override fun click() {
        // The body is the JSON from getParams with no payload object. The sign is the MD5 of that
        // JSON followed by its decimal length, so a 42-character params string is hashed as params
        // + "42".
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        // Results pass through RxAdapter's scheduler and exception transformers, and each click
        // subscribes a new UserInfoObserver.
        RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoObserver(this))
    }

    /**
     * 用户信息
     */
    class UserInfoObserver(val clickListener: PublishFloatClickListener)
        : BaseObserver<RespDTO<UserBaseInfoRsp>>() {

        /**
         * Only auth equal to exactly 1 continues; any other value, 0 included, shows the real-name
         * tips dialog with a jump listener.
         */
        override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
            val busData = t.data.busData
            val userId = busData.id
            val nickname = busData.nickname
            val openid = busData.openid
            val headimgurl = busData.headimgurl

            val auth = busData.auth
            if (auth == 1) {
                // When nothing is stored, the default false applies and the user is sent to the
                // notice dialog.
                val isLookPublishNote = SPUtils.getInstance().get("is_look_publish_note", false)  //是否已查看过发布须知
                if (isLookPublishNote) {    //判断当前账号是否绑定微信
                    // An empty union_id counts as no WeChat binding. The bind listener receives
                    // the id and nickname so the login can run after the bind succeeds.
                    if (busData.union_id.isEmpty()) {
                        ShareHelper.authorize(clickListener.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatBindAuthListener(this,userId,nickname))
                    } else {
                        // On this path the avatar and openid come from the server reply, not from
                        // WeChat.
                        SkinHomePage2FragmentNew.getMineViewModel(clickListener.fragment).login(userId.toInt(), nickname, ZbConfigManager.instance.getAppId(), headimgurl, DeviceUtils.getAndroidId(clickListener.fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(clickListener.fragment.context), MD5Coder.loginSign(userId.toInt(), ZbConfigManager.instance.getAppId(), ZbConfigManager.instance.getAppKey()), openid)
                    }
                } else { //去查看发布须知
                    // busData and the user fields travel with the dialog listener so the same
                    // bind-or-login choice can be made after the notice completes.
                    PublishNoticeDialog.show(clickListener.fragment.requireContext(),
                        NoticeCompleteListener(this, busData, userId, nickname, headimgurl, openid))
                }
            } else {
                RealNameTipsDialog.show(clickListener.fragment.requireContext(),
                    RealNameJumpListener())
            }
        }
    }

    /**
     * Repeats the union_id check once the publish notice dialog reports completion, using the user
     * fields captured from the base info reply.
     */
    class NoticeCompleteListener(val userInfoObserver: UserInfoObserver, private val busData: UserBaseInfoRsp.BusData, val userId: Long, val nickname: String?, private val headimgurl: String?, private val openid: String?) : PublishNoticeDialog.CompleteListener {
        override fun complete() {
            //判断当前账号是否绑定微信
            if (busData.union_id.isEmpty()) {
                ShareHelper.authorize(userInfoObserver.clickListener.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, NoticeWechatAuthListener(this))
            } else {
                // headimgurl and openid are asserted non-null here, so a null from the server
                // throws NullPointerException instead of sending an empty string.
                SkinHomePage2FragmentNew.getMineViewModel(userInfoObserver.clickListener.fragment).login(userId.toInt(), nickname, ZbConfigManager.instance.getAppId(), headimgurl!!, DeviceUtils.getAndroidId(userInfoObserver.clickListener.fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(userInfoObserver.clickListener.fragment.context), MD5Coder.loginSign(userId.toInt(), ZbConfigManager.instance.getAppId(), ZbConfigManager.instance.getAppKey()), openid!!)
            }
        }

        /**
         * Only onComplete acts; start, error and cancel are empty, so nothing follows a failed or
         * cancelled authorization.
         */
        class NoticeWechatAuthListener(val completeListener: NoticeCompleteListener) : UMAuthListener {

            override fun onStart(platform: SHARE_MEDIA?) {

            }

            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
                val openId = data.get("openid")
                val name = data.get("name")
                val headImage = data.get("profile_image_url")
                // Only the exact Chinese word for male maps to 1. Every other value, including a
                // missing key, maps to 2.
                val sex = if (data.get("gender") == "男") 1 else 2
                val unionId = data.get("unionid")
                // A missing key in the authorization map becomes null in BindWechatCodeReq.
                // Signing follows the same rule as click(): MD5 of the params with their length
                // appended.
                val params =
                        RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, name, headImage, sex, unionId))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                // The WeChat avatar and openid are handed to the bind observer, which uses them
                // for the login after the bind.
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(NoticeWechatBindObserver(this,headImage, openId))
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

            }
        }
    }
}
