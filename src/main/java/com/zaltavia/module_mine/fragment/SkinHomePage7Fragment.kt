/*
 * Renders a personal-center page whose menu tiles, floating bubbles and reward flows are all
 * driven by server configuration, and turns taps into ad, award, navigation or task actions. Most
 * server calls share one pattern: build a JSON string with RetrofitManager.getParams, sign it as
 * the MD5 of that string followed by its length, send the same string as the body, compose the
 * scheduler and exception transformers, and handle the result in a BaseObserver. Each visibility
 * change reloads the skin config, bubble config, user info and luck bag. Menu taps go through
 * handleJump, and bubble taps go through loadBubbleConfig(position), which chooses a rewarded
 * video, a direct award, a navigation, or the interstitial click flow. The click flow started by
 * startTtzFlow shares step, retryCount, clickTarget, duration, adShown, floatWindow and the
 * progress disposable across four ad loaders, and the last ad to close decides whether
 * requestBubbleAward runs.
 */
package com.zaltavia.module_mine.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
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
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask7FloatWnd
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.ad.loader.AdLoader
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import ad.duoyou.ZbConfigManager
import okhttp3.MediaType
import okhttp3.RequestBody
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.view.LuckBag7FloatWnd
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.disposables.Disposable
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.utils.json.JsonUtils
import android.app.Activity
import android.util.Log
import android.widget.TextView
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.api.CommonService as CategoryService
import android.content.Context
import android.view.LayoutInflater
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.AppInfoUtils
import app.core.ad.display.AdDisplayHelper
import com.zaltavia.module_mine.fragment.EmptyAdCallback
import com.base.data.config.AdConfigProvider
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import app.core.ad.util.AdLogUtils
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import android.text.TextUtils
import app.common.frame.base.router.RouterHelper
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.dinuscxj.progressbar.CircleProgressBar
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import android.view.Gravity
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ScreenUtils
import welfare.ad.dialog.JzjtDialogHelper
import kotlinx.android.synthetic.main.fragment_skin_home_page7.*
import android.widget.LinearLayout
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.utils.picture.GlideEngine
import android.Manifest
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.tbruyelle.rxpermissions2.RxPermissions
import app.task.api.ZbSdk
import com.zaltavia.frame.common.event.EventMessage
import ad.duoyou.ContactServiceManager
import ad.duoyou.VoiceRewardManager
import welfare.ad.dialog.SkinCpaManager
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *皮肤 7 个人中心
 *
 *MineFragment
 **/
class SkinHomePage7Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>(){


    /**
     * Click handler for the publish-task float window. It fetches the user's base info, and only
     * when auth is 1 does it lead through an optional notice dialog and WeChat binding to
     * mViewModel.login; any other auth value opens the real-name tips dialog. It keeps the
     * fragment so its callbacks can reach the fragment's view model, activity and context.
     */
    private class UserInfoClickListener(private val fragment: SkinHomePage7Fragment) :
        PublishTask7FloatWnd.ClickListener {
        override fun click() {
            // With a null payload the params string carries no business fields. The same string is
            // both hashed for the signature and sent as the body, so the two always agree; for a
            // 12-character string the hashed input is that string followed by "12".
            val params: String = RetrofitManager.getInstance().getParams(null)
            val body: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            RetrofitManager.getInstance()
                .commonService
                .getUserBaseInfo(
                    MD5Coder.encode(params + params.length),
                    body
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                    // The values read here from the outer user info are captured by the nested
                    // callbacks. The direct-login branches use them unchanged, while the bind path
                    // takes openid and headimgurl from the WeChat result instead.
                    override fun onNext(respDTO: RespDTO<UserBaseInfoRsp>) {
                        val busData: UserBaseInfoRsp.BusData = respDTO.data.busData
                        val id: Long = busData.id
                        val nickname: String = busData.nickname
                        val openid: String = busData.openid
                        val headimgurl: String = busData.headimgurl
                        val auth: Int = busData.auth
                        // Only auth equal to 1 enters the login path; every other value ends in
                        // RealNameTipsDialog, whose jump() routes to the real-name activity.
                        if (auth == 1) {
                            // The flag defaults to false when it is missing, which sends the user
                            // through PublishNoticeDialog first; its complete() callback repeats
                            // the same union_id branch as the flag-true case.
                            val publishNote: Boolean =
                                SPUtils.getInstance()["is_look_publish_note", false]


                            // A single listener is built once and shared by both branches.
                            // ShareHelper.authorize only invokes it when the account has an empty
                            // union_id; the start, cancel and error callbacks do nothing, so a
                            // cancelled or failed authorization ends the flow without feedback.
                            val listener: UMAuthListener = object : UMAuthListener {

                                override fun onStart(p0: SHARE_MEDIA?) {
                                }

                                // Reads the WeChat fields from the returned map by key. Keys
                                // missing from the map give null, and those nulls go unchanged
                                // into BindWechatCodeReq.
                                override fun onComplete(
                                    p0: SHARE_MEDIA?,
                                    p1: Int,
                                    data: MutableMap<String, String>
                                ) {
                                    // These locals shadow the outer openid and headimgurl, so the
                                    // login after a successful bind uses the WeChat values (with
                                    // "" as the fallback for null), while id and nickname still
                                    // come from the outer user info.
                                    val openid: String? = data.get("openid")
                                    val nick: String? = data.get("name")
                                    val headimgurl: String? = data.get("profile_image_url")
                                    // Gender is 1 only when the map holds exactly the string "男";
                                    // any other value, including a missing key, gives 2.
                                    val gender: Int =
                                        if (data.get("gender") == "男") 1 else 2
                                    val unionid: String? = data.get("unionid")
                                    // The bind request is signed the same way as every getParams
                                    // request: MD5 over the params string plus its length.
                                    val params: String = RetrofitManager.getInstance().getParams(
                                        BindWechatCodeReq(
                                            openid,
                                            nick,
                                            headimgurl,
                                            gender,
                                            unionid
                                        )
                                    )
                                    val body: RequestBody = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        params
                                    )
                                    //做个网络请求bindWxCode
                                    RetrofitManager.getInstance().mRetrofit.create(
                                        CommonService::class.java
                                    ).bindWxCode(
                                        MD5Coder.encode(params + params.length),
                                        body
                                    )
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                            // reload true takes the re-login path: the token is
                                            // overwritten, the route opens and the hosting
                                            // activity finishes. Only the else branch refreshes
                                            // user info and logs in.
                                            override fun onNext(bindRsp: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                //先判断换过微信了
                                                if (bindRsp.data.busData.reload) {
                                                    // The token is replaced before navigation, so
                                                    // whatever the routed activity reads finds the
                                                    // replaced value rather than the old token.
                                                    TokenManager.saveToken("")
                                                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                    // After finish() the fragment's activity is going
                                                    // away, so nothing after this in the branch may
                                                    // touch the fragment.
                                                    fragment.requireActivity().finish()
                                                } else {
                                                    // Refreshes the cached user info, then logs in with
                                                    // the three device identifiers and a loginSign built
                                                    // from the user id, app id and app key; id is
                                                    // narrowed from Long with toInt().
                                                    fragment.mViewModel?.loadUserBaseInfo()
                                                    val androidid: String =
                                                        YjDeviceUtils.getAndroidId(fragment.context)
                                                    val oaid: String = DeviceIdUtils.getOaid()
                                                    val utdid: String =
                                                        UTDevice.getUtdid(fragment.context)
                                                    fragment.mViewModel?.login(
                                                        id.toInt(),
                                                        nickname,
                                                        ZbConfigManager.appId(),
                                                        headimgurl ?: "",
                                                        androidid,
                                                        oaid,
                                                        utdid,
                                                        MD5Coder.loginSign(
                                                            id.toInt(),
                                                            ZbConfigManager.appId(),
                                                            ZbConfigManager.appKey()
                                                        ), openid ?: ""
                                                    )
                                                }

                                            }
                                        })
                                }


                                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                }

                                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                                }
                            }


