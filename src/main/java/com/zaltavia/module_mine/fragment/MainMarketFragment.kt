/*
 * Holds click listeners and Rx observers for a user-centre page; the fragment itself only supplies
 * the MineViewModel. Tapping the float window fetches the user's base info. A user whose auth is
 * not 1 is sent to real-name verification; otherwise a saved flag decides whether a notice dialog
 * runs first. If union_id is empty, the user authorises WeChat, the profile is posted to
 * bindWxCode, and then the session is either reset or the view model reloads info and logs in;
 * with a union_id, login runs directly. Other listeners route to screens, and a nested observer
 * turns a skin token into an award request.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.data.NavigationData
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask8FloatWnd
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import ad.duoyou.ContactServiceManager
import ad.duoyou.ZbConfigManager
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

class MainMarketFragment : Fragment() {

    /** The user-centre view model of this page, made by the mine module's factory. */
    fun getMineViewModel(): MineViewModel =
        ViewModelProvider(this, MineModelFactory.getInstance(requireActivity().application)!!).get(MineViewModel::class.java)

    /**
     * Static entry point that only forwards to the instance method. The fragment passed in must be
     * attached, because requireActivity throws IllegalStateException on a detached fragment.
     * ViewModelProvider scoped to the fragment returns the same MineViewModel for every call
     * during the fragment's lifetime.
     */
    companion object {
        @JvmStatic
        fun getMineViewModel(fragment: MainMarketFragment): MineViewModel = fragment.getMineViewModel()
    }

    /**
     * 发布笔记
     */
    inner class UserInfoClickListener : PublishTask8FloatWnd.ClickListener{
        override fun click() {
            getUserInfoBase()
        }

        /**
         * 发送获取用户信息请求
         */
        private fun getUserInfoBase() {
            // Every request here is built in three steps. getParams serialises the payload (null
            // here), that string becomes the JSON body, and an MD5 of the string followed by its
            // length is sent as the first argument. For example, a 20-character paramsStr is
            // hashed as paramsStr + "20".
            val paramsStr = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsStr)
            val encodeStr = MD5Coder.encode(paramsStr + paramsStr.length)

            // Only onNext is overridden by the subscribers in this file, so failures that reach
            // the observer are left to BaseObserver.
            RetrofitManager.getInstance().commonService.getUserBaseInfo(encodeStr, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoSubscriber())
        }

        /**
         * 用户信息订阅者
         */
        inner class UserInfoSubscriber : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            /**
             * id is a Long but is narrowed with toInt() for login and loginSign. A value such as
             * 2147483648 therefore becomes -2147483648.
             */
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                val busData = t.data.busData
                val id = busData.id
                val nickname = busData.nickname
                val openid = busData.openid
                val headimgurl = busData.headimgurl
                val auth = busData.auth
                // Only auth equal to 1 continues toward publishing. Any other value opens the
                // real-name tips dialog, whose jump button routes to RealNameActivity.
                if(auth == 1){
                    // The flag defaults to false, so until it is stored as true the
                    // PublishNoticeDialog appears first. This file only reads the flag.
                    val isLookPublish = SPUtils.getInstance().get(
                        "is_look_publish_note", false
                    )

                    if(isLookPublish){
                        // An empty union_id sends the user through WeChat authorisation:
                        // BindWechatAuthListener binds the account and then logs in. Otherwise
                        // login runs at once with the fetched openid and avatar.
                        if(busData.union_id.isEmpty()){
                            ShareHelper.authorize(
                                requireActivity(),
                                SHARE_MEDIA.WEIXIN,
                                BindWechatAuthListener(id,nickname)
                            )
                        }else{
                            // Login arguments in order are: user id, nickname, app id, avatar URL,
                            // Android id, OAID, UTDID, a loginSign over id, app id and sign key,
                            // and openid.
                            getMineViewModel(this@MainMarketFragment).login(
                                id.toInt(),nickname,ZbConfigManager.getAppId(),headimgurl,
                                YjDeviceUtils.getAndroidId(context),DeviceIdUtils.getOaid(), UTDevice.getUtdid(context),
                                MD5Coder.loginSign(id.toInt(),ZbConfigManager.getAppId(),ZbConfigManager.getSignKey()),openid)
                        }
                    }else{
                        // The listener captures busData and the profile fields so that the same
                        // union_id check can run once the user completes the notice.
                        PublishNoticeDialog.show(requireContext(),PublishNoticeCompleteListener(busData,id,nickname,headimgurl,openid))
                    }

                }else{
                    RealNameTipsDialog.show(requireContext(),RealNameJumpListener())
                }
            }

            /**
             * 跳转实名认证的监听
             */
            inner class RealNameJumpListener : RealNameTipsDialog.OnClick{
                override fun jump() {
                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                }

            }

            /**
             * 发布笔记提示监听的完成监听
             */
            inner class PublishNoticeCompleteListener(private val busData: UserBaseInfoRsp.BusData,
                                                      private val id:Long,private val nickname:String,private val headimgurl:String,
                                                      private val openid:String)
                : PublishNoticeDialog.CompleteListener{
                /**
                 * Same branch as the path without the notice. Here WechatBindAuthListener reads id
                 * and nickname from this listener's fields instead of taking them as constructor
                 * arguments.
                 */
                override fun complete() {
                    if(busData.union_id.isEmpty()){
                        ShareHelper.authorize(
                            requireActivity(),
                            SHARE_MEDIA.WEIXIN,
                            WechatBindAuthListener()
                        )
                    }else{
                        getMineViewModel(this@MainMarketFragment).login(
                            id.toInt(),nickname,ZbConfigManager.getAppId(),headimgurl,
                            YjDeviceUtils.getAndroidId(context),DeviceIdUtils.getOaid(), UTDevice.getUtdid(context),MD5Coder.loginSign(id.toInt(),ZbConfigManager.getAppId(),ZbConfigManager.getSignKey()),openid)
                    }

                }

                /**
                 * 微信授权绑定监听
                 */
                inner class WechatBindAuthListener : UMAuthListener {
                    /**
                     * Reads the UMeng auth result map. Any missing key yields null, and those
                     * nulls go into BindWechatCodeReq unchanged. Gender becomes 1 only when the
                     * value equals "男"; any other value, including an absent one, gives 2.
                     */
                    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                        val openid = data["openid"]
                        val name = data["name"]
                        val avatarUrl = data["profile_image_url"]
                        val gender = if(data["gender"] == "男") 1 else 2
                        val unionid = data["unionid"]
                        val bindWechatCodeReq =
                            BindWechatCodeReq(openid, name, avatarUrl, gender, unionid)
                        val paramsStr = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsStr)
                        val encodeStr = MD5Coder.encode(paramsStr + paramsStr.length)

                        // A new CommonService is created from mRetrofit on each call rather than
                        // using the commonService field read for user info. The request is signed
                        // the same way. The avatar and openid come from the WeChat profile, not
                        // from the earlier user info.
                        RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)
                            .bindWxCode(encodeStr, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(BindWxCodeSubscriber(avatarUrl,openid))
                    }

                    /**
                     * 微信调起绑定的订阅者
                     */
                    inner class BindWxCodeSubscriber(val headimgurl: String?, val openid: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                            // When reload is true, the saved token is overwritten, the
                            // LucencyActivity route opens and the host activity finishes, so no
                            // login happens on this path. activity?.finish() does nothing if the
                            // fragment is already detached.
                            if(t.data.busData.reload){
                                TokenManager.saveToken("")
                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                activity?.finish()
                            }else{
                                // Otherwise base info is reloaded and login follows. Null avatar
                                // or openid values from the auth map become empty strings here.
                                getMineViewModel(this@MainMarketFragment).loadUserBaseInfo()

                                getMineViewModel(this@MainMarketFragment).login(
                                    id.toInt(),
                                    nickname,
                                    ZbConfigManager.getAppId(),
                                    headimgurl ?: "",
                                    YjDeviceUtils.getAndroidId(context),
                                    DeviceIdUtils.getOaid(),
                                    UTDevice.getUtdid(context),
                                    MD5Coder.loginSign(id.toInt(),ZbConfigManager.getAppId(),ZbConfigManager.getSignKey()),
                                    openid ?: "")
                            }
                        }
                    }

                    /**
                     * Cancel, error and start callbacks are empty, so a declined or failed
                     * authorisation leaves the page as it is with no message.
                     */
                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {
                    }
                }
            }

            /**
             * 微信授权绑定监听
             */
            inner class BindWechatAuthListener(private val id:Long,private val nickname:String) : UMAuthListener {
                /**
                 * Same bind-then-login sequence as WechatBindAuthListener, except that id and
                 * nickname arrive through the constructor. A change to the bind handling needs to
                 * be made in both listeners.
                 */
                override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                    val openid = data["openid"]
                    val name = data["name"]
                    val avatarUrl = data["profile_image_url"]
                    val gender = if(data["gender"] == "男") 1 else 2
                    val unionid = data["unionid"]
                    val bindWechatCodeReq =
                        BindWechatCodeReq(openid, name, avatarUrl, gender, unionid)
                    val paramsStr = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsStr)
                    val encodeStr = MD5Coder.encode(paramsStr + paramsStr.length)

                    RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)
                        .bindWxCode(encodeStr, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(BindWechatSubscriber(avatarUrl,openid))
                }

                /**
                 * 微信调起绑定的订阅者
                 */
                inner class BindWechatSubscriber(val headimgurl: String?, val openid: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        // Same reload rule as BindWxCodeSubscriber. A true flag ends the session
                        // path; false reloads info and logs in.
                        if(t.data.busData.reload){
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            activity?.finish()
                        }else{
                            getMineViewModel(this@MainMarketFragment).loadUserBaseInfo()

                            getMineViewModel(this@MainMarketFragment).login(
                                id.toInt(),
                                nickname,
                                ZbConfigManager.getAppId(),
                                headimgurl ?: "",
                                YjDeviceUtils.getAndroidId(context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(context),
                                MD5Coder.loginSign(id.toInt(),ZbConfigManager.getAppId(),ZbConfigManager.getSignKey()),
                                openid ?: "")
                        }
                    }
                }

                /**
                 * Ignored, like the other non-completion callbacks, so a failed authorisation
                 * produces no feedback.
                 */
                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                }

                override fun onStart(p0: SHARE_MEDIA?) {
                }
            }
        }
    }

    /**
     * 偷金币
     */
    object StealCoinClickListener: View.OnClickListener {
        /**
         * A stateless object, so one instance can serve any number of views.
         */
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/StealCoinActivity")
        }

    }

    /**
     * 客服会话界面
     */
    object ServiceCallClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            ContactServiceManager.openService()
        }
    }

    /**
     * 邀请码
     */
    object InvitationNavClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            // The navigation config JSON is parsed again on every click, so changes to
            // ConfigManager.config_navigation take effect immediately.
            val parseArray =
                GsonUtil.GsonToList(ConfigManager.config_navigation,
                    NavigationData.Item::class.java
                )

            var hasInvitation = false

            // The scan does not stop at the first match; all that matters is whether any item has
            // master_id 75. An empty list leaves the flag false.
            parseArray.forEach {
                if(it.master_id == 75){
                    hasInvitation = true
                }
            }

            if(hasInvitation){
                // When a match is found, EventMessage code 12001 is posted on the default EventBus
                // for whatever subscribes to it. Otherwise the new invitation activity route
                // opens.
                EventBus.getDefault().post(EventMessage<Any>(12001))
            }else{
                RouteNavigator.navigate("/moduleInvitation/InvitationNewActivity")
            }
        }

    }

    /**
     * 皮肤领奖
     */
    class SkinTokenAwardSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {

        /**
         * Nested rather than inner, so it holds no fragment reference and can outlive the page
         * without touching requireActivity or the view model.
         */
        override fun onNext(t: RespDTO<SkinTokenData>) {
            // 对 token 两次 SHA256 并截取固定区间，得到领奖请求的签名参数
            val token = MD5Coder.getSHA256StrJava(t.data.busData.token)
            // Slicing the first hash keeps characters 10 to 39 (30 characters). The second hash is
            // cut to characters 10 to 49, giving a 40-character payload. Each hash string must be
            // at least 40 and 50 characters long respectively, or substring throws.
            val requestId = token.substring(10, 40)
            val sign = MD5Coder.getSHA256StrJava(requestId)
            val payload = sign.substring(10, 50)
            // The derived payload fills the fourth constructor argument. Every other argument is a
            // fixed literal, so only the token changes the request.
            val awardReq = WelfareNewAwardReq("6", "1", "", payload, 0,0)

            // Signed with the same getParams, body and MD5 steps as the other requests in this
            // file.
            val paramsStr = RetrofitManager.getInstance().getParams(awardReq)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsStr)
            val encodeStr = MD5Coder.encode(paramsStr + paramsStr.length)

            RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java).getWelfareAdAward(
                encodeStr,
                body
            )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareAwardResultSubscriber())
        }

        /**
         * 活动奖励订阅者
         */
        class WelfareAwardResultSubscriber : BaseObserver<RespDTO<WelfareResultInfoData>>() {
            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                // Only coin_status -3 and -1 produce a toast; any other value shows nothing to the
                // user.
                when (t.data.busData.coin_status) {
                    -3 -> {
                        ToastUtil.showToast("今日已抢完，请明日再来")
                    }
                    -1 -> {
                        ToastUtil.showToast("未配置")
                    }
                }
            }
        }
    }
}
