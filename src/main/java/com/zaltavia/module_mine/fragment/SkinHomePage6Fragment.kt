/*
 * Runs a skin-themed home page. Its task tiles and six floating bubble icons are loaded from the
 * server and start reward flows that play ads and then claim coins. A bubble tap goes through
 * loadBubbleConfig, which by rewardType claims at once, plays one rewarded video, opens another
 * screen, or starts an interstitial round in startInteractionAds. That round shares adIndex,
 * adLimit, remainingAds, countdownRunning and floatWindow across four per-network loaders, and the
 * last ad close chooses between claimBubbleAward and a tip. Nested listener classes carry the
 * publish float window's tap through user info, an optional notice dialog and WeChat binding to
 * the view model's login.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.VideoAwardDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask6FloatWnd
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.ad.loader.AdLoader
import shared.base.module.helper.CloseConfirmHelper
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.view.LuckBag1FloatWnd as LuckBag6FloatWnd
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.disposables.Disposable
import android.app.Activity
import android.util.Log
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.frame.api.dto.CategoryReq
import kotlinx.android.synthetic.main.module_mine_fragment_skin60.*
import com.zaltavia.frame.api.CommonService as CategoryService
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppInfoUtils
import app.core.ad.display.AdDisplayHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.fendasz.moku.planet.entity.ApiDataCallBack
import app.core.ad.reward.FloatingWindow4
import com.base.data.config.AdConfigProvider
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import app.core.ad.util.AdManagerHolder
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import android.text.TextUtils
import com.dinuscxj.progressbar.CircleProgressBar
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareStatusInfoData
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils
import welfare.ad.dialog.SkinCpaManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import android.view.Gravity
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ScreenUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import welfare.ad.dialog.JzjtDialogHelper
import android.widget.LinearLayout
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.utils.picture.GlideEngine
import ad.duoyou.VoiceRewardManager
import kotlin.jvm.JvmStatic
import android.Manifest
import androidx.core.widget.NestedScrollView
import com.zaltavia.frame.common.event.EventMessage
import ad.duoyou.ContactServiceManager as AnswerAwardRequester
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.google.gson.JsonObject
import app.task.api.ZbSdk
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds two view model handles. mViewModel comes from BaseMvvmFragment, and its LiveData is
 * observed in initViewObservable. mMineViewModel is taken from the host activity's store and
 * receives the login and loadUserBaseInfo calls. The nested listener and observer classes are
 * static nested classes, so they reach the fragment only through the fragment reference passed
 * down their constructor chain.
 */
