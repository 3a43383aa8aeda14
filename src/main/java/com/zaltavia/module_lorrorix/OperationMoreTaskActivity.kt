/*
 * A hub screen whose image buttons each open a task source: a share sheet, routed task pages,
 * third-party task or ad SDKs, an invite view, or a rewarded ad. At start-up it sizes a banner
 * strip from the screen width and hides it if the banner fails to load. The rewarded-ad path
 * chains two signed network calls, first fetching a token and then requesting an award with an id
 * derived from it. When coins are earned, a dialog is shown that calls back here to load a native
 * ad into its containers.
 */
package com.zaltavia.module_lorrorix

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.aiyingli.ibxmodule.IBXSdk
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.component.dly.xzzq_ywsdk.YwSDK
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.ad.banner.AdBannerLoader
import app.base.ad.video.FloatConfig
import ad.duoyou.DuoyouAdManager
import app.lib.task.sdk.InviteHelper
import ad.duoyou.RewardTaskHelper
import app.lib.task.sdk.SdkInitializer
import app.lib.task.sdk.ShareManager
import app.lib.task.sdk.ThirdPartyTaskHelper
import ad.duoyou.VoiceRewardManager
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The route path is the string RouteNavigator or ARouter callers use to open this screen, so
 * renaming it breaks every navigation that targets it.
 */
@Route(name = "联盟rw主页面", path = "/moduleCoreLorrorix/OperationMoreTaskActivity")
class OperationMoreTaskActivity : BaseActivity() {