                            // When the notice was already seen, the dialog is skipped and the
                            // union_id branch runs right away.
                            if (publishNote) {
                                //unionId为空，跳转微信登录
                                //unionId不为空，直接获取信息
                                if (busData.union_id.isEmpty()) {
                                    ShareHelper.authorize(
                                        fragment.requireActivity(),
                                        SHARE_MEDIA.WEIXIN,
                                        listener
                                    )
                                } else {
                                    val androidid: String = YjDeviceUtils.getAndroidId(fragment.context)
                                    val oaid: String = DeviceIdUtils.getOaid()
                                    val utdid: String = UTDevice.getUtdid(fragment.context)
                                    fragment.mViewModel?.login(
                                        id.toInt(),
                                        nickname,
                                        ZbConfigManager.appId(),
                                        headimgurl,
                                        androidid,
                                        oaid,
                                        utdid,
                                        MD5Coder.loginSign(
                                            id.toInt(),
                                            ZbConfigManager.appId(),
                                            ZbConfigManager.appKey()
                                        ), openid
                                    )
                                }
                            } else {
                                // The notice dialog gates the same branch as above; complete()
                                // runs it only after the user finishes the dialog.
                                PublishNoticeDialog.show(
                                    fragment.requireContext(),
                                    object : PublishNoticeDialog.CompleteListener {
                                        override fun complete() {
                                            //unionId为空，跳转微信登录
                                            //unionId不为空，直接获取信息
                                            if (busData.union_id.isEmpty()) {
                                                ShareHelper.authorize(
                                                    fragment.requireActivity(),
                                                    SHARE_MEDIA.WEIXIN,
                                                    listener
                                                )
                                            } else {
                                                val androidid: String =
                                                    YjDeviceUtils.getAndroidId(fragment.context)
                                                val oaid: String = DeviceIdUtils.getOaid()
                                                val utdid: String =
                                                    UTDevice.getUtdid(fragment.context)
                                                fragment.mViewModel?.login(
                                                    id.toInt(),
                                                    nickname,
                                                    ZbConfigManager.appId(),
                                                    headimgurl,
                                                    androidid,
                                                    oaid,
                                                    utdid,
                                                    MD5Coder.loginSign(
                                                        id.toInt(),
                                                        ZbConfigManager.appId(),
                                                        ZbConfigManager.appKey()
                                                    ), openid
                                                )
                                            }
                                        }
                                    })
                            }
                        } else {
                            //跳转实名认证页面
                            RealNameTipsDialog.show(
                                fragment.requireContext(),
                                object : RealNameTipsDialog.OnClick {
                                    // The real-name route is opened only from the dialog's jump
                                    // callback; dismissing the dialog another way does nothing
                                    // here.
                                    override fun jump() {
                                        RouteNavigator.navigate("/moduleMine/RealNameActivity")
                                    }

                                })
                        }
                    }
                })
        }
    }

    /**
     * Observer for skinCanGetAward. It carries awardId and awardType from requestSkinAward2 so
     * that a finished reward video can claim the right award. can 0 plays a reward video, 1 and 2
     * show toasts, and any other value does nothing.
     */
    private class CanAwardSubscriber(
        private val fragment: SkinHomePage7Fragment,
        private val awardId: String,
        private val awardType: Int
    ) :
        BaseObserver<RespDTO<SkinCanAwardData>>() {

        /**
         * Only the three listed values of can are handled; any other value leaves the user with no
         * feedback.
         */
        override fun onNext(respDTO: RespDTO<SkinCanAwardData>) {
            when (respDTO.data.busData.can) {
                0 -> {
                    // A local flag captured by the listener. It turns true only in onReward, and
                    // each success callback passes its current value, so a claim goes ahead only
                    // if onReward fired before that network's success callback.
                    var rewarded: Boolean = false
                    // The loading dialog stays up until one of the show callbacks or fail()
                    // cancels it.
                    LoadingDialog.show(fragment.requireContext())
                    val adLoader: AdLoader = AdLoader(fragment.requireActivity())
                    adLoader.setAdLoadListener(object : AdLoader.AdLoadListener {
                        // Reports each ad request with the network id the loader passes in; the id
                        // is expected to be non-null here.
                        override fun onLoad(adv: String?) {
                            ReportManager.reportAdRequest(adv!!, 1)
                            //广告请求上报
                        }
                    })
                    // Every show callback only cancels the loading dialog. Every success callback
                    // reports completion with its own network code ("1", "2", "4", "3") and then
                    // hands the reward flag to requestAwardOf.
                    adLoader.setRewardAdListener(object : AdLoader.RewardAdListener {
                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onRsShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        // Every network requests the award on completion, after onReward.
                        override fun onCsjSuccess() {
                            //广告成功上报
                            ReportManager.reportAdComplete("1", 1)
                            requestAwardOf(fragment,rewarded, awardId, awardType)
                        }

                        override fun onGdtSuccess() {
                            //广告成功上报
                            ReportManager.reportAdComplete("2", 1)
                            requestAwardOf(fragment,rewarded, awardId, awardType)
                        }

                        override fun onRsSuccess() {
                            //广告成功上报
                            ReportManager.reportAdComplete("4", 1)
                            requestAwardOf(fragment,rewarded, awardId, awardType)
                        }

                        override fun onSigmobSuccess() {
                            //广告成功上报
                            ReportManager.reportAdComplete("3", 1)
                            requestAwardOf(fragment,rewarded, awardId, awardType)
                        }

                        // The reward flag is set here rather than in the success callbacks, so a
                        // video that completes without a reward event leads requestAwardOf to do
                        // nothing.
                        override fun onReward() {
                            rewarded = true
                        }

                        // A load or play failure closes the loading dialog and shows a toast; no
                        // award request is made.
                        override fun fail() {
                            LoadingDialog.cancel()
                            //广告失败
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                    })
                    // All listeners are set before load(), so every callback the loader raises
                    // finds them in place.
                    adLoader.load()
                }

                // can 1 only shows a "come back later" toast; no ad is loaded and no timer is set.
                1 -> {
                    //请稍后
                    ToastUtil.showToast("请稍后再来")
                }

                // can 2 shows the "all claimed today" toast and stops.
                2 -> {
                    //已发完
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    /**
     * Stateless click listener that opens the steal-coin activity; being an object, one instance
     * serves every view it is set on.
     */
    private object StealCoinClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/StealCoinActivity")
        }
    }




    private object BusDataObserver : Observer<UserBaseInfoRsp.BusData> {
        override fun onChanged(busData: UserBaseInfoRsp.BusData?) {
        }
    }

    /**
     * Turns a server token into a signature and claims a welfare ad award with it. The token is
     * hashed with SHA-256 and characters 10 to 39 are kept, then that 30-character slice is hashed
     * again and characters 10 to 49 are kept as signV. The claim sends fixed fields "6", "1", an
     * empty string, signV and two zeros.
     */
    private class AwardTokenSubscriber :
        BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(respDTO: RespDTO<SkinTokenData>) {
            // substring(10, 40) needs a hash string at least 40 characters long and returns 30
            // characters; the second substring(10, 50) needs 50 and returns 40.
            val token: String? =
                MD5Coder.getSHA256StrJava(respDTO.data.busData.token).substring(10, 40)
            val signV: String = MD5Coder.getSHA256StrJava(token).substring(10, 50)
            val welfareNewAwardReq: WelfareNewAwardReq =
                WelfareNewAwardReq("6", "1", "", signV, 0, 0)
            val params: String = RetrofitManager.getInstance().getParams(welfareNewAwardReq)
            val body: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)
                .getWelfareAdAward(
                    MD5Coder.encode(params + params.length),
                    body
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
                        // Only statuses -3 and -1 produce a toast; a successful status gives no
                        // visible feedback from this observer.
                        when (respDTO.data.busData.coin_status) {
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }

                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }
                        }
                    }
                })
        }
    }

    companion object {

        /**
         * Shared claim step for CanAwardSubscriber's success callbacks. When rewarded is false it
         * returns without a request or toast. Any type other than 8 is forwarded to the fragment's
         * requestAward with the same arguments.
         */
        private fun requestAwardOf(
            fragment: SkinHomePage7Fragment,
            rewarded: Boolean,
            awardId: String,
            awardType: Int
        ) {
            if (rewarded) {
                when (awardType) {
                    // Award type 8 spends a steal-coin token; any other type (10 from jump 39)
                    // requests the skin award.
                    8 -> {
                        //抢币
                        val androidid: String = YjDeviceUtils.getAndroidId(fragment.context)
                        val oaid: String = DeviceIdUtils.getOaid()
                        val utdid: String = UTDevice.getUtdid(fragment.context)
                        // The steal-coin request sends the Android id twice, signs with user id 0
                        // instead of a real id, and routes the token response to
                        // AwardTokenSubscriber, which builds its own signature and claims the
                        // award.
                        RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)
                            .stealCoinConsumeToken(
                                androidid,
                                MD5Coder.loginSign(
                                    0,
                                    ZbConfigManager.appId(),
                                    ZbConfigManager.appKey()
                                ),
                                awardId,
                                androidid,
                                oaid,
                                utdid
                            )
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(AwardTokenSubscriber())
                    }

                    else -> fragment.requestAward(rewarded, awardId, awardType)
                }
            }
        }

		/**
		 * Creates the fragment with no arguments bundle; all state comes from SharedPreferences
		 * and network calls after the view is created.
		 */
		@JvmStatic
		fun newInstance(): SkinHomePage7Fragment {
			val fragment = SkinHomePage7Fragment()
			return fragment
		}


    }

	private var lastX: Int = 0

	private var lastY: Int = 0

	private var isDragging: Boolean = false

	private var dragView: View? = null

	private var parentLayout: ViewGroup? = null

	private var parentWidth: Int = 0

	private var parentHeight: Int = 0

	private var isMoved: Boolean = false

	private var floatingView: View? = null

	/**
	 * Holds the subscription returned by startProgressTimer. It is disposed before a new timer
	 * replaces it, by the timer itself when the countdown completes, and in onDestroy.
	 */
	var disposable: Disposable? = null

	private var delayTime: Long = 800L

	private var screenWidth: Int = 0

	private var screenHeight: Int = 0
    /**
     * One TranslateAnimation shared by all five float frames; startFloatAnimation creates it once
     * and reuses it on every call.
     */
    var slideAnimation: TranslateAnimation? = null

	/**
	 * Set from task_step in loadSkinHomeConfig; jump 54 in handleJump branches on it with cases 0,
	 * 1 and 2, and any other value does nothing.
	 */
	var offsetY: Int = 0

	private var blinkTimer1: BlinkTimer? = null

	private var blinkTimer2: BlinkTimer? = null

	private var blinkTimer3: BlinkTimer? = null

	private var blinkTimer4: BlinkTimer? = null

	private var blinkTimer5: BlinkTimer? = null

	/**
	 * Requested together through RxPermissions before each jump-54 action; the request emits one
	 * Boolean that is true only if every permission in the array is granted.
	 */
	private val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

	override fun isStatusBarEnabled(): Boolean {
		return false
	}

	override fun getLayoutId(): Int {
		return R.layout.module_mine_fragment_skin_modle7
	}


	/**
	 * Claims the interstitial-click award once the click flow has passed its checks. It reports
	 * the action, then posts BubbleCompleteReq(0, 4, "1", 0), which by the argument order used in
	 * completeBubbleAward10 is position 0, reward type 4, ad id "1" and is_all 0.
	 */
	private fun requestBubbleAward() {
		ReportManager.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))

		val busDTO = BubbleCompleteReq(0, 4, "1", 0)
		val params = RetrofitManager.getInstance().getParams(busDTO)
		val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
		val sign = MD5Coder.encode(params + params.length)
		RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
				.completeBubbleAward(sign, requestBody)
				.compose(RxAdapter.schedulersTransformer())
				.compose(RxAdapter.exceptionTransformer())
				.subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
					override fun onNext(it: RespDTO<WelfareResultInfoData>) {
						when (it.data.busData.coin_status) {
							// Statuses 0 and -2 both count as success and show the coin dialog.
							// The dialog is attached to ActivityManager's current activity rather
							// than the fragment's context, and its native-ad slots are filled
							// through loadDialogNativeAd.
							0, -2 -> AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), 1, it.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
								override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
									loadDialogNativeAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
								}

								override fun complete() {

								}
							})
							-1 -> ToastUtil.showToast("未配置")
							-3 -> ToastUtil.showToast("今日已抢完，请明日再来")
						}
					}

				})

	}

	/**
	 * Loads the ExpressInterstitialAd group (ad_id "6") from the cached "short_video_interaction"
	 * JSON. A missing or empty cache entry, or a config with no style "41", returns without
	 * loading anything.
	 */
	private fun showInteractionAd6() {

		// 获得实例
		val any = SPUtils.getInstance().get("short_video_interaction", "")
		if (any == null || any.isEmpty()) {
			return
		}
		val config = JsonUtils.fromJson(any, AdConfig2Data.BusData::class.java)
		var list: ArrayList<AdConfig2Data.Ads>? = null
		// The loop keeps overwriting list, so if several styles have id "41" the last one wins. A
		// matching style with null ads throws on the `!!`.
		config.styles?.forEachIndexed { index, _ ->
			if (config.styles!![index].style_id == "41") {
				list = config.styles!![index].ads!!
			}
		}
		var secCodeList = ArrayList<String>()
		var code: String = ""
		if (list == null) {
			return
		}
		// Likewise, the last entry with ad_id "6" sets both the main code and the backup list;
		// remark and code must be non-null on that entry.
		list?.forEachIndexed { index, _ ->
			if (list!![index].ad_id == "6") {
				secCodeList = list!![index].remark!!
				code = list!![index].code!!
			}
		}
		// Backup codes, when configured, are each loaded after a short delay instead of the main code
		if (secCodeList.isEmpty()) {
			loadInterstitialAd(requireActivity(),code)
		} else {
			// Every backup code is posted with the same 200 ms delay, so they all start loading
			// together rather than one after another; for three backups, three independent ads
			// load about 200 ms later and each one that loads adds 1 to step.
			secCodeList.forEach { index ->
				LifecycleOwner.postDelayed(this, 200) { loadInterstitialAd(requireActivity(), index) }
			}

		}


	}

	/**
	 * Same cache lookup as showInteractionAd6, but selects ad_id "1" and loads a full-screen video
	 * through loadFullScreenVideoAd. startTtzFlow treats it as source 1.
	 */
	private fun showInteractionAd1() {

		// 获得实例
		val any = SPUtils.getInstance().get("short_video_interaction", "")
		if (any == null || any.isEmpty()) {
			return
		}
		val config = JsonUtils.fromJson(any, AdConfig2Data.BusData::class.java)
		var list: ArrayList<AdConfig2Data.Ads>? = null
		config.styles?.forEachIndexed{
			  index, _ ->
				if (config.styles!![index].style_id == "41") {
					list = config.styles!![index].ads!!
				}
		}
		var secCodeList = ArrayList<String>()
		var code: String = ""
		if (list == null) {
			return
		}
		list?.forEachIndexed{
			index,_->
			if (list!![index].ad_id == "1") {
				secCodeList = list!![index].remark!!
				code=list!![index].code!!
			}
		}
		if (secCodeList.isEmpty()) {
			loadFullScreenVideoAd(requireActivity(),code)
		} else {
			secCodeList.forEach { index ->
				LifecycleOwner.postDelayed(this, 200) { loadFullScreenVideoAd(requireActivity(), index) }
			}

		}
	}

	/**
	 * Same lookup for ad_id "2", loaded with UnifiedInterstitialAD through loadInterstitialAd2;
	 * startTtzFlow treats it as source 2.
	 */
	private fun showInteractionAd2() {

		// 获得实例
		val any = SPUtils.getInstance().get("short_video_interaction", "")
		if (any == null || any.isEmpty()) {
			return
		}
		val config = JsonUtils.fromJson(any, AdConfig2Data.BusData::class.java)
		var list: ArrayList<AdConfig2Data.Ads>? = null
		config.styles?.forEachIndexed{
			index, _ ->
			if (config.styles!![index].style_id == "41") {
				list = config.styles!![index].ads!!
			}
		}
		var secCodeList = ArrayList<String>()
		var code: String = ""
		if (list == null) {
			return
		}
		list?.forEachIndexed {
			index, s ->
			if (list!![index].ad_id == "2") {
				secCodeList = list!![index].remark!!
				code=list!![index].code!!
			}
		}
		if (secCodeList.isEmpty()) {
			loadInterstitialAd2(requireActivity(),code)
		} else {
			secCodeList.forEach { index ->
				LifecycleOwner.postDelayed(this, 200) { loadInterstitialAd2(requireActivity(), index) }
			}

		}

	}

	/**
	 * Same lookup for ad_id "5", loaded through loadInterstitialAd3, which requires a numeric
	 * code; startTtzFlow treats it as source 3.
	 */
	private fun showInteractionAd5() {

		// 获得实例
		val any = SPUtils.getInstance().get("short_video_interaction", "")
		if (any == null || any.isEmpty()) {
			return
		}
		val config = JsonUtils.fromJson(any, AdConfig2Data.BusData::class.java)
		var list: ArrayList<AdConfig2Data.Ads>? = null
		config.styles?.forEachIndexed{
			index, _ ->
			if (config.styles!![index].style_id == "41") {
				list = config.styles!![index].ads!!
			}
		}
		var secCodeList = ArrayList<String>()
		var code: String = ""
		if (list == null) {
			return
		}
		list?.forEachIndexed {
			index, s ->
			if (list!![index].ad_id == "5") {
				secCodeList = list!![index].remark!!
				code=list!![index].code!!
			}
		}
		if (secCodeList.isEmpty()) {
			loadInterstitialAd3(requireActivity(),code)
		} else {
			secCodeList.forEach { index ->
				LifecycleOwner.postDelayed(this, 200) { loadInterstitialAd3(requireActivity(), index) }
			}

		}


	}

	/**
	 * Fetches the luck-bag home data and, only when the "key_open_fudai" preference is true, adds
	 * the luck-bag float window with the complete_all value from the response. It runs from
	 * initView and again on every visibility change.
	 */
	private fun requestLuckBagHome() {
		val params = RetrofitManager.getInstance().getParams(null)
		val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
		val sign = MD5Coder.encode(params + params.length)
		RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
				.getLuckBagHomeData(sign, requestBody)
				.compose(RxAdapter.schedulersTransformer())
				.compose(RxAdapter.exceptionTransformer())
				.subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
					override fun onNext(it: RespDTO<BusDataDTO<LuckBagData>>) {
						//打开福袋
						if (SPUtils.getInstance().get("key_open_fudai", false)) {
							LuckBag7FloatWnd.addToWindow(requireContext(), it.data.busData.complete_all)
						}
					}

				})


	}

    /**
     * CountDownTimer that keeps a view hidden for the countdown and shows it when the countdown
     * ends. Each tick sets the view GONE and onFinish sets it VISIBLE. For example, a 5-second
     * countdown with a 1000 ms interval keeps the view hidden for about five seconds and then
     * reveals it.
     */
    class BlinkTimer(
        millisInFuture: Long, countDownInterval: Long, targetView: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        var view: View

        init {
            view = targetView
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }

        override fun onFinish() {
           view.visibility = View.VISIBLE
        }

    }

    /**
     * Number of one-second ticks the progress timer must reach before the ad counts as shown; it
     * is set from tan_tan_zhuan.duration_per and also becomes the progress bar's maximum.
     */
    private var duration: Int = 0

    /**
     * Number of ad clicks the click flow requires, set from tan_tan_zhuan.complete_count. A value
     * of 0 awards without any click.
     */
    private var clickTarget: Int = 0

    private var countDownTimer: BlinkTimer? = null

    /**
     * 领取奖励
     */
    private fun requestAward(isReward: Boolean, key: String, type: Int) {
        if (isReward) {
            val tokenParam = RetrofitManager.getInstance().getParams(null)
            RetrofitManager.getInstance()
                    .getmRetrofit()
                    .create(CommonService::class.java)
                    .getToken(
                            MD5Coder.encode(tokenParam + tokenParam.length),
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), tokenParam)
                    )
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {

                        override fun onNext(skinTokenDataRespDTO: RespDTO<SkinTokenData>) {
                            // Characters 10 to 39 of the first hash feed the second hash, whose
                            // characters 10 to 49 become the 40-character value sent as the third
                            // field of the request.
                            val token: String = MD5Coder.getSHA256StrJava(skinTokenDataRespDTO.data.busData.token)
                                    .substring(10, 40)
                            val finalToken: String = MD5Coder.getSHA256StrJava(token!!).substring(10, 50)
                            val param = RetrofitManager.getInstance().getParams(SkinCanAwardReq(key!!, type!!, finalToken!!))
                            RetrofitManager.getInstance()
                                    .getmRetrofit()
                                    .create(CommonService::class.java)
                                    .skinGetAward(
                                            MD5Coder.encode(param + param.length),
                                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
                                    )
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {

                                        override fun onNext(skinAwardDataRespDTO: RespDTO<SkinAwardData>) {
                                            // Statuses 0 and -2 are both successes. -3 and -1 show
                                            // toasts and reload at once, and any other status
                                            // neither shows a toast nor reloads.
                                            when (skinAwardDataRespDTO.data.busData.coin_status) {
                                                0, -2 -> {
                                                    AccountDialog3_2.show(requireContext(), 1, skinAwardDataRespDTO.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {

                                                        override fun complete() {
                                                            // The config is reloaded only when the dialog
                                                            // reports complete, so the menu reflects the new
                                                            // step after the user closes the dialog.
                                                            loadSkinHomeConfig()
                                                        }

                                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                            loadDialogNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                        }
                                                    })
                                                }
                                                -3 -> {
                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                    loadSkinHomeConfig()
                                                }
                                                -1 -> {
                                                    ToastUtil.showToast("未配置")
                                                    loadSkinHomeConfig()
                                                }
                                            }
                                        }

                                    })


                        }

                    })
        } else {
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

    /**
     * Requests the hot categories with class_type 2 and is_hot 1 through CategoryService, which is
     * CommonService under an import alias, and passes the result to RandomMenuObserver.
     */
    private fun loadCategories() {
        val param = RetrofitManager.getInstance().getParams(CategoryReq(class_type = 2, is_hot = 1))
        RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CategoryService::class.java)
                .getCategoryList(
                        MD5Coder.encode(param + param.length),
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(RandomMenuObserver())
    }

    /**
     * Loads and shows one ExpressInterstitialAd for the click flow. A successful load records
     * "key_ttz_bd_time" (which startTtzFlow uses to rank this source as 4), adds 1 to step and
     * shows the ad. Clicks add to retryCount, which is shared with the other three loaders.
     */
    private fun loadInterstitialAd(activity: Activity, advertCode: String) {
        val ad = ExpressInterstitialAd(activity, advertCode)
        ad.setLoadListener(object : ExpressInterstitialListener {

            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                // Here step counts an ad as open once it has loaded, before it is shown, so it
                // stays above 0 until the matching onAdClose.
                step++
                ad.show(activity)
            }

            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", message!!)
            }

            override fun onADExposureFailed() {
            }

            override fun onADExposed() {
            }

            // Clicks from every loader add to the same retryCount, so two clicks on different ads
            // count as two toward clickTarget; reaching the target detaches the float window
            // early.
            override fun onAdClick() {
                retryCount++
                Log.e("XXXXXXXXXX", retryCount.toString())
                Log.e("XXXXXXXXXX", clickTarget.toString())
                if (retryCount >= clickTarget) {
                    floatWindow?.detach()
                }
            }

            // Any close after at least one click removes the float window. The award decision runs
            // only on the close that brings step back to 0, that is, once every opened ad in the
            // flow has closed.
            override fun onAdClose() {
                if (retryCount > 0) {
                    floatWindow?.detach()
                }
                step--
                if (step == 0) {
                    floatWindow?.detach()
                    // Decision order: adShown false shows the "follow the tips" message;
                    // clickTarget 0 awards; no clicks shows the "not clicked" message; fewer
                    // clicks than required shows the "not enough clicks" message; otherwise it
                    // awards. With clickTarget 2, two opened ads and two clicks, the first close
                    // leaves step at 1 and the second close reaches 0 and calls
                    // requestBubbleAward.
                    if (isAdShown()) {
                        if (clickTarget == 0) {
                            requestBubbleAward()
                        } else {
                            if (retryCount == 0) {
                                // The tip is written into the fragment's own tv_tips, so the
                                // fragment must still have its view when the last ad closes;
                                // requireView throws otherwise.
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                // Hides the tip again 3000 ms after showing it; all four loaders
                                // use the same 3-second tip pattern.
                                postDelayed(3000) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            } else {
                                if (retryCount < clickTarget) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                } else {
                                    requestBubbleAward()
                                }
                            }
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000) {
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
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

            override fun onAdFailed(errorCode: Int, message: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", message!!)
            }

        })
        // load() is called after the listener is set, and the ad is shown from onADLoaded rather
        // than here.
        ad.load()
    }

    /**
     * Set false at the start of each showRewardAd and true when the user clicks the video of any
     * network. isClaiming reads it to choose is_all 1 or 0 for reward videos that have the float
     * overlay.
     */
    var adInProgress: Boolean = false

    /**
     * Plays a rewarded video and, once it closes rewarded, completes the bubble award. With
     * floatEnabled, each show callback adds float_video_layout over the top activity's content
     * with a pulsing tip; a click or close removes it. On a rewarded close it reports completion
     * with the network id and calls completeBubbleAward10(id, position, is_all, assetCount). For
     * example, bubble rewardType -1 calls this with floatEnabled false and assetCount 1, which
     * ends in completeBubbleAward10(id, position, 0, 1).
     */
    private fun showRewardAd(
        context: Context?,

        floatEnabled: Boolean,
        position: Int,
        assetCount: Int
    ) {
        // The click flag and the reward flag are reset for each video, so a click or reward from
        // an earlier video cannot affect this award.
        adInProgress = false
        var isRewarded = false
        LoadingDialog.show(context)
        // The context must be an Activity, or the cast throws; the shown callers pass
        // requireActivity().
        val adLoader = AdLoader(context as Activity)
        adLoader.setLoadReportListener(object : AdLoader.LoadReportListener {})
        // Ad source ids reported on close: 1 CSJ, 2 GDT, 3 Sigmob, 5 KS, 6 Baidu
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onBaiduShow() {
                LoadingDialog.cancel()
                if (floatEnabled) {
                    // The overlay goes into the top activity's content view, not into the
                    // fragment, so it covers the ad screen. adContainer and adView are fields, and
                    // each show overwrites them with the current overlay.
                    val contentView =
                        AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
                    adContainer = contentView
                    adView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    val floatView = adView
                    val tvTips: TextView? = floatView?.findViewById(R.id.tv_tips)
                    // The overlay layout must contain tv_tips; the `!!` throws if it does not.
                    startTextScale(tvTips!!)
                    adContainer?.addView(adView)
                }
            }

            override fun onBaiduVideoComplete() {

            }

            override fun onBaiduReward() {
                isRewarded = true
            }

            // The loading dialog is cancelled again on close in case no show callback did it. The
            // overlay is removed before the award request so it never stays after the video.
            override fun onBaiduAdClose() {
                LoadingDialog.cancel();
                adContainer?.removeView(adView)
                if (isRewarded) {
                    ReportManager.reportAdComplete("6", 1)
                    // is_all is 1 only when the overlay was enabled and the user clicked the
                    // video. Without the overlay it is always 0, whatever was clicked.
                    if (floatEnabled) {
                        if (isClaiming()) {
                            completeBubbleAward10(
                                "6",
                                position, 1, assetCount
                            )
                        } else {
                            completeBubbleAward10(
                                "6",
                                position, 0, assetCount
                            )
                        }
                    } else {
                        completeBubbleAward10(
                            "6",
                            position, 0, assetCount
                        )
                    }
                }
            }

            // A click marks the flow as clicked for the later close and removes the overlay, so
            // the click-through page is not covered.
            override fun onBaiduVideoClick() {
                adInProgress = true
                adContainer?.removeView(adView)
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (floatEnabled) {
                    val contentView =
                        AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
                    adContainer = contentView
                    adView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    val floatView = adView
                    val tvTips: TextView? = floatView?.findViewById(R.id.tv_tips)
                    startTextScale(tvTips!!)
                    adContainer?.addView(adView)
                }
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            // This network's reward callback also cancels the loading dialog, besides setting the
            // flag.
            override fun onCsjReward() {
                LoadingDialog.cancel();
                isRewarded = true
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel();
                adContainer?.removeView(adView)
                if (isRewarded) {
                    ReportManager.reportAdComplete("1", 1)
                    if (floatEnabled) {
                        if (isClaiming()) {
                            completeBubbleAward10(
                                "1",
                                position, 1, assetCount
                            )
                        } else {
                            completeBubbleAward10(
                                "1",
                                position, 0, assetCount
                            )
                        }
                    } else {
                        completeBubbleAward10(
                            "1",
                            position, 0, assetCount
                        )
                    }
                }

            }

            override fun onCsjVideoClick() {
                adInProgress = true
                adContainer?.removeView(adView)
            }

            override fun onSigmobReward(info: WindRewardInfo?) {
                // Unlike the other networks, this sets the flag from the reward info, so a later
                // callback with isReward false clears it again; the info must not be null.
                isRewarded = info?.isReward!!
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel();
                adContainer?.removeView(adView)
                if (isRewarded) {
                    ReportManager.reportAdComplete("3", 1)
                    if (floatEnabled) {
                        if (isClaiming()) {
                            completeBubbleAward10(
                                "3",
                                position, 1, assetCount
                            )
                        } else {
                            completeBubbleAward10(
                                "3",
                                position, 0, assetCount
                            )
                        }
                    } else {
                        completeBubbleAward10(
                            "3",
                            position, 0, assetCount
                        )
                    }
                }
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel();
                if (floatEnabled) {
                    val contentView =
                        AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
                    adContainer = contentView
                    adView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    val floatView = adView
                    val tvTips: TextView? = floatView?.findViewById(R.id.tv_tips)
                    startTextScale(tvTips!!)
                    adContainer?.addView(adView)
                }
            }

            override fun onSigmobComplete() {

            }

            override fun onSigmobClick() {
                adInProgress = true
                adContainer?.removeView(adView)
            }

            override fun onGdtShow() {
                LoadingDialog.cancel();
                if (floatEnabled) {
                    val contentView =
                        AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
                    adContainer = contentView
                    adView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    val floatView = adView
                    val tvTips: TextView? = floatView?.findViewById(R.id.tv_tips)
                    startTextScale(tvTips!!)
                    adContainer?.addView(adView)
                }
            }

            override fun onGdtVideoComplete() {
            }

            override fun onGdtReward() {
                isRewarded = true
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel();
                adContainer?.removeView(adView)
                if (isRewarded) {
                    ReportManager.reportAdComplete("2", 1)
                    if (floatEnabled) {
                        if (isClaiming()) {
                            completeBubbleAward10(
                                "2",
                                position, 1, assetCount
                            )
                        } else {
                            completeBubbleAward10(
                                "2",
                                position, 0, assetCount
                            )
                        }
                    } else {
                        completeBubbleAward10(
                            "2",
                            position, 0, assetCount
                        )
                    }
                }
            }

            override fun onGdtVideoClick() {
                adInProgress = true
                adContainer?.removeView(adView)
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
                if (floatEnabled) {
                    val contentView =
                        AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
                    adContainer = contentView
                    adView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    val floatView = adView
                    val tvTips: TextView? = floatView?.findViewById(R.id.tv_tips)
                    startTextScale(tvTips!!)
                    adContainer?.addView(adView)
                }
            }

            override fun onKsReward() {
                isRewarded = true
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel();
                adContainer?.removeView(adView)
                if (isRewarded) {
                    ReportManager.reportAdComplete("5", 1)
                    if (floatEnabled) {
                        if (isClaiming()) {
                            completeBubbleAward10(
                                "5",
                                position, 1, assetCount
                            )
                        } else {
                            completeBubbleAward10(
                                "5",
                                position, 0, assetCount
                            )
                        }
                    } else {
                        completeBubbleAward10(
                            "5",
                            position, 0, assetCount
                        )
                    }
                }
            }

            override fun onKsVideoClick() {
                adInProgress = true
                adContainer?.removeView(adView)
            }

            override fun onKsVideoComplete() {

            }

            // A failure only cancels the loading dialog and shows a toast; no overlay has been
            // added at that point and no award is sent.
            override fun onFail() {
                LoadingDialog.cancel();
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        })

        adLoader.load()
    }

    /**
     * Float window of the click flow. startTtzFlow detaches any previous one before creating a new
     * one; the ad callbacks detach it when clicks reach the target or the last ad closes, and
     * onDestroy detaches it too.
     */
    private var floatWindow: FloatingWindow1? = null

    /**
     * Content view inflated into floatWindow; startProgressTimer finds the progress ring, notes
     * image and tip text inside it.
     */
    private var floatView: View? = null

    /**
     * Shows an extra ad through AdDisplayHelper with the config from AdConfigProvider.
     * completeBubbleAward10 calls it after a successful direct award (rewardType 0).
     */
    private fun loadRewardAd() {
        val adDisplayHelper = AdDisplayHelper()
        val context = requireContext()
        val adConfig = AdConfigProvider.getConfig()
        adDisplayHelper.loadAd(context, adConfig, object : EmptyAdCallback() {

        })
    }

    /**
     * Overlay added by showRewardAd's show callbacks and removed on click or close.
     */
    private var adView: View? = null

    /**
     * Container the overlay was added to, kept so the overlay can be removed from the same parent.
     */
    private var adContainer: ViewGroup? = null

    /**
     * Loads a full-screen video for the click flow by code id and shows it once it is cached.
     * Nothing happens when the ad manager or the native loader is null. Its show callback records
     * "key_ttz_csj_time", which startTtzFlow ranks as source 1.
     */
    private fun loadFullScreenVideoAd(activity: Activity, id: String) {
        val ttAdManager = AdLogUtils.AdManagerHolder.getAdManager()
        ttAdManager?.let {
            val ttAdNative = ttAdManager.createAdNative(activity)
            ttAdNative?.let {
                ttAdNative.loadFullScreenVideoAd(
                    AdSlot.Builder()
                        .setCodeId(id)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .build(), object : TTAdNative.FullScreenVideoAdListener {
                        override fun onError(code: Int, message: String?) {
                            Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
                        }

                        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                        }

                        override fun onFullScreenVideoCached() {
                        }

                        // Only the overload that receives the ad shows it; the no-argument cached
                        // callback and the load callback do nothing.
                        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                            ad?.showFullScreenVideoAd(
                                activity,
                                TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                                null
                            )
                            ad?.setFullScreenVideoAdInteractionListener(object :
                                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                override fun onAdShow() {
                                    SPUtils.getInstance()
                                        .put("key_ttz_csj_time", System.currentTimeMillis())
                                    // For this source step goes up when the video is shown, not
                                    // when it loads as in the two interstitial loaders, so it only
                                    // counts once the ad is on screen.
                                    step += 1
                                }

                                override fun onAdVideoBarClick() {
                                    retryCount += 1

                                    Log.e("XXXXXXXXXX", retryCount.toString())
                                    Log.e("XXXXXXXXXX", clickTarget.toString())
                                    if (retryCount >= clickTarget) {
                                        floatWindow?.detach()
                                    }
                                }

                                // Same close rule as the other loaders: any click detaches the
                                // float window, and only the close that brings step to 0 runs the
                                // award decision.
                                override fun onAdClose() {
                                    if (retryCount > 0) {
                                        floatWindow?.detach()
                                    }
                                    step -= 1
                                    if (step == 0) {
                                        floatWindow?.detach()
                                        if (isAdShown()) {
                                            // The when checks run in order, so clickTarget 0
                                            // awards even with no clicks, and retryCount 0 is
                                            // caught before the count comparison.
                                            when {
                                                clickTarget == 0 -> {
                                                    requestBubbleAward()
                                                }
                                                retryCount == 0 -> {
                                                    (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).text = "未点击弹窗，领奖失败"
                                                    (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).visibility = View.VISIBLE
                                                    postDelayed(
                                                        3000
                                                    ) {
                                                        (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).visibility = View.GONE
                                                    }
                                                }
                                                retryCount < clickTarget -> {
                                                    //当前点击次数不够指定次数
                                                    (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).text = "点击弹窗广告次数不够"
                                                    (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).visibility =
                                                        View.VISIBLE

                                                    postDelayed(
                                                        3000
                                                    ) {
                                                        (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).visibility =
                                                            View.GONE
                                                    }
                                                }
                                                else -> {
                                                    //当前点击次数有效
                                                    requestBubbleAward()
                                                }
                                            }
                                        } else {
                                            (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).text =
                                                "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${
                                                    ReplaceLetterUtils.replaceText(
                                                        "jl_l"
                                                    )
                                                }！"
                                            (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).visibility = View.VISIBLE
                                            postDelayed(3000) {
                                                (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).visibility =
                                                    View.GONE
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
                    })
            }
        }
    }


    /**
     * Loads a UnifiedInterstitialAD for the click flow. On receive it records "key_ttz_gdt_time"
     * (ranked as source 2 in startTtzFlow), adds 1 to step and shows the ad. Clicks and closes
     * follow the same shared rules as the other loaders.
     */
    private fun loadInterstitialAd2(activity: Activity, id: String) {
        // Declared as a nullable var before construction so the anonymous listener can reach the
        // instance; by the time onADReceive fires the variable holds the ad.
        var interstitialAd: UnifiedInterstitialAD? = null
        interstitialAd = UnifiedInterstitialAD(activity, id, object : UnifiedInterstitialADListener {

            override fun onADReceive() {
                SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                step += 1
                interstitialAd?.let {
                    it.show()
                }
            }

            override fun onVideoCached() {
            }

            override fun onRenderSuccess() {
            }

            override fun onRenderFail() {
            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")
            }

            override fun onNoAD(error: AdError?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: ${error?.errorCode}error msg:${error?.errorMsg}")
            }

            override fun onADClicked() {
                retryCount += 1

                Log.e("XXXXXXXXXX", retryCount.toString())
                Log.e("XXXXXXXXXX", clickTarget.toString())
                if (retryCount >= clickTarget) {
                    floatWindow?.detach()
                }
            }

            // The close handling matches the other loaders, so the award depends only on the
            // shared counters, not on which network closed last.
            override fun onADClosed() {
                if (retryCount > 0) {
                    floatWindow?.detach()
                }
                step -= 1
                if (step == 0) {
                    floatWindow?.detach()
                    if (isAdShown()) {
                        when {
                            clickTarget == 0 -> {
                                requestBubbleAward()
                            }
                            retryCount == 0 -> {
                                (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).text = "未点击弹窗，领奖失败"
                                (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).visibility = View.VISIBLE
                                postDelayed(
                                    3000
                                ) {
                                    (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).visibility = View.GONE
                                }
                            }
                            retryCount < clickTarget -> {
                                //当前点击次数不够指定次数
                                (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).text = "点击弹窗广告次数不够"
                                (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).visibility =
                                    View.VISIBLE

                                postDelayed(
                                    3000
                                ) {
                                    (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).visibility =
                                        View.GONE
                                }
                            }
                            else -> {
                                //当前点击次数有效
                                requestBubbleAward()
                            }
                        }
                    } else {
                        (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).text =
                            "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${
                                ReplaceLetterUtils.replaceText(
                                    "jl_l"
                                )
                            }！"
                        (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).visibility = View.VISIBLE
                        postDelayed(3000) {
                            (requireView().findViewById<TextView>(R.id.tv_tips) as TextView).visibility =
                                View.GONE
                        }
                    }
                }
            }

            override fun onADLeftApplication() {
            }

            override fun onADOpened() {
            }
        })
        val cfg: VideoOption.Builder =
            VideoOption.Builder()
        cfg.build()
        // The video option is applied before loadAD: autoplay muted, with autoplay policy 0.
        val option =
            cfg.setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        interstitialAd.setVideoOption(option)
        interstitialAd.loadAD()
    }

    /**
     * Number of ads in the current click flow that have loaded or shown and not yet closed.
     * startTtzFlow resets it to 0, and the close that brings it back to 0 triggers the award
     * decision.
     */
    private var step = 0

    /**
     * Seconds counted by the progress timer; startProgressTimer resets it to 0.
     */
    private var pendingCount = 0

    /**
     * Ad clicks in the current click flow, summed across all four loaders; startTtzFlow resets it
     * to 0.
     */
    private var retryCount = 0

    /**
     * Loads one interstitial by a numeric code. A code that does not parse as Long returns before
     * any request, so that source adds nothing to step. The first ad in the returned list is used,
     * and its show callback records "key_ttz_ks_time", ranked as source 3.
     */
    private fun loadInterstitialAd3(activity: Activity, code: String) {
        val ksScene = KsScene.Builder(code.toLongOrNull() ?: return)
                .adNum(1)
                .build()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(ksScene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks", code.toString())
                Log.e("adUtilsks", msg!!)
            }

            override fun onRequestResult(adNumber: Int) {
            }
            // A null list is ignored, but a non-empty list is expected, since only element 0 is
            // configured and shown.
            override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                adList?.let {
                    var videoConfig = KsVideoPlayConfig.Builder()
                            .build()

                    it[0].setAdInteractionListener(object :KsInterstitialAd.AdInteractionListener{
                        override fun onAdClicked() {
                            retryCount++
                            Log.e("XXXXXXXXXX",retryCount.toString())
                            Log.e("XXXXXXXXXX",clickTarget.toString())
                            if(retryCount>=clickTarget){
                                floatWindow?.detach()
                            }
                        }

                        // Same decision tree as the other loaders, written with nested ifs; the
                        // message built below is the "follow the tips" text for when the timer has
                        // not finished.
                        override fun onAdClosed() {
                            if(retryCount>0){
                                floatWindow?.detach()
                            }
                            step -= 1
                            if (step == 0) {
                                floatWindow?.detach()
                                if(isAdShown()) {
                                    if(clickTarget==0){
                                        requestBubbleAward()
                                    }else{
                                        if (retryCount == 0) {
                                            requireView().findViewById<TextView>(R.id.tv_tips).run {
                                                text = "未点击弹窗，领奖失败"
                                            }
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

                                            postDelayed(3000) {
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                            }
                                        }else{
                                            if(retryCount<clickTarget){
                                                requireView().findViewById<TextView>(R.id.tv_tips).run {
                                                    text = "点击弹窗广告次数不够"
                                                }
                                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

                                                postDelayed(3000) {
                                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            }else{
                                                requestBubbleAward()
                                            }
                                        }
                                    }

                                }else {
                                    var tips = StringBuilder().apply {
                                        append("请按提示操作，否则无")
                                        append(ReplaceLetterUtils.replaceText("jl_j"))
                                        append(ReplaceLetterUtils.replaceText("jl_l"))
                                        append("！")
                                    }

                                    requireView().findViewById<TextView>(R.id.tv_tips).run {
                                        text = tips
                                    }
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }
                            }
                        }
                        override fun onSkippedAd() {

                        }

                        override fun onVideoPlayStart() {
                        }

                        override fun onVideoPlayEnd() {

                        }

                        override fun onVideoPlayError(code: Int, extra: Int) {

                        }

                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                            // step goes up on show, as in the full-screen loader, so an ad that
                            // loads but never shows leaves the counter untouched.
                            step+=1
                        }

                        override fun onPageDismiss() {
                        }

                    })
                    it[0].showInterstitialAd(activity, videoConfig)
                }
            }
        })
    }

    /**
     * Asks whether a skin award can be claimed for the given type and count, and passes both on to
     * CanAwardSubscriber, so its award id is the type string and its award type is redounts (for
     * jump 39, "ad" and 10).
     */
    private fun requestSkinAward2(type: String, redounts: Int) {
        var canAwardReq = SkinCanAwardReq(type, redounts)
        var str = RetrofitManager.getInstance().getParams(canAwardReq)
        var body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), str)
        var map = (str + str.length)
        var sign=MD5Coder.encode(map)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .skinCanGetAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(CanAwardSubscriber(this@SkinHomePage7Fragment, type, redounts))
    }

    /**
     * Pulses an image from 70% to 100% size over 500 ms, reversing forever. With this
     * four-argument constructor the scale pivots on the view's top-left corner.
     */
    private fun startImageScale(iv: ImageView) {
        var scaleAnm = ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f)
        scaleAnm.duration = 500
        scaleAnm.repeatMode = Animation.REVERSE
        scaleAnm.repeatCount = Animation.INFINITE
        iv.startAnimation(scaleAnm)
    }

    /**
     * Pulses text between 100% and 90% around the view's center over 800 ms, reversing forever;
     * fillAfter keeps the last frame if the animation stops.
     */
    private fun startTextScale(iv: TextView) {
        var scaleAnimation = ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 800;                   //时间

        scaleAnimation.fillAfter = true;                 //放大后,保持结束画面

        scaleAnimation.repeatCount = Animation.INFINITE  //播放次数

        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }

    /**
     * Fills the four frames that AccountDialog3_2 supplies with a native express ad, using the
     * current activity from ActivityManager rather than the fragment's context.
     */
    private fun loadDialogNativeAd(
            fl_layout: FrameLayout,
            fl_container: FrameLayout,
            fl_layout_csj: FrameLayout,
            fl_container_csj: FrameLayout
    ) {
        val mActivity = ActivityManager.getInstance().currentActivity()
        val nativeExpressManager =
                DialogNativeExpressManager(
                        mActivity
                )
        nativeExpressManager.setAdLoadListener(EmptyAdLoadListener())
        nativeExpressManager.setAdListener(EmptyAdListener())
        nativeExpressManager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Starts the shared bobbing animation on a float frame. The first call builds it: no
     * horizontal movement, a vertical move of 0 to 20% of the view's own height over 1500 ms,
     * reversing without end. Later calls reuse the same object, so all five frames move in step.
     */
    private fun startFloatAnimation(view: FrameLayout) {
        if (slideAnimation == null) {
            slideAnimation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0.2f
            )
            slideAnimation?.run {
                duration = 1500
            }
            slideAnimation?.run {
                fillAfter = true
            }
            slideAnimation?.run {
                repeatCount = Animation.INFINITE
            }
            slideAnimation?.run {
                repeatMode = Animation.REVERSE
            }
            // If the animation ends, the listener restarts it on every float frame still present
            // in the fragment's view; frames missing from the layout are skipped.
            slideAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (this@SkinHomePage7Fragment.view?.findViewById<FrameLayout>(R.id.fl_float1) != null) {
                        startFloatAnimation(
                                requireView().findViewById<FrameLayout>(R.id.fl_float1)
                        )
                    }


                    if (this@SkinHomePage7Fragment.view?.findViewById<FrameLayout>(R.id.fl_float2) != null) {
                        startFloatAnimation(
                                requireView().findViewById<FrameLayout>(R.id.fl_float2)
                        )
                    }
                    if (this@SkinHomePage7Fragment.view?.findViewById<FrameLayout>(R.id.fl_float3) != null) {
                        startFloatAnimation(
                                requireView().findViewById<FrameLayout>(R.id.fl_float3)
                        )
                    }
                    if (this@SkinHomePage7Fragment.view?.findViewById<FrameLayout>(R.id.fl_float4) != null) {
                        startFloatAnimation(
                                requireView().findViewById<FrameLayout>(R.id.fl_float4)
                        )
                    }
                    if (this@SkinHomePage7Fragment.view?.findViewById<FrameLayout>(R.id.fl_float5) != null) {
                        startFloatAnimation(
                                requireView().findViewById<FrameLayout>(R.id.fl_float5)
                        )
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        view.startAnimation(slideAnimation)
    }

    /**
     * Set true by the progress timer when the countdown reaches duration, and reset at the start
     * of each click flow; the loaders' close callbacks read it through isAdShown to decide whether
     * the ad counted.
     */
    var adShown: Boolean = false

    var translateAnimation: TranslateAnimation? = null

    var offsetX: Int = 0

    /**
     * Handles a tap on bubble 1 to 5. It fetches the bubble config and acts on rewardType: -1
     * plays a reward video without overlay, 0 completes the award at once, 1 plays one with
     * overlay, 2, 3 and 5 open activities, and 4 starts the interstitial click flow. Other values
     * do nothing. This overload takes the tapped position; the no-argument overload only refreshes
     * the page.
     */
    private fun loadBubbleConfig(position: Int) {
        val bubbleTypeReq = BubbleTypeReq(1)
        val toJson = RetrofitManager.getInstance().getParams(bubbleTypeReq)
        val build = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), toJson)
        val formatHead = MD5Coder.encode(toJson + toJson.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .acquireBubbleConfig(formatHead, build)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                    override fun onNext(booleanRespDTO: RespDTO<BusDataDTO<BubbleConfigData>>) {
                        booleanRespDTO.run {
                            data.busData.run {
                                when (rewardType) {
                                    -1 -> showRewardAd(requireActivity(), false, position, 1)
                                    0 -> {
                                        // A direct award sends ad id "0" and is_all 0. rewardType
                                        // is 0 in this branch, so after success
                                        // completeBubbleAward10 also calls loadRewardAd.
                                        completeBubbleAward10("0", position, 0, rewardType)
                                    }
                                    // Passes the bubble's rewardType (1 here) as assetCount, so
                                    // the completed award reports reward type 1 with is_all chosen
                                    // by whether the video was clicked.
                                    1 -> showRewardAd(requireActivity(), true, position, this.rewardType)
                                    2 -> RouterHelper.navigate("/moduleMine/SkinBubbleJszActivity")
                                    3 -> RouterHelper.navigate("/moduleMine/SkinBubbleDdzActivity")
                                    4 -> {
                                        // Without the floating-window permission the flow cannot
                                        // show its float window, so the dedicated activity opens
                                        // instead; only with the permission does the in-page flow
                                        // run.
                                        if (!AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            RouterHelper.navigate("/moduleMine/SkinBubbleTtzActivity")
                                        } else {
                                            val params = RetrofitManager.getInstance().getParams(null)
                                            val build = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                            val header = MD5Coder.encode(params + params.length)
                                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardNewConfig(header, build)
                                                    .compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer())
                                                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                                        override fun onNext(welfareInfoDataRespDTO: RespDTO<WelfareInfoData>) {
                                                            // duration and clickTarget are set before
                                                            // startTtzFlow runs, so the progress timer and the
                                                            // click checks use this response's values.
                                                            duration = welfareInfoDataRespDTO.data.busData.basic_config.tan_tan_zhuan.duration_per
                                                            clickTarget = welfareInfoDataRespDTO.data.busData.basic_config.tan_tan_zhuan.complete_count
                                                            // Only rewards with type_id 4 and ad_id 1 are
                                                            // considered. can 0 starts the flow, 1 or 3 show a
                                                            // wait toast with count_down seconds, and 2 shows
                                                            // the "all claimed" toast; several matching entries
                                                            // each act in turn.
                                                            welfareInfoDataRespDTO.data?.busData?.rewards?.forEach {
                                                                if (it.type_id == 4 && it.ad_id == 1) {
                                                                    when (it.can) {
                                                                        0 -> {
                                                                            startTtzFlow()
                                                                        }
                                                                        1, 3 -> {
                                                                            ToastUtil.showToast("请休息${it.count_down}s后再领取")
                                                                        }
                                                                        2 -> {
                                                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    })
                                        }
                                    }
                                    5 -> RouterHelper.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                                    else -> {
                                    }
                                }
                            }
                        }
                    }
                })

    }

    /**
     * Fetches page 1 of the task list with a page size of 100, but only when the oaid or the
     * device id is non-empty. The success callback stores the list in a local variable, and errors
     * are ignored.
     */
    @Throws(MokuException::class)
    fun fetchTaskList() {
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            var taskList: List<ClientSampleTaskData>? = null
            ApiDataHelper.getInstance(Utils.getAppContext())
                    .getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
                        override fun success(code: Int, data: ClientSampleTaskDataList?) {
                            taskList = data?.list
                        }

                        override fun error(code: Int, message: String?) {
                        }
                    })
        }
    }

    /**
     * Completes a bubble award with BubbleCompleteReq(position, rewardType, ad_id, is_all).
     * Statuses 0 and -2 show the coin dialog, -3 and -1 show toasts, and others do nothing. After
     * a success, rewardType 0 also shows an extra ad through loadRewardAd, and the bubble config
     * is refreshed.
     */
    fun completeBubbleAward10(ad_id: String, position: Int, is_all: Int, rewardType: Int) {
        val bubbleCompleteReq = BubbleCompleteReq(position, rewardType, ad_id, is_all)
        val toJson = RetrofitManager.getInstance().getParams(bubbleCompleteReq)
        val build = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), toJson)
        val formatHead = MD5Coder.encode(toJson + toJson.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .completeBubbleAward(formatHead, build)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(booleanRespDTO: RespDTO<WelfareResultInfoData>) {
                        booleanRespDTO.run {
                            when (data.busData.coin_status) {
                                -3 -> {
                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                }
                                -2, 0 -> {
                                    //领取成功弹窗
                                    AccountDialog3_2.show(requireContext(), 1, data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                            loadDialogNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }

                                        override fun complete() {
                                        }

                                    })
                                    if (rewardType == 0) {
                                        loadRewardAd()
                                    }

                                    // The no-argument overload runs here, which refreshes the
                                    // voice, withdrawal and hidden-bubble state instead of
                                    // handling a tap.
                                    loadBubbleConfig()

                                }
                                -1 -> {
                                    ToastUtil.showToast("未配置")
                                }
                                else -> {
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Reports whether the user clicked the current reward video; showRewardAd uses it to send
     * is_all 1.
     */
    fun isClaiming(): Boolean {
        return adInProgress
    }

    /**
     * Reports whether the progress timer reached duration in the current click flow.
     */
    fun isAdShown(): Boolean {
        return adShown
    }


    /**
     * Fetches a CPA task with a null payload; type and position are not sent. A task with a
     * non-empty package_name opens SkinCpaDialog1, and otherwise a "no tasks" toast appears.
     */
    fun fetchVirtualTask(type: String, position: Int) {
        val params = RetrofitManager.getInstance().getParams(null)
        val build = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val header = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVirtualTask(header, build)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                    override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                        val task = t.data.busData.task
                        if (task.package_name.isNotEmpty()) {
                            SkinCpaDialog1.show(requireContext(), task)
                        } else {
                            ToastUtil.showToast("没有任务了！")
                        }
                    }
                })
    }

    /**
     * Sends the can-award query for the given type and count, but the response is ignored. Jump 59
     * uses it with ("ad", 8), whereas requestSkinAward2 sends the same query and acts on the
     * result.
     */
    fun skinCanGetAward(type: String, position: Int) {
        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, position))
        val build = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val header = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(header, build)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(t: Any) {
                    }
                })
    }

    /**
     * Starts the one-second countdown inside the float window and returns its subscription. Ticks
     * come off the io scheduler and are handled on the main thread. Before completion each tick
     * updates the progress and shows the waiting text. With duration 15, ticks 1 to 14 show
     * progress, and tick 15 sets adShown, hides the ring, shows the notes image and pulsing tip,
     * and disposes the stored subscription.
     */
    private fun startProgressTimer(): Disposable {
        pendingCount = 0
        val fl_progress = floatView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = floatView?.findViewById<CircleProgressBar>(R.id.progress)
        val iv_notes = floatView?.findViewById<ImageView>(R.id.iv_notes)
        val tv_tips = floatView?.findViewById<TextView>(R.id.tv_tips)

        // The ring's maximum equals duration, so the progress reaches full exactly on the
        // completing tick.
        progress?.max = duration
        return Observable
                .interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { x ->
                    pendingCount = pendingCount + 1
                    // pendingCount starts at 1 on the first tick, so with a duration of 0 or less
                    // this equality never holds, adShown stays false and the timer runs until it
                    // is disposed elsewhere.
                    if (pendingCount == duration) {
                        adShown = true
                        progress?.progress = pendingCount
                        fl_progress?.visibility = View.GONE
                        iv_notes?.visibility = View.VISIBLE
                        tv_tips?.text = "点击广告\n再返回领奖"
                        startTextScale(tv_tips!!)
                        // Disposal goes through the field: startTtzFlow stores the returned
                        // subscription right after subscribe, so by the first tick one second
                        // later the field holds this timer.
                        disposable?.dispose()
                    } else {
                        fl_progress?.visibility = View.VISIBLE
                        iv_notes?.visibility = View.GONE
                        progress?.progress = pendingCount
                        tv_tips?.text = "等待计时完成"
                    }
                    Log.e("XXXXXX", x.toString())
                }.doOnComplete {
                }.doOnError {
                    Log.e("doOnError", "doOnError", it)
                }
                .subscribe()
    }

    /**
     * Delay between starting successive ad sources in the ranked order of startTtzFlow.
     */
    private var blinkIntervalMs = 800L

    /**
     * Starts the interstitial click flow. It resets step, retryCount and adShown, shows the
     * loading dialog and reads the last-shown time of each source (1 full-screen video, 2 and 4
     * interstitials, 3 numeric-code interstitial). If no time is recorded, all four sources load
     * at once. Otherwise the most recent source loads first and the rest follow at 800, 1600 and
     * 2400 ms. For times 500, 900, 0 and 700 the order is [2, 4, 1, 3].
     */
    fun startTtzFlow() {
        step = 0
        retryCount = 0
        adShown = false

        LoadingDialog.show(requireContext())

        val cacheTimeMap = HashMap<Int, Long>()
        cacheTimeMap[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        cacheTimeMap[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        cacheTimeMap[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        cacheTimeMap[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // The same four preferences are read again for the first-run check; all four must still be
        // 0 to load every source together.
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L &&
                SPUtils.getInstance().get("key_ttz_gdt_time", 0L) == 0L &&
                SPUtils.getInstance().get("key_ttz_ks_time", 0L) == 0L &&
                SPUtils.getInstance().get("key_ttz_bd_time", 0L) == 0L
        ){
            showInteractionAd1()
            showInteractionAd2()
            showInteractionAd5()
            showInteractionAd6()
        }else{

            // The entries are sorted newest first with EntryValueComparator and collected in that
            // order; associate keeps insertion order, so keyArray lists the source ids from most
            // to least recently shown.
            val sortedDescending = cacheTimeMap.entries.sortedWith(EntryValueComparator()).associate { it.key to it.value }
            val keyArray = mutableListOf<Int>()
            sortedDescending.forEach {
                keyArray.add(it.key)
            }
            Log.e("XXXXXXXXX", "$keyArray")
            // keyArray always has four entries because the map always holds keys 1 to 4, so
            // indices 0 to 3 are in range.
            if (keyArray[0] == 1) {
                showInteractionAd1()
            } else if (keyArray[0] == 2){
                showInteractionAd2()
            } else if (keyArray[0] == 3){
                showInteractionAd5()
            } else if (keyArray[0] == 4){
                showInteractionAd6()
            }

            // Each following source is delayed one more blinkIntervalMs than the one before it, so
            // with 800 ms the second, third and fourth start at 800, 1600 and 2400 ms.
            when (keyArray[1]) {
                1 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs) {
                        showInteractionAd1()
                    }
                }
                2 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs) {
                        showInteractionAd2()
                    }
                }
                3 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs) {
                        showInteractionAd5()
                    }
                }
                4 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs) {
                        showInteractionAd6()
                    }
                }
            }

            when (keyArray[2]) {
                1 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 2) {
                        showInteractionAd1()
                    }
                }
                2 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 2) {
                        showInteractionAd2()
                    }
                }
                3 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 2) {
                        showInteractionAd5()
                    }
                }
                4 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 2) {
                        showInteractionAd6()
                    }
                }
            }

            when (keyArray[3]) {
                1 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 3) {
                        showInteractionAd1()
                    }
                }
                2 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 3) {
                        showInteractionAd2()
                    }
                }
                3 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 3) {
                        showInteractionAd5()
                    }
                }
                4 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 3) {
                        showInteractionAd6()
                    }
                }
            }
        }

        /** 显示悬浮球 */
        LifecycleOwner.postDelayed(this, 2000L) {
            // Two seconds after the start the loading dialog closes and a fresh float window
            // replaces any old one, so only one float window exists per flow.
            LoadingDialog.cancel()

            floatWindow?.detach()
            // Positioned with the arguments 0 and one fifteenth of the screen height (160 for a
            // 2400-pixel screen), anchored top-left.
            floatWindow = FloatingWindow1.create(0, 1 * ScreenUtils.getScreenHeight() / 15, Gravity.TOP or Gravity.LEFT)
            floatView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
            // The window is attached to the hosting activity, which must be a BaseActivity or the
            // cast throws.
            floatWindow?.attach(requireActivity() as BaseActivity, floatView)
            floatWindow?.show()

            floatView?.findViewById<TextView>(R.id.tv_tips)?.setText("恭喜获得弹弹赚${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}")
            // The progress timer starts two seconds after the float window appears, four seconds
            // after the flow starts.
            LifecycleOwner.postDelayed(this@SkinHomePage7Fragment, 2000L) { // 延迟2s
                // The previous timer is disposed first so two timers never increment pendingCount
                // together.
                disposable?.dispose()
                disposable = startProgressTimer()
            }
        }
    }

    /**
     * Orders map entries by value, largest first, by comparing o2 against o1; a null entry counts
     * as 0.
     */
    inner class EntryValueComparator : java.util.Comparator<Map.Entry<Int, Long>> {
        override fun compare(o1: Map.Entry<Int, Long>?, o2: Map.Entry<Int, Long>?): Int {
            return (o2?.value ?: 0L).compareTo(o1?.value ?: 0L)
        }
    }

    /**
     * One countdown per hidden bubble: this field serves bubble 1 and the next two serve bubbles 2
     * and 3.
     */
    private var timerOne: BlinkTimer? = null

    private var timerTwo: BlinkTimer? = null

    private var timerThree: BlinkTimer? = null

    /**
     * Countdown for bubble 4; the next field serves bubble 5.
     */
    private var firstTimer: BlinkTimer? = null

    private var secondTimer: BlinkTimer? = null

    /**
     * Refreshes page state from the bubble config: the voice-reward icon follows showYuYin, and
     * the withdrawal icon follows showWithdrawal with a click that opens its dialog using the
     * configured type and link. Bubbles listed in hidden_ids are hidden behind countdowns, and an
     * empty list shows all five. It runs on visibility, after an award and on event 3008.
     */
    fun loadBubbleConfig() {
        val requestJson = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        val signObj = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestJson)
        val sign = MD5Coder.encode(requestJson + requestJson.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .acquireBubbleConfig(sign, signObj)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                override fun onNext(respDTO: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    val bean = respDTO.data.busData
                    if (bean.showYuYin) {
                        iv_yyhb.visibility = View.VISIBLE
                    } else {
                        iv_yyhb.visibility = View.GONE
                    }
                    if (bean.showWithdrawal) {
                        iv_jzjt.visibility = View.VISIBLE
                        // The click listener is set again on every refresh, so it always uses the
                        // latest withdrawal type and link.
                        iv_jzjt.setOnClickListener {
                            JzjtDialogHelper.showJzjtDialog(requireContext(),bean.withdrawalType,bean.withdrawalLink)
                        }
                    } else {
                        iv_jzjt.visibility = View.GONE
                    }
                    // When the list is non-empty, bubbles not in it keep whatever visibility they
                    // already had; only an empty list resets all five to visible.
                    if (bean.hidden_ids.isNotEmpty()) {
                        // Each hidden entry hides its float view until its countdown finishes
                        bean.hidden_ids.forEach{
                            when (it.id) {
                                1 -> {
                                    iv_float1.visibility = View.GONE
                                    if(timerOne==null){
                                        // count_down is in seconds and becomes milliseconds for
                                        // the timer, so a count_down of 30 keeps bubble 1 hidden
                                        // for about 30000 ms.
                                        timerOne = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float1)
                                        timerOne?.start()
                                    }else{
                                        // The old countdown is cancelled before a new one replaces
                                        // it, so its onFinish cannot show the bubble before the
                                        // new countdown ends.
                                        timerOne?.cancel()
                                        timerOne = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float1)
                                        timerOne?.start()
                                    }
                                }
                                2 -> {
                                    iv_float2.visibility = View.GONE
                                    if(timerTwo==null){
                                        timerTwo = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float2)
                                        timerTwo?.start()
                                    }else{
                                        timerTwo?.cancel()
                                        timerTwo = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float2)
                                        timerTwo?.start()
                                    }
                                }
                                3 -> {
                                    iv_float3.visibility = View.GONE
                                    if(timerThree==null){
                                        timerThree = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float3)
                                        timerThree?.start()
                                    }else{
                                        timerThree?.cancel()
                                        timerThree = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float3)
                                        timerThree?.start()
                                    }

                                }
                                //  浮窗4
                                4 -> {
                                    iv_float4.visibility = View.GONE
                                    if( firstTimer==null){
                                        firstTimer = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float4)
                                        firstTimer?.start()
                                    }else{
                                        firstTimer?.cancel()
                                        firstTimer = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float4)
                                        firstTimer?.start()
                                    }

                                }
                                //  浮窗5
                                5 -> {
                                    iv_float5.visibility = View.GONE
                                    if(secondTimer==null){
                                        secondTimer = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float5)
                                        secondTimer?.start()
                                    }else{
                                        secondTimer?.cancel()
                                        secondTimer = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float5)
                                        secondTimer?.start()
                                    }

                                }
                            }

                        }
                    } else {
                        iv_float1.visibility = View.VISIBLE
                        iv_float2.visibility = View.VISIBLE
                        iv_float3.visibility = View.VISIBLE
                        iv_float4.visibility = View.VISIBLE
                        iv_float5.visibility = View.VISIBLE
                    }

                }
            })
    }

    /**
     * Last rule_step received from the skin config; position maps it to a display step.
     */
    var currentStep = 0

    /**
     * Maps the step for display and storage: 8 and 9 become 3, and every other value, 6 and 7
     * included, passes through unchanged. For example, rule_step 9 gives 3, which shows the finger
     * hints.
     */
    val position: Int
        get() {
            return if (currentStep == 6) {
                6
            } else if (currentStep == 7) {
                7
            } else if (currentStep == 9) {
                3
            } else if (currentStep == 8) {
                3
            } else currentStep
        }

    /**
     * Loads the skin home config for id "93" and lays out the menu. It stores the mapped step in
     * "skin_current_step", sets offsetY from task_step and shows the finger hints only at position
     * 3. It then loads fourteen tile images, fills names for tiles 5 to 12 and wires each tile to
     * handleJump with its jump_id. rule_menu must hold at least fourteen entries or the indexing
     * throws.
     */
    @SuppressLint("CheckResult")
    fun loadSkinHomeConfig() {
        var json = RetrofitManager.getInstance().getParams(ZbIdReq("93"))
        var body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        var s1: String = MD5Coder.encode(json + json.length)
        val service = RetrofitManager.getInstance().getmRetrofit().create(
            CategoryService::class.java!!
        )
        service.getSkinHomeConfig(s1,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(liveBean: RespDTO<SkinConfigData>) {
                    val busData = liveBean.data.busData

                    // currentStep must be set before position is read below, because position is
                    // computed from it.
                    currentStep = liveBean.data.busData.rule_step

                    SPUtils.getInstance().put("skin_current_step",position)

                    offsetY = liveBean.data.busData.task_step

                    if (position == 3){
                        requireView().findViewById<ImageView>(R.id.iv_finger).setVisibility(View.VISIBLE)
                        requireView().findViewById<ImageView>(R.id.iv_finger1).setVisibility(View.VISIBLE)
                        // The hints pulse only when shown; in the other branch they are hidden but
                        // their earlier animation is not cleared.
                        startImageScale(requireView().findViewById<ImageView>(R.id.iv_finger))
                        startImageScale(requireView().findViewById<ImageView>(R.id.iv_finger1))
                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_finger).setVisibility(View.GONE)
                        requireView().findViewById<ImageView>(R.id.iv_finger1).setVisibility(View.GONE)
                    }

                    var offset = if (position == offsetY) -44 else 0
                    var offset1 = if (position == 5) 0 else 0

                    // Each tile image URL is a fixed host prefix plus the entry's img value.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[0].img,
                        requireView().findViewById(R.id.iv0)
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[1].img,
                        requireView().findViewById(R.id.iv1)
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[2].img,
                        requireView().findViewById(R.id.iv2)
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[3].img,
                        requireView().findViewById(R.id.iv3)
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[4].img,
                        requireView().findViewById(R.id.iv4)
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[5].img,
                        requireView().findViewById(R.id.iv5)
                    )

                    requireView().findViewById<TextView>(R.id.tv5).text = busData.rule_menu[5].name


                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[6].img,
                        requireView().findViewById(R.id.iv6)
                    )

                    requireView().findViewById<TextView>(R.id.tv6).text = busData.rule_menu[6].name


                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[7].img,
                        requireView().findViewById(R.id.iv7)
                    )

                    requireView().findViewById<TextView>(R.id.tv7).text = busData.rule_menu[7].name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[8].img,
                        requireView().findViewById(R.id.iv8)
                    )

                    requireView().findViewById<TextView>(R.id.tv8).text = busData.rule_menu[8].name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[9].img,
                        requireView().findViewById(R.id.iv9)
                    )

                    requireView().findViewById<TextView>(R.id.tv9).text = busData.rule_menu[9].name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[10].img,
                        requireView().findViewById(R.id.iv10)
                    )

                    requireView().findViewById<TextView>(R.id.tv10).text = busData.rule_menu[10].name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[11].img,
                        requireView().findViewById(R.id.iv11)
                    )

                    requireView().findViewById<TextView>(R.id.tv11).text = busData.rule_menu[11].name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[12].img,
                        requireView().findViewById(R.id.iv12)
                    )

                    requireView().findViewById<TextView>(R.id.tv12).text = busData.rule_menu[12].name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[13].img,
                        requireView().findViewById(R.id.iv13)
                    )

                    // Listeners are set again on each load, so they capture the newest busData and
                    // jump ids. Tiles 0 to 4 and 13 take clicks on the image, tiles 5 to 12 on
                    // their row layout.
                    requireView().findViewById<ImageView>(R.id.iv0).setOnClickListener {
                        handleJump(busData.rule_menu[0].jump_id)
                    }

                    requireView().findViewById<ImageView>(R.id.iv1).setOnClickListener {
                        handleJump(busData.rule_menu[1].jump_id)
                    }

                    requireView().findViewById<ImageView>(R.id.iv2).setOnClickListener {
                        handleJump(busData.rule_menu[2].jump_id)
                    }

                    requireView().findViewById<ImageView>(R.id.iv3).setOnClickListener {
                        handleJump(busData.rule_menu[3].jump_id)
                    }

                    requireView().findViewById<ImageView>(R.id.iv4).setOnClickListener {
                        handleJump(busData.rule_menu[4].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener {
                        handleJump(busData.rule_menu[5].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener {
                        handleJump(busData.rule_menu[6].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener {
                        handleJump(busData.rule_menu[7].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener {
                        handleJump(busData.rule_menu[8].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll9).setOnClickListener {
                        handleJump(busData.rule_menu[9].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll10).setOnClickListener {
                        handleJump(busData.rule_menu[10].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll11).setOnClickListener {
                        handleJump(busData.rule_menu[11].jump_id)
                    }

                    requireView().findViewById<LinearLayout>(R.id.ll12).setOnClickListener {
                        handleJump(busData.rule_menu[12].jump_id)
                    }

                    requireView().findViewById<ImageView>(R.id.iv13).setOnClickListener {
                        handleJump(busData.rule_menu[13].jump_id)
                    }

                }

            })
    }

    /**
     * Hiding the page removes the luck-bag window and calls setVisible(8) on the publish float;
     * onVisibilityChanged calls setVisible(0).
     */
    override fun onInvisible() {
        super.onInvisible()
        LuckBag7FloatWnd.destroy()
        PublishTask7FloatWnd.setVisible(8)
    }

    /**
     * The publish float is added only when the "is_skin" flag is true and the mine-publish
     * navigation config equals 1; its click goes through UserInfoClickListener.
     */
    override fun initData() {
        val integer: Int? = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val skin = SPUtils.getInstance().get("is_skin", false)
        if (skin && integer == 1) {
            PublishTask7FloatWnd.addToWindow(requireContext(), UserInfoClickListener(this))
        }
    }

    /**
     * Wires the five bubbles to loadBubbleConfig with positions 1 to 5 and leaves iv_tjb with an
     * empty handler. The voice-reward icon plays a voice reward ad: a verified reward fetches a
     * token handled by AwardTokenSubscriber, and earned coins show the coin dialog.
     */
    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_float1).setOnClickListener { loadBubbleConfig(1) }
        requireView().findViewById<ImageView>(R.id.iv_float2).setOnClickListener { loadBubbleConfig(2) }
        requireView().findViewById<ImageView>(R.id.iv_float3).setOnClickListener { loadBubbleConfig(3) }
        requireView().findViewById<ImageView>(R.id.iv_float4).setOnClickListener { loadBubbleConfig(4) }
        requireView().findViewById<ImageView>(R.id.iv_float5).setOnClickListener { loadBubbleConfig(5) }
        requireView().findViewById<ImageView>(R.id.iv_tjb).setOnClickListener { }
        requireView().findViewById<ImageView>(R.id.iv_yyhb).setOnClickListener {
            VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                override fun onRewardVerified() {
                    val requestData = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestData)
                    val orderToken = MD5Coder.encode(requestData + requestData.length)
                    RetrofitManager.getInstance().getmRetrofit()
                        .create(CommonService::class.java)
                        .getToken(orderToken, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(AwardTokenSubscriber())
                }

                override fun onCoinsEarned(coin: Int) {
                    AccountDialog3_2.show(requireContext(), 1, coin.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun complete() {
                        }

                        override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                            loadDialogNativeAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                        }
                    })
                }
            })
        }
    }

    /**
     * Loads the page background, sets the zone title built from ReplaceLetterUtils text and
     * requests the luck bag once when the view is set up.
     */
    public override fun initView() {

        GlideEngine.createGlideEngine().loadImage(requireContext()!!, "http://upload.example/files/platform/sybjt/sy7.png", requireView().findViewById<ImageView>(R.id.iv_bg))

        requireView().findViewById<TextView>(R.id.tv_jb).setText("赚" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "专区")


        requestLuckBagHome()
    }

    /**
     * On each visibility change it scrolls back to the top, reloads the skin and bubble configs,
     * user info and luck bag, shows the publish float and starts the bobbing animation on every
     * float frame in the layout. The flag parameter is passed only to super.
     */
    override fun onVisibilityChanged(isViewDestroyed: Boolean?) {
        super.onVisibilityChanged(isViewDestroyed)
        requireView().findViewById<NestedScrollView>(R.id.scroll).scrollTo(0, 0)
        loadSkinHomeConfig()
        loadBubbleConfig()
        viewModel.loadUserBaseInfo()
        requestLuckBagHome()
        PublishTask7FloatWnd.setVisible(0)
        if (requireView().findViewById<FrameLayout>(R.id.fl_float1) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float1))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float2) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float2))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float3) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float3))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float4) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float4))
        }
        if (requireView().findViewById<FrameLayout>(R.id.fl_float5) != null) {
            startFloatAnimation(requireView().findViewById<FrameLayout>(R.id.fl_float5))
        }
    }

    /**
     * Dispatches a menu tile's jump id. 58 plays a voice reward whose token goes to
     * WelfareAdAwardSubscriber, 47 loads categories, 39 runs the award check with ("ad", 10), and
     * 59 sends the check with ("ad", 8). 54 depends on offsetY, and every other id goes to
     * ContactServiceManager.jump.
     */
    fun handleJump(jump_id: Int) {
        when (jump_id) {
            58 -> {
                VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                    override fun onRewardVerified() {
                        val requestData = RetrofitManager.getInstance().getParams(null)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestData)
                        val orderToken = MD5Coder.encode(requestData + requestData.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getToken(orderToken, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(WelfareAdAwardSubscriber())
                    }

                    override fun onCoinsEarned(coin: Int) {
                        AccountDialog3_2.show(requireContext(), 1, coin.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {
                            }

                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                loadDialogNativeAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                            }
                        })
                    }
                })
            }
            47 -> {
                loadCategories()
            }
            39 -> {
                requestSkinAward2("ad", 10)
            }
            59 -> {
                skinCanGetAward("ad", 8)
            }
            54 -> {
                // Each jump-54 branch first requests the permissions, and acts only when all were
                // granted: 0 fetches a virtual task, 1 starts the Moku SDK and fetches its task
                // list, and 2 uploads user info. Other offsetY values do nothing.
                when (offsetY) {
                    0 -> {
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(aBoolean: Boolean) {
                                    if (aBoolean) {
                                        fetchVirtualTask("reward", 54)
                                    }
                                }
                            })
                    }
                    1 -> {
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*permissions)
                            .subscribe(object : Consumer<Boolean?> {
                                @Throws(MokuException::class)
                                override fun accept(granted: Boolean?) {
                                    // The emitted value is expected to be non-null; `!!` throws
                                    // otherwise.
                                    if (granted!!) {
                                        // The SDK is started with user id, app id and secret from
                                        // ConfigManager, oaid, device id and cutInType 2, and only
                                        // then is the task list fetched.
                                        val options = MokuOptions()
                                        options.putString("userId", TokenManager.getUseID().toString())
                                        options.putString("appId",
                                            ConfigManager.getMogu_appid())
                                        options.putString("appSecret", ConfigManager.getMogu_key())
                                        options.putString("oaid", DeviceIdUtils.getOaid())
                                        options.putString("imei", DeviceUtils.getDeviceId())
                                        options.putInteger("cutInType", 2)
                                        MokuHelper.startSdk(requireContext(), options)
                                        fetchTaskList()
                                    }
                                }
                            })
                    }
                    2 -> {
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(aBoolean: Boolean) {
                                    if (aBoolean) {
                                        uploadUserInfo()
                                    }
                                }
                            })
                    }
                }
            }
            else -> ContactServiceManager.jump(jump_id)
        }
    }



    /**
     * The oaid is passed to saveToken before uploadUserInfo sends the user JSON, and TokenLoginHandler receives the
     * result.
     */
    fun uploadUserInfo() {
        // The user JSON sent next holds userid, name, head_img, oaid and openid, each taken from
        // TokenManager or DeviceIdUtils at call time.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val userInfo = JsonObject()
        userInfo.addProperty("userid", TokenManager.getUseID())
        userInfo.addProperty("name", TokenManager.getNickname())
        userInfo.addProperty("head_img", TokenManager.getHeadimgurl())
        userInfo.addProperty("oaid", DeviceIdUtils.getOaid())
        userInfo.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().uploadUserInfo(userInfo.toString(), TokenLoginHandler)
    }

    /**
     * Tears down every window and timer the page created: the luck-bag and publish floats, the CPA
     * floating window, the click-flow window, the progress timer and the five bubble countdowns.
     * Cancelling the countdowns keeps their onFinish from touching views after destruction.
     */
    public override fun onDestroy() {
        super.onDestroy()
        LuckBag7FloatWnd.destroy()
        PublishTask7FloatWnd.destroy()
        if (SkinCpaManager.getFloatingWindow() != null) {
            SkinCpaManager.getFloatingWindow()?.detach()
        }
        if (floatWindow != null) {
            floatWindow?.detach()
        }
        disposable?.dispose()
        timerOne?.cancel()
        timerTwo?.cancel()
        timerThree?.cancel()
        firstTimer?.cancel()
        secondTimer?.cancel()
    }

    /**
     * Runs on the main thread for EventBus messages. Only code 3008 is handled, and it reloads the
     * skin config and refreshes the bubble state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        if (eventMessage.code == 3008) {
            loadSkinHomeConfig()
            loadBubbleConfig()
        }
    }

    /**
     * Both LiveData streams are observed with empty observers for this fragment's lifecycle; their
     * values are not used in this fragment.
     */
    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        viewModel?.getUserBaseInfo()?.observe(this, Observer { })
        viewModel?.getLogin()?.observe(this, Observer { })
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * The factory is expected to be non-null; the `!!` throws otherwise.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

}