class SkinHomePage6Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Scoped to requireActivity(), so every fragment in the same activity that asks for
     * MineViewModel this way gets the same instance. The first access must happen while the
     * fragment is attached, because requireActivity() throws otherwise.
     */
    private val mMineViewModel: MineViewModel by lazy {
        return@lazy ViewModelProvider(requireActivity()).get(MineViewModel::class.java)
    }

    /**
     * Holds requestRewardFor, which CanAwardObserver calls after each rewarded ad finishes, and
     * the factory method.
     */
    companion object {
        /**
         * 请求某个广告任务的奖励
         */
        private fun requestRewardFor(
            fragment: SkinHomePage6Fragment, rewarded: Boolean, adId: String?, type: Int
        ) {
            // rewarded is the value it had when the network's success callback fired. Only true
            // sends a request; false only shows a toast.
            if (rewarded) {
                // The award key is three chained hashes: SHA-256 of the MD5 of adId followed by
                // type, then SHA-256 of characters 10 to 39 of that, then SHA-256 of characters 10
                // to 49 of the second result. For adId "ad" and type 10 the first input is "ad10".
                // The hash strings must be at least 40 and 50 characters long, or substring
                // throws.
                val s = MD5Coder.getSHA256StrJava(MD5Coder.encode(adId + type))
                val s1 = MD5Coder.getSHA256StrJava(s.substring(10, 40))
                val s2 = MD5Coder.getSHA256StrJava(s1.substring(10, 50))
                val params = RetrofitManager.getInstance().getParams(VideoAwardDTO("6", "2", adId ?: "", "", s2, type))
                // The body and the sign are built from the same params string. The sign is the MD5
                // of params with its length appended, so any change to params after this point
                // would break the pairing.
                val toRequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVideoAwardForSkinTest(sign, toRequestBody)
                    .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                        override fun onNext(data: RespDTO<WelfareResultInfoData>) {
                            // -3 and -1 only show a toast, -2 and 0 open the coin dialog with the
                            // returned coin, and any other status shows nothing. The dialog uses
                            // fragment.requireContext(), which throws if the fragment was detached
                            // before the response arrived.
                            when (data.data.busData.coin_status) {
                                -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                                -1 -> ToastUtil.showToast("未配置")
                                -2, 0 -> AccountDialog3_2.show(fragment.requireContext(), 1, data.data.busData.coin,
                                    object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun complete() {
                                        }

                                        // The dialog hands over its two pairs of frame layouts,
                                        // and the fragment fills them with native express ads.
                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                            fragment.setupNativeExpressAds0(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }
                                    })
                            }
                        }
                    })
            } else {
                ToastUtil.showToast("您已中断观看,如需成功领取，则请完整观看视频")
            }
        }
        @JvmStatic
        fun newInstance(): SkinHomePage6Fragment {
            return SkinHomePage6Fragment()
        }
    }

    /**
     * Stateless and holds no fragment reference; the click only routes to the steal-coin screen.
     */
    class StealCoinClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/StealCoinActivity")
        }
    }


    /**
     * First link of the publish-window login chain. The click fetches user base info and hands it
     * to UserInfoObserver, which keeps this listener so later links can reach the fragment through
     * observer.listener.fragment.
     */
    class UserInfoClickListener(val fragment: SkinHomePage6Fragment) :
        PublishTask6FloatWnd.ClickListener {
        /*
        获取用户基础信息后再决定登录流程
         */
        override fun click() {
            // getParams(null) builds the common request JSON with no business payload. The body
            // and the MD5 sign are both made from that one string.
            val params = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoObserver(this))
        }
    }

    class UserInfoObserver(val listener: UserInfoClickListener) :
        BaseObserver<RespDTO<UserBaseInfoRsp>>() {
        /**
         * Picks the login path from the base info. An auth value other than 1 shows the real-name
         * dialog. Auth 1 with the notice flag unset shows PublishNoticeDialog, and the flow
         * continues in PublishNoticeCompleteListener. Otherwise an empty union_id starts WeChat
         * authorization, and a non-empty one logs in at once.
         */
        override fun onNext(data: RespDTO<UserBaseInfoRsp>) {
            val infoData = data.data.busData
            val userId = infoData.id
            val nickname = infoData.nickname
            val openid = infoData.openid
            val headimgUrl = infoData.headimgurl
            val realNameAuth = infoData.auth
            if (realNameAuth == 1) {
                // A missing value reads as false, so on a device where the flag was never saved
                // the notice dialog shows first.
                val alreadyLook =
                    SPUtils.getInstance().get("is_look_publish_note", false)
                if (!alreadyLook) {
                    PublishNoticeDialog.show(listener.fragment.requireContext(),
                        PublishNoticeCompleteListener(
                            this,
                            infoData,
                            userId,
                            nickname,
                            headimgUrl,
                            openid
                        )
                    )
                } else {
                    //获取union_id，如果已有，则直接使用，否则需要微信认证
                    if (infoData.union_id.isEmpty()) {
                        // Authorization continues in UserInfoWechatAuthListener.onComplete, which
                        // binds the WeChat account before logging in. Cancel and error end the
                        // flow without any message.
                        ShareHelper.authorize(
                            listener.fragment.requireActivity(),
                            SHARE_MEDIA.WEIXIN,
                            UserInfoWechatAuthListener(this, userId, nickname)
                        )
                    } else {
                        // userId is a Long, and toInt() keeps only its low 32 bits: 4294967297
                        // becomes 1. The same truncated value goes into loginSign. loginTime() is
                        // called once for the time argument and again inside loginSign, so the
                        // sign covers the sent time only when both calls return the same value.
                        listener.fragment.mMineViewModel.login(
                            userId.toInt(),
                            nickname,
                            CloseConfirmHelper.loginTime(),
                            headimgUrl,
                            YjDeviceUtils.getAndroidId(listener.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(listener.fragment.context),
                            MD5Coder.loginSign(
                                userId.toInt(),
                                CloseConfirmHelper.loginTime(),
                                CloseConfirmHelper.loginSalt()
                            ),
                            openid = openid
                        )
                    }
                }
            } else {
                // Users whose auth is not 1 never reach login from here; the dialog only offers
                // the jump to the real-name screen.
                RealNameTipsDialog.show(listener.fragment.requireContext(), RealNameJumpListener())
            }
        }
    }

    /**
     * WeChat authorization result for the path where the notice was already seen. It binds the
     * account and then logs in, doing inline what WechatAuthListener and BindWechatSubscriber do
     * together on the notice path.
     */
    class UserInfoWechatAuthListener(
        val observer: UserInfoObserver,
        val userId: Long,
        val nickname: String
    ) : UMAuthListener {
        override fun onComplete(share: SHARE_MEDIA?, p1: Int, result: MutableMap<String, String>) {
            // Each value is read by key from the result map and is null when that key is absent.
            val openid = result["openid"]
            val name = result["name"]
            val profileUrl = result["profile_image_url"]
            val sex = result["gender"]
            // Only a gender of exactly "男" maps to 1. Any other value, including null, maps to 2.
            val if_sex = if (sex == "男") {
                1
            } else {
                2
            }
            val unionId = result["unionid"]
            // BindWechatCodeReq takes the raw nullable values, so absent fields go to getParams as
            // nulls.
            val params = RetrofitManager.getInstance().getParams(
                BindWechatCodeReq(
                    openid, name, profileUrl, if_sex, unionId
                )
            )
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .bindWxCode(sign, requestBody).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(data: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        val fragment = observer.listener.fragment
                        // When reload is true, the stored token is overwritten, the app routes to
                        // LucencyActivity and the host activity finishes, which also ends this
                        // fragment. Otherwise base info is refreshed and login runs with the
                        // server's userId and nickname plus the WeChat avatar and openid, each
                        // falling back to an empty string.
                        if (data.data.busData.reload) {
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            fragment.requireActivity().finish()
                        } else {
                            fragment.mMineViewModel.loadUserBaseInfo()
                            fragment.mMineViewModel.login(
                                userId.toInt(),
                                nickname,
                                CloseConfirmHelper.loginTime(),
                                profileUrl ?: "",
                                YjDeviceUtils.getAndroidId(fragment.context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(fragment.context),
                                MD5Coder.loginSign(
                                    userId.toInt(),
                                    CloseConfirmHelper.loginTime(),
                                    CloseConfirmHelper.loginSalt()
                                ),
                                openid = openid ?: ""
                            )
                        }
                    }
                })
        }

        /**
         * Cancel, error and start are ignored, so a cancelled or failed authorization leaves the
         * user where they were, with no toast and no login.
         */
        override fun onCancel(share: SHARE_MEDIA?, p1: Int) {
        }

        override fun onError(share: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        }

        override fun onStart(p0: SHARE_MEDIA?) {
        }
    }

    /**
     * Carries the user's server data past the notice dialog. complete() makes the same union_id
     * choice as UserInfoObserver's already-seen branch and keeps the observer so the fragment
     * stays reachable.
     */
    class PublishNoticeCompleteListener(
        val observer: UserInfoObserver,
        val busData: UserBaseInfoRsp.BusData,
        val userId: Long,
        val nickname: String,
        val headimgUrl: String,
        val openid: String
    ) : PublishNoticeDialog.CompleteListener {
        override fun complete() {
            //获取union_id，如果已有，则直接使用，否则需要微信认证
            if (busData.union_id.isEmpty()) {
                // The result arrives in WechatAuthListener, which keeps this listener as owner for
                // the user id and nickname.
                ShareHelper.authorize(
                    observer.listener.fragment.requireActivity(),
                    SHARE_MEDIA.WEIXIN,
                    WechatAuthListener(this)
                )
            } else {
                observer.listener.fragment.mMineViewModel.login(
                    userId.toInt(),
                    nickname,
                    CloseConfirmHelper.loginTime(),
                    headimgUrl,
                    YjDeviceUtils.getAndroidId(observer.listener.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(observer.listener.fragment.context),
                    MD5Coder.loginSign(
                        userId.toInt(),
                        CloseConfirmHelper.loginTime(),
                        CloseConfirmHelper.loginSalt()
                    ),
                    openid = openid
                )
            }
        }
    }

    /**
     * Parses the WeChat result exactly as UserInfoWechatAuthListener does. It then hands the bind
     * response to BindWechatSubscriber together with the avatar URL and openid, because those two
     * values come only from WeChat.
     */
    class WechatAuthListener(
        val owner: PublishNoticeCompleteListener
    ) : UMAuthListener {
        override fun onComplete(share: SHARE_MEDIA?, p1: Int, result: MutableMap<String, String>) {
            val openid = result["openid"]
            val name = result["name"]
            val profileUrl = result["profile_image_url"]
            val sex = result["gender"]
            val if_sex = if (sex == "男") {
                1
            } else {
                2
            }
            val unionId = result["unionid"]
            val params = RetrofitManager.getInstance().getParams(
                BindWechatCodeReq(
                    openid, name, profileUrl, if_sex, unionId
                )
            )
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            // The subscriber, not this listener, chooses between the reload route and login.
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .bindWxCode(sign, requestBody).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(BindWechatSubscriber(this, profileUrl, openid))

        }

        /**
         * As in UserInfoWechatAuthListener, these callbacks do nothing.
         */
        override fun onCancel(share: SHARE_MEDIA?, p1: Int) {
        }

        override fun onError(share: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        }

        override fun onStart(p0: SHARE_MEDIA?) {
        }
    }

    /**
     * Last link of the notice path. It reaches the fragment through
     * authListener.owner.observer.listener.fragment, so every object in that chain stays alive
     * until the response arrives.
     */
    class BindWechatSubscriber(
        val authListener: WechatAuthListener, val headimg: String?, val openid: String?
    ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
        override fun onNext(data: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            // Same rule as the inline path: reload clears the token, routes away and finishes the
            // activity; otherwise the view model reloads base info and logs in.
            if (data.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                authListener.owner.observer.listener.fragment.requireActivity().finish()
            } else {
                authListener.owner.observer.listener.fragment.mMineViewModel.loadUserBaseInfo()
                // The user id and nickname come from the server's base info held by the owner; the
                // avatar and openid come from WeChat.
                authListener.owner.observer.listener.fragment.mMineViewModel.login(
                    authListener.owner.userId.toInt(),
                    authListener.owner.nickname,
                    CloseConfirmHelper.loginTime(),
                    headimg ?: "",
                    YjDeviceUtils.getAndroidId(authListener.owner.observer.listener.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(authListener.owner.observer.listener.fragment.context),
                    MD5Coder.loginSign(
                        authListener.owner.userId.toInt(),
                        CloseConfirmHelper.loginTime(),
                        CloseConfirmHelper.loginSalt()
                    ),
                    openid = openid ?: ""
                )
            }

        }
    }

    class RealNameJumpListener : RealNameTipsDialog.OnClick {
        override fun jump() {
            //跳转实名认证
            RouteNavigator.navigate("/moduleMine/RealNameActivity")
        }
    }

    /**
     * Only -3 and -1 produce a toast. A successful status shows nothing, so this subscriber does
     * not display any coin amount.
     */
    class WelfareAwardSubscriber : BaseObserver<RespDTO<WelfareResultInfoData>>() {
        override fun onNext(data: RespDTO<WelfareResultInfoData>) {
            when (data.data.busData.coin_status) {
                -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                -1 -> ToastUtil.showToast("未配置")
            }
        }
    }

    /**
     * 获取token，再次请求奖励接口
     */
    class SkinTokenAwardObserver : BaseObserver<RespDTO<SkinTokenData>>() {
        /**
         * Turns the server token into the award key: SHA-256 of the token, then SHA-256 of its
         * characters 10 to 39, then SHA-256 of characters 10 to 49 of that result. The welfare
         * award request is sent only after the token response, so each key belongs to the token
         * that started it.
         */
        override fun onNext(data: RespDTO<SkinTokenData>) {
            val token = data.data.busData.token
            val s = MD5Coder.getSHA256StrJava(token)
            val s1 = MD5Coder.getSHA256StrJava(s.substring(10, 40))
            val signKey = MD5Coder.getSHA256StrJava(s1.substring(10, 50))
            val params = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("6", "1", "", signKey, 0, 0))
            val toRequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getWelfareAdAward(sign, toRequestBody).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer()).subscribe(WelfareAwardSubscriber())
        }
    }

    /**
     * 获取可领取状态
     */
    class CanAwardObserver(
        val fragment: SkinHomePage6Fragment, val adId: String?, val type: Int
    ) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        /**
         * can 0 plays a rewarded ad, 1 and 2 show a wait or daily-limit toast, and any other value
         * does nothing.
         */
        override fun onNext(data: RespDTO<SkinCanAwardData>) {
            val canStatus = data.data.busData.can
            when (canStatus) {
                0 -> {
                    // The callbacks below capture this as a shared variable. onReward sets it, and
                    // each success callback passes its current value to requestRewardFor. The
                    // reward is requested only when the network calls onReward before its success
                    // callback.
                    var rewarded = false
                    LoadingDialog.show(fragment.requireContext())
                    // A new AdLoader is built for each request, and listeners are set before
                    // load() so no early callback is missed.
                    AdLoader(fragment.requireActivity()).run {
                        //广告请求监听
                        setOnLoadListener(object : AdLoader.AdLoadListener{
                            override fun onLoad(adPlatform: String?) {
                                // adPlatform!! throws when the loader reports a null platform.
                                ReportManager.reportAdRequest(adPlatform!!,1)
                            }
                        })
                        //广告执行步骤监听
                        setOnAdListener(object : AdLoader.AdListener {
                            // Each network's success callback reports completion with its own code
                            // (Gdt 2, Csj 1, Sigmob 3, Rs 4) before asking for the reward.
                            // Completion is therefore reported even when rewarded is still false.
                            override fun onGdtSuccess() {
                                ReportManager.reportAdComplete("2",1)
                                requestRewardFor(fragment, rewarded, adId, type)
                            }

                            // Show callbacks only dismiss the loading dialog that was opened
                            // before load().
                            override fun onGdtShow() {
                                LoadingDialog.cancel()
                            }

                            override fun onCsjSuccess() {
                                ReportManager.reportAdComplete("1",1)
                                requestRewardFor(fragment, rewarded, adId, type)
                            }

                            override fun onCsjShow() {
                                LoadingDialog.cancel()
                            }

                            override fun onSigmobSuccess() {
                                ReportManager.reportAdComplete("3",1)
                                requestRewardFor(fragment, rewarded, adId, type)
                            }

                            override fun onRsSuccess() {
                                ReportManager.reportAdComplete("4",1)
                                requestRewardFor(fragment, rewarded, adId, type)
                            }

                            override fun onReward() {
                                rewarded = true
                            }

                            override fun onSigmobShow() {
                                LoadingDialog.cancel()
                            }

                            override fun onRsShow() {
                                LoadingDialog.cancel()
                            }

                            // On failure, no completion is reported and no reward is requested.
                            override fun fail() {
                                LoadingDialog.cancel()
                                ToastUtil.showToast("视频加载失败，请稍后再试")
                            }

                        })
                        load()
                    }
                }
                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }
                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    /**
     * Subscription of the current startCountdown interval. startInteractionAds disposes it before
     * starting a new one, and onDestroy disposes it.
     */
    private var disposable: Disposable? = null

    /**
     * Seconds counted by the current countdown. startCountdown resets it to 0, and the interval
     * adds 1 each second.
     */
    private var bubbleCount = 0

    /**
     * Countdown length in seconds, set from duration_per of the ad award config. It is also the
     * progress bar's maximum.
     */
    private var adCount = 0

    /**
     * Ad clicks needed in one interstitial round, set from complete_count. With 0, the round is
     * claimed on the last close without any clicks. With 2, two clicks are needed, and the click
     * that reaches 2 detaches the floating window.
     */
    private var adLimit = 0

    private var containerView: ViewGroup? = null

    private var initialized = false

    private var intervalMillis = 800L

    private var requestCount = 0

    private var rewardCount = 0

    private val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * Hides the view on every tick and shows it again only in onFinish. The view therefore stays
     * invisible for the whole millisInFuture and reappears once at the end.
     */
    class ViewBlinkTimer constructor(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * One timer per floating icon, from blinkTimer1 for iv_float1 to blinkTimer6 for iv_float6.
     * getBubbleConfig replaces them, and onDestroy cancels them.
     */
    private var blinkTimer1: ViewBlinkTimer? = null

    private var blinkTimer2: ViewBlinkTimer? = null

    private var blinkTimer3: ViewBlinkTimer? = null

    private var blinkTimer4: ViewBlinkTimer? = null

    private var blinkTimer5: ViewBlinkTimer? = null

    private var blinkTimer6: ViewBlinkTimer? = null

    /**
     * Claims the skin bubble award and shows the result. A coin_status of -2 or 0 opens the coin
     * dialog; -3 and -1 only show a toast; any other status is ignored.
     */
    private fun claimBubbleAward() {
        // The action label is built from replaceText pieces, so the reported string depends on
        // ReplaceLetterUtils at run time.
        ReportManager.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") )

        // Read with the BubbleCompleteReq argument order seen in completeBubbleAward9, this sends
        // position 0, rewardType 4, ad_id "1" and is_all 0, whichever network's interstitial was
        // clicked.
        val requestParams = RetrofitManager.getInstance()
            .getParams(BubbleCompleteReq(0,  4, "1",  0))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
        // The sign is the MD5 of the request JSON with its character count appended. For example,
        // a body of "{}" (length 2) is signed as MD5("{}2"). The same JSON string must go into
        // both the body and the sign.
        val sign = MD5Coder.encode(requestParams + requestParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .completeBubbleAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                    // -2 and 0 open the same dialog with the returned coin amount; the branches
                    // differ only in status.
                    when (t.data.busData.coin_status) {
                        -3 -> {
                            // 今日已抢完，请明日再来
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }

                        -2 -> {
                            // The dialog opens on the activity that ActivityManager reports as
                            // current, not through this fragment's context. setupNativeExpressAds0
                            // then fills its ad slots.
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(),1,t.data.busData.coin,object : AccountDialog3_2.AccountDialog3_2Listener{
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout,
                                ) {
                                    setupNativeExpressAds0(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                }

                                // Closing the dialog triggers no follow-up request or refresh.
                                override fun complete() {

                                }
                            })
                        }

                        -1 -> {
                            // 未配置
                            ToastUtil.showToast("未配置")
                        }

                        0 -> {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(),1,t.data.busData.coin,object : AccountDialog3_2.AccountDialog3_2Listener{
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout,
                                ) {
                                    setupNativeExpressAds0(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                }
                                override fun complete() {

                                }
                            })
                        }

                        else -> {
                        }
                    }
                }
            })
    }

    /**
     * Interstitial clicks in the current round. startInteractionAds resets it to 0, and every
     * network's click callback raises it. It is compared with adLimit on each click, to detach the
     * floating window, and on the last close, to decide the claim.
     */
    private var adIndex = 0

    /**
     * Becomes true once the user clicks during the current rewarded video. showRewardAd clears it
     * on entry, and the close callbacks read it to choose is_all.
     */
    private var adInProgress = false

    //交互广告弹窗
    private fun showInteractionAd6() {
        // Reads the cached interaction config. An empty or missing value means no Baidu ad is
        // loaded and remainingAds is not touched, so this source adds nothing to the round.
        val busDataStr = SPUtils.getInstance().get("short_video_interaction", "") as String?
        if (!busDataStr.isNullOrEmpty()
        ) {
            val busData = JsonUtils.fromJson<AdConfig2Data.BusData>(
                busDataStr,
                AdConfig2Data.BusData::class.java
            )
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            var remarkList = ArrayList<String>()
            var code = ""
            // forEach keeps overwriting, so if several styles have id "41", the last one wins.
            busData.styles?.forEach {
                if (it.style_id == "41") {
                    // The !! throws a NullPointerException when the matching style, or the
                    // matching ad below, has no ads, remark or code field.
                    adList = it.ads!!
                }
            }
            // adList stays null when no style has id "41", and then nothing is loaded.
            if (adList != null) {
                // The last ad with a matching ad_id wins. When nothing matches, remarkList stays
                // empty and the initial code value is what gets passed to the loader.
                adList?.forEach {
                    if (it.ad_id == "6") {
                        remarkList = it.remark!!
                        code = it.code!!
                    }
                }
                // Each remark is its own ad code. Remarks ["a", "b"] load two Baidu ads, and each
                // raises remainingAds when it loads, so this source adds two closes to the round.
                if (!remarkList.isNullOrEmpty()) {

                    // Every remark is posted with the same 200 ms delay, so all loads start at
                    // about the same time rather than one after another.
                    remarkList.forEach {
                        postDelayed(200) {
                            // requireActivity() throws IllegalStateException if the fragment is
                            // detached when the delayed block runs.
                            loadBaiduAd(requireActivity(), it)
                        }
                    }
                } else {

                    loadBaiduAd(requireActivity(), code)
                }
            }
        }
    }

    //交互广告弹窗
    private fun showInteractionAd1() {
        // Same lookup as showInteractionAd6 with ad_id "1"; each code goes to
        // loadFullScreenVideoAd. startInteractionAds calls this for map key 1.
        val busDataStr = SPUtils.getInstance().get("short_video_interaction", "") as String?
        if (!busDataStr.isNullOrEmpty()
        ) {
            val busData = JsonUtils.fromJson<AdConfig2Data.BusData>(
                busDataStr,
                AdConfig2Data.BusData::class.java
            )
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            var remarkList = ArrayList<String>()
            var code = ""
            busData.styles?.forEach {
                if (it.style_id == "41") {
                    adList = it.ads!!
                }
            }
            if (adList != null) {
                adList?.forEach {
                    if (it.ad_id == "1") {
                        remarkList = it.remark!!
                        code = it.code!!
                    }
                }
                if (!remarkList.isNullOrEmpty()) {

                    remarkList.forEach {
                        postDelayed(200) {
                            loadFullScreenVideoAd(requireActivity(), it)
                        }
                    }
                } else {

                    loadFullScreenVideoAd(requireActivity(), code)
                }
            }
        }
    }


    /**
     * Same lookup as showInteractionAd6; ad_id "2" goes to loadInterstitialAd.
     */
    private fun showInteractionAd2() {
        val busDataStr = SPUtils.getInstance().get("short_video_interaction", "") as String?
        if (!busDataStr.isNullOrEmpty()
        ) {
            val busData = JsonUtils.fromJson<AdConfig2Data.BusData>(
                busDataStr,
                AdConfig2Data.BusData::class.java
            )
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            var remarkList = ArrayList<String>()
            var code = ""
            busData.styles?.forEach {
                if (it.style_id == "41") {
                    adList = it.ads!!
                }
            }
            if (adList != null) {
                adList?.forEach {
                    if (it.ad_id == "2") {
                        remarkList = it.remark!!
                        code = it.code!!
                    }
                }
                if (!remarkList.isNullOrEmpty()) {

                    remarkList.forEach {
                        postDelayed(200) {
                            loadInterstitialAd(requireActivity(), it)
                        }
                    }
                } else {
                    loadInterstitialAd(requireActivity(), code)
                }
            }
        }
    }

    /**
     * Same lookup as showInteractionAd6; ad_id "5" goes to showKsInterstitialAd.
     */
    private fun showInteractionAd5() {

        val busDataStr = SPUtils.getInstance().get("short_video_interaction", "") as String?
        if (!busDataStr.isNullOrEmpty()
        ) {
            val busData = JsonUtils.fromJson<AdConfig2Data.BusData>(
                busDataStr,
                AdConfig2Data.BusData::class.java
            )
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            var remarkList = ArrayList<String>()
            var code = ""
            busData.styles?.forEach {
                if (it.style_id == "41") {
                    adList = it.ads!!
                }
            }
            if (adList != null) {
                adList?.forEach {
                    if (it.ad_id == "5") {
                        remarkList = it.remark!!
                        code = it.code!!
                    }
                }
                if (!remarkList.isNullOrEmpty()) {

                    remarkList.forEach {
                        postDelayed(200) {
                            showKsInterstitialAd(requireActivity(), it)
                        }
                    }
                } else {
                    // A code that does not parse as a Long makes showKsInterstitialAd return
                    // without sending a request.
                    showKsInterstitialAd(requireActivity(), code)
                }
            }
        }
    }

    /**
     * The request sends getParams(null) and is signed the same way as the bubble claim.
     */
    private fun requestLuckBagHome() {

        val requestParams = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
        val sign = MD5Coder.encode(requestParams + requestParams.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getLuckBagHomeData(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(savanJsonBean: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The lucky-bag float window is added only when the locally stored
                    // "key_open_fudai" flag is true; otherwise the response is ignored.
                    val isOpenLuckBag: Boolean = SPUtils.getInstance().get("key_open_fudai",false)
                    if (isOpenLuckBag){

                    // requireContext() throws if the fragment is detached by the time the response
                    // arrives.
                    LuckBag6FloatWnd.addToWindow(requireContext(),savanJsonBean.data.busData.complete_all)
                    }
                }
            })
    }

    /**
     * Root of float_ttz_layout, inflated in startInteractionAds. startCountdown finds its progress
     * ring, notes icon and tip text in this view, so the countdown must start after the inflate;
     * the nested delay in startInteractionAds ensures that.
     */
    private var contentView: View? = null

    /**
     * Floating tip window of the current interstitial round. It is detached on the click that
     * reaches adLimit, on any close after at least one click, on the last close, before a new
     * window replaces it, and in onDestroy.
     */
    private var floatWindow: FloatingWindow1? = null

    /**
     * Interstitials shown and not yet closed in the current round. Baidu and Gdt raise it when the
     * ad is received, Csj and Ks when it shows, and every close lowers it. The close that brings
     * it to 0 decides the claim. With two ads up it is 2; the first close makes it 1 and the
     * second makes it 0.
     */
    private var remainingAds = 0

    private var contentView2: View? = null

	/**
	 * Claims a skin award in two requests: first a token, then skinGetAward with a key derived
	 * from that token. The key is the SHA-256 of the token cut to characters 10 to 39, hashed
	 * again and cut to characters 10 to 49, so 40 characters are sent. Every outcome reloads the
	 * skin config; for -2 and 0 the reload waits until the coin dialog completes.
	 */
	private fun requestReward(isReward: Boolean, code: String, type: Int) {
		if (isReward) {
			/**获取token**/
			var params = RetrofitManager.getInstance().getParams(null)
			var body = RequestBody.create(MediaType.get(
					RetrofitManager.JsonMediaType), params)
			var sig = MD5Coder.encode(params + params.length)

			RetrofitManager.getInstance().getmRetrofit().create(CommonService
			::class.java)
					.getToken(sig, body)
					.compose(RxAdapter.schedulersTransformer())
					.compose(RxAdapter.exceptionTransformer())
					.subscribe(object : BaseObserver<RespDTO<com.zaltavia.frame.api.bean.SkinTokenData>>() {
						override fun onNext(dto: RespDTO<com.zaltavia.frame.api.bean.SkinTokenData>) {
							var token = MD5Coder.getSHA256StrJava(dto.data.busData.token)
							token = token.substring(10, 40)
							token = MD5Coder.getSHA256StrJava(token)
							token = token.substring(10, 50)
							/**领取奖励**/
							params = RetrofitManager.getInstance().getParams(com.zaltavia.frame.api.dto.SkinCanAwardReq(code, type, token))
							body = RequestBody.create(MediaType.get(
									RetrofitManager.JsonMediaType), params)
							sig = MD5Coder.encode(params + params.length)

							RetrofitManager.getInstance().getmRetrofit().create(CommonService
							::class.java)
									.skinGetAward(sig, body)
									.compose(RxAdapter.schedulersTransformer())
									.compose(RxAdapter.exceptionTransformer())
									.subscribe(object : BaseObserver<RespDTO<com.zaltavia.frame.api.bean.SkinAwardData>>() {
										override fun onNext(dto: RespDTO<com.zaltavia.frame.api.bean.SkinAwardData>) {
											when (dto.data.busData.coin_status) {
												-3 -> {
													ToastUtil.showToast("今日已抢完，请明日再来")
													loadSkinConfig()
												}
												-2, 0 -> {
													AccountDialog3_2.show(requireContext(), 1,
															dto.data.busData.coin,
															object : AccountDialog3_2.AccountDialog3_2Listener {
																override fun complete() {
																	loadSkinConfig()
																}

																override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
																	setupNativeExpressAds0(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
																}
															})
												}
												-1 -> {
													ToastUtil.showToast("未配置")
													loadSkinConfig()
												}
											}
										}
									})
						}
					})
		} else {
			ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")+"领取失败，请重新领取")
		}
	}

	/**
	 * CategoryService is CommonService imported under another name, so this uses the same Retrofit
	 * interface as the other calls. The result goes to RandomRecipeSubscriber, and this method
	 * keeps no state.
	 */
	private fun requestCategory() {
		var params = RetrofitManager.getInstance().getParams(CategoryReq(null, 2, 0, 1, 0, null))
		var body = RequestBody.create(MediaType.get(
				RetrofitManager.JsonMediaType), params)
		var sig = MD5Coder.encode(params + params.length)

		RetrofitManager.getInstance().getmRetrofit().create(CategoryService::class.java)
				.getCategoryList(sig, body)
				.compose(RxAdapter.schedulersTransformer())
				.compose(RxAdapter.exceptionTransformer())
				.subscribe(RandomRecipeSubscriber())
	}

	/**
	 * Loads one Baidu express interstitial for the given code and shows it as soon as it loads.
	 * Its click and close callbacks share adIndex, adLimit, remainingAds and floatWindow with the
	 * other three network loaders.
	 */
	private fun loadBaiduAd(activity: Activity, code: String) {
		val interstitialAd = ExpressInterstitialAd(activity, code)
		interstitialAd.setLoadListener(object : ExpressInterstitialListener {
			// No-ad and failure callbacks only log and do not raise remainingAds, so a failed
			// source does not hold back the round's decision. reason!! throws if the SDK passes
			// null.
			override fun onNoAd(errCode: Int, reason: String?) {
				Log.e("adUtilsbaidu",errCode.toString())
				Log.e("adUtilsbaidu",reason!!)
			}

			override fun onAdFailed(errCode: Int, reason: String?) {
				Log.e("adUtilsbaidu",errCode.toString())
				Log.e("adUtilsbaidu",reason!!)
			}

			override fun onADLoaded() {
				// The load time is saved under key_ttz_bd_time, which startInteractionAds reads to
				// order the next round; a source with an older or missing time starts earlier.
				SPUtils.getInstance().put(
					"key_ttz_bd_time",
					System.currentTimeMillis()
				)

				// Raised before show(), so the count already includes this ad when its close
				// arrives.
				remainingAds++
				interstitialAd.show(activity)
			}

			override fun onADExposed() {
			}

			override fun onADExposureFailed() {
			}

			// Each click counts once. With adLimit 2, the first click leaves the window in place
			// and the second detaches it. With adLimit 0, the first click detaches it, since 1 ≥
			// 0.
			override fun onAdClick() {
				adIndex++
				Log.e("XXXXXXXXXX",adIndex.toString())
				Log.e("XXXXXXXXXX",adLimit.toString())
				if(adIndex>=adLimit){
					floatWindow?.detach()
				}
			}

			// Any close after a click detaches the window. When the last open ad closes before the
			// countdown has finished, only a tip shows. After the countdown, adLimit 0 claims, no
			// clicks gives the no-click tip, fewer than adLimit gives the not-enough tip, and
			// adLimit or more claims. For example, adLimit 2 with adIndex 1 shows the not-enough
			// tip.
			override fun onAdClose() {
				if(adIndex>0){
					floatWindow?.detach()
				}
				remainingAds--
				if(remainingAds==0){
					floatWindow?.detach()
					if(countdownRunning){
						if(adLimit==0){
							claimBubbleAward()
						}else if(adIndex==0){
							// tv_tips here comes from the Kotlin synthetic import and resolves in
							// the fragment's view, not the floating window's. It hides again after
							// 3 s.
							tv_tips.text = "未点击弹窗，领奖失败"
							tv_tips.visibility = View.VISIBLE
							postDelayed(3000L) {
								tv_tips.visibility = View.GONE
							}
						}else if(adIndex<adLimit){
							tv_tips.text = "点击弹窗广告次数不够"
							tv_tips.visibility = View.VISIBLE
							postDelayed(3000L) {
								tv_tips.visibility = View.GONE
							}
						}else {
							claimBubbleAward()
						}
					}else{
						tv_tips.text = "请按提示操作，否则无"+ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")+"！"
						tv_tips.visibility = View.VISIBLE
						postDelayed(3000L) {
							tv_tips.visibility = View.GONE
						}
					}

				}
			}

			override fun onLpClosed() {
			}

			override fun onVideoDownloadFailed() {
			}

			override fun onVideoDownloadSuccess() {
			}
		})
		// Listeners are set before load(), and the ad is shown inside onADLoaded.
		interstitialAd.load()
	}

    /**
     * Starts one reward video through FloatingWindow4. The activity must be a non-null Activity,
     * or the cast below throws. A reward is only passed on when the network reports it before the
     * close.
     */
    private fun showRewardAd(activity: Context?, isShow: Boolean, reportpositon: Int, bubbleid: Int) {
        // Cleared on entry, so a new request starts with no ad marked as in progress.
        adInProgress = false

        // The loading dialog stays up until a show, close or failure callback cancels it; for Csj,
        // the reward and video-complete callbacks also cancel it.
        LoadingDialog.show(activity)

        // Set once the ad network reports that the reward was earned
        var isClose = false
        // Listeners are attached before load() is called at the end, so early callbacks from the
        // load still find them.
        var floatingWindow = FloatingWindow4((activity as Activity))
        // Each call creates its own FloatingWindow4 and its own isClose, so separate calls do not
        // share the reward flag. adInProgress, container and mContentView are fields shared by all
        // calls.
        floatingWindow.setLoadListener(AdLoadCallback())
        floatingWindow.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
            // Baidu only marks the reward here; the decision waits for onBaiduAdClose.
            override fun onBaiduReward() {
                isClose = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
                // The tip overlay goes into the content view of whatever activity is on top when
                // the ad shows, not into this fragment. It is inflated with no parent, so the
                // container supplies its layout params.
                if (isShow) {
                    // container and mContentView are fields, so each show overwrites the previous
                    // references, and a later removeView affects only the latest overlay.
                    val topActivity = AppInfoUtils.getTopActivity()
                    container = topActivity.window.decorView.rootView.findViewById(android.R.id.content)
                    mContentView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    val textView = mContentView?.findViewById<TextView>(R.id.tv_tips)
                    // The tip view must exist in float_video_layout, or this throws.
                    startPulseAnimation(textView!!)
                    container?.addView(mContentView)
                }

            }

            // The overlay is removed on every close, whether or not the reward was earned.
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                container?.removeView(mContentView)
                // Each network passes the same code string to both reportAdComplete and
                // completeBubbleAward9, and the two must stay matched. The third award argument is
                // 1 only when isShow is true and adInProgress returns true. Otherwise it is
                // 0. Example: isShow = false always sends 0.
                if (isClose) {
                    // Network codes used in these close callbacks are Baidu 6, Csj 1, Gdt 2,
                    // Sigmob 3 and Ks 5. For example, a Ks video that reaches its reward, with
                    // isShow true and a click during it, sends completeBubbleAward9("5", position,
                    // 1, bubbleid).
                    ReportManager.reportAdComplete("6", 1)
                    if (isShow) {
                        if (adInProgress){
                            completeBubbleAward9("6", reportpositon, 1, bubbleid)
                        }else{
                            completeBubbleAward9("6", reportpositon, 0, bubbleid)

                        }
                    } else {
                        completeBubbleAward9("6", reportpositon, 0, bubbleid)

                    }
                }
            }

            override fun onBaiduVideoClick() {
                // A click hides the in-ad overlay and turns the floating window on instead.
                setAdInProgress(true)
                container?.removeView(mContentView)
            }

            override fun onBaiduVideoComplete() {}

            // Same close rule as Baidu, with code 1.
            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                container?.removeView(mContentView)
                if (isClose) {
                    ReportManager.reportAdComplete("1", 1)
                    if (isShow) {
                        if (adInProgress){
                            completeBubbleAward9("1", reportpositon, 1, bubbleid)
                        }else{
                            completeBubbleAward9("1", reportpositon, 0, bubbleid)

                        }
                    } else {
                        completeBubbleAward9("1", reportpositon, 0, bubbleid)

                    }
                }
            }

            override fun onCsjReward() {
                // This network's reward callback also dismisses the loading dialog. The other
                // reward callbacks only set the flag.
                LoadingDialog.cancel()
                isClose = true
            }

            // Same overlay setup as onBaiduShow.
            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (isShow) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    container = topActivity.window.decorView.rootView.findViewById(android.R.id.content)
                    mContentView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    val textView = mContentView?.findViewById<TextView>(R.id.tv_tips)
                    startPulseAnimation(textView!!)
                    container?.addView(mContentView)
                }

            }

            override fun onCsjVideoClick() {
                setAdInProgress(true)
                container?.removeView(mContentView)
            }

            // For Csj, the video-complete callback also dismisses the loading dialog.
            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            // On failure the loading dialog and a toast are shown and nothing else happens. No
            // overlay was added, and no completion is reported.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            // Same close rule, with code 2.
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                container?.removeView(mContentView)
                if (isClose) {
                    ReportManager.reportAdComplete("2", 1)
                    if (isShow) {
                        if (adInProgress){
                            completeBubbleAward9("2", reportpositon, 1, bubbleid)
                        }else{
                            completeBubbleAward9("2", reportpositon, 0, bubbleid)

                        }
                    } else {
                        completeBubbleAward9("2", reportpositon, 0, bubbleid)

                    }
                }
            }

            override fun onGdtReward() {
                isClose = true
            }

            // Same overlay setup as onBaiduShow.
            override fun onGdtShow() {
                LoadingDialog.cancel()
                if (isShow) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    container = topActivity.window.decorView.rootView.findViewById(android.R.id.content)
                    mContentView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    val textView = mContentView?.findViewById<TextView>(R.id.tv_tips)
                    startPulseAnimation(textView!!)
                    container?.addView(mContentView)
                }
            }

            override fun onGdtVideoClick() {
                setAdInProgress(true)
                container?.removeView(mContentView)
            }

            override fun onGdtVideoComplete() {

            }

            // Same close rule, with code 5.
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                container?.removeView(mContentView)
                if (isClose) {
                    ReportManager.reportAdComplete("5", 1)
                    if (isShow) {
                        if (adInProgress){
                            completeBubbleAward9("5", reportpositon, 1, bubbleid)
                        }else{
                            completeBubbleAward9("5", reportpositon, 0, bubbleid)

                        }
                    } else {
                        completeBubbleAward9("5", reportpositon, 0, bubbleid)
                    }
                }

            }

            override fun onKsReward() {
                isClose = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
                if (isShow) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    container = topActivity.window.decorView.rootView.findViewById(android.R.id.content)
                    mContentView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    val textView = mContentView?.findViewById<TextView>(R.id.tv_tips)
                    startPulseAnimation(textView!!)
                    container?.addView(mContentView)
                }

            }

            override fun onKsVideoClick() {
                setAdInProgress(true)
                container?.removeView(mContentView)
            }

            override fun onKsVideoComplete() {

            }

            // Sigmob's click callback has no "Video" in its name but does the same thing: it marks
            // the click and removes the overlay.
            override fun onSigmobClick() {
                setAdInProgress(true)
                container?.removeView(mContentView)
            }

            // Same close rule, with code 3.
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                container?.removeView(mContentView)
                if (isClose) {
                    ReportManager.reportAdComplete("3", 1)
                    if (isShow) {
                        if (adInProgress){
                            completeBubbleAward9("3", reportpositon, 1, bubbleid)
                        }else{
                            completeBubbleAward9("3", reportpositon, 0, bubbleid)

                        }
                    } else {
                        completeBubbleAward9("3", reportpositon, 0, bubbleid)

                    }
                }
            }

            override fun onSigmobComplete() {

            }

            override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                // Unlike the other networks, this one can set the flag back to false when isReward
                // is false. A null rewardInfo throws.
                isClose = rewardInfo?.isReward!!
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                if (isShow) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    container = topActivity.window.decorView.rootView.findViewById(android.R.id.content)
                    mContentView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    val textView = mContentView?.findViewById<TextView>(R.id.tv_tips)
                    startPulseAnimation(textView!!)
                    container?.addView(mContentView)
                }

            }

        })
        // load() runs after both listeners are attached.
        floatingWindow.load()

    }

    /**
     * Only completeBubbleAward9 calls this, after a successful claim whose rewardType is 0.
     */
    private fun requestAd() {
        // Uses the shared ad config from AdConfigProvider. None of the listener callbacks change
        // fragment state or grant anything.
        AdDisplayHelper().show(
            requireContext(),
            AdConfigProvider.getAdConfig(),
            object : AdDisplayHelper.AdCallback {
                override fun onAdShow() {
                }

                override fun onFail() {
                }

                override fun onAdClick(adType: String, adId: String) {

                }

                override fun onRewardSuccess(extra: String?, msg: String?) {

                }

                override fun onCloseAd() {

                }

            }
        )

    }

    /**
     * Behaves like ViewBlinkTimer: each tick hides the view, and onFinish shows it. The blinkTimer
     * fields hold ViewBlinkTimer instances, not this class.
     */
    class viewBlinkTimer(millisInFuture: Long, countDownInterval: Long, view: View) : CountDownTimer(millisInFuture, countDownInterval) {
        var view: View = view
        override fun onFinish() {
            view.setVisibility(View.VISIBLE);
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads one Csj full-screen video for the code and shows it once it is cached. If
     * AdManagerHolder.get() returns null, nothing loads and no callback fires, so this source adds
     * nothing to remainingAds.
     */
    private fun loadFullScreenVideoAd(activity1: Activity, codeId1: String) {
        val mTTAdNative =//创建TTAdNative对象
                AdManagerHolder.get()?.createAdNative(activity1)
        mTTAdNative?.loadFullScreenVideoAd(AdSlot.Builder()
                .setCodeId(codeId1)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build(), object : TTAdNative.FullScreenVideoAdListener {
            // Errors only log; the round counters stay unchanged.
            override fun onError(code: Int, message: String?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: " + code + ", error msg: " + message)
            }

            // Nothing happens on load; showing waits for the cached callback that carries the ad.
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

            }

            override fun onFullScreenVideoCached() {

            }

            // The overload without an ad does nothing; this one shows the ad when it is non-null.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                if (ad != null) {
                    ad.showFullScreenVideoAd(activity1, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            // Csj saves its time and raises remainingAds when the ad shows, not
                            // when it loads.
                            SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                            remainingAds++
                        }

                        override fun onAdVideoBarClick() {
                            adIndex++
                            Log.e("XXXXXXXXXX", adIndex.toString())
                            Log.e("XXXXXXXXXX", adLimit.toString())
                            if (adIndex >= adLimit) {
                                floatWindow?.detach()
                            }
                        }

                        // Same close decision as loadBaiduAd, but the tip view is found with
                        // requireView(), which throws if the fragment's view is gone when the ad
                        // closes.
                        override fun onAdClose() {
                            if (adIndex > 0) {
                                floatWindow?.detach()
                            }
                            remainingAds--
                            // All shown ads are closed: award only if the required ad clicks were made
                            if (remainingAds == 0) {
                                floatWindow?.detach()
                                if (countdownRunning) {
                                    if (adLimit == 0) {
                                        claimBubbleAward()
                                    } else {
                                        if (adIndex == 0) {
                                            requireView()!!.findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                            requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                            postDelayed(3000) {
                                                requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                            }
                                        } else {
                                            if (adIndex < adLimit) {
                                                requireView()!!.findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                                requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(3000) {
                                                    requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            } else {
                                                claimBubbleAward()
                                            }
                                        }
                                    }
                                } else {
                                    requireView()!!.findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) {
                                        requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }
                            }
                        }

                        override fun onVideoComplete() {

                        }

                        override fun onSkippedVideo() {

                        }

                    })
                }
            }

        })
    }

    /**
     * Loads one Gdt unified interstitial. iad is assigned from the constructor before loadAD()
     * runs, so iad?.show() in the listener finds the instance.
     */
    private fun loadInterstitialAd(activity: Activity, codeid: String) {
        var iad: UnifiedInterstitialAD? = null;
        iad = UnifiedInterstitialAD(activity, codeid,
                object : UnifiedInterstitialADListener {
                    override fun onADOpened() {

                    }
                    override fun onADExposure() {
                        Log.e("XXXXXXXXXgdt", "expos")
                    }

                    override fun onRenderFail() {
                    }

                    override fun onRenderSuccess() {
                    }

                    override fun onADLeftApplication() {
                    }

                    // Same close decision as the other loaders.
                    override fun onADClosed() {
                        if (adIndex > 0) {
                            floatWindow?.detach()
                        }
                        remainingAds--
                        // All shown ads are closed: award only if the required ad clicks were made
                        if (remainingAds == 0) {
                            floatWindow?.detach()
                            if (countdownRunning) {
                                if (adLimit == 0) {
                                    claimBubbleAward()
                                } else {
                                    if (adIndex == 0) {
                                        requireView()!!.findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                        requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000) {
                                            requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                        }
                                    } else {
                                        if (adIndex < adLimit) {
                                            requireView()!!.findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                            requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                            postDelayed(3000) {
                                                requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                            }
                                        } else {
                                            claimBubbleAward()
                                        }
                                    }
                                }
                            } else {
                                requireView()!!.findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000) {
                                    requireView()!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }
                        }
                    }

                    // Same click rule as the other loaders.
                    override fun onADClicked() {
                        adIndex++
                        Log.e("XXXXXXXXXX", adIndex.toString())
                        Log.e("XXXXXXXXXX", adLimit.toString())
                        if (adIndex >= adLimit) {
                            floatWindow?.detach()
                        }
                    }

                    // Gdt saves its time and raises remainingAds when the ad is received, then
                    // shows it.
                    override fun onADReceive() {
                        SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                        remainingAds++
                        iad?.show()
                    }

                    override fun onVideoCached() {

                    }

                    // No-ad only logs and leaves the round counters alone.
                    override fun onNoAD(adError: AdError?) {
                        Log.e("XXXXXXXXXX", "onNoAd error code: " + adError?.errorCode + "error msg:" + adError?.errorMsg)
                    }

                })
        //视频最佳参数配置
        val builder = VideoOption.Builder()
        builder.build()

        //视频最佳参数配置
        val option = builder
                .setAutoPlayMuted(true) //设置视频是否静音
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) //设置视频自动播放网络策略
                .build()
        // The muted, Wi-Fi-only autoplay option is applied before loadAD().
        iad?.setVideoOption(option)
        iad?.loadAD()
    }

    /**
     * Overlay inflated from float_video_layout when a rewarded video shows with isShow true; it is
     * removed on click or close.
     */
    private var mContentView: View? = null

    /**
     * Content frame of whatever activity is on top when the rewarded video shows; the overlay is
     * added to and removed from it.
     */
    private var container: ViewGroup? = null

    private fun showKsInterstitialAd(activity: Activity, code: String) {
        // The code must parse as a Long: "12345" gives 12345, while "" or "abc" returns at once
        // with no request, so that source adds nothing to remainingAds.
        val codeId = code.toLongOrNull() ?: return
        val scene: KsScene = KsScene.Builder(codeId)
            .adNum(1) // 请求广告数量为1条
            .build()
        val loadManager = KsAdSDK.getLoadManager()
        // When getLoadManager() returns null, the safe call skips the load and no callback fires.
        loadManager?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(errorCode: Int, errorMsg: String?) {
                Log.e("adUtilsks", errorCode.toString())
                // errorMsg!! throws if the SDK passes null.
                Log.e("adUtilsks", errorMsg!!)
            }

            override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                // Only the first ad is used, and an empty list throws at adList[0].
                if (adList != null) {
                    val config = KsVideoPlayConfig.Builder()
                        .build()
                    adList[0].setAdInteractionListener (
                        object : KsInterstitialAd.AdInteractionListener {
                            override fun onAdClicked() {
                                adIndex++
                                Log.e("XXXXXXXXXX", adIndex.toString())
                                Log.e("XXXXXXXXXX", adLimit.toString())
                                if (adIndex>=adLimit){
                                    //点击弹窗
                                    if (floatWindow != null) {
                                        floatWindow!!.detach()
                                    }
                                }
                            }

                            override fun onAdShow() {
                                SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                                // Ks saves its time and raises remainingAds when the ad shows.
                                remainingAds++
                            }

                            override fun onPageDismiss() {
                            }

                            override fun onSkippedAd() {
                            }

                            override fun onVideoPlayEnd() {
                            }

                            override fun onVideoPlayError(code: Int, extra: Int) {
                            }

                            override fun onVideoPlayStart() {
                            }

                            // Same close decision as the other loaders, with the tip view found
                            // through requireView().
                            override fun onAdClosed() {
                                //关闭的时候删除气泡
                                if (adIndex > 0) {
                                    if (floatWindow != null) {
                                        floatWindow!!.detach()
                                    }
                                }

                                remainingAds--
                                if (remainingAds == 0) { //最后一次广告关闭时
                                    //关闭的时候删除气泡
                                    if (floatWindow != null) {
                                        floatWindow!!.detach()
                                    }


                                        if (countdownRunning) {
                                            if (adLimit == 0) {  //无需点击弹窗，直接领取
                                                claimBubbleAward()
                                            } else if (adIndex == 0) { //未点击弹窗 领奖失败
                                                val tipsView = requireView().findViewById<TextView>(R.id.tv_tips)
                                                tipsView.setText("未点击弹窗，领奖失败")
                                                tipsView.setVisibility(View.VISIBLE)

                                                postDelayed(3000L) {
                                                    requireView().findViewById<TextView>(R.id.tv_tips).setVisibility(View.GONE)
                                                }
                                            } else if (adIndex < adLimit) { //点击弹窗广告次数不够 领奖失败
                                                val tipsView = requireView().findViewById<TextView>(R.id.tv_tips)
                                                tipsView.setText("点击弹窗广告次数不够")
                                                tipsView.setVisibility(View.VISIBLE)

                                                postDelayed(3000L) {
                                                    requireView().findViewById<TextView>(R.id.tv_tips).setVisibility(View.GONE)
                                                }
                                            } else {
                                                claimBubbleAward() //点击弹窗广告次数符合，可以领奖
                                            }

                                        } else {
                                            val tipsView = requireView().findViewById<TextView>(R.id.tv_tips)
                                            tipsView.setText("请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！")
                                            tipsView.setVisibility(View.VISIBLE)

                                            postDelayed(3000L) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).setVisibility(View.GONE)
                                            }
                                        }


                                }
                            }
                        })
                    // The interaction listener is set before the ad is shown, so its show and
                    // close callbacks reach it.
                    adList[0].showInterstitialAd(activity, config)
                }
            }

            override fun onRequestResult(adNumber: Int) {
            }
        })


    }

    /**
     * Asks whether the skin award can be claimed and lets CanAwardObserver play the ad. type
     * becomes the observer's adId, and goldCoins becomes its type. onTaskJump(39) sends ("ad",
     * 10), so a rewarded ad then hashes "ad10" for the award key.
     */
    private fun requestSkinAward2(type: String?, goldCoins: Int) {
        val canSkinAwardReq =
            SkinCanAwardReq(type, goldCoins.toInt())
        val params = RetrofitManager.getInstance().getParams(canSkinAwardReq)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).skinCanGetAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CanAwardObserver(this@SkinHomePage6Fragment, type, goldCoins))
    }

    private var view2: View? = null


    /**
     * 开始旋转动画
     *
     * @param target 需要进行动画的目标视图对象
     */
    private fun startRotateAnimation(target: FrameLayout) {
        //获取焦点
        target.setFocusable(true)
        // Focus is requested on the float container before the animation starts.
        target.setFocusableInTouchMode(true)
        target.requestFocus()

        // Sways between +5 and -5 degrees around the bottom centre of the view (pivot 0.5, 1.0 of
        // its own size). Each pass takes 500 ms and the repeat mode is REVERSE, so one full
        // left-right cycle takes 1000 ms. onFragmentResume restarts it each time.
        val tenDegrees =
            RotateAnimation(//开始的角度
                5.0f,  //结束的角度
                -5.0f,  //确定中心点
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                1.0f
            )

        tenDegrees.setDuration(500) //动画时间500ms
        tenDegrees.setFillAfter(true) //设置保持动画最后的状态
        //设置无限旋转
        tenDegrees.setRepeatCount(Animation.INFINITE) //设置重复模式
        tenDegrees.setRepeatMode(Animation.REVERSE)

        target.startAnimation(tenDegrees) //开始动画
    }

    private fun startScaleAnimation(iv: ImageView) {
        // Scales from 70% to 100% with the default pivot at the top-left corner, unlike
        // startPulseAnimation, which pivots at the centre.
        val scaleAnimation = ScaleAnimation(
            0.7f, 1.0f, 0.7f, 1.0f
        )
        scaleAnimation.duration = 500
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        iv.startAnimation(scaleAnimation)
    }


    /**
     * 设置一闪一闪的缩放动画
     */
    private fun startPulseAnimation(iv: TextView) {
        // Shrinks from 100% to 90% around the centre over 800 ms and reverses without end, so one
        // pulse takes 1600 ms. fillAfter keeps the last frame if the animation stops.
        val anim = ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.setDuration(800)
        anim.setFillAfter(true)
        anim.setRepeatCount(Animation.INFINITE)
        anim.setRepeatMode(Animation.REVERSE)
        iv.startAnimation(anim)
    }

    private var adState: Int = 0

    private var adTimes: Int = 0


    /**
     * Builds a new DialogNativeExpressManager on the activity that ActivityManager reports as
     * current. It loads ads into the four layouts the coin dialog supplies: one container pair and
     * one pair named for Csj.
     */
    private fun setupNativeExpressAds0(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val activity = ActivityManager.getInstance().currentActivity()
        val nativeExpressManager = DialogNativeExpressManager(activity)

        nativeExpressManager.setLoadCallback(DialogAdLoadCallback())
        nativeExpressManager.setAdListener(DialogAdListenerAdapter())

        nativeExpressManager.loadAd(
            fl_layout, fl_container, fl_layout_csj, fl_container_csj
        )
    }

    /**
     * False from the start of a round until the countdown reaches adCount. The last-close decision
     * claims only when it is true.
     */
    private var countdownRunning: Boolean = false

    var rewardId: Int = 0

    var pageId: Int = 0

    /**
     * Ticks once per second on the main thread, with the first tick after one second. With adCount
     * 5, ticks 1 to 4 show progress and the waiting text; at 5 s the ring hides, the notes icon
     * shows and countdownRunning becomes true. With adCount 0 or below, bubbleCount never equals
     * it, so the round never reaches a claim.
     */
    private fun startCountdown(): Disposable {
        bubbleCount = 0
        // All four views are looked up in the floating window's layout, not the fragment's. If
        // contentView is null the safe calls do nothing, but tvTips!! throws when the tick reaches
        // adCount.
        val container = contentView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progressBar = contentView?.findViewById<CircleProgressBar>(R.id.progress)
        val tvStart = contentView?.findViewById<ImageView>(R.id.iv_notes)
        val tvTips = contentView?.findViewById<TextView>(R.id.tv_tips)
        progressBar?.max = adCount
        val disposable = Observable.interval(1, TimeUnit.SECONDS)//间隔一秒
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                bubbleCount++
                if (bubbleCount == adCount) {
                    setCountdownRunning(true)
                    progressBar?.progress = bubbleCount
                    container?.visibility = View.GONE
                    tvStart?.visibility = View.VISIBLE
                    tvTips?.text = "点击广告\n再返回领奖"
                    startPulseAnimation(tvTips!!)
                    disposable?.dispose()
                } else {
                    container?.visibility = View.VISIBLE
                    tvStart?.visibility = View.GONE
                    progressBar?.progress = bubbleCount
                    tvTips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", it.toString())
            }
            .doOnComplete { }
            .doOnError { }
            .subscribe()
        // startInteractionAds stores the returned subscription in the disposable field.
        return disposable
    }

    /**
     * Runs only when the OAID or the device id is non-empty. It requests page 1 with 100 items
     * from the Moku helper and keeps the result in a local. The only action taken is a toast when
     * the data is null or the call errors.
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            var response: ClientSampleTaskDataList?
            response = null
            // The application context is used for both the helper and the call, so the request
            // itself does not need this fragment to be attached.
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
                @Throws(MokuException::class)
                override fun success(code: Int, data: ClientSampleTaskDataList?)  {
                    response = data
                    if (response == null) {
                        ToastUtil.showToast("返回处理异常")
                    }
                }

                override fun error(code: Int, msg: String?) {
                    ToastUtil.showToast("返回处理异常")
                }
            })
        }

    }

    /**
     * Decides what a bubble tap does from rewardType. -1 plays a rewarded video with no overlay
     * and claims with rewardType 1; 0 claims at once; 1 plays a video with the overlay; 2, 3 and 5
     * open other screens; 4 starts an interstitial round when overlay permission is granted.
     * Tapping iv_float3 with rewardType -1 calls showRewardAd(activity, false, 3, 1).
     */
    private fun loadBubbleConfig(position: Int) {
        val params = RetrofitManager.getInstance().getParams(BubbleTypeReq( 1))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val encode = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).acquireBubbleConfig(encode,body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                    override fun onNext(dto: RespDTO<BusDataDTO<BubbleConfigData>>) {
                        val data: BubbleConfigData = dto.data.busData
                        when (data.rewardType) {
                            -1 -> {
                               showRewardAd(requireActivity(),false,position,1)
                            }
                            0 -> {
                                // No ad plays on this branch, so ad_id is "0" and is_all is 0.
                                completeBubbleAward9("0",position,0,data.rewardType)
                            }
                            1 -> {
                                showRewardAd(requireActivity(),true,position,data.rewardType)
                            }
                            3 -> {
                                RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")
                            }
                            2 -> {
                                RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")

                            }
                            4 ->{
                                // Without the floating-window permission, rewardType 4 routes to
                                // SkinBubbleTtzActivity instead of running the round here.
                                if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                                    val body = RetrofitManager.getInstance().getParams(null)
                                    val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
                                    val encode1 = MD5Coder.encode( body + body.length)
                                    // Fetches the ad award config, which sets adCount and adLimit
                                    // and says whether a round may start.
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardNewConfig(encode1, requestBody)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                                override fun onNext(dto: RespDTO<WelfareInfoData>) {
                                                    val busData = dto.data.busData
                                                    // Both fields are set before startInteractionAds
                                                    // runs, and the countdown and the last-close
                                                    // decision read them.
                                                    adCount = (busData.basic_config.tan_tan_zhuan.duration_per)
                                                    adLimit = (busData.basic_config.tan_tan_zhuan.complete_count)
                                                   // Only an entry with type_id 4 and ad_id 1 has any
                                                   // effect. can 0 starts a round, 1 and 3 show the
                                                   // cooldown toast with count_down seconds, and 2
                                                   // shows the daily-limit toast. If several entries
                                                   // match, each one acts in turn.
                                                   busData.rewards.forEach{
                                                        when (it.type_id) {
                                                            4 -> {
                                                                when (it.ad_id) {
                                                                    1 -> {
                                                                        when(it.can){
                                                                            0 ->{
                                                                                startInteractionAds()
                                                                            }
                                                                            1,3 ->{
                                                                                ToastUtil.showToast("请休息${it.count_down}s后再领取")
                                                                            }
                                                                            2 ->{
                                                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                                                            }
                                                                            else -> { }
                                                                        }
                                                                    }
                                                                    else -> {
                                                                    }
                                                                }
                                                            }
                                                            else -> {
                                                            }
                                                        }

                                                    }
                                                }
                                            })
                                } else {
                                    RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                                }

                            }
                            5 ->{
                               RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                            }
                            else -> {}
                        }
                    }
                })
    }

    /**
     * Claims a bubble. The request carries position, rewardType, the network code as ad_id, and
     * is_all. On -2 or 0 it shows the coin dialog, plays one more ad through requestAd when
     * rewardType is 0, and reloads the bubble config. -1 and -3 only show a toast and do not
     * reload.
     */
    fun completeBubbleAward9(ad_id:String,position:Int,is_all:Int,rewardType:Int) {
        val params = RetrofitManager.getInstance().getParams(BubbleCompleteReq(position, rewardType, ad_id, is_all))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

        val encode = MD5Coder.encode( params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).completeBubbleAward(encode,body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                        when(dto.data.busData.coin_status){
                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }
                            -2,0 -> {
                                // requireContext() throws if the fragment was detached before the
                                // response arrived.
                                AccountDialog3_2.show(requireContext(), 1, dto.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun complete() {
                                    }
                                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                        setupNativeExpressAds0(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                    }
                                })
                                // Only a direct claim with rewardType 0 triggers requestAd; claims
                                // made after a video pass rewardType 1 and skip it.
                                if (rewardType == 0){
                                    requestAd()
                                }
                                getBubbleConfig()
                            }
                            -3 ->{
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }
                            else -> {}
                        }
                    }
                })
    }

    //虚拟任务
    fun loadVirtualTask(type:String, iRewardId:Int) {

        // The task dialog opens only when the returned package_name is non-empty; otherwise only a
        // toast shows.
        val body = RetrofitManager.getInstance().getParams(null)
        val bodyParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        val encode = MD5Coder.encode( body + body.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVirtualTask(encode, bodyParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                    override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                        if (dto.data.busData.task.package_name.isNotEmpty()) {
                            SkinCpaManager.showSkinCpaDialog(requireContext(), dto.data.busData.task)
                        }else{
                            ToastUtil.showToast("没有"+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")+"了！")
                        }
                    }
                })
    }

    /**
     * Sends the same can-award request as requestSkinAward2, but the response goes to
     * SkinCanAwardSubscriber instead of CanAwardObserver. onTaskJump(59) calls it with ("ad", 8).
     */
    fun requestSkinAward(type:String,iRewardId: Int) {

        val body = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, iRewardId))
        val bodyParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)

        val encode = MD5Coder.encode( body + body.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(encode, bodyParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(SkinCanAwardSubscriber())
    }

    /**
     * Acts only on rewards_status -3. It shows the server's msg unless that msg equals one of two
     * fixed messages; every other status is silent.
     */
    class CanAwardSubscriber : BaseObserver<RespDTO<WelfareStatusInfoData>>() {
        override fun onNext(dto: RespDTO<WelfareStatusInfoData>) {
            when (dto.data.busData.rewards_status) {
                -3 -> {
                    if (!TextUtils.equals("视频激励任务不存在", dto.data.msg) && !TextUtils.equals("成功", dto.data.msg)) {
                        ToastUtil.showToast(dto.data.msg)
                    }

                }
                else -> {
                }
            }
        }
    }

    /**
     * Step between the ordered ad sources: the second starts 800 ms after the first, the third at
     * 1600 ms and the fourth at 2400 ms.
     */
    private var delayMillis:Long =800L

    /**
     * Starts one interstitial round. It resets the counters, loads the four sources in order of
     * their stored times, shows the floating window after 2 s and starts the countdown after 4 s.
     * With stored times Csj 300, Gdt 0, Ks 200 and Bd 100, the keys sort to 2, 4, 3, 1, so
     * showInteractionAd2 runs at once, showInteractionAd6 at 800 ms, showInteractionAd5 at 1600 ms
     * and showInteractionAd1 at 2400 ms.
     */
    fun startInteractionAds() {
        remainingAds = 0
        adIndex = 0
        countdownRunning = false
        LoadingDialog.show(requireContext())
        /**
         * 1 -> key_ttz_csj_time 穿山甲
         * 2 -> key_ttz_gdt_time 广点通
         * 3 -> key_ttz_ks_time 快手
         * 4 -> key_ttz_bd_time 百度
         */
        val adMap = HashMap<Int, Long>()
        // The map keys are not the network codes used elsewhere: key 3 selects showInteractionAd5
        // and key 4 selects showInteractionAd6.
        adMap[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        adMap[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        adMap[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        adMap[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)


        val csjTime =  SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        // When no source has a stored time, all four are requested at once with no delay between
        // them.
        if (csjTime==0L &&
            SPUtils.getInstance().get("key_ttz_gdt_time", 0L)==0L &&
            SPUtils.getInstance().get("key_ttz_ks_time", 0L)==0L &&
            SPUtils.getInstance().get("key_ttz_bd_time", 0L)==0L){
            // Each call reads the cached config itself, so a source missing from that config loads
            // nothing.
            showInteractionAd1()
            showInteractionAd2()
            showInteractionAd5()
            showInteractionAd6()
        }else{
            // Sorts ascending by stored time, so the source with the smallest value is shown
            // first. The sort is stable, so tied values keep the map's iteration order.
            var sortedEntries = adMap.entries.sortedBy { it.value }

            // The LinkedHashMap keeps insertion order, so the sorted order survives into adList2.
            val adMap2 = LinkedHashMap<Int, Long>()
            for (entry in sortedEntries) {
                adMap2[entry.key] = entry.value
            }


            // adMap always holds keys 1 to 4, so adList2 has four entries and indexes 0 to 3 below
            // exist.
            val adList2 = ArrayList<Int>()
            for (entry in adMap2) {
                adList2.add(entry.key)
            }
            Log.e("XXXXXXXXX", adList2.toString())
            // The first source shows at once, the others follow one delay step apart
            when (adList2[0]) {
                1 -> {
                    showInteractionAd1()
                }
                2 -> {
                    showInteractionAd2()
                }
                3 -> {
                    showInteractionAd5()
                }

                4 -> {
                    showInteractionAd6()
                }

                else -> {}
            }

            when (adList2[1]) {
                1 -> {
                    postDelayed(delayMillis){
                        showInteractionAd1()
                    }
                }
                2 -> {
                    postDelayed(delayMillis){
                        showInteractionAd2()
                    }
                }
                3 -> {
                    postDelayed(delayMillis){
                        showInteractionAd5()
                    }
                }

                4 -> {
                    postDelayed(delayMillis){
                        showInteractionAd6()
                    }
                }

                else -> {}
            }
            // The third source waits 2 × 800 = 1600 ms.
            when (adList2[2]) {
                1 -> {
                    postDelayed(delayMillis*2){
                        showInteractionAd1()
                    }
                }
                2 -> {
                    postDelayed(delayMillis*2){
                        showInteractionAd2()
                    }
                }
                3 -> {
                    postDelayed(delayMillis*2){
                        showInteractionAd5()
                    }
                }

                4 -> {
                    postDelayed(delayMillis*2){
                        showInteractionAd6()
                    }
                }

                else -> {}
            }
            // The fourth source waits 3 × 800 = 2400 ms, which is after the 2000 ms step below has
            // already run.
            when (adList2[3]) {
                1 -> {
                    postDelayed(delayMillis*3){
                        showInteractionAd1()
                    }
                }
                2 -> {
                    postDelayed(delayMillis*3){
                        showInteractionAd2()
                    }
                }
                3 -> {
                    postDelayed(delayMillis*3){
                        showInteractionAd5()
                    }
                }

                4 -> {
                    postDelayed(delayMillis*3){
                        showInteractionAd6()
                    }
                }

                else -> {}
            }
        }


        // The loading dialog closes and the floating window appears 2000 ms after start, whichever
        // branch ran.
        postDelayed(2000){
            LoadingDialog.cancel()
            // The window is pinned top-left, one fifteenth of the screen height down, e.g. 160 px
            // on a 2400 px screen.
            floatWindow?.detach()
            this@SkinHomePage6Fragment.floatWindow = FloatingWindow1.create(0, ScreenUtils.getScreenHeight() * 1 / 15,
                Gravity.TOP or Gravity.LEFT)
            // Inflated with no parent. It must contain fl_progress, progress, iv_notes and tv_tips
            // for startCountdown and for the text set below.
            contentView =
                layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
            // The host activity must be a BaseActivity, or the cast throws.
            floatWindow?.attach(requireActivity() as BaseActivity, contentView)
            floatWindow?.show()
            contentView?.findViewById<TextView>(R.id.tv_tips)?.text = "恭喜获得弹弹赚" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
            // This runs 4000 ms after start.
            postDelayed(2000) {
                // Disposing first leaves a single interval driving bubbleCount, even when a round
                // starts while an earlier countdown is still running.
                disposable?.dispose()
                disposable = startCountdown()
            }
        }
    }

    /**
     * Fetches the bubble config and sets which icons show, hides floating icons and starts their
     * countdown timers. Runs only while the fragment's view exists, since requireView() throws
     * otherwise.
     */
    fun getBubbleConfig(){
        // Same request as loadBubbleConfig, but this method reads the display fields instead of
        // rewardType.
        val req = BubbleTypeReq(1)
        val jsonString = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonString)
        // The signature is the MD5 of the JSON body followed by its own length in decimal; a
        // 10-character body is hashed as that body plus "10". It must be built from the same
        // string sent in the body.
        val encryStr = MD5Coder.encode(jsonString + jsonString.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .acquireBubbleConfig(encryStr,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object  : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>(){
                override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    val data = t.data.busData

                    // Every branch sets visibility explicitly, so a later response can switch an
                    // icon back.
                    if(data.getShowYuYin()){
                        // iv_yyhb's tap handler is set in initListener; this code only changes its
                        // visibility.
                        requireView().findViewById<ImageView>(R.id.iv_yyhb).visibility =View.VISIBLE
                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_yyhb).visibility =View.GONE
                    }


                    if(data.getShowWithdrawal()){

                        requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility =View.VISIBLE
                        // The listener captures this response's withdrawal type and link; each new
                        // response with withdrawal shown replaces it.
                        requireView().findViewById<ImageView>(R.id.iv_jzjt).setOnClickListener {
                            JzjtDialogHelper.showJzjtDialog(requireContext(),data.getWithdrawalType(),data.getWithdrawalLink())
                        }
                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility =View.GONE

                    }

                    // An empty list shows all six floating icons. With a non-empty list, icons not
                    // named in it keep whatever visibility they already have.
                    if(data.getHidden_ids().isNotEmpty()){

                        // Each listed floating icon stays hidden until its countdown ends
                        for(item in data.getHidden_ids()){
                            // Only ids 1 to 6 map to an icon; any other id is skipped without
                            // effect.
                            when(item.getId()){
                                1->{
                                    requireView().findViewById<ImageView>(R.id.iv_float1).visibility =View.INVISIBLE
                                    // One timer per icon is kept so a repeated id restarts its
                                    // countdown rather than stacking timers.
                                    if(blinkTimer1 == null){
                                        // The countdown is in seconds and becomes milliseconds
                                        // with one tick per second, so 5 gives 5000 ms and about
                                        // five ticks. The 0L makes the argument a Long.
                                        blinkTimer1 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float1))
                                        // A count_down of 0 gives a 0 ms timer, and CountDownTimer
                                        // then calls onFinish at once, so the icon shows again
                                        // immediately.
                                        blinkTimer1?.start()

                                    }else{
                                        // Cancelling first stops the old timer's onFinish from
                                        // showing the icon before the new countdown ends.
                                        blinkTimer1?.cancel()
                                        blinkTimer1 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float1))
                                        blinkTimer1?.start()
                                    }

                                }
                                2->{
                                    requireView().findViewById<ImageView>(R.id.iv_float2).visibility =View.INVISIBLE
                                    if(blinkTimer2 == null){
                                        blinkTimer2 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float2))
                                        blinkTimer2?.start()

                                    }else{
                                        blinkTimer2?.cancel()
                                        blinkTimer2 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float2))
                                        blinkTimer2?.start()
                                    }
                                }
                                3->{
                                    requireView().findViewById<ImageView>(R.id.iv_float3).visibility =View.INVISIBLE
                                    if(blinkTimer3 == null){
                                        blinkTimer3 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float3))
                                        blinkTimer3?.start()

                                    }else{
                                        blinkTimer3?.cancel()
                                        blinkTimer3 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float3))
                                        blinkTimer3?.start()
                                    }
                                }
                                4->{
                                    requireView().findViewById<ImageView>(R.id.iv_float4).visibility =View.INVISIBLE
                                    // Ids 4, 5 and 6 use blinkTimer4, blinkTimer5 and
                                    // blinkTimer6 in that order.
                                    if(blinkTimer4 == null){
                                        blinkTimer4 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float4))
                                        blinkTimer4?.start()

                                    }else{
                                        blinkTimer4?.cancel()
                                        blinkTimer4 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float4))
                                        blinkTimer4?.start()
                                    }
                                }
                                5->{
                                    requireView().findViewById<ImageView>(R.id.iv_float5).visibility =View.INVISIBLE
                                    if(blinkTimer5 == null){
                                        blinkTimer5 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float5))
                                        blinkTimer5?.start()

                                    }else{
                                        blinkTimer5?.cancel()
                                        blinkTimer5 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float5))
                                        blinkTimer5?.start()
                                    }
                                }
                                6->{
                                    requireView().findViewById<ImageView>(R.id.iv_float6).visibility =View.INVISIBLE
                                    if(blinkTimer6 == null){
                                        blinkTimer6 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000,requireView().findViewById<ImageView>(R.id.iv_float6))
                                        blinkTimer6?.start()

                                    }else{
                                        blinkTimer6?.cancel()
                                        blinkTimer6 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float6))
                                        blinkTimer6?.start()
                                    }
                                }

                            }
                        }



                    }else{
                        // Setting all six icons visible does not cancel running blink timers. An
                        // icon whose timer is still running is hidden again on the next tick and
                        // shown in onFinish.
                        requireView().findViewById<ImageView>(R.id.iv_float1).visibility =View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float2).visibility =View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float3).visibility =View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float4).visibility =View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float5).visibility =View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float6).visibility =View.VISIBLE

                    }
                }

            })
    }

    /**
     * Provider selector for jump id 54, copied from task_step by loadSkinConfig: 0 is the virtual
     * task, 1 is Moku and 2 is ZbSdk.
     */
    private var duration = 0

    /**
     * rule_step from the skin config; it is also saved as skin_current_step.
     */
    private var retryCount = 0


    /*******************加载皮肤配置****************/
    fun loadSkinConfig() {
        // Loads config id "92" and fills the menu from rule_menu entries 5 to 12. Images go on iv5
        // to iv12 and names on tv6 to tv8. The click targets are iv5, ll6 to ll8 and iv9 to iv12,
        // each passing its entry's jump_id to onTaskJump. Each entry is read with !!, so a missing
        // one throws.
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("92"))
        val body = MediaType.get(RetrofitManager.JsonMediaType)
            ?.let { RequestBody.create(it, params) }
        val ymsec: String = MD5Coder.encode(params + params.length)
        val api = RetrofitManager.getInstance().getmRetrofit().create(CategoryService::class.java)
        // api!! and body!! throw if either creation returned null.
        api!!.getSkinHomeConfig(ymsec, body!!)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {

                override fun onNext(busEntityResponse: RespDTO<SkinConfigData>) {
                    // data and busData are asserted non-null, so a response without them throws
                    // before any view changes.
                    val busData = busEntityResponse.data!!.busData
                    // The step value goes to the field and to SharedPreferences before any view
                    // work, so it is kept even if a later line throws.
                    retryCount = busEntityResponse.data!!.busData!!.rule_step
                    SPUtils.getInstance()
                        .put("skin_current_step", retryCount)
                    duration = busEntityResponse.data!!.busData!!.task_step
                    retryCount
                    retryCount
                    retryCount
                    // img is appended to a fixed base URL with nothing in between, so the server
                    // value must form the rest of the path.
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[5]!!.img,
                            requireView().findViewById(R.id.iv5)
                        )

                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[6]!!.img,
                            requireView().findViewById(R.id.iv6)
                        )
                    requireView().findViewById<TextView>(R.id.tv6).text =
                        busData!!.rule_menu[6]!!.name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[7]!!.img,
                            requireView().findViewById(R.id.iv7)
                        )
                    requireView().findViewById<TextView>(R.id.tv7).text =
                        busData!!.rule_menu[7]!!.name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[8]!!.img,
                            requireView().findViewById(R.id.iv8)
                        )
                    requireView().findViewById<TextView>(R.id.tv8).text =
                        busData!!.rule_menu[8]!!.name
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[9]!!.img,
                            requireView().findViewById(R.id.iv9)
                        )
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[10]!!.img,
                            requireView().findViewById(R.id.iv10)
                        )
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[11]!!.img,
                            requireView().findViewById(R.id.iv11)
                        )
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            requireContext(),
                            "http://images.example/" + busData!!.rule_menu[12]!!.img,
                            requireView().findViewById(R.id.iv12)
                        )
                    // The click lambdas read busData when tapped, so each handler uses the
                    // response that set it until a later response sets a new handler.
                    requireView().findViewById<ImageView>(R.id.iv5).setOnClickListener {
                        onTaskJump(busData!!.rule_menu[5]!!.jump_id)
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener {
                        onTaskJump(busData!!.rule_menu[6]!!.jump_id)
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener {
                        onTaskJump(busData!!.rule_menu[7]!!.jump_id)
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener {
                        onTaskJump(busData!!.rule_menu[8]!!.jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv9).setOnClickListener {
                        onTaskJump(busData!!.rule_menu[9]!!.jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv10).setOnClickListener {
                        onTaskJump(busData!!.rule_menu[10]!!.jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv11).setOnClickListener {
                        onTaskJump(busData!!.rule_menu[11]!!.jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv12).setOnClickListener {
                        onTaskJump(busData!!.rule_menu[12]!!.jump_id)
                    }
                }
            })
    }

    /**
     * Called from showRewardAd's click callbacks; showRewardAd also resets the field directly on
     * entry.
     */
    fun setAdInProgress(adInProgress: Boolean) {
        this.adInProgress = adInProgress
    }

    /**
     * Called by startCountdown when the count reaches adCount; startInteractionAds resets the
     * field directly.
     */
    fun setCountdownRunning(countdownRunning: Boolean) {
        this.countdownRunning = countdownRunning
    }

    /**
     * The next loadSkinConfig response overwrites this value with rule_step.
     */
    fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    /**
     * A new value changes which provider onTaskJump(54) uses, until the next loadSkinConfig
     * response overwrites it with task_step.
     */
    fun setDuration(duration: Int) {
        this.duration = duration
    }

    /**
     * Loads the fixed background and requests the luck bag. onFragmentResume repeats
     * requestLuckBagHome, and onFragmentInvisible removes the bag window.
     */
    override fun initView() {
        GlideEngine.createGlideEngine().loadImage(
            requireContext(),
            "http://images.example/files/platform/sybjt/sy6.png",
            requireView().findViewById(R.id.iv_bg)
        )
        requestLuckBagHome()
    }

    /**
     * The publish float window is added only when is_skin is true and the navigation flag equals
     * 1. Its click listener holds this fragment for the login chain.
     */
    override fun initData() {
        val mine_publish =
            SPUtils.getInstance().get("key_config_navigation_mine_publish", 0) as Int?
        val is_skin: Boolean = SPUtils.getInstance().get("is_skin", false)

        if (is_skin) {
            if (mine_publish != null) {
                if (mine_publish == 1) {
                    PublishTask6FloatWnd.addToWindow(requireContext(), UserInfoClickListener(this))
                }
            }
        }
    }

    /**
     * Each floating icon passes its slot number, 1 to 6, to loadBubbleConfig, and that number is
     * sent as position in the claim that follows.
     */
    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_float1)
            .setOnClickListener { loadBubbleConfig(1) }
        requireView().findViewById<ImageView>(R.id.iv_float2)
            .setOnClickListener { loadBubbleConfig(2) }
        requireView().findViewById<ImageView>(R.id.iv_float3)
            .setOnClickListener { loadBubbleConfig(3) }
        requireView().findViewById<ImageView>(R.id.iv_float4)
            .setOnClickListener { loadBubbleConfig(4) }
        requireView().findViewById<ImageView>(R.id.iv_float5)
            .setOnClickListener { loadBubbleConfig(5) }
        requireView().findViewById<ImageView>(R.id.iv_float6)
            .setOnClickListener { loadBubbleConfig(6) }
        requireView().findViewById<ImageView>(R.id.iv_tjb)
            .setOnClickListener(StealCoinClickListener())
        // The voice reward reports through two callbacks. onCoinsEarned opens the coin dialog with
        // the amount. onRewardVerified fetches a token, which SkinTokenAwardObserver turns into a
        // welfare award request.
        requireView().findViewById<ImageView>(R.id.iv_yyhb).setOnClickListener {
            VoiceRewardManager.loadRewardAd(
                0,
                object : VoiceRewardManager.RewardListener {
                    override fun onCoinsEarned(
                        coin: Int
                    ) {
                        AccountDialog3_2.show(
                            requireContext(), 1, coin.toString(),
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    flLayout: FrameLayout,
                                    flContainer: FrameLayout,
                                    flLayout_csj: FrameLayout,
                                    flContainer_csj: FrameLayout
                                ) {
                                    this@SkinHomePage6Fragment.setupNativeExpressAds0(
                                        flLayout,
                                        flContainer,
                                        flLayout_csj,
                                        flContainer_csj
                                    )
                                }

                                override fun complete() {

                                }
                            })
                    }

                    override fun onRewardVerified() {
                        val bodys = RetrofitManager.getInstance().getParams(null)
                        val mediaType = MediaType.get(RetrofitManager.JsonMediaType)
                        val body = RequestBody.create(mediaType!!, bodys)
                        val ymsec: String = MD5Coder.encode(bodys + bodys.length)
                        val api =
                            RetrofitManager.getInstance().getmRetrofit().create(
                                CommonService::class.java
                            )
                        api!!.getToken(ymsec, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(SkinTokenAwardObserver())
                    }
                })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page6
    }

    /**
     * The luck bag window is destroyed, while the publish window is only hidden. onFragmentResume
     * shows the publish window again and requests the luck bag anew.
     */
    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        LuckBag6FloatWnd.destroy()
        PublishTask6FloatWnd.setVisible(View.GONE)
    }

    override fun onBindVariableId() = 0

    override fun onFragmentResume(isViewDestroyed: Boolean?) {
        super.onFragmentResume(isViewDestroyed)
        //每次返回整个页面回到顶部
        requireView().findViewById<NestedScrollView>(R.id.nsv_container).scrollTo(0, 0)
        // Skin, bubble and luck-bag data are fetched again on every resume, so changes made on
        // other screens show up here.
        loadSkinConfig()
        getBubbleConfig()
        requestLuckBagHome()
        PublishTask6FloatWnd.setVisible(View.VISIBLE)
        // findViewById returns null when the current layout has no such container, so the rotation
        // starts only for the float slots that exist.
        if (requireView().findViewById<FrameLayout>(R.id.fl_float1) != null) {
            startRotateAnimation(requireView().findViewById(R.id.fl_float1))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float2) != null) {
            startRotateAnimation(requireView().findViewById(R.id.fl_float2))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float3) != null) {
            startRotateAnimation(requireView().findViewById(R.id.fl_float3))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float4) != null) {
            startRotateAnimation(requireView().findViewById(R.id.fl_float4))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float5) != null) {
            startRotateAnimation(requireView().findViewById(R.id.fl_float5))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float6) != null) {
            startRotateAnimation(requireView().findViewById(R.id.fl_float6))
        }
    }

    /**
     * Requested through RxPermissions before any provider for jump id 54 starts.
     */
    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Only ids 47, 58, 54, 39 and 59 are handled here. Every other id is passed on to
     * AnswerAwardRequester.
     */
    fun onTaskJump(
        jump_id: Int
    ) {
        when (jump_id) {
            // Jump id 47 only sends the category request.
            47 -> requestCategory()
            58 -> {
                // The reward is granted in two steps. onRewardVerified fetches a token from the
                // server, and onCoinsEarned shows the coin dialog with an ad slot in it.
                VoiceRewardManager.loadRewardAd(
                    0,
                    object : VoiceRewardManager.RewardListener {
                        override fun onRewardVerified() {
                            val params = RetrofitManager.getInstance().getParams(null)
                            val body: RequestBody =
                                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

                            // The request key is the MD5 of the params string with its length
                            // appended. For params "abc" it hashes "abc3", so the body and the key
                            // must come from the same params value.
                            val key = MD5Coder.encode(params + params.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getToken(key, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer()).subscribe(WelfareAdAwardSubscriber())
                        }

                        override fun onCoinsEarned(coins: Int) {
                            AccountDialog3_2.show(requireContext(), 1,
                                coins.toString(), object :
                                    AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        setupNativeExpressAds0(
                                            fl_layout,
                                            fl_container,
                                            fl_layout_csj,
                                            fl_container_csj
                                        )
                                    }

                                    override fun complete() {

                                    }

                                })
                        }

                    })

            }
            54 -> {
                // duration picks the provider for task 54: 0 loads the reward virtual task, 1
                // starts the Moku SDK and loads its task list, and 2 logs in to ZbSdk. Any other
                // value does nothing.
                when (duration) {
                    0 -> {
                        // Every provider first asks for REQUIRED_PERMISSIONS. When they are denied
                        // nothing happens, and a null result throws at granted!!.
                        RxPermissions(requireActivity())
                            .request(*REQUIRED_PERMISSIONS).subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean?) {
                                    if (granted!!) {
                                        loadVirtualTask("reward", 54)
                                    }
                                }
                            })

                    }
                    1 -> {
                        RxPermissions(requireActivity())
                            .request(*REQUIRED_PERMISSIONS).subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean?) {
                                    if (granted!!) {
                                        // Moku is configured with the stored user id, the app id
                                        // and key from ConfigManager, the OAID, the device id and
                                        // cutInType 2. loadTaskList runs right after startSdk.
                                        val moKuOptions = MokuOptions()
                                        moKuOptions.putString("userId", TokenManager.getUseID().toString())
                                        moKuOptions.putString("appId", ConfigManager.getMogu_appid())
                                        moKuOptions.putString("appSecret", ConfigManager.getMogu_key())
                                        moKuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                        moKuOptions.putString("imei", DeviceUtils.getDeviceId())
                                        moKuOptions.putInteger("cutInType", 2)
                                        MokuHelper.startSdk(requireContext(), moKuOptions)
                                        loadTaskList()
                                    }
                                }
                            })
                    }
                    2 -> {
                        RxPermissions(requireActivity())
                            .request(*REQUIRED_PERMISSIONS).subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean?) {
                                    if (granted!!) {
                                        loginZbSdk()
                                    }
                                }
                            })

                    }
                }

            }
            39 -> {
                // Checks the can-award status and, when allowed, plays a rewarded ad through
                // CanAwardObserver.
                requestSkinAward2("ad", 10)

            }
            59 -> {
                // Sends the same check with ("ad", 8) but hands the result to
                // SkinCanAwardSubscriber.
                requestSkinAward("ad", 8)
            }
            else -> AnswerAwardRequester.jump(jump_id)
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // The float windows are released here, not in onDestroyView. They stay in place while only
        // the view is torn down and are released when the fragment itself is destroyed.
        LuckBag6FloatWnd.destroy()
        PublishTask6FloatWnd.destroy()
        // SkinCpaManager.floatingWindow is detached by this fragment on destroy along with its own
        // floatWindow.
        if (SkinCpaManager.floatingWindow != null) {
            SkinCpaManager.floatingWindow?.detach()
        }
        if (floatWindow != null) {
            floatWindow?.detach()
        }
        // Stops the countdown and all six blink timers, so none of them touches views after
        // destruction.
        disposable?.dispose()
        blinkTimer1?.cancel()
        blinkTimer2?.cancel()
        blinkTimer3?.cancel()
        blinkTimer4?.cancel()
        blinkTimer5?.cancel()
        blinkTimer6?.cancel()
    }

    /**
     * EventBus delivers on the main thread here, so the reloads may update views directly. Events
     * arrive only while this instance is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            // Event 3008 refreshes only the skin and bubble config. The luck bag and the floats
            // keep their state until the next resume.
            3008 -> {
                loadSkinConfig()
                getBubbleConfig()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        // Observed with the fragment as lifecycle owner, so the observers stay active until the
        // fragment is destroyed, not just until its view is.
        mViewModel?.userBaseInfo?.observe(this, UserBaseInfoObserver)
        mViewModel?.login?.observe(this, ZbLoginObserver)
    }

    override fun onBindViewModel(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws when the factory returns null, and the view model cannot be built without
        // it.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    fun loginZbSdk() {
        // The OAID is saved as the ZbSdk token before the user-info call is made, and the same
        // OAID is also sent in the payload.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        // All payload fields come from TokenManager except oaid. The JSON goes to ZbSdk as a
        // string together with TokenReadyCallback.
        val jsonObject1 = JsonObject()
        jsonObject1.addProperty("userid", TokenManager.getUseID())
        jsonObject1.addProperty("name", TokenManager.getNickname())
        jsonObject1.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject1.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject1.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject1.toString(), TokenReadyCallback)
    }
}