    /**
     * Stateless singleton listeners read the user id, avatar and nickname from TokenManager on
     * each click, so they always use the currently stored account.
     */
    object ShareClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            val uid = TokenManager.getUseID().toString()
            val headimg = TokenManager.getHeadimgurl()
            val nickname = TokenManager.getNickname()
            ShareManager.share(uid, headimg, nickname)
        }
    }

    object ZjswTaskClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleCoreLorrorix/ZjswTaskActivity")
        }
    }

    object DemoTaskClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            // The SDK is initialised and given the current user id and device id before
            // navigating, so the task page opens with those values already set.
            SdkInitializer.initSdk()
            YwSDK.refreshMediaUserId(TokenManager.getUseID().toString())
            YwSDK.refreshOaid(DeviceIdUtils.getDeviceId())
            RouteNavigator.navigate("/moduleCoreLorrorix/DemoTaskActivity")
        }
    }

    object ExtraFeatureClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            DuoyouAdManager.showAdList()
        }
    }

    override fun getPageName(): String {
        return ""
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_operation_more_task
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this,true)
    }

    var presenter: FloatConfig? = null

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv0).setOnClickListener(ShareClickListener)
        findViewById<ImageView>(R.id.iv1).setOnClickListener(DemoTaskClickListener)
        // Unlike the shared listeners, these lambdas capture the activity because the SDKs need a
        // context to start from.
        findViewById<ImageView>(R.id.iv2).setOnClickListener {
            ThirdPartyTaskHelper.launch(
                this,
                TokenManager.getUseID().toString(),
                DeviceIdUtils.getOaid()
            )
        }

        findViewById<ImageView>(R.id.iv3).setOnClickListener(ZjswTaskClickListener)
        findViewById<ImageView>(R.id.iv4).setOnClickListener {
            IBXSdk.getInstance()
                .setHighCostState(true)
                .start(this)
        }
        findViewById<ImageView>(R.id.iv5).setOnClickListener(ExtraFeatureClickListener)

        findViewById<ImageView>(R.id.iv6).setOnClickListener {
            // With no invite code, only a toast is shown ("feature in development, please stay
            // tuned"), and the invite view never opens.
            if (InviteHelper.getInviteCode().isEmpty()) {
                ToastUtil.showToast("功能正在开发中，请敬请期待")
            } else {
                InviteHelper.showInvite(this, TokenManager.getUseID().toString())
            }
        }
        findViewById<ImageView>(R.id.iv7).setOnClickListener {
            // RewardTaskHelper starts only if READ_PHONE_STATE is already granted. Otherwise the
            // permission is requested with request code 100, and this click does not start the
            // task.
            val permissionStatus = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                RewardTaskHelper.start()
            } else {
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    100)
            }
        }
        findViewById<ImageView>(R.id.iv8).setOnClickListener {
            showSignDialog()
        }
    }

    override fun initView() {
        val banner = findViewById<LinearLayout>(R.id.fl_banner)
        setupBanner(banner)
    }

    private fun setupBanner(flBanner: LinearLayout) {
        // The banner spans the screen width minus a 30dp margin with a 300:45 aspect ratio, using
        // integer division. For example, w=1050px gives h=1050*45/300=157px.
        val w = resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val params = flBanner.layoutParams
        params.width = w
        val h = (w * 45 / 300)
        params.height = h
        flBanner.layoutParams = params
        // The loader takes its size in dp, so the pixel sizes are converted back. Visibility
        // follows the load result: the strip is shown on success and removed from layout on error.
        AdBannerLoader.loadBanner(this, flBanner, DensityUtils.px2dp(w), DensityUtils.px2dp(h), object :
            AdBannerLoader.AdBannerListener {
            override fun onSuccess(ad: TTNativeExpressAd?) {
                flBanner.visibility = View.VISIBLE
            }
            override fun onError() {
                flBanner.visibility = View.GONE
            }
        })
    }
    private fun showSignDialog() {
        // The award flow runs only after the rewarded ad reports verification. The token call and
        // the award call are nested so the award request is built from the token response.
        VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
            override fun onRewardVerified() {
                val para = RetrofitManager.getInstance().getParams(null)
                // The sign is computed from the exact JSON body text with its length appended; for
                // a body "{}" the signed input is "{}2". Body and sign must therefore come from
                // the same string.
                val body1 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), para)
                val sign = MD5Coder.encode(para + para.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body1)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                        override fun onNext(tokenData : RespDTO<SkinTokenData>) {
                            // The award request id is derived from the token by two rounds of SHA-256
                            val token_sha = MD5Coder.getSHA256StrJava(tokenData.data.busData.getToken())
                            // The two substring windows need the hash strings to have at least 40
                            // and 50 characters, otherwise substring throws. The derived id is the
                            // 40-character slice of the second hash.
                            val token = token_sha.substring(10,40)
                            val sid_sha = MD5Coder.getSHA256StrJava(token)
                            val sid = sid_sha.substring(10,50)
                            val param3 = WelfareNewAwardReq("6", "1", "", sid, 0, 0)
                            // The award request is signed the same way as the token request but
                            // built from its own JSON, so its sign differs.
                            val para = RetrofitManager.getInstance().getParams(param3)
                            val body1 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), para)
                            val sign = MD5Coder.encode(para + para.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(sign, body1)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                                    override fun onNext(resultInfo : RespDTO<WelfareResultInfoData>) {

                                        // Only statuses -3 ("all claimed today, come back
                                        // tomorrow") and -1 ("not configured") produce a toast.
                                        // Any other status shows nothing here.
                                        when (resultInfo.data.busData.getCoin_status()) {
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
                    })

            }

            override fun onCoinsEarned(coins: Int) {
                // The earned amount is passed to the dialog as text. The dialog calls
                // showNativeExpress with its own four containers, and complete does nothing here.
                AccountDialog3_2.show(getContext(), 1, coins.toString(), object : AccountDialog3_2.AccountDialog3_2Listener{
                    override fun complete() {

                    }

                    override fun showNativeExpress(
                        flAd: FrameLayout,
                        flFail3: FrameLayout,
                        flAdCsj: FrameLayout,
                        flFailCsj3: FrameLayout
                    ) {
                        loadNativeExpress(flAd, flFail3, flAdCsj, flFailCsj3)
                    }

            })

            }
        })

    }

    private fun loadNativeExpress(flAd: FrameLayout, flFail3: FrameLayout, flAdCsj: FrameLayout, flFailCsj3: FrameLayout) {
        // The ad manager is built from the activity ActivityManager reports as current, not from
        // this activity.
        val activity = ActivityManager.getInstance().currentActivity()
        val adManager = DialogNativeExpressManager(activity)
        // All load and display callbacks are empty, so a success or failure causes no change on
        // this screen.
        adManager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(unitId: String?) {
            }


        })
        adManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback{
            override fun fail() {
            }

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

            override fun onGdtSuccess() {
            }

        })
        adManager.loadExpressAd(flAd, flFail3, flAdCsj, flFailCsj3)

    }

}
