/*
 * Runs a home page of rule-menu icons, six floating bubble buttons and banner and voice icons,
 * each starting a reward flow backed by signed server requests. Every request builds a JSON string
 * with getParams, sends it as the body, and signs it with the MD5 of that string plus its length.
 * A tapped bubble goes through loadBubbleConfig(position), whose rewardType picks a reward video,
 * a direct award, a navigation or the floating-window interstitial flow. That flow shares
 * loadCount, clickCount, requiredClickCount and adEnabled across every interstitial callback, and
 * the award is decided when the last open interstitial closes.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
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
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.frame.common.router.RouteNavigator
import shared.base.module.helper.CloseConfirmHelper
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.utils.json.JsonUtils
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import android.app.Activity
import com.zaltavia.frame.api.CommonService as CategoryService
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.view.LuckBag1FloatWnd
import kotlinx.android.synthetic.main.module_mine_activity_skin_home.*
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.AppInfoUtils
import com.base.data.config.AdConfigProvider
import app.core.ad.display.AdDisplayHelper
import com.zaltavia.module_mine.fragment.AdStateListener
import app.core.ad.util.AdManagerHolder as CsjAdManagerHolder
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import kotlinx.android.synthetic.main.fragment_skin_home_page1.*
import android.text.TextUtils
import welfare.ad.dialog.SkinCpaManager
import app.task.api.ZbSdk
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.Utils
import kotlin.jvm.internal.Ref
import android.view.Gravity
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ScreenUtils
import welfare.ad.dialog.JzjtDialogHelper
import kotlin.jvm.JvmStatic
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.utils.picture.GlideEngine
import ad.duoyou.VoiceRewardManager
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.api.config.ConfigManager
import ad.duoyou.ContactServiceManager as JumpRouter
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The synthetic view fields used below, such as iv_float1, tv_tips and iv0, come from the imported
 * layouts and are only usable while this fragment's view exists, which is why most handlers that
 * touch them run inside response or ad callbacks.
 */
class SkinHomePage1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    /**
     * Click handler given to PublishTask1FloatWnd in initData. It fetches the user's base info,
     * shows the real-name dialog unless auth is 1, shows the notice dialog once if it has not been
     * read, and then either binds WeChat first or logs in at once, depending on whether union_id
     * is empty.
     */
    class UserInfoClickListener(private val `this$0`: SkinHomePage1Fragment) : PublishTask1FloatWnd.ClickListener {
        public override fun click() {
            val params: String = RetrofitManager.getInstance().getParams(null)
            val bodyParams: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign: String = MD5Coder.encode(params + params.length)
            // The fields read from this first response, id, nickname, openid and headimgurl, are
            // captured by every later callback in this chain, so login always uses the id and
            // nickname from here even on the WeChat-binding path.
            RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, bodyParams).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(respDTO: RespDTO<UserBaseInfoRsp>) {
                    val bean: UserBaseInfoRsp.BusData = respDTO.data.busData
                    val id: Long = bean.id
                    val nickname: String = bean.nickname
                    val openid: String = bean.openid
                    val headimgurl: String = bean.headimgurl
                    val auth: Int = bean.auth
                    // Only auth equal to 1 continues to the notice and login steps; every other
                    // value, including 0, shows the real-name dialog, whose jump button opens
                    // RealNameActivity.
                    if (auth == 1) {
                        val isLookPublishNote = SPUtils.getInstance().get("is_look_publish_note", false)
                        //看过须知就看有没有绑定微信，没看过先弹须知
                        if (isLookPublishNote) {
                            val union_id = bean.union_id
                            // An empty union_id sends the user through WeChat authorisation and
                            // binding before login; a non-empty one skips binding and logs in with
                            // the openid and headimgurl from the base-info response.
                            if (union_id.isEmpty()) {
                                ShareHelper.authorize(`this$0`.requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                    public override fun onStart(share_media: SHARE_MEDIA?) {}
                                    public override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>) {
                                        val openId = map.get("openid")
                                        val name = map.get("name")
                                        val profile_image_url = map.get("profile_image_url")
                                        // Any gender value other than the exact string compared
                                        // here, including a missing key, maps to 2.
                                        val gender = if (map.get("gender") == "男") 1 else 2
                                        val unionId = map.get("unionid")
                                        // Missing keys in the authorisation map reach
                                        // BindWechatCodeReq as null; only the avatar and openid
                                        // are replaced by empty strings later, in the login call.
                                        val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, name, profile_image_url, gender, unionId))
                                        val bodyParams: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                        val sign: String = MD5Coder.encode(params + params.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, bodyParams).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                // When reload is set, the saved token is overwritten
                                                // with an empty string, the app routes to
                                                // LucencyActivity and the host activity finishes, so
                                                // no login call is made on that path.
                                                if (t.data.busData.reload) {
                                                    TokenManager.saveToken("")
                                                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                    `this$0`.requireActivity().finish()
                                                } else {
                                                    // Otherwise the base info is reloaded and login runs
                                                    // with the avatar and openid from the authorisation
                                                    // map rather than from the base-info response. id is
                                                    // narrowed with toInt for both the login and its
                                                    // signature, so it must fit in an Int.
                                                    `this$0`.viewModel.loadUserBaseInfo()
                                                    `this$0`.viewModel.login(id.toInt(), nickname, CloseConfirmHelper.getType(), if (profile_image_url == null) "" else profile_image_url, YjDeviceUtils.getAndroidId(`this$0`.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(`this$0`.context), MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.getType(), CloseConfirmHelper.getSecret()), if (openId == null) "" else openId)
                                                }
                                            }
                                        })
                                    }

                                    // Authorisation errors and cancellation are ignored, so the
                                    // chain simply stops without a message and without login.
                                    public override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}
                                    public override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {}
                                })
                            } else {
                                `this$0`.viewModel.login(id.toInt(), nickname, CloseConfirmHelper.getType(), headimgurl, YjDeviceUtils.getAndroidId(`this$0`.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(`this$0`.context), MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.getType(), CloseConfirmHelper.getSecret()), openid)
                            }
                        } else {
                            // The completion callback repeats the same union_id branch as the
                            // already-read path; this class never writes is_look_publish_note
                            // itself.
                            PublishNoticeDialog.show(`this$0`.requireContext(), object : PublishNoticeDialog.CompleteListener {
                                public override fun complete() {
                                    val union_id = bean.union_id
                                    if (union_id.isEmpty()) {
                                        ShareHelper.authorize(`this$0`.requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                            public override fun onStart(share_media: SHARE_MEDIA?) {}
                                            public override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>) {
                                                val openId = map.get("openid")
                                                val name = map.get("name")
                                                val profile_image_url = map.get("profile_image_url")
                                                val gender = if (map.get("gender") == "男") 1 else 2
                                                val unionId = map.get("unionid")
                                                val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, name, profile_image_url, gender, unionId))
                                                val bodyParams: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                                val sign: String = MD5Coder.encode(params + params.length)
                                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, bodyParams).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                        if (t.data.busData.reload) {
                                                            TokenManager.saveToken("")
                                                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                            `this$0`.requireActivity().finish()
                                                        } else {
                                                            `this$0`.viewModel.loadUserBaseInfo()
                                                            `this$0`.viewModel.login(id.toInt(), nickname, CloseConfirmHelper.getType(), if (profile_image_url == null) "" else profile_image_url, YjDeviceUtils.getAndroidId(`this$0`.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(`this$0`.context), MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.getType(), CloseConfirmHelper.getSecret()), if (openId == null) "" else openId)
                                                        }
                                                    }
                                                })
                                            }

                                            public override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}
                                            public override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {}
                                        })
                                    } else {
                                        `this$0`.viewModel.login(id.toInt(), nickname, CloseConfirmHelper.getType(), headimgurl, YjDeviceUtils.getAndroidId(`this$0`.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(`this$0`.context), MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.getType(), CloseConfirmHelper.getSecret()), openid)
                                    }
                                }
                            })
                        }
                    } else {
                        RealNameTipsDialog.show(`this$0`.requireContext(), object : RealNameTipsDialog.OnClick {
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
     * Stateless listener attached to iv_tjb in initListener; each tap only navigates to
     * StealCoinActivity.
     */
    object StealCoinClickListener : View.OnClickListener {
        public override fun onClick(view: View) {
            RouteNavigator.navigate("/moduleMine/StealCoinActivity")
        }
    }

    /**
     * Observer for a token response. It turns the token into a check string by hashing twice and
     * slicing, posts a welfare ad award with that string, and shows a toast only for coin_status
     * -1 or -3; every other status is silent.
     */
    class SkinTokenObserver : BaseObserver<RespDTO<SkinTokenData>>() {
        public override fun onNext(skinTokenDataRespDTO: RespDTO<SkinTokenData>) {
            //由 token 两次 SHA-256 后截取得到请求参数
            val skin_token: String = skinTokenDataRespDTO.data.busData.token
            val skin_token_sha256: String = MD5Coder.getSHA256StrJava(skin_token)
            // Chars 10 to 39 of the first digest are hashed again, and chars 10 to 49 of that
            // second digest, 40 chars, become the check string. Both substring calls need digests
            // of at least 40 and 50 chars.
            val substring: String = skin_token_sha256.substring(10, 40)
            val substring_sha256: String = MD5Coder.getSHA256StrJava(substring)
            val substring_sha256_40: String = substring_sha256.substring(10, 50)
            // The check string is the fourth WelfareNewAwardReq argument; every other argument is
            // a fixed literal.
            val params: String = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("6", "1", "", substring_sha256_40, 0, 0))
            val bodyParams: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign: String = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(sign, bodyParams).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                public override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
                    val coin_status: Int = respDTO.data.busData.coin_status
                    when (coin_status) {
                        -1 -> ToastUtil.showToast("未配置")
                        -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                    }
                }
            })
        }
    }

    /**
     * Answers the can-award check from requestSkinAward2. can 0 plays a reward video and then
     * requests the award, 1 and 2 show toasts, and any other value does nothing. id and type are
     * handed to requestSkinAward unchanged, as its isMove and type.
     */
    class CanAwardObserver2(private val `this$0`: SkinHomePage1Fragment, private val id: String, private val type: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        public override fun onNext(skinCanAwardDataRespDTO: RespDTO<SkinCanAwardData>) {
            val can: Int = skinCanAwardDataRespDTO.data.busData.can
            when (can) {
                0 -> {
                    // Holds whether onReward fired. Each platform's success callback passes the
                    // current value, so a success reported before onReward passes false and
                    // requestSkinAward only shows the failure toast.
                    val isReward = booleanArrayOf(false)
                    LoadingDialog.show(`this$0`.requireContext())
                    AdLoader(`this$0`.requireActivity()).apply {
                        setLoadListener(object : AdLoader.AdLoadListener {
                            override fun onLoad(adPlatform: String?) {
                                // adPlatform must be non-null or the !! throws inside the loader's
                                // callback.
                                ReportManager.reportAdRequest(adPlatform!!, 1)
                            }

                        })
                        // Each success callback reports completion under its own platform code,
                        // "3" for Sigmob, "1" for Csj, "2" for Gdt and "4" for Rs, then requests
                        // the award; each show callback only dismisses the loading dialog opened
                        // above.
                        setRewardListener(
                                object : AdLoader.AdEventListener {
                                    override fun onSigmobSuccess() {
                                        ReportManager.reportAdComplete("3", 1)
                                        `this$0`.requestSkinAward(isReward.get(0), id, type)
                                    }

                                    override fun onCsjSuccess() {
                                        ReportManager.reportAdComplete("1", 1)
                                        `this$0`.requestSkinAward(isReward.get(0), id, type)

                                    }

                                    override fun onCsjShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onGdtShow() {
                                        LoadingDialog.cancel()
                                    }

                                    // A failed load dismisses the loading dialog and shows a
                                    // toast; no report and no award request are made.
                                    override fun fail() {
                                        LoadingDialog.cancel()
                                        ToastUtil.showToast("视频加载失败，请稍后再试")
                                    }

                                    override fun onReward() {
                                        isReward[0] = true
                                    }

                                    override fun onGdtSuccess() {
                                        ReportManager.reportAdComplete("2", 1)
                                        `this$0`.requestSkinAward(isReward.get(0), id, type)
                                    }

                                    override fun onRsSuccess() {
                                        ReportManager.reportAdComplete("4", 1)
                                        `this$0`.requestSkinAward(isReward.get(0), id, type)
                                    }

                                    override fun onSigmobShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onRsShow() {
                                        LoadingDialog.cancel()
                                    }
                                }
                        )
                    }.load()
                }
                // can 1 and can 2 differ only in the toast shown; neither loads an ad.
                1 -> ToastUtil.showToast("请稍后再来")
                2 -> ToastUtil.showToast("今日已领完，请明日再来")
            }
        }
    }

    /**
     * Written by setRuleStep with the skin config's rule_step and read through getDurationPer;
     * loadSkinConfig shows the banner and pulsing finger only when it equals 3.
     */
    private var durationPer = 0

    /**
     * Written by setStep with task_step; handleJump(54) uses 0, 1 and 2 to choose the virtual
     * task, the Moku task list or the user-info upload.
     */
    private var completeCount = 0

    /**
     * Spacing for the staggered ad slots in startFloatingWindowFlow: the second, third and fourth
     * slots run at one, two and three times this value.
     */
    private var delayMillis: Long = 800

    /**
     * Static forwarders to private instance methods, so callers holding only a fragment reference
     * can reach showNativeExpressAds, startTranslateAnimation and loadBubbleConfig(position).
     */
    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage1Fragment {
            val fragment = SkinHomePage1Fragment()
            return fragment
        }
        @JvmStatic
        fun forwardNativeExpress(fragment: SkinHomePage1Fragment, flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
            fragment.showNativeExpressAds(flLayout, flContainer, flLayoutCsj, flContainerCsj)
        }

        @JvmStatic
        fun forwardNativeContainer(fragment: SkinHomePage1Fragment, flCsjContainer: FrameLayout) {
            fragment.startTranslateAnimation(flCsjContainer)
        }

        @JvmStatic
        fun requestBubbleConfig(fragment: SkinHomePage1Fragment, position: Int) {
            fragment.loadBubbleConfig(position)
        }
    }


    /**
     * Interstitials from the current floating-window flow that have been counted as shown and not
     * yet closed. It is set to 0 when a flow starts, raised by each network's load or show
     * callback and lowered by each close; the award decision runs only when it returns to 0.
     */
    private var loadCount = 0

    /**
     * Read through getTaskEnabled. showRewardVideo clears it for each new video and any video
     * click sets it through setSkinEnabled(true); when it is true at close time a task reward
     * sends 1 as is_all.
     */
    private var adInProgress = false

    /**
     * Interstitial clicks in the current floating-window flow, summed over every network; reset to
     * 0 when a flow starts and compared with requiredClickCount on each click and on the final
     * close.
     */
    private var clickCount = 0

    /**
     * Set to false when a flow starts and to true by setFloatShown once the progress ring
     * completes. If the last interstitial closes while it is still false, no award is requested
     * and the generic tip is shown.
     */
    private var adEnabled = false

    /**
     * The floating coin widget of the floating-window flow. The old one is detached before a new
     * one is created, and it is also detached when enough clicks are made, on closes and in
     * onDestroy.
     */
    private var floatingWindow: FloatingWindow1? = null

    /**
     * The float_ttz_layout view given to floatingWindow; startProgressTimer looks up its progress
     * ring, icon and tip inside this view, not inside the fragment's layout.
     */
    private var contentView: View?  = null

    /**
     * The live progress-timer subscription. It is disposed before a new timer replaces it, when
     * the ring completes and in onDestroy.
     */
    private var disposable: Disposable? = null

    /**
     * Seconds the progress ring waits, copied from duration_per in the ad award config;
     * startProgressTimer also uses it as the ring's maximum.
     */
    private var adShowCount = 0

    private var adTimes = 0

    /**
     * Ticks counted by the current progress timer, reset to 0 when a timer starts.
     */
    private var adStep = 0

    /**
     * The overlay inflated when a task reward video shows; every close and click callback in
     * showRewardVideo removes it from container.
     */
    private var bubbleView: View? = null

    /**
     * Content frame of the top activity at the moment the overlay was added; stays null until a
     * task video first shows, so the removeView calls do nothing before then.
     */
    private var container: ViewGroup? = null

    private var floatTimer1 :ViewToggleTimer?= null

    private var floatTimer2 :ViewToggleTimer?= null

    private var floatTimer3 :ViewToggleTimer?= null

    private var floatTimer4 :ViewToggleTimer?= null

    private var floatTimer5 :ViewToggleTimer?= null

    private var floatTimer6 :ViewToggleTimer?= null

    /**
     * One animation shared by every float frame; it is built on the first startTranslateAnimation
     * call unless setAnimation has supplied one.
     */
    private var slideAnimation: TranslateAnimation ?= null

    /**
     * Requested before each completeCount branch of handleJump(54); the branch runs only when
     * every permission is granted.
     */
    private val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    )

    // Hides the view while the countdown runs and shows it again when it ends.
    class ViewToggleTimer(millisInFuture: Long, countDownInterval: Long, var countTimeView: View) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            countTimeView.visibility=View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Every tick sets GONE again, so the view stays hidden for the whole countdown even if
            // another call shows it in between; onFinish makes it visible.
            countTimeView.visibility=View.GONE
        }

    }

    /**
     * 开启计时器，每1s增加一
     */
    @SuppressLint("CheckResult")
    private fun startProgressTimer():Disposable{
        // Reset so a restarted timer counts from zero again, not from the last run's step.
        adStep = 0
        // All four views are looked up inside the floating widget's layout; they are null when
        // contentView is null, and every later use copes with that except the tip passed to
        // startShrinkAnimation.
        val flProgress = contentView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = contentView?.findViewById<CircleProgressBar>(R.id.progress)
        val ivNotes = contentView?.findViewById<ImageView>(R.id.iv_notes)
        val tvTips = contentView?.findViewById<TextView>(R.id.tv_tips)
        // The ring's max equals the number of one-second ticks to wait. With adShowCount = 5, each
        // tick fills a fifth and the ring is full after 5 s.
        progress?.setMax(adShowCount)
        // interval emits its first value after one second, not at once, so adStep reaches 1 only
        // after the first full second.
        val disposable: Disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { l: Long? ->
                adStep++
                if(adStep == adShowCount){
                    // Only the tick that reaches adShowCount exactly switches to the "click the
                    // ad" state. Every other tick shows the waiting state.
                    setFloatShown(true)
                    progress?.setProgress(adStep)
                    flProgress?.visibility = View.GONE
                    ivNotes?.visibility = View.VISIBLE
                    // The tip text changes from the waiting text to the click prompt at the same
                    // tick that adEnabled becomes true.
                    tvTips?.text = "点击广告\n再返回领奖"
                    // tv_tips must exist in contentView by this point, or the !! throws on the
                    // main thread.
                    startShrinkAnimation(tvTips!!)
                    // This stops the subscription stored in the field, not the local one created
                    // above, so further ticks stop only once that field holds it.
                    this@SkinHomePage1Fragment.disposable?.dispose()
                }else{
                    flProgress?.visibility = View.VISIBLE
                    ivNotes?.visibility = View.GONE
                    progress?.setProgress(adStep)
                    tvTips?.text = "等待计时完成"
                }

                Log.e("XXXXXX", l.toString())
            }
            .doOnComplete { }
            .doOnError { }
            .subscribe()
        return disposable
    }

    /**
     * Claims the bubble reward for the floating-window flow with fixed request values. The
     * interstitial close handlers call it when requiredClickCount is 0 or has been reached while
     * adEnabled is true.
     */
    private fun requestBubbleAward() {
        ReportManager.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        //领取奖励接口
        val params: String = RetrofitManager.getInstance().getParams(BubbleCompleteReq(0,4,"1",0))
        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The header is the MD5 of the JSON body followed by its character count. A 20-character
        // body is hashed as body + "20", so any change to params after this line breaks the match
        // with the body.
        val head: String = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        )
            .completeBubbleAward(head, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                    // Both 0 and -2 open the reward dialog with the returned coin amount. -1 and
                    // -3 only show a toast, and any other status is ignored.
                    when(dto.data.busData.coin_status){
                        // The reward dialog opens on ActivityManager's current activity rather
                        // than requireContext, so it can appear over an activity other than this
                        // fragment's host.
                        0,-2 ->{
                            AccountDialog3_2.show(
                                ActivityManager.getInstance().currentActivity(),
                                1,
                                dto.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        showNativeExpressAds(
                                            fl_layout,
                                            fl_container,
                                            fl_layout_csj,
                                            fl_container_csj
                                        )
                                    }

                                    // Closing this dialog does nothing more, unlike
                                    // requestSkinAward, whose dialogs reload the skin config on
                                    // complete.
                                    override fun complete() {

                                    }
                                })

                        }
                        -1 ->{
                            ToastUtil.showToast("未配置");
                        }
                        -3 ->{
                            ToastUtil.showToast("今日已抢完，请明日再来");
                        }
                    }
                }
            })
    }

    /**
     * Reads the cached ad config JSON. If nothing is cached under short_video_interaction, no ad
     * is requested.
     */
    private fun showAdSlot6() {
        val instance = SPUtils.getInstance()
        val short_video_interaction = instance.get("short_video_interaction", "")
        // Nothing cached means no ad loads and loadCount is not raised, so this slot has no effect
        // on the close check.
        if (short_video_interaction.isNullOrEmpty()) {
            return
        }
        val config2Data = JsonUtils.fromJson(short_video_interaction, AdConfig2Data.BusData::class.java)
        val styles = config2Data.styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        // Every match overwrites ads, so the last style with style_id "41" wins. ads on a matching
        // style must be non-null or the !! throws.
        styles?.forEachIndexed { index, element ->
            if (element.style_id == "41") {
                // The style is looked up again by index, which gives the same element as element
                // itself.
                ads = styles!![index].ads!!
            }
        }
        var remarks: ArrayList<String> = ArrayList<String>()
        var code = ""
        ads?.let {
            // The last ad with this ad_id wins. Its remark and code must be non-null.
            it.forEach { adss ->
                if (adss.ad_id == "6") {
                    // remarks is replaced wholesale by the matching ad's list; when no ad matches
                    // it stays the empty list created above and the single-code branch runs.
                    remarks = adss.remark!!
                    code = adss.code!!
                }
            }
            if (remarks.isNotEmpty()) {
                // Every remark key is posted with the same 200 ms delay, so the requests are not
                // staggered. They all run together about 200 ms later.
                remarks.forEach { key ->
                    LifecycleOwner.postDelayed(this, 200L, {
                        // requireActivity is called when the posted load runs, 200 ms later, so it
                        // throws if the fragment is detached by then.
                        loadBaiduInterstitialAd(requireActivity(), key)
                    })
                }
            } else {
                // Without remarks, one load uses code, which stays at its initial value when no ad
                // has ad_id "6".
                loadBaiduInterstitialAd(requireActivity(), code)
            }
        }
    }

    /**
     * Same lookup as showAdSlot6 but for ad_id "1", loading a full-screen ad instead.
     */
    private fun showAdSlot1() {
        val instance = SPUtils.getInstance()
        val short_video_interaction = instance.get("short_video_interaction", "")
        if (short_video_interaction.isNullOrEmpty()) {
            return
        }
        val config2Data = JsonUtils.fromJson(short_video_interaction, AdConfig2Data.BusData::class.java)
        val styles = config2Data.styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        styles?.forEachIndexed { index, element ->
            if (element.style_id == "41") {
                ads = styles!![index].ads!!
            }
        }
        var remarks: ArrayList<String> = ArrayList<String>()
        var code = ""
        ads?.let {
            it.forEach { adss ->
                if (adss.ad_id == "1") {
                    remarks = adss.remark!!
                    code = adss.code!!
                }
            }
            if (remarks.isNotEmpty()) {
                remarks.forEach { key ->
                    LifecycleOwner.postDelayed(this, 200L, {
                        // Csj full-screen ads raise loadCount in onAdShow rather than on load, so
                        // this slot counts toward the close check only once its ad is shown.
                        loadFullScreenAd(requireActivity(), key)
                    })
                }
            } else {
                loadFullScreenAd(requireActivity(), code)
            }
        }


    }

    /**
     * Same lookup as showAdSlot6 but for ad_id "2", loading an interstitial ad instead.
     */
    private fun showAdSlot2() {
        val instance = SPUtils.getInstance()
        val short_video_interaction = instance.get("short_video_interaction", "")
        if (short_video_interaction.isNullOrEmpty()) {
            return
        }
        val config2Data = JsonUtils.fromJson(short_video_interaction, AdConfig2Data.BusData::class.java)
        val styles = config2Data.styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        styles?.forEachIndexed { index, element ->
            if (element.style_id == "41") {
                ads = styles!![index].ads!!
            }
        }
        var remarks: ArrayList<String> = ArrayList<String>()
        var code = ""
        ads?.let {
            it.forEach { adss ->
                if (adss.ad_id == "2") {
                    remarks = adss.remark!!
                    code = adss.code!!
                }
            }
            if (remarks.isNotEmpty()) {
                remarks.forEach { key ->
                    LifecycleOwner.postDelayed(this, 200L, {
                        // Gdt interstitials raise loadCount in onADReceive, just before show is
                        // called.
                        loadInterstitialAd(requireActivity(), key)
                    })
                }
            } else {
                loadInterstitialAd(requireActivity(), code)
            }
        }
    }

    /**
     * Number of interstitial clicks needed before the award. Zero means the award is given on
     * close with no click at all.
     */
    private var requiredClickCount = 0

    // 插屏广告
    private fun showInteractionAd() {
        // Unlike the other slot loaders this one has no early return; a null or empty cache skips
        // the whole body. With remarks it loads Baidu interstitials, without them a Ks
        // interstitial through loadInterstitialAd2.
        var interactionString = SPUtils.getInstance().get("short_video_interaction","")
        var adBeans: ArrayList<AdConfig2Data.Ads>? = null
        var code = ""
        if (interactionString?.isNotEmpty() == true) {
            val adBean = JsonUtils.fromJson(
                interactionString,
                AdConfig2Data.BusData::class.java
            )
            val adStyles = adBean.styles
            if (adStyles != null) {
                // If several styles have style_id "41", the last one wins. A match whose ads is
                // null throws here.
                for (k in 0 until adStyles.size){
                    if (adStyles[k].style_id == "41") {
                        adBeans = adStyles[k].ads!!
                    }
                }
            }
            var remarks = ArrayList<String>()
            if (adBeans != null) {
                adBeans.forEach {
                    // Same rule for ad_id "5": the last match supplies remarks and code, and a
                    // null remark or code throws.
                    if (it.ad_id == "5") {
                        remarks = it.remark!!
                        code = it.code!!
                    }
                }
                // Each remark is a separate interstitial code. All loads are posted with the same
                // 200 ms delay, so they start together rather than one after another.
                if (remarks.isNotEmpty()) {
                    for (remark in remarks) {
                        postDelayed(200){
                            // requireActivity is read when each posted load runs, so the fragment
                            // must still be attached 200 ms later.
                            loadBaiduInterstitialAd(requireActivity(),remark)
                        }
                    }
                } else {
                    // Runs only when the matching ad has no remarks. If no entry has ad_id "5",
                    // code keeps its initial value.
                    loadInterstitialAd2(requireActivity(),code)
                }
            }
        }
    }

    /**
     * Fetches the luck-bag state with empty params; it is called from both initView and
     * onLazyLoad.
     */
    private fun requestLuckBagHome(){
        val param = RetrofitManager.getInstance().getParams(null)

        val json = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            param
        )

        // The header token is the MD5 of the body followed by its length; for body "{}" that is
        // MD5("{}2").
        val encodeToken = MD5Coder.encode(param+param.length)

        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).getLuckBagHomeData(
            encodeToken, json
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The float window is added only when the "key_open_fudai" switch is on;
                    // otherwise the response is dropped.
                    if (SPUtils.getInstance().get("key_open_fudai",false)){
                        // requireContext is read inside the response callback, so the fragment
                        // must still be attached when the response arrives.
                        LuckBag1FloatWnd.addToWindow(requireContext(),dto.data.busData.complete_all)
                    }
                }
            })

    }

    /**
     * Two-step award: fetches a token, derives a check string from it, then posts SkinCanAwardReq
     * with isMove, type and that string to skinGetAward. CanAwardObserver2 supplies isReward,
     * isMove and type.
     */
    private fun requestSkinAward(isReward:Boolean, isMove:String, type: Int) {
        // When isReward is false, no request is sent and only the failure toast is shown.
        if (isReward){
            val param = RetrofitManager.getInstance().getParams(null)

            val json = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                param
            )

            val encodeToken = MD5Coder.encode(param + param.length)
            RetrofitManager.getInstance().getmRetrofit().create(
                CommonService::class.java
            ).getToken(
                encodeToken, json
            )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    // The token response's own encodeToken and json are shadowed by new values for
                    // the second request, so each request is signed with its own body.
                    override fun onNext(dto: RespDTO<SkinTokenData>) {
                        // token 两次 SHA256 后截取，作为领奖校验串
                        var token = MD5Coder.getSHA256StrJava(dto.data.busData.token)
                        // Takes chars 10..39, 30 chars, of the first digest, then chars 10..49, 40
                        // chars, of the second. This needs digests of at least 40 and 50 chars; a
                        // 64-char hex SHA-256 fits both.
                        token = token.substring(10,40)
                        token = MD5Coder.getSHA256StrJava(token)
                        token = token.substring(10,50)

                        // The award request can only be built after the token request returns, so
                        // the two calls are chained.
                        val canAward = SkinCanAwardReq(isMove, type, token)
                        val param = RetrofitManager.getInstance().getParams(canAward)
                        val json = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            param
                        )

                        val encodeToken = MD5Coder.encode(param + param.length)

                        RetrofitManager.getInstance().getmRetrofit().create(
                            CommonService::class.java
                        ).skinGetAward(
                            encodeToken, json
                        )
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(dto: RespDTO<SkinAwardData>) {
                                    // Statuses 0 and -2 both show the coin dialog. -1 and -3 show
                                    // a toast. Every status except an unknown one reloads the skin
                                    // config, either directly or when the dialog completes.
                                    when(dto.data.busData.coin_status) {
                                        0 -> {
                                            // The dialog is shown on requireContext, so the
                                            // fragment must be attached when the award response
                                            // arrives; its complete callback is the only place
                                            // this branch reloads the skin config.
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                dto.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }

                                                    override fun showNativeExpress(
                                                        flLayout: FrameLayout,
                                                        flContainer: FrameLayout,
                                                        flLayout2: FrameLayout,
                                                        flContainer2: FrameLayout
                                                    ) {
                                                        showNativeExpressAds(
                                                            flLayout,
                                                            flContainer,
                                                            flLayout2,
                                                            flContainer2
                                                        )
                                                    }
                                                })
                                        }
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinConfig()
                                        }
                                        -2 -> {
                                            // Same dialog as status 0, including the reload on
                                            // complete.
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                dto.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }

                                                    // 广告相关的
                                                    override fun showNativeExpress(
                                                        flLayout: FrameLayout,
                                                        flContainer: FrameLayout,
                                                        flLayout2: FrameLayout,
                                                        flContainer2: FrameLayout
                                                    ) {
                                                        showNativeExpressAds(
                                                            flLayout,
                                                            flContainer,
                                                            flLayout2,
                                                            flContainer2
                                                        )
                                                    }
                                                })
                                        }
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()
                                        }
                                        else -> {}
                                    }
                                }
                            })
                    }
                })
        }else{
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")+"领取失败，请重新领取")
        }
    }

    /**
     * Runs for rule-menu jump_id 47; the request asks for type 2, page 1.
     */
    private fun requestCategory() {
        // type 2 with isRandom 1; the response is handled by RandomCategoryObserver.
        val param = RetrofitManager.getInstance().getParams(
            CategoryReq(
                type = 2,
                page = 1
            )
        )
        val json = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            param
        )

        val encodeToken = MD5Coder.encode(param + param.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CategoryService::class.java
        ).getCategoryList(
            encodeToken, json
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RandomCategoryObserver())
    }

    /* 加载百度插屏广告 */
    private fun loadBaiduInterstitialAd(activity: Activity, code: String) {

        //获取Ad实例, 传递Activity实例对象
        val ad = ExpressInterstitialAd(activity, code)

        //设置请求监听
        ad.setLoadListener(object : ExpressInterstitialListener{
            override fun onADLoaded() {
                // The load time goes into key_ttz_bd_time, which startFloatingWindowFlow reads to
                // order the next flow's slots, most recent first.
                SPUtils.getInstance().put("key_ttz_bd_time",System.currentTimeMillis())
                // Counts loaded interstitials that are still open. Failed loads never add to it,
                // so only shown ads must close before the award check.
                loadCount++
                //广告加载成功，此时调用才能展示广告
                ad.show(activity)

            }
            override fun onAdFailed(errorCode: Int, message: String?) {
                //广告加载失败的回调
                Log.e("adUtilsbaidu", errorCode.toString())
                // message must be non-null here or the !! throws inside the SDK callback; the same
                // holds in onNoAd.
                Log.e("adUtilsbaidu", message!!)
            }

            override fun onNoAd(errorCode: Int, message: String?) {
                //广告加载失败的回调
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", message!!)
            }

            override fun onAdClick() { //插屏广告图片被点击之后的回调
                // Counts clicks across all open interstitials. Once the count reaches
                // requiredClickCount the float view is removed; with requiredClickCount at 0, the
                // first click removes it.
                clickCount++
                Log.e("XXXXXXXXXX",clickCount.toString())
                Log.e("XXXXXXXXXX",requiredClickCount.toString())
                if (clickCount >= requiredClickCount) {
                    floatingWindow?.detach()
                }
            }

            override fun onADExposed() {
                //广告曝光回调

            }

            override fun onADExposureFailed() {
                //广告曝光失败回调

            }

            // With enough clicks the widget may already be gone; detach is called on it again here
            // and at the final close either way.
            override fun onAdClose() { //关闭按钮被点击的回调
                // Any click at all removes the float view when an ad closes, even if not enough
                // clicks were made.
                if (clickCount > 0) {
                    floatingWindow?.detach()
                }
                // The award decision runs only when the last open interstitial closes, so several
                // ads loaded from remarks yield one decision.
                loadCount--
                if (loadCount == 0) {
                    floatingWindow?.detach()
                    if (adEnabled){
                        // Zero required clicks gives the award straight away. Otherwise no clicks,
                        // then too few clicks, give different tips, and only enough clicks gives
                        // the award.
                        if (requiredClickCount==0){
                            requestBubbleAward()
                        }else if (clickCount == 0) {
                            tv_tips.text = "未点击弹窗，领奖失败"
                            tv_tips.visibility = View.VISIBLE
                            // Each tip is hidden again after 3000 ms.
                            postDelayed(3000){
                                tv_tips.visibility = View.GONE
                            }
                        } else if (clickCount < requiredClickCount) {
                            tv_tips.text = "点击弹窗广告次数不够"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3000){
                                tv_tips.visibility = View.GONE
                            }
                        } else {
                            requestBubbleAward()
                        }
                    }else{
                        // When adEnabled is false, the tip is shown instead of any award, whatever
                        // the click count.
                        tv_tips.text = "请按提示操作，否则无"+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")+"！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000){
                            tv_tips.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onLpClosed() {
            }
            //视频缓存，只有视频广告才能收到此回调
            override fun onVideoDownloadSuccess() {

            }
            override fun onVideoDownloadFailed() {

            }
        })
        //开始请求广告
        ad.load()
    }

    /**
     * isTask decides two things: whether the float_video_layout overlay is added while the ad
     * shows, and whether the third completeBubbleAward8 argument can be 1. position and pos are
     * passed through unchanged. activity must be a non-null Activity, or the cast below throws.
     */
    private fun showRewardVideo(activity: Context?, isTask: Boolean, position: Int, pos: Int) {
        // Cleared for each new video, so only a click during this ad can make getTaskEnabled
        // return true when it closes.
        adInProgress = false
        // Local to this call, so each ad starts unrewarded. Only the reward callbacks set it, and
        // the close handlers read it, so closing an ad before a reward grants nothing.
        var rewarded: Boolean = false
        // The loading dialog is dismissed by any show callback, by the Csj reward and completion
        // callbacks, by every close and by onFail.
        LoadingDialog.show(activity)
        // The loader is built on the activity passed in, which loadBubbleConfig(position) supplies
        // from requireActivity.
        val adLoader = AdLoader(activity as Activity)
        // Load events are ignored here; every outcome arrives through the reward-video listener
        // below.
        adLoader.setAdLoadListener(object : AdLoader.AdLoadListener {})
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onBaiduReward() {
                rewarded = true
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                rewarded = true
            }

            override fun onGdtReward() {
                rewarded = true
            }

            override fun onKsReward() {
                rewarded = true
            }

            // info must be non-null or the !! throws.
            override fun onSigmobReward(info: WindRewardInfo?) {
                // Sigmob's value comes from the SDK's own isReward flag, so it can stay false,
                // unlike the other networks, which always set true.
                rewarded = info!!.isReward
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
                if (isTask) {
                    // 获取顶层activity
                    val topActivity: Activity = AppInfoUtils.getTopActivity()
                    var window: Window = topActivity.window
                    var rootView: View = window.decorView.rootView
                    // The overlay goes into the content frame of whatever activity is on top when
                    // the ad shows, which can differ from the activity the loader and inflater
                    // use.
                    container = rootView.findViewById<ViewGroup>(android.R.id.content)
                    bubbleView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    // The layout must contain tv_tips, or the non-null assertion throws.
                    startShrinkAnimation(bubbleView?.findViewById<TextView>(R.id.tv_tips)!!)
                    container?.addView(bubbleView)
                }
            }

            // Same overlay steps as the Gdt show callback; each show inflates a new overlay and
            // stores it in bubbleView and container.
            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (isTask) {
                    // 获取顶层activity
                    val topActivity: Activity = AppInfoUtils.getTopActivity()
                    var window: Window = topActivity.window
                    var rootView: View = window.decorView.rootView
                    container = rootView.findViewById<ViewGroup>(android.R.id.content)
                    bubbleView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    startShrinkAnimation(bubbleView?.findViewById<TextView>(R.id.tv_tips)!!)
                    container?.addView(bubbleView)
                }
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
                if (isTask) {
                    // 获取顶层activity
                    val topActivity: Activity = AppInfoUtils.getTopActivity()
                    var window: Window = topActivity.window
                    var rootView: View = window.decorView.rootView
                    container = rootView.findViewById<ViewGroup>(android.R.id.content)
                    bubbleView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    startShrinkAnimation(bubbleView?.findViewById<TextView>(R.id.tv_tips)!!)
                    container?.addView(bubbleView)
                }
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
                if (isTask) {
                    // 获取顶层activity
                    val topActivity: Activity = AppInfoUtils.getTopActivity()
                    var window: Window = topActivity.window
                    var rootView: View = window.decorView.rootView
                    container = rootView.findViewById<ViewGroup>(android.R.id.content)
                    bubbleView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    startShrinkAnimation(bubbleView?.findViewById<TextView>(R.id.tv_tips)!!)
                    container?.addView(bubbleView)
                }
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                if (isTask) {
                    // 获取顶层activity
                    val topActivity: Activity = AppInfoUtils.getTopActivity()
                    var window: Window = topActivity.window
                    var rootView: View = window.decorView.rootView
                    container = rootView.findViewById<ViewGroup>(android.R.id.content)
                    bubbleView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    startShrinkAnimation(bubbleView?.findViewById<TextView>(R.id.tv_tips)!!)
                    container?.addView(bubbleView)
                }
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                // The overlay is removed before the reward check, so it goes away whether or not
                // the ad paid out. With no overlay added, container is null or bubbleView is
                // absent and nothing happens.
                container?.removeView(bubbleView)
                // Without a reward nothing is reported or requested; the overlay and dialog are
                // still cleared above.
                if (rewarded) {
                    // The string names the closing network in both the report and the award call:
                    // "1" Csj, "2" Gdt, "3" Sigmob, "5" Ks, "6" Baidu.
                    ReportManager.reportAdComplete("1", 1)

                    if (isTask) {
                        // The third argument is 1 only when isTask is true and getTaskEnabled() is
                        // true at close time. Every other path passes 0.
                        if (getTaskEnabled()) {
                            completeBubbleAward8(
                                "1",
                                position,
                                1,
                                pos
                            )
                        } else {
                            completeBubbleAward8(
                                "1",
                                position,
                                0,
                                pos
                            )
                        }
                    } else {
                        completeBubbleAward8(
                            "1",
                            position,
                            0,
                            pos
                        )
                    }
                }
            }

            // Same order as the Csj close: dismiss, remove the overlay, then report and complete
            // under "2" only when rewarded.
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                container?.removeView(bubbleView)
                if (rewarded) {
                    ReportManager.reportAdComplete("2", 1)
                    if (isTask) {
                        if (getTaskEnabled()) {
                            completeBubbleAward8(
                                "2",
                                position,
                                1,
                                pos
                            )
                        } else {
                            completeBubbleAward8(
                                "2",
                                position,
                                0,
                                pos
                            )
                        }
                    } else {
                        completeBubbleAward8("2", position, 0, pos)
                    }
                }
            }

            // Same steps as the other closes, under "3".
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                container?.removeView(bubbleView)
                if (rewarded) {
                    ReportManager.reportAdComplete("3", 1)
                    if (isTask) {
                        if (getTaskEnabled()) {
                            completeBubbleAward8(
                                "3",
                                position,
                                1,
                                pos
                            )
                        } else {
                            completeBubbleAward8(
                                "3",
                                position,
                                0,
                                pos
                            )
                        }
                    } else {
                        completeBubbleAward8("3", position, 0, pos)
                    }
                }
            }

            // Same steps as the other closes, under "6".
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                container?.removeView(bubbleView)
                if (rewarded) {
                    ReportManager.reportAdComplete("6", 1)
                    if (isTask) {
                        if (getTaskEnabled()) {
                            completeBubbleAward8(
                                "6",
                                position,
                                1,
                                pos
                            )
                        } else {
                            completeBubbleAward8(
                                "6",
                                position,
                                0,
                                pos
                            )
                        }
                    } else {
                        completeBubbleAward8("6", position, 0, pos)
                    }
                }
            }

            // Same steps as the other closes, under "5".
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                container?.removeView(bubbleView)
                if (rewarded) {
                    ReportManager.reportAdComplete("5", 1)
                    if (isTask) {
                        if (getTaskEnabled()) {
                            completeBubbleAward8(
                                "5",
                                position,
                                1,
                                pos
                            )
                        } else {
                            completeBubbleAward8(
                                "5",
                                position,
                                0,
                                pos
                            )
                        }
                    } else {
                        completeBubbleAward8(
                            "5",
                            position,
                            0,
                            pos
                        )
                    }
                }
            }

            // A click enables the skin and drops the overlay at once, so the overlay does not stay
            // over the page after the user leaves the ad.
            override fun onCsjVideoClick() {
                // setSkinEnabled sets the flag that getTaskEnabled returns, so a click before
                // close lets a task reward send is_all 1.
                setSkinEnabled(true)


                container?.removeView(bubbleView)
            }

            // Only the Csj completion dismisses the dialog; the other completion callbacks do
            // nothing.
            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()

            }

            override fun onSigmobClick() {
                setSkinEnabled(true)
                container?.removeView(bubbleView)
            }

            override fun onBaiduVideoClick() {
                setSkinEnabled(true)
                container?.removeView(bubbleView)
            }

            override fun onBaiduVideoComplete() {

            }

            override fun onGdtVideoClick() {
                setSkinEnabled(true)
                container?.removeView(bubbleView)
            }

            override fun onGdtVideoComplete() {

            }

            override fun onKsVideoClick() {
                setSkinEnabled(true)
                container?.removeView(bubbleView)
            }

            override fun onKsVideoComplete() {

            }

            override fun onSigmobComplete() {

            }

            // A failed load only dismisses the loading dialog and shows a message. No report and
            // no award are made.
            override fun onFail() {
                // Nothing is reported and nothing is requested, and the overlay field is left as
                // it was.
                LoadingDialog.cancel()
                ToastUtil.showToast("\u89c6\u9891\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
            }
        })
        // Listeners are attached before load() so no callback is fired without them.
        adLoader.load()
    }

    /**
     * Loads with the shared AdConfigProvider config and an empty AdStateListener, so no load
     * result is handled here. requireContext() throws if the fragment is not attached.
     */
    private fun preloadAds() {
        AdDisplayHelper().load(this.requireContext(), AdConfigProvider.getConfig(),
            AdStateListener())
    }

    /**
     * Loads one Csj full-screen video for code and shows it as soon as it is cached. Its click and
     * close rules match the Baidu interstitial, but tv_tips is read by id through requireView each
     * time.
     */
    private fun loadFullScreenAd(activity: Activity?, code: String) {
        //创建TTAdNative对象
        val mTTAdNative = CsjAdManagerHolder.get()?.createAdNative(activity)
        val adSlot = AdSlot.Builder().setCodeId(code).setSupportDeepLink(true).setAdCount(1).build()
        mTTAdNative?.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: " + code + ", error msg: " + message)
            }

            // Only the cached callback that receives the ad shows it; this load callback and the
            // no-argument cached callback do nothing.
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            }

            override fun onFullScreenVideoCached() {
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                ad?.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        // The Csj time is recorded at show time, which is also when loadCount is
                        // raised for this ad.
                        SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                        loadCount++
                    }

                    override fun onAdVideoBarClick() {
                        clickCount++
                        Log.e("XXXXXXXXXX", "$clickCount")
                        Log.e("XXXXXXXXXX", "$requiredClickCount")
                        if (clickCount >= requiredClickCount) {
                            floatingWindow?.detach()
                        }
                    }

                    override fun onAdClose() {
                        if (clickCount > 0) {
                            floatingWindow?.detach()
                        }
                        loadCount--
                        if (loadCount == 0) {
                            floatingWindow?.detach()
                            if (!adEnabled) {
                                // requireView throws if the fragment's view is gone when the ad
                                // closes, including inside the 3000 ms hide callback.
                                requireView().findViewById<TextView>(R.id.tv_tips).text =
                                    "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                            } else {
                                if (requiredClickCount == 0) {
                                    requestBubbleAward()
                                } else {
                                    if (clickCount == 0) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                    } else {
                                        if (clickCount < requiredClickCount) {
                                            requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                            postDelayed(3000) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                        } else {
                                            requestBubbleAward()
                                        }
                                    }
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

    /**
     * Loads one Gdt unified interstitial for code and shows it as soon as it is received; its
     * click and close rules match the other interstitial loaders.
     */
    private fun loadInterstitialAd(activity: Activity, code: String) {
        // Declared before construction so the listener can reach it; loadAD is only called at the
        // end of this method, after iad is assigned, so onADReceive sees a non-null value.
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(activity, code, object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                loadCount++
                iad?.let { it.show() }
            }

            override fun onVideoCached() {
            }

            // A missing ad is only logged; loadCount is not raised, so it never holds up the close
            // check.
            override fun onNoAD(adError: AdError?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: " + adError?.errorCode + "error msg:" + adError?.errorMsg)
            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")
            }

            // Same counting as the Baidu click callback.
            override fun onADClicked() {
                clickCount++
                Log.e("XXXXXXXXXX", "$clickCount")
                Log.e("XXXXXXXXXX", "$requiredClickCount")
                if (clickCount >= requiredClickCount) {
                    floatingWindow?.detach()
                }
            }

            // Same close rule as the Baidu interstitial, with tv_tips read through requireView.
            override fun onADClosed() {
                if (clickCount > 0) {
                    floatingWindow?.detach()
                }
                loadCount--
                if (loadCount == 0) {
                    floatingWindow?.detach()
                    if (!adEnabled) {
                        requireView().findViewById<TextView>(R.id.tv_tips).text =
                            "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                    } else {
                        if (requiredClickCount == 0) {
                            requestBubbleAward()
                        } else {
                            if (clickCount == 0) {
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                            } else {
                                if (clickCount < requiredClickCount) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                } else {
                                    requestBubbleAward()
                                }
                            }
                        }
                    }
                }
            }

            override fun onADLeftApplication() {
                // 广告离开应用时调用
            }

            override fun onADOpened() {
            }

            override fun onRenderSuccess() {
                // 广告渲染成功
            }

            override fun onRenderFail() {
                // 广告渲染失败
            }
        })
        // The first build result is not used; the option applied is the second build, with muted
        // autoplay on Wi-Fi only.
        val builder = VideoOption.Builder();
        builder.build();
        val videoOption1 = builder.setAutoPlayMuted(true)
            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
            .build();
        iad.setVideoOption(videoOption1);
        // Loading starts only after the video option is set on the ad.
        iad.loadAD()
    }

    private var floatView: View? = null

    private var currentPosition = 0

    private var showCount = 0

    private var rewardCount = 0

    private var countDownTimer1: ViewCountDownTimer? = null

    private var countDownTimer2: ViewCountDownTimer? = null

    private var countDownTimer3: ViewCountDownTimer? = null

    private var countDownTimer4: ViewCountDownTimer? = null

    private var countDownTimer5: ViewCountDownTimer? = null

    private var countDownTimer6: ViewCountDownTimer? = null

    /**
     * 倒计时期间隐藏视图，结束后显示
     */
    class ViewCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    private fun loadInterstitialAd2(activity: Activity, codeid: String){
        // A code id that does not parse as a Long loads nothing. adNum(1) asks for one ad, and only
        // the first entry of the result is used.
        val kuaiScene = KsScene.Builder(codeid!!.toLongOrNull() ?: return).adNum(1).build()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(kuaiScene, object :
            KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks",code.toString())
                Log.e("adUtilsks",msg!!)
            }

            // Nothing is shown when the SDK hands back a null list.
            override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                // A non-null list must hold at least one ad, since index 0 is read without a size
                // check.
                if (adList != null) {
                val videoPlayConfig = KsVideoPlayConfig.Builder().build()
                adList[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                    override fun onAdClicked() {
                        // Each click on the interstitial counts toward requiredClickCount. Once
                        // the count is reached, the floating window is removed straight away
                        // instead of waiting for the close.
                        clickCount=clickCount+1
                        Log.e("XXXXXXXXXX",clickCount.toString())
                        Log.e("XXXXXXXXXX",requiredClickCount.toString())
                        if (clickCount >= requiredClickCount) {
                            floatingWindow?.detach()
                        }
                    }
                    // Same close rule as the other interstitials, except that adEnabled is read
                    // through getAdEnabled.
                    override fun onAdClosed() {
                        //关闭时浮窗消失
                        if (clickCount>0){
                            floatingWindow?.detach()
                        }
                        // loadCount rises in onAdShow and falls here. The reward decision runs
                        // only when every shown interstitial has been closed and the count is back
                        // to 0.
                        loadCount=loadCount-1
                        if (loadCount==0){
                            //点击完成，点击浮窗，领取奖励,领取失败，点击完成，没点击，浮窗点击次数不够
                            floatingWindow?.detach()
                            // The final else pairs with this getAdEnabled() check, not with the
                            // click-count chain. When ads are disabled, the generic tip is shown
                            // whatever the clicks.
                            if (getAdEnabled())
                                // A requiredClickCount of 0 grants the award with no click.
                                // Otherwise zero clicks and too few clicks each show their own
                                // tip, and only clickCount >= requiredClickCount reaches the
                                // award.
                                if (requiredClickCount==0){
                                    requestBubbleAward()
                                }else if (clickCount==0){
                                    tv_tips.text="未点击弹窗，领奖失败"
                                    tv_tips.visibility=View.VISIBLE
                                    // Each tip stays visible for 3000 ms and is then hidden.
                                    postDelayed(3000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                }else if(clickCount<requiredClickCount){
                                    tv_tips.text="点击弹窗广告次数不够"
                                    tv_tips.visibility=View.VISIBLE
                                    postDelayed(3000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                }else{
                                    requestBubbleAward()
                                }
                            else{
                                tv_tips.text="请按提示操作，否则无"+ ReplaceLetterUtils.replaceText("jl_j")+ ReplaceLetterUtils.replaceText("jl_l")+"！"
                                tv_tips.visibility=View.VISIBLE
                                postDelayed(3000) {
                                    tv_tips.visibility = View.GONE
                                }
                            }
                        }
                    }
                    override fun onPageDismiss() {

                    }
                    override fun onSkippedAd() {

                    }
                    override fun onVideoPlayEnd() {
                    }
                    override fun onVideoPlayError(p0: Int, p1: Int) {

                    }
                    override fun onVideoPlayStart() {
                    }
                    // The Ks show time feeds the slot ordering in startFloatingWindowFlow.
                    override fun onAdShow() {
                        // Stores the show time in milliseconds so the last interstitial display
                        // can be read back from SPUtils.
                        SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                        loadCount=loadCount +1
                    }
                })
            // The listener is set before showInterstitialAd, so onAdShow is in place to raise
            // loadCount.
            adList[0].showInterstitialAd(activity, videoPlayConfig)
                }
            }
            override fun onRequestResult(p0: Int) {

            }
        })
    }

    /**
     * 领取奖励
     */
    private fun requestSkinAward2(type: String, position: Int) {
        // The same parameter string is both the JSON body and the input to the signature.
        val signs = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, position))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), signs)
        // The signature is the MD5 of the string with its length appended. A 20-character string
        // is hashed as the string followed by "20".
        val sign = MD5Coder.encode(signs + signs.length)
        // The response goes to CanAwardObserver2 with type as its id and position as its type; the
        // public requestSkinAward(String, Int) sends the same request but only toasts for can 1
        // and 2.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CanAwardObserver2(this, type, position))
    }

    private fun startPulseAnimation(iv: ImageView) {
        // No pivot is given, so the scale runs from the view's top-left corner. It goes 0.7 to 1.0
        // and back every 500 ms, a 1000 ms cycle.
        val scaleAnimation = ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f)
        scaleAnimation.duration = 500 // 动画持续时间，毫秒单位
        scaleAnimation.repeatMode = Animation.REVERSE // 循环效果
        scaleAnimation.repeatCount=Animation.INFINITE
        iv.startAnimation(scaleAnimation)
    }

    private fun startShrinkAnimation(iv: TextView) {
        // The pivot is the view's centre, so the text shrinks in place. Each 1.0 to 0.9 leg takes
        // 800 ms, a 1600 ms round trip.
        val shrinkAnimation = ScaleAnimation(
            1.0f, 0.9f, // 初始X轴缩放比例/最小缩放比例
            1.0f, 0.9f, // 初始Y轴缩放比例/最小缩放比例
            Animation.RELATIVE_TO_SELF, 0.5f, // 缩放中心位置 X轴
            Animation.RELATIVE_TO_SELF, 0.5f  // 缩放中心位置 Y轴
        )
        shrinkAnimation.duration = 800
        // fillAfter keeps the last scale applied once the animation is stopped.
        shrinkAnimation.fillAfter = true
        shrinkAnimation.repeatCount=Animation.INFINITE
        shrinkAnimation.repeatMode = Animation.REVERSE // 设置动画反向（后退）
        iv.startAnimation(shrinkAnimation)
    }


    private fun showNativeExpressAds(fl_layout: FrameLayout, fl_container: FrameLayout,fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        // The ad manager is built on the current foreground activity from ActivityManager, not on
        // this fragment's host.
        val nativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        nativeExpressManager.setLoadListener(DialogAdLoadListener())
        nativeExpressManager.setAdListener(DialogAdListener())
         // All four frames go to the manager together; DialogAdLoadListener and DialogAdListener
         // receive its callbacks.
         nativeExpressManager.loadAd(fl_layout, fl_container,fl_layout_csj, fl_container_csj)
    }

    private fun startTranslateAnimation(view: FrameLayout) {
        // The animation and its listener are built once and reused for every later call. The views
        // captured in onAnimationEnd are the synthetic fl_float fields, not the view passed in.
        if (slideAnimation==null) {
            // Only the Y axis moves, down by 20% of the view's own height and back.
            slideAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.2f
            )
            // 设置动画持续时间
            slideAnimation?.duration = 1500
            // 设置动画填充
            slideAnimation?.fillAfter = true
            slideAnimation?.repeatCount = Animation.INFINITE // 设置为无限循环
            slideAnimation?.repeatMode = Animation.REVERSE // 设置为反向播放，表示可以来回播放动画，如果不设置，动画仅从起点向终点播放一次即停止，而不会反向播放
            slideAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                // The animation repeats without limit, so this runs only once it is stopped, not
                // at the end of each cycle. The null checks cover a view hierarchy that is already
                // gone.
                override fun onAnimationEnd(animation: Animation?) {
                    if (fl_float1 != null) {
                        startTranslateAnimation(fl_float1)
                    }
                    if (fl_float2 != null) {
                        startTranslateAnimation(fl_float2)
                    }
                    if (fl_float3 != null) {
                        startTranslateAnimation(fl_float3)
                    }
                    if (fl_float4 != null) {
                        startTranslateAnimation(fl_float4)
                    }
                    if (fl_float5 != null) {
                        startTranslateAnimation(fl_float5)
                    }
                    if (fl_float6 != null) {
                        startTranslateAnimation(fl_float6)
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        // A running animation object is started on this view as well, so every float frame shares
        // one animation and its timing.
        view.startAnimation(slideAnimation)
    }

    /**
     * Asks the server what a tapped bubble does and dispatches on rewardType: -1 and 1 play a
     * reward video, 0 grants directly, 2, 3 and 5 navigate, and 4 starts the floating-window flow
     * or its fallback page. Other values do nothing.
     */
    private fun loadBubbleConfig(position: Int) {
        val reqData = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqData)
        // request signature: MD5 of the params followed by their length
        val token = MD5Coder.encode(reqData + reqData.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).acquireBubbleConfig(token, body)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                    override fun onNext(respDTO: RespDTO<BusDataDTO<BubbleConfigData>>) {
                        val data = respDTO.data.busData
                        Log.e("XXXXXXXXXX111", data.rewardType.toString())
                        when (data.rewardType) {
                            -1 -> {
                                // rewardType -1 plays a non-task video and passes 1 as pos, so its
                                // completion is sent with rewardType 1.
                                showRewardVideo(requireActivity(), false, position, 1)
                            }

                            0 -> { //红包
                                // The direct award is sent only when DoubleClick.isFastClick
                                // returns true; otherwise the tap is dropped.
                                if (DoubleClick.isFastClick()) {
                                    completeBubbleAward8("0", position, 0, data.rewardType)
                                }
                            }
                            1 -> { //广告看视频红包
                                // A task video: the overlay is shown and is_all can be 1 when a
                                // click happened during the ad.
                                showRewardVideo(requireActivity(), true, position, data.rewardType)
                            }

                            2 -> {//极速赚
                                RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")
                            }

                            3 -> {//斗地主
                                RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")
                            }

                            4 -> {//弹弹赚
                                // Only with the floating-window permission does the in-page flow
                                // run; otherwise the user is sent to SkinBubbleTtzActivity.
                                if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                                    val reqData = RetrofitManager.getInstance().getParams(null)
                                    val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                                            reqData)
                                    val token = MD5Coder.encode(reqData + reqData.length)
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardNewConfig(token, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                                override fun onNext(respDTO: RespDTO<WelfareInfoData>) {
                                                    // Both values must be set before
                                                    // startFloatingWindowFlow runs, since the progress
                                                    // ring and every close check read them.
                                                    adShowCount = (respDTO.data.busData.basic_config.tan_tan_zhuan.duration_per)
                                                    requiredClickCount = (respDTO.data.busData.basic_config.tan_tan_zhuan.complete_count)
                                                    // Only rewards with type_id 4 and ad_id 1 are acted
                                                    // on; can 1 and 3 show the same wait toast with
                                                    // count_down seconds.
                                                    for (data: WelfareInfoData.Rewards in respDTO.data.busData.rewards) {
                                                        if (data.type_id == 4 && data.ad_id == 1) {//弹弹赚
                                                            when (data.can) {
                                                                0 -> {
                                                                    startFloatingWindowFlow()
                                                                }

                                                                1 -> {
                                                                    ToastUtil.showToast("请休息${data.count_down}s后再领取")
                                                                }

                                                                2 -> {
                                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                                }

                                                                3 -> {
                                                                    ToastUtil.showToast("请休息${data.count_down}s后再领取")
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            })
                                } else {
                                    RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                                }
                            }

                            5 -> {//短视频
                                RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                            }
                        }
                    }
                })
    }

    /**
     * Saves the oaid as the ZbSdk token, then sends a JSON user profile built from TokenManager
     * and DeviceIdUtils; the result goes to TokenLoginCallback.
     */
    fun uploadUserInfo() {
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString(), TokenLoginCallback)
    }

    /**
     * Fetches the Moku task list only when an oaid or a device id is non-empty; otherwise nothing
     * happens.
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            // holder shared with the task list callback
            val browserDownload = Ref.ObjectRef<Any?>()
            browserDownload.element = null
            // The holder starts empty and is handed to RandomCpaTaskCallback.
            ApiDataHelper.getInstance(Utils.getAppContext())
                    .getTaskList(Utils.getAppContext(), 1, 100, RandomCpaTaskCallback(browserDownload))
        }
    }

    /**
     * Sends a bubble completion with the network code as ad_id. Statuses 0 and -2 open the coin
     * dialog and then refresh the page's bubble config, -1 and -3 show a toast, and any other
     * status is ignored.
     */
    fun completeBubbleAward8(ad_id: String, position: Int, is_all: Int, rewardType: Int) {
        val reqData = RetrofitManager.getInstance().getParams(BubbleCompleteReq(position, rewardType, ad_id, is_all))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqData)
        val token = MD5Coder.encode(reqData + reqData.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).completeBubbleAward(token, body).compose(
                RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
                        when (respDTO.data.busData.coin_status) {
                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }

                            -2, 0 -> {
                                AccountDialog3_2.show(requireContext(), 1, respDTO.data.busData.coin, object
                                    : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                        forwardNativeExpress(this@SkinHomePage1Fragment, flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                    }

                                    override fun complete() {
                                    }
                                })
                                // rewardType 0 reaches here only from the direct-award branch of
                                // loadBubbleConfig(position), so only direct awards preload ads.
                                if (rewardType == 0) {
                                    preloadAds()
                                }
                                // The no-argument loadBubbleConfig refreshes icon visibility; it
                                // is a separate method from loadBubbleConfig(position).
                                loadBubbleConfig()
                            }

                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }
                        }

                    }
                })
    }

    /**
     * Returns adInProgress, written through setSkinEnabled.
     */
    fun getTaskEnabled(): Boolean {
        return this.adInProgress
    }

    /**
     * Returns adEnabled, written through setFloatShown.
     */
    fun getAdEnabled(): Boolean {
        return this.adEnabled
    }

    fun loadVirtualTask(rewardType: String, position: Int) {
        val reqData = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                reqData)
        val token = MD5Coder.encode(reqData + reqData.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVirtualTask(token, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                    override fun onNext(respDTO: RespDTO<SkinCpaTaskData>) {
                        // A task with a non-empty package_name opens SkinCpaManager's dialog; an
                        // empty one shows a toast instead.
                        if (respDTO.data.busData.task.package_name.isNotEmpty()) {
                            SkinCpaManager.showSkinCpaDialog(requireContext(), respDTO.data.busData.task)
                        } else {
                            ToastUtil.showToast("没有${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}了！")
                        }
                    }
                })
    }

    fun getDurationPer(): Int {
        return this.durationPer
    }

    fun getCompleteCount(): Int {
        return this.completeCount
    }

    fun getSlideAnimation(): TranslateAnimation? {
        return this.slideAnimation
    }

    /**
     * Used for jump_id 59. CanAwardObserver only toasts for can 1 and 2, so can 0 triggers nothing
     * further from here.
     */
    fun requestSkinAward(rewardType: String, position: Int) {
        val reqData = RetrofitManager.getInstance().getParams(SkinCanAwardReq(rewardType, position))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                reqData)
        val token = MD5Coder.encode(reqData + reqData.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(token, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(CanAwardObserver())
    }

    fun startFloatingWindowFlow() {
        /**
         * 按各 SDK 记录的时间排序，依次每隔 delayMillis 加载，2 秒后弹出悬浮挂件
         */
        loadCount = 0
        // The counters are reset before any slot loads, so callbacks from this run count from
        // zero; adEnabled stays false until the progress ring completes.
        clickCount = 0
        adEnabled = false
        LoadingDialog.show(requireContext())

        // A time that was never stored reads as 0, so that network sorts last in the ordering
        // below.
        val sdkupdatetimeMap: Map<Int, Long> = hashMapOf<Int, Long>(
            1 to SPUtils.getInstance().get("key_ttz_csj_time", 0L),
            2 to SPUtils.getInstance().get("key_ttz_gdt_time", 0L),
            3 to SPUtils.getInstance().get("key_ttz_ks_time", 0L),
            4 to SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        )
        //第一次加载
        if(SPUtils.getInstance().get("key_ttz_csj_time", 0L)==0L&&SPUtils.getInstance().get("key_ttz_gdt_time", 0L)==0L&&SPUtils.getInstance().get("key_ttz_ks_time", 0L)==0L&&SPUtils.getInstance().get("key_ttz_bd_time", 0L)==0L){
            // This branch runs only when all four stored times are 0. All four slots then load at
            // once, with no stagger.
            showAdSlot1()
            showAdSlot2()
            showInteractionAd()
            showAdSlot6()
        }else{
            //非第一次根据时间排序
            val sortedMap = sdkupdatetimeMap.entries.sortedWith(Comparator { e1, e2 -> e2.value.compareTo(e1.value) })
            // Entries are sorted newest stored time first, and the LinkedHashMap keeps that order,
            // so orderList runs from the most to the least recent SDK key.
            val map = LinkedHashMap<Int, Long>(maxOf(sortedMap.size, 16))
            for (entry in sortedMap) {
                map[entry.key] = entry.value
            }
            val orderList = ArrayList<Int>()
            for ((key, value) in map) {
                orderList.add(key)
            }
            Log.e("XXXXXXXXX",orderList.toString())
            // orderList always holds exactly four keys, one per map entry, so indexes 0 to 3
            // always exist.
            if (orderList.get(0) == 1) {
                showAdSlot1()
            } else if (orderList.get(0) == 2) {
                showAdSlot2()
            } else if (orderList.get(0) == 3) {
                showInteractionAd()
            } else if (orderList.get(0) == 4) {
                showAdSlot6()
            }
            if (orderList.get(1) == 1) {
                // Later slots are spaced by delayMillis: 800, 1600 and 2400 ms with the default.
                // The last one therefore fires after the loading dialog closes at 2000 ms.
                postDelayed( delayMillis) { showAdSlot1() }
            } else if (orderList.get(1) == 2) {
                postDelayed( delayMillis) { showAdSlot2() }
            } else if (orderList.get(1) == 3) {
                postDelayed( delayMillis) { showInteractionAd() }
            } else if (orderList.get(1) == 4) {
                postDelayed( delayMillis) { showAdSlot6() }
            }
            if (orderList.get(2) == 1) {
                postDelayed( delayMillis*2) { showAdSlot1() }
            } else if (orderList.get(2) == 2) {
                postDelayed( delayMillis*2) { showAdSlot2() }
            } else if (orderList.get(2) == 3) {
                postDelayed( delayMillis*2) { showInteractionAd() }
            } else if (orderList.get(2) == 4) {
                postDelayed( delayMillis*2) { showAdSlot6() }
            }
            if (orderList.get(3) == 1) {
                postDelayed( delayMillis*3) { showAdSlot1() }
            } else if (orderList.get(3) == 2) {
                postDelayed( delayMillis*3) { showAdSlot2() }
            } else if (orderList.get(3) == 3) {
                postDelayed( delayMillis*3) { showInteractionAd() }
            } else if (orderList.get(3) == 4) {
                postDelayed( delayMillis*3) { showAdSlot6() }
            }
        }
        //用于控制 Loading 效果,弹金币挂件
        postDelayed(2000) {
            // The dialog closes at 2000 ms whatever state the ads are in.
            LoadingDialog.cancel()
            // The Y offset is 1/15 of the screen height, so a 2400 px screen gives 160 px.
            floatingWindow?.detach()
            floatingWindow = (FloatingWindow1.create(0, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.TOP or Gravity.LEFT))
            contentView = (layoutInflater.inflate(R.layout.float_ttz_layout, null, false))
            // The host activity must be a BaseActivity, or this cast throws.
            floatingWindow?.attach(requireActivity() as BaseActivity, contentView)
            // The widget is shown before the tip text is set; the text and progress views it holds
            // are then driven by startProgressTimer.
            floatingWindow?.show()
            contentView?.findViewById<TextView>(R.id.tv_tips)?.text = "恭喜获得弹弹赚" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
            // The progress timer starts 4000 ms after the flow begins.
            postDelayed(2000) {
                disposable?.dispose()
                // The previous timer is disposed first, so only one ring ticks at a time.
                disposable = startProgressTimer()
            }
        }
    }

    /**
     * One timer per float slot: timer1 to timer3 drive iv_float1 to iv_float3, and timer12,
     * timer22 and timer32 drive iv_float4 to iv_float6.
     */
    private var timer1: ViewToggleTimer? = null

    private var timer2: ViewToggleTimer? = null

    private var timer3: ViewToggleTimer? = null

    private var timer12: ViewToggleTimer? = null

    private var timer22: ViewToggleTimer? = null

    private var timer32: ViewToggleTimer? = null

    /**
     * Fetches the bubble config and applies it to the voice icon, the withdrawal icon and the six
     * float icons. Every visibility change happens in onNext, so a failed request leaves them as
     * they were.
     */
    fun loadBubbleConfig() {
        val JsonString = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), JsonString)
        // The hash input is the JSON body with its character count appended. For example, a
        // 7-character body {"a":1} is hashed as {"a":1}7.
        val BubbleConfig = JsonString + JsonString.length
        val md5BubbleConfig = MD5Coder.encode(BubbleConfig)
        // The request signature travels beside the body and is computed from that exact string, so
        // both must come from the same JsonString.
        val Service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .acquireBubbleConfig(md5BubbleConfig, body)
        // Scheduling and error handling are composed in two steps here, but the chain is the same
        // as in the other requests.
        val intercept = Service.compose(RxAdapter.schedulersTransformer())
        intercept.compose(RxAdapter.exceptionTransformer()).subscribe(object :
            BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
            override fun onNext(dto: RespDTO<BusDataDTO<BubbleConfigData>>) {
                val b = dto.data.busData
                if (b.showYuYin) {
                    iv_yyhb.visibility = View.VISIBLE
                } else {
                    iv_yyhb.visibility = View.GONE
                }

                if (b.showWithdrawal) {
                    iv_jzjt.visibility = View.VISIBLE
                    // The listener captures this response's withdrawalType and withdrawalLink. A
                    // later response that shows the icon replaces it.
                    iv_jzjt.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // requireContext is read on click, so the fragment must be attached
                            // when the icon is tapped.
                            JzjtDialogHelper
                                .showJzjtDialog(requireContext(), b.withdrawalType, b.withdrawalLink)
                        }
                    })
                } else {
                    iv_jzjt.visibility = View.GONE
                }

                // An empty list shows all six icons. A non-empty list only hides the listed ids,
                // and any icon not listed keeps its current visibility.
                if (!b.hidden_ids.isEmpty()) {
                    // Hide each listed float icon and show it again once its countdown ends
                    for (hidden_id in b.hidden_ids) {
                        // Ids outside 1 to 6 fall through to the empty else branch and are
                        // ignored.
                        when (hidden_id.id) {
                            1 -> {
                                iv_float1.visibility = View.GONE
                                if (timer1 == null) {
                                    // count_down is in seconds and the timer wants milliseconds.
                                    // For example, 30 becomes 30000 ms, with a tick every 1000 ms.
                                    timer1 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float1)
                                    timer1?.start()

                                } else {
                                    // The old timer is cancelled before it is replaced, so its
                                    // onFinish cannot show the icon before the new countdown ends.
                                    timer1?.cancel()
                                    timer1 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float1)
                                    timer1?.start()
                                }
                            }
                            2 -> {
                                // Same cancel-and-replace handling as slot 1, for iv_float2 and
                                // timer2.
                                iv_float2.visibility = View.GONE
                                if (timer2 == null) {
                                    timer2 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float2)
                                    timer2?.start()

                                } else {
                                    timer2?.cancel()
                                    timer2 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float2)
                                    timer2?.start()
                                }
                            }
                            3 -> {
                                iv_float3.visibility = View.GONE
                                if (timer3 == null) {
                                    timer3 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float3)
                                    timer3?.start()

                                } else {
                                    timer3?.cancel()
                                    timer3 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float3)
                                    timer3?.start()
                                }
                            }
                            4 -> {
                                iv_float4.visibility = View.GONE
                                if (timer12 == null) {
                                    timer12 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float4)
                                    timer12?.start()

                                } else {
                                    timer12?.cancel()
                                    timer12 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float4)
                                    timer12?.start()
                                }
                            }
                            5 -> {
                                iv_float5.visibility = View.GONE
                                if (timer22 == null) {
                                    timer22 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float5)
                                    timer22?.start()

                                } else {
                                    timer22?.cancel()
                                    timer22 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float5)
                                    timer22?.start()
                                }
                            }
                            6 -> {
                                iv_float6.visibility = View.GONE
                                if (timer32 == null) {
                                    timer32 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float6)
                                    timer32?.start()

                                } else {
                                    timer32?.cancel()
                                    timer32 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float6)
                                    timer32?.start()
                                }
                            }
                            else -> {}

                        }

                    }
                } else {
                    // Running timers are not cancelled here, so a timer still counting hides its
                    // icon again on its next tick.
                    iv_float1.visibility = View.VISIBLE
                    iv_float2.visibility = View.VISIBLE
                    iv_float3.visibility = View.VISIBLE
                    iv_float4.visibility = View.VISIBLE
                    iv_float5.visibility = View.VISIBLE
                    iv_float6.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Called with true by every video click callback in showRewardVideo.
     */
    fun setSkinEnabled(enabled: Boolean) {
        adInProgress = enabled
    }

    /**
     * Called with true when the progress ring reaches adShowCount.
     */
    fun setFloatShown(enabled: Boolean) {
        adEnabled = enabled
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page1
    }

    /**
     * Loads the banner and background images and requests the luck-bag data once the view is set
     * up.
     */
    override fun initView() {

        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/files/pfphoto/sy1banner1.png",iv_banner2)

        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/files/platform/sybjt/sy1.png",iv_bg)


        requestLuckBagHome()
    }



    /**
     * Removes the luck-bag window and hides the publish-task window while the page is out of view;
     * onLazyLoad shows the publish window again.
     */
    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        LuckBag1FloatWnd.destroy()
        PublishTask1FloatWnd.setVisible(View.GONE)
    }



    private var rule_step:Int=0

    /**
     * Stores the value in durationPer, which getDurationPer returns.
     */
    fun setRuleStep(temp:Int){


        durationPer=temp

    }




    /**
     * Adds the publish-task float window only when is_skin is true and
     * key_config_navigation_mine_publish is 1; its click runs UserInfoClickListener.
     */
    override fun initData() {

        val configFloatViewState = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)

        var is_skin=SPUtils.getInstance().get("is_skin", false)
        if(is_skin) {
            if (configFloatViewState != null && configFloatViewState == 1) {
                PublishTask1FloatWnd.addToWindow(requireContext(), UserInfoClickListener(this))
            }
        }

    }

    override fun initListener() {

        // Each bubble passes its slot number, 1 to 6, as position through requestBubbleConfig.
        iv_float1.setOnClickListener{ requestBubbleConfig(this@SkinHomePage1Fragment,1) }

        iv_float2.setOnClickListener{ requestBubbleConfig(this@SkinHomePage1Fragment,2) }

        iv_float3.setOnClickListener{ requestBubbleConfig(this@SkinHomePage1Fragment,3) }

        iv_float4.setOnClickListener{ requestBubbleConfig(this@SkinHomePage1Fragment,4) }

        iv_float5.setOnClickListener{ requestBubbleConfig(this@SkinHomePage1Fragment,5) }

        iv_float6.setOnClickListener{ requestBubbleConfig(this@SkinHomePage1Fragment,6) }

        // iv_tjb shares the one StealCoinClickListener object.
        iv_tjb.setOnClickListener(StealCoinClickListener)


        iv_yyhb.setOnClickListener {

            VoiceRewardManager.loadRewardAd(0,object :VoiceRewardManager.RewardListener{
                override fun onRewardVerified() {

                    val paramMap = RetrofitManager.getInstance().getParams(null)

                    val requestBody: RequestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        paramMap
                    )

                    val token = MD5Coder.encode(paramMap + paramMap.length)

                    // After a verified reward only a token request is sent and its response is
                    // ignored; the coin amount arrives separately through onCoinsEarned.
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(token, requestBody)
                        .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<*>>() {
                            override fun onNext(t: RespDTO<*>) {
                            }
                        })

                }

                override fun onCoinsEarned(coin: Int) {

                    // The coin dialog's ad slots are forwarded through the companion to
                    // showNativeExpressAds.
                    AccountDialog3_2.show(requireContext(),1,coin.toString(),object :AccountDialog3_2.AccountDialog3_2Listener{
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {

                            forwardNativeExpress(this@SkinHomePage1Fragment,fl_layout, fl_container, fl_layout_csj, fl_container_csj)

                        }

                        override fun complete() {

                        }

                    })

                }

            })



        }

    }


    /**
     * Loads the skin home config for ZbIdReq "87", stores rule_step and task_step, shows or hides
     * the banner and finger, and fills and wires nine rule-menu icons.
     */
    fun loadSkinConfig() {

        var busParams = ZbIdReq("87")

        val paramMap = RetrofitManager.getInstance().getParams(busParams)

        var requestBody: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            paramMap
        )

        val sign = paramMap + paramMap.length

        val token = MD5Coder.encode(sign)

        var webservice = RetrofitManager.getInstance().getmRetrofit().create(CategoryService::class.java)

        webservice.getSkinHomeConfig(token,requestBody).compose(RxAdapter.schedulersTransformer()).compose(
            RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinConfigData>>(){
            override fun onNext(t: RespDTO<SkinConfigData>) {

                var b=t.data.busData

                // rule_step must be stored before getDurationPer is read for the saved step and
                // the banner check.
                setRuleStep(t.data.busData.rule_step)

                SPUtils.getInstance().put("skin_current_step", getDurationPer())

                setStep(t.data.busData.task_step)

                // Only rule_step 3 shows the banner and pulsing finger; the banner behaves like
                // jump_id 54.
                if(getDurationPer()==3){


                    iv_banner1.visibility=View.VISIBLE
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/files/pfphoto/sy1banner2.png",iv_banner1)
                    iv_banner1.setOnClickListener {

                        handleJump(54)

                    }


                    iv_finger.visibility=View.VISIBLE

                    startPulseAnimation(iv_finger)


                }
                else {
                    iv_banner1.visibility=View.GONE
                    iv_finger.visibility=View.GONE
                }


                getDurationPer()

                getDurationPer()


                // rule_menu must hold at least nine entries, since indexes 0 to 8 are read without
                // checks; entries 0 to 2 set only an image, 3 to 8 also set a label.
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(0).img,iv0)
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(1).img,iv1)
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(2).img,iv2)
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(3).img,iv3)
                tv3.text=t.data.busData.rule_menu.get(3).name
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(4).img,iv4)
                tv4.text=t.data.busData.rule_menu.get(4).name
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(5).img,iv5)
                tv5.text=t.data.busData.rule_menu.get(5).name
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(6).img,iv6)
                tv6.text=t.data.busData.rule_menu.get(6).name
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(7).img,iv7)
                tv7.text=t.data.busData.rule_menu.get(7).name
                GlideEngine.createGlideEngine().loadImage(requireContext(),"http://upload.example/"+ t.data.busData.rule_menu.get(8).img,iv8)
                tv8.text=t.data.busData.rule_menu.get(8).name


                // Each listener reads jump_id from this response when clicked; a later load
                // replaces the listeners with ones bound to the new response.
                iv0.setOnClickListener {

                    handleJump(b.rule_menu.get(0).jump_id)

                }

                iv1.setOnClickListener {

                    handleJump(b.rule_menu.get(1).jump_id)

                }

                iv2.setOnClickListener {

                    handleJump(b.rule_menu.get(2).jump_id)

                }

                iv3.setOnClickListener {

                    handleJump(b.rule_menu.get(3).jump_id)

                }

                iv4.setOnClickListener {

                    handleJump(b.rule_menu.get(4).jump_id)

                }

                iv5.setOnClickListener {

                    handleJump(b.rule_menu.get(5).jump_id)

                }

                iv6.setOnClickListener {

                    handleJump(b.rule_menu.get(6).jump_id)

                }

                iv7.setOnClickListener {

                    handleJump(b.rule_menu.get(7).jump_id)

                }

                iv8.setOnClickListener {

                    handleJump(b.rule_menu.get(8).jump_id)

                }


            }


        })

    }

    /**
     * Cache for findCachedViewById, cleared in onDestroyView so views from a destroyed layout are
     * not returned.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId2(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    /**
     * Scrolls to the top, reloads both configs and the luck-bag data, shows the publish window and
     * restarts the slide animation on each float frame found.
     */
    override fun onLazyLoad(isViewDestroyed: Boolean?) {
        super.onLazyLoad(isViewDestroyed)
        (findCachedViewById(R.id.scroll) as NestedScrollView).scrollTo(0,0)
        loadSkinConfig()
        loadBubbleConfig()
        requestLuckBagHome()
        PublishTask1FloatWnd.setVisible(View.VISIBLE)

        // The cast allows null, so a missing frame is skipped rather than throwing.
        var b1= findCachedViewById(R.id.fl_float1) as FrameLayout?
        b1?.let { startTranslateAnimation(it) }
        var b2= findCachedViewById(R.id.fl_float2) as FrameLayout?
        b2?.let { startTranslateAnimation(it) }
        var b3= findCachedViewById(R.id.fl_float3) as FrameLayout?
        b3?.let { startTranslateAnimation(it) }
        var b4= findCachedViewById(R.id.fl_float4) as FrameLayout?
        b4?.let { startTranslateAnimation(it) }
        var b5= findCachedViewById(R.id.fl_float5) as FrameLayout?
        b5?.let { startTranslateAnimation(it) }
        var b6= findCachedViewById(R.id.fl_float6) as FrameLayout?
        b6?.let { startTranslateAnimation(it) }
    }

    fun setStep(z:Int){
        completeCount=z
    }

    /**
     * Replaces the shared slide animation; null makes the next startTranslateAnimation build a new
     * one.
     */
    fun setAnimation(animation: TranslateAnimation?) {
        this.slideAnimation=animation
    }

    /**
     * Routes a rule-menu or banner click: 59, 54, 47, 39 and 58 run in-page flows, 54 chooses by
     * completeCount, and every other id goes to JumpRouter.
     */
    fun handleJump(jump_id: Int) {
        when (jump_id) {
            59 -> requestSkinAward("ad", 8)
            54 -> {
                when(completeCount){
                    0->{
                        // Each completeCount branch first requests the permissions; it runs only
                        // when all are granted, and a completeCount outside 0 to 2 does nothing.
                        RxPermissions(requireActivity()).request(*permissions).subscribe(Consumer {
                            if (it) {
                                loadVirtualTask("reward", 54)
                            }
                        })
                    }
                    1->{
                        RxPermissions(requireActivity()).request(*permissions).subscribe(Consumer {
                            if (it) {
                                val mokuOptions =
                                        MokuOptions()
                                mokuOptions.putString(
                                        "userId",
                                        TokenManager.getUseID().toString()
                                )
                                mokuOptions.putString("appId", ConfigManager.mogu_appid)
                                mokuOptions.putString("appSecret", ConfigManager.mogu_key)
                                mokuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                mokuOptions.putString("imei", DeviceUtils.getDeviceId())
                                mokuOptions.putInteger(
                                        "cutInType",
                                        2
                                )
                                // The Moku SDK is started with the user id, configured app values
                                // and device ids before loadTaskList fetches tasks.
                                MokuHelper.startSdk(requireContext(), mokuOptions)
                                loadTaskList()
                            }
                        })
                    }
                    2->{
                        RxPermissions(requireActivity()).request(*permissions).subscribe(Consumer {
                            if (it) {
                                uploadUserInfo()
                            }
                        })
                    }
                }


            }
            47 -> {
                requestCategory()
            }

            // jump_id 39 goes through CanAwardObserver2, so can 0 plays a reward video; jump_id 59
            // uses CanAwardObserver and does not.
            39 -> requestSkinAward2("ad", 10)
            58 -> {
                // Same voice-reward flow as iv_yyhb, but the coin dialog's ad slots go straight to
                // showNativeExpressAds.
                VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener{
                    override fun onRewardVerified() {
                        val params = RetrofitManager.getInstance().getParams(null)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe { }
                    }

                    override fun onCoinsEarned(coin: Int) {
                        AccountDialog3_2.show(
                                requireContext(),
                                1,
                                coin.toString(),
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                    ) {
                                        this@SkinHomePage1Fragment.showNativeExpressAds(
                                                fl_layout,
                                                fl_container,
                                                fl_layout_csj,
                                                fl_container_csj
                                        )
                                    }

                                    override fun complete() {

                                    }

                                }
                        )
                    }

                })

            }
            else -> {
                JumpRouter.jump(jump_id)
            }
        }
    }

    /**
     * Tears down both float windows, the SkinCpaManager window, the progress subscription and the
     * six bubble timers, so no timer keeps changing visibility after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        LuckBag1FloatWnd.destroy()
        PublishTask1FloatWnd.destroy()
        if (SkinCpaManager.getFloatingWindow() != null) {
            SkinCpaManager.getFloatingWindow()?.detach()
        }
        if (floatingWindow!=null){
            floatingWindow?.detach()
        }
        disposable?.dispose()
        timer1?.cancel()
        timer2?.cancel()
        timer3?.cancel()
        timer12?.cancel()
        timer22?.cancel()
        timer32?.cancel()
    }


    /**
     * Both observers are empty, so the results of loadUserBaseInfo and login are not acted on
     * here.
     */
    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        viewModel?.userBaseInfo?.observe(this, Observer { })
        viewModel?.login?.observe(this, Observer { })
    }

    /**
     * Event code 3008 refreshes both the skin and bubble configs; every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any?>) {
        when (eventMessage.getCode()) {
            3008 -> {
                loadSkinConfig()
                loadBubbleConfig()
            }
        }
    }

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    /**
     * The factory must be non-null or the !! throws.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(requireActivity().application)!!

    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null lookup is stored as null and searched again on the next call; the method returns
        // null when the fragment has no view.
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

    /**
     * Used by the public requestSkinAward(String, Int); can 0 and unknown values do nothing.
     */
    class CanAwardObserver : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(rsp: RespDTO<SkinCanAwardData>) {
            when (rsp.data.busData.can) {
                1 -> ToastUtil.showToast("请稍后再来")
                2 -> ToastUtil.showToast("今日已领完，请明日再来")
            }
        }
    }
}
