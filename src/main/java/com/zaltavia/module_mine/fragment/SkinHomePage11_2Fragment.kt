/*
 * Drives a rewards home page. Each time it becomes visible it fetches a page config and the
 * sign-in state, binds four menu images whose clicks are routed by jump id, and shows or hides
 * floating windows for a lucky bag and a publish entry. Every server call follows one pattern:
 * RetrofitManager.getParams gives JSON text, which becomes the body; the sign is the MD5 of that
 * text with its length appended; the Rx chain applies the scheduler and exception transformers
 * before a BaseObserver. An ad reward runs in order: a can-claim check, a rewarded video through
 * AdLoader, a token fetch whose value is hashed twice, then the claim, whose dialog refreshes the
 * config on completion. The fields ruleStep and taskStep hold the last config values, and taskStep
 * picks which of three task flows jump id 54 starts.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.ad.loader.AdLoader
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.common.frame.base.event.Event
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.api.CommonService as SkinApiService
import welfare.ad.dialog.SkinCpaManager
import ad.duoyou.ContactServiceManager as AnswerAwardRequester
import ad.duoyou.VoiceRewardManager
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.fragment.SkinHomePage11_2Fragment.EmptyNativeAdCallback
import com.zaltavia.module_mine.fragment.SkinHomePage11_2Fragment.EmptyNativeAdLoadListener
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag2FloatWnd
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import app.task.api.ZbSdk
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_skin_home_page11_2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Page built on MineViewModel from MineModelFactory. Several nested classes take the fragment as a
 * constructor field so they can call back into it, and the private methods chain the network steps
 * described on each method below.
 */
class SkinHomePage11_2Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Reacts to a can-claim answer with toasts only. can 1 says to come back later, and can 2 says
     * today's quota is used up. Any other value, including 0, does nothing.
     */
    class SkinAwardSubscriber2 : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(info: RespDTO<SkinCanAwardData>) {
            when (info.data.busData.can) {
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
     * Handles the can-claim answer for an ad reward. can 0 starts a rewarded video, while 1 and 2
     * show the same toasts as SkinAwardSubscriber2. type and index are kept only to pass on to
     * requestAwardFor once the video finishes.
     */
    class AdAwardSubscriber2(
        private val fragment: SkinHomePage11_2Fragment,
        private val type: String,
        private val index: Int
    ) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(info: RespDTO<SkinCanAwardData>) {
            when (info.data.busData.can) {
                0 -> {
                    // The loading dialog stays up until one of the show callbacks or fail() in
                    // AdRewardListener cancels it.
                    LoadingDialog.show(fragment.requireContext())
                    val loader = AdLoader(fragment.requireActivity())
                    loader.setLoadListener(AdLoadListener())
                    // The show listener gets this subscriber so it can reach the fragment, type
                    // and index later.
                    loader.setShowListener(AdRewardListener(this))
                    loader.load()
                }

                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }

                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }

        class AdLoadListener : AdLoader.AdLoadListener {
            override fun onLoad(adId: String?) {
                // adId!! throws if the loader reports a null id.
                ReportManager.reportAdRequest(adId!!, 1)
            }
        }

        /**
         * Tracks whether the video granted a reward. On each network's success callback it reports
         * completion with that network's code and asks the fragment to claim.
         */
        class AdRewardListener(
            private val subscriber: AdAwardSubscriber2
        ) : AdLoader.ShowListener {
            /**
             * Set only by onReward. The success callbacks pass its value at that moment, so if
             * onReward has not fired by then, requestAward shows the failure toast instead of
             * claiming.
             */
            private var rewarded = false

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjSuccess() {
                ReportManager.reportAdComplete("1", 1)
                // The first argument of reportAdComplete differs per callback: "1" here, "3" in
                // onSigmobSuccess, "2" in onGdtSuccess and "4" in onRsSuccess.
                subscriber.fragment.requestAwardFor(rewarded, subscriber.type, subscriber.index)
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobSuccess() {
                ReportManager.reportAdComplete("3", 1)
                subscriber.fragment.requestAwardFor(rewarded, subscriber.type, subscriber.index)
            }

            override fun onGdtSuccess() {
                ReportManager.reportAdComplete("2", 1)
                subscriber.fragment.requestAwardFor(rewarded, subscriber.type, subscriber.index)
            }

            override fun onRsSuccess() {
                ReportManager.reportAdComplete("4", 1)
                subscriber.fragment.requestAwardFor(rewarded, subscriber.type, subscriber.index)
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onRsShow() {
                LoadingDialog.cancel()
            }

            override fun onReward() {
                rewarded = true
            }

            /**
             * Cancels the loading dialog as the show callbacks do and tells the user the video
             * failed to load; no claim request is made on this path.
             */
            override fun fail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        }
    }

    /**
     * Load callback that ignores the ad id. It is open so showNativeExpress11 can pass an
     * anonymous subclass.
     */
    open class EmptyNativeAdLoadListener: DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(adId: String?) {

        }
    }

    /**
     * Express ad callback whose three methods ignore every result. It is open so
     * showNativeExpress11 can subclass it inline.
     */
    open class EmptyNativeAdCallback: DialogNativeExpressManager.ExpressAdCallback {
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        }

        override fun onGdtSuccess() {
        }

        override fun fail() {
        }
    }

    class RandomCategorySubscriber2 : BaseObserver<RespDTO<CategoryData>>() {
        override fun onNext(info: RespDTO<CategoryData>) {
            // shuffled().firstOrNull() picks one random entry and yields null on an empty list, in
            // which case nothing is opened.
            info.data.busData.shuffled().firstOrNull()?.run {
                // The details page receives a new BusData carrying only the image, like count,
                // title, classification and steps of the chosen entry.
                RouteNavigator.navigateWithData(
                    "/moduleCaipu/MenuDetailsActivity",
                    CategoryData.BusData(
                        imageUrl = imageUrl,
                        likeCount = likeCount,
                        title = title,
                        contentFoodClassify = contentFoodClassify,
                        recipeStep = recipeStep
                    )
                )
            }
        }
    }

    /**
     * On click, fetches the user's base info and opens the publish page, either directly or after
     * a token login.
     */
    class UserInfoClickListener(private val fragment: SkinHomePage11_2Fragment) :
        PublishTask2FloatWnd.ClickListener {

        override fun click() {
            val param = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)

            // Sign scheme used by every request here: the MD5 of the JSON text followed by its
            // length. For example, a body "{}" is signed as the MD5 of "{}2".
            val encode = MD5Coder.encode(param + param.length)
            RetrofitManager.getInstance().commonService.getUserBaseInfo(
                encode,
                body
            ).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoSubscriber(this))
        }

        class UserInfoSubscriber(
            private val listener: UserInfoClickListener
        ) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                // loginZbStatus 1 or 2 goes straight to the publish page. Any other status first
                // obtains a token through TokenManager and lets TokenSaveObserver store it and
                // navigate.
                when (t.data.busData.loginZbStatus) {
                    1, 2 -> {
                        RouteNavigator.navigateWithUrl(
                            "/moduleInvitation/ZbPublishActivity",
                            "http://tasks.example/publish?a=1"
                        )
                    }

                    else -> {
                        listener.fragment.apply {
                            // Observed with viewLifecycleOwner, so LiveData drops this observer
                            // when the fragment's view is destroyed.
                            TokenManager.openObserver(requireContext(), viewLifecycleOwner)
                                .token.observe(viewLifecycleOwner, TokenSaveObserver)
                        }
                    }
                }
            }
        }
    }

    object EmptyUserInfoObserver : Observer<UserBaseInfoRsp.BusData> {
        override fun onChanged(t: UserBaseInfoRsp.BusData?) {
        }
    }

    /**
     * Saves the token and the user id before navigating, so both are already stored when the
     * publish page opens.
     */
    object TokenSaveObserver : Observer<LoginZbData> {
        override fun onChanged(t: LoginZbData) {
            TokenManager.saveZBToken(t.token)
            TokenManager.saveZBUserID(t.info.id)
            RouteNavigator.navigateWithUrl(
                "/moduleInvitation/ZbPublishActivity",
                "http://tasks.example/publish?a=1"
            )
        }
    }

    /**
     * Click handler that only shows the toast saying today's sign-in is already done.
     */
    object SignedInClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ToastUtil.showToast("今日已签到")
        }
    }

    /**
     * Its onNext does nothing with the token, so the call made from the voice reward flow changes
     * nothing on this page.
     */
    private class SkinTokenSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(baseRsp: RespDTO<SkinTokenData>) {
        }
    }

    /**
     * Requested together before each task flow of jump id 54. RxPermissions' request emits true
     * only when every one of them is granted.
     */
    private val permissions =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

    /**
     * Last rule_step from the config response, also written to SPUtils as skin_current_step. It
     * stays 0 until the first config arrives.
     */
    var ruleStep = 0

    /**
     * Last task_step from the config response. handleJump uses it to choose the flow for jump id
     * 54, and its initial 0 selects the first flow until a config arrives.
     */
    var taskStep = 0

    /**
     * Both observers have empty bodies, so these LiveData values are observed but never used by
     * this page.
     */
    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {

        //用户信息
        viewModel?.userBaseInfo?.observe(this, Observer { })

        //登录
        viewModel?.login?.observe(this, Observer { })

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page11_2
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // !! throws if the factory returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun initData() {
        //皮肤模式下且开启了发布入口时，显示发布任务悬浮窗
        val mainShowMine =
            SPUtils.getInstance().get("key_config_navigation_mine_publish", 0) as Int?
        val isShowMin = SPUtils.getInstance().get("is_skin", false)
        // The publish window is added only when is_skin is true and the stored publish flag is
        // exactly 1. A missing or different value keeps it off.
        if (isShowMin && (mainShowMine != null && mainShowMine == 1)) {
            PublishTask2FloatWnd.addToWindow(requireContext()) { }
        }
    }

    override fun getToolbarId(): Int {
        return 0
    }

    /**
     * Loads lucky bag data once at view setup; onVisible loads it again each time the page shows.
     */
    override fun initView() {
        requestLuckBagHomeData()

    }

    override fun initListener() {
    }

    /**
     * Each time the page shows, it reloads the config and sign-in state, reloads the lucky bag
     * data, and shows the publish window that onInvisible hid.
     */
    override fun onVisible(isViewDestroyed: Boolean?) {
        super.onVisible(isViewDestroyed)
        requestSkinConfig()
        requestLuckBagHomeData()
        PublishTask2FloatWnd.setVisible(View.VISIBLE)
    }

    /**
     * The lucky bag window is destroyed rather than hidden, so requestLuckBagHomeData must add it
     * again on the next onVisible.
     */
    override fun onInvisible() {
        super.onInvisible()
        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.setVisible(View.GONE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Releases all three floating windows. The CPA window is detached only if SkinCpaManager still
     * holds one.
     */
    override fun onDestroy() {
        super.onDestroy()
        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.destroy()
        if (SkinCpaManager.getFloatingWindow() != null) {
            SkinCpaManager.getFloatingWindow()?.detach()
        }
    }

    /**
     * Code 3008 is what requestSign posts after a sign-in result. Receiving it here on the main
     * thread reloads the config and sign-in state; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<Any>) {
        val eventCode = event.code
        if (eventCode == 3008) {
            requestSkinConfig()
        }
    }

    /**
     * Fetches lucky bag data. If the page is still visible and key_open_fudai is on, it adds the
     * lucky bag window with the complete_all value.
     */
    private fun requestLuckBagHomeData() {
        val params = RetrofitManager.getInstance().getParams(null)
        //使用MediaType
        val requestZbBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).getLuckBagHomeData(sign, requestZbBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {

                override fun onNext(baseRsp: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The response can arrive after onInvisible has destroyed the window. This
                    // check keeps a late response from adding it back on a hidden page.
                    if (!isFragmentVisible) return
                    if (SPUtils.getInstance()
                            .get("key_open_fudai", false)
                    ) {
                        LuckBag2FloatWnd.addToWindow(
                            requireContext(),
                            baseRsp.data.busData.complete_all
                        )
                    }
                }
            })
    }

    /** [requestAward] as the reward listeners of this page call it. */
    fun requestAwardFor(isReward: Boolean, type: String, num: Int) = requestAward(isReward, type, num)

    /**
     * Claims an ad reward in two calls: it fetches a token, derives a hashed value from it, then
     * sends that value with type and num to skinGetAward. When isReward is false, nothing is sent
     * and a toast asks the user to claim again.
     */
    private fun requestAward(isReward: Boolean, type: String, num: Int) {
        if (isReward) {
            val params = RetrofitManager.getInstance().getParams(null)
            //使用MediaType
            val requestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(
                CommonService::class.java
            ).getToken(sign, requestBody).compose(RxAdapter.schedulersTransformer())
                .compose(
                    RxAdapter.exceptionTransformer()
                ).subscribe(object :
                BaseObserver<RespDTO<SkinTokenData>>() {

                override fun onNext(baseRsp: RespDTO<SkinTokenData>) {
                    // Token derivation: take the SHA-256 of the server token and keep characters
                    // 10 until 40 (30 characters), then hash that again and keep characters 10
                    // until 50 (40 characters). substring throws if a hash string is shorter than
                    // 40 or 50 characters.
                    var token = MD5Coder.getSHA256StrJava(baseRsp.data.busData.token)
                    token = token.substring(10, 40)
                    token = MD5Coder.getSHA256StrJava(token)
                    token = token.substring(10, 50)
                    val params =
                        RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, num, token))
                    val requestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        params
                    )
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(
                        CommonService::class.java
                    ).skinGetAward(sign, requestBody).compose(RxAdapter.schedulersTransformer())
                        .compose(
                            RxAdapter.exceptionTransformer()
                        ).subscribe(object :
                        BaseObserver<RespDTO<SkinAwardData>>() {

                        override fun onNext(baseRsp: RespDTO<SkinAwardData>) {
                            // coin_status 0 or -2 shows the coin dialog with the amount. -1 and -3
                            // show a toast and refresh the page. Any other value does nothing.
                            when (baseRsp.data.busData.coin_status) {
                                0, -2 -> {
                                    AccountDialog3_2.show(
                                        requireContext(),
                                        1,
                                        baseRsp.data.busData.coin,
                                        object : AccountDialog3_2.AccountDialog3_2Listener {

                                            override fun complete() {
                                                // When the dialog reports complete, reloads the
                                                // config and sign-in state so the menu reflects the
                                                // claim.
                                                requestSkinConfig()
                                            }

                                            override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout,
                                                fl_layout_csj: FrameLayout,
                                                fl_container_csj: FrameLayout
                                            ) {
                                                // The dialog hands over its ad containers, and
                                                // showNativeExpress11 fills them with a native
                                                // express ad.
                                                showNativeExpress11(
                                                    fl_layout,
                                                    fl_container,
                                                    fl_layout_csj,
                                                    fl_container_csj
                                                )
                                            }

                                        })
                                }
                                -1 -> {
                                    ToastUtil.showToast("未配置")
                                    requestSkinConfig()
                                }
                                -3 -> {
                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                    requestSkinConfig()
                                }
                            }
                        }
                    })
                }
            })
        } else {
            ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}领取失败，请重新领取")
        }
    }

    /**
     * Signs in with the same token derivation as requestAward and sends ZbIdReq("2", token) to
     * skinSignGet. Unlike requestAward, its results refresh the page by posting Event 3008 rather
     * than by calling requestSkinConfig directly.
     */
    private fun requestSign(context: Context) {
        val params = RetrofitManager.getInstance().getParams(null)
        //使用MediaType
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).getToken(sign, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(
                RxAdapter.exceptionTransformer()
            ).subscribe(object :
            BaseObserver<RespDTO<SkinTokenData>>() {

            override fun onNext(baseRsp: RespDTO<SkinTokenData>) {
                // Same two rounds of hashing and substring as requestAward, so the same length
                // limits apply.
                var token = MD5Coder.getSHA256StrJava(baseRsp.data.busData.token)
                token = token.substring(10, 40)
                token = MD5Coder.getSHA256StrJava(token)
                token = token.substring(10, 50)
                val params =
                    RetrofitManager.getInstance().getParams(ZbIdReq("2", token))
                val requestBody = RequestBody.create(
                    MediaType.get(RetrofitManager.JsonMediaType),
                    params
                )
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(
                    CommonService::class.java
                ).skinSignGet(sign, requestBody).compose(RxAdapter.schedulersTransformer())
                    .compose(
                        RxAdapter.exceptionTransformer()
                    ).subscribe(object :
                    BaseObserver<RespDTO<SkinSignData>>() {

                    override fun onNext(baseRsp: RespDTO<SkinSignData>) {
                        when (baseRsp.data.busData.coin_status) {
                            0, -2 -> {
                                // Uses the context captured when tv_sign was clicked, not
                                // requireContext, to show the coin dialog.
                                AccountDialog3_2.show(
                                    context,
                                    1,
                                    baseRsp.data.busData.coin,
                                    object : AccountDialog3_2.AccountDialog3_2Listener {

                                        override fun complete() {
                                            EventBus.getDefault()
                                                .post(Event<Any>(3008))
                                        }

                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            showNativeExpress11(
                                                fl_layout,
                                                fl_container,
                                                fl_layout_csj,
                                                fl_container_csj
                                            )
                                        }

                                    })
                            }
                            -1 -> {
                                ToastUtil.showToast("未配置")
                                EventBus.getDefault()
                                    .post(Event<Any>(3008))
                            }
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                                EventBus.getDefault()
                                    .post(Event<Any>(3008))
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * Called for jump id 47. It requests the category list with fixed CategoryReq arguments and
     * hands the response to RandomCategorySubscriber.
     */
    private fun requestCategoryList() {
        val params = RetrofitManager.getInstance()
            .getParams(CategoryReq(null, 2, 0, 1, 0, null))
        //使用MediaType
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            SkinApiService::class.java
        ).getCategoryList(
            sign,
            requestBody
        ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RandomCategorySubscriber())
    }

    /**
     * First step of the ad reward flow for jump id 39: it asks whether type and num may be claimed
     * now, and AdAwardSubscriber carries both on to the video and the claim.
     */
    private fun requestCanGetAward(type: String, num: Int) {
        val params =
            RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, num))
        //使用MediaType
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).skinCanGetAward(sign, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(
                RxAdapter.exceptionTransformer()
            ).subscribe(AdAwardSubscriber(type, num))
    }

    /**
     * Loads a native express ad into the four given containers, using the current activity from
     * ActivityManager and callbacks that ignore every result.
     */
    private fun showNativeExpress11(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val activity = ActivityManager.getInstance().currentActivity()
        val manager =
            DialogNativeExpressManager(activity)
        manager.setLoadListener(object : EmptyNativeAdLoadListener() {

        })
        manager.setCallback(object : EmptyNativeAdCallback() {

        })
        manager.showAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Response observer for requestCategoryList; its onNext ignores the body.
     */
    private class RandomCategorySubscriber : BaseObserver<Any>() {
        override fun onNext(baseRsp: Any) {
        }
    }

    /**
     * Third task flow of jump id 54. It saves the OAID as the ZbSdk token, then sends the user id,
     * nickname, avatar URL, OAID and openid as one JSON string; the callback ignores the result.
     */
    fun reportUserInfo() {
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        // 将用户信息作为JSON对象上传
        val userInfo = JsonObject()
        userInfo.addProperty("userid", TokenManager.getUseID())
        userInfo.addProperty("name", TokenManager.getNickname())
        userInfo.addProperty("head_img", TokenManager.getHeadimgurl())
        userInfo.addProperty("oaid", DeviceIdUtils.getOaid())
        userInfo.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().loadUserInfoWithCallback(userInfo.toString()) { }
    }

    fun requestTaskList() {
        // Runs only when at least one of OAID or device id is non-empty.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            var taskList: Any? = null
            // Calls getTaskList with arguments 1 and 100. The callback stores the data in a local
            // variable that goes out of scope when the method returns.
            ApiDataHelper.getInstance(Utils.getAppContext())
                .getTaskList(Utils.getAppContext(), 1, 100) { data -> taskList = data }
        }
    }

    /**
     * Fetches one CPA task and opens SkinCpaManager's dialog for it. An empty package_name is
     * treated as no task and shows the toast saying no tasks are left.
     */
    fun requestVirtualTask(type: String, num: Int) {
        val params = RetrofitManager.getInstance().getParams(null)
        //使用MediaType
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).getVirtualTask(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {

                override fun onNext(baseRsp: RespDTO<SkinCpaTaskData>) {
                    if (baseRsp.data.busData.task.package_name.isNotEmpty()) {
                        SkinCpaManager.showSkinCpaDialog(
                            requireContext(),
                            baseRsp.data.busData.task
                        )
                    } else {
                        ToastUtil.showToast("没有任务了！")
                    }
                }
            })
    }

    /**
     * Called for jump id 59. It sends the same can-claim request as requestCanGetAward, but
     * SkinAwardSubscriber ignores the answer, so no video, toast or claim follows.
     */
    fun requestCanGetAwardSilently(type: String, num: Int) {
        val params =
            RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, num))
        //使用MediaType
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).skinCanGetAward(sign, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(
                RxAdapter.exceptionTransformer()
            ).subscribe(SkinAwardSubscriber())
    }

    private class SkinAwardSubscriber :
        BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(baseRsp: RespDTO<SkinCanAwardData>) {
        }
    }

    /**
     * Inner so it can pass the enclosing fragment to AdAwardSubscriber2, which does the actual
     * handling of the answer.
     */
    private inner class AdAwardSubscriber(private val type: String, private val num: Int) :
        BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(baseRsp: RespDTO<SkinCanAwardData>) {
            AdAwardSubscriber2(this@SkinHomePage11_2Fragment, type, num).onNext(baseRsp)
        }
    }

    /**
     * Starts two independent requests: the page config with ZbIdReq("139") and the sign-in state
     * with ZbIdReq("2"). Their responses may arrive in either order, and they update separate
     * views.
     */
    fun requestSkinConfig() {
        val params =
            RetrofitManager.getInstance().getParams(ZbIdReq("139"))
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            SkinApiService::class.java
        ).getSkinHomeConfig(
            sign,
            requestBody
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {

                override fun onNext(baseRsp: RespDTO<SkinConfigData>) {
                    val busData = baseRsp.data.busData
                    ruleStep = baseRsp.data.busData.rule_step
                    // Written to SPUtils so the step can also be read outside this fragment.
                    SPUtils.getInstance().put("skin_current_step", ruleStep)
                    taskStep = baseRsp.data.busData.task_step

                    // rule_menu entries 4 to 7 fill iv1 to iv4, so the list needs at least 8
                    // entries or the index throws. Each image URL is the fixed host followed by
                    // the entry's img path.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://img.example/" + busData.rule_menu[4].img,
                        iv1
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://img.example/" + busData.rule_menu[5].img,
                        iv2
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://img.example/" + busData.rule_menu[6].img,
                        iv3
                    )

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://img.example/" + busData.rule_menu[7].img,
                        iv4
                    )

                    // Listeners are set again on every config load, replacing the previous ones
                    // with handlers bound to the newest jump ids.
                    iv1.setOnClickListener {
                        handleJump(busData.rule_menu[4].jump_id)
                    }

                    iv2.setOnClickListener {
                        handleJump(busData.rule_menu[5].jump_id)
                    }

                    iv3.setOnClickListener {
                        handleJump(busData.rule_menu[6].jump_id)
                    }

                    iv4.setOnClickListener {
                        handleJump(busData.rule_menu[7].jump_id)
                    }


                }

            })

        val params1 =
            RetrofitManager.getInstance().getParams(ZbIdReq("2"))
        val requestBody1 =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params1)
        val sign1 = MD5Coder.encode(params1 + params1.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).skinSignCanGet(
            sign1,
            requestBody1
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinSignData>>() {

                override fun onNext(baseRsp: RespDTO<SkinSignData>) {
                    // can == 1 shows the unsigned layout and wires tv_sign to requestSign. Any
                    // other value shows the signed layout and replaces the click action with an
                    // empty listener.
                    if (baseRsp.data.busData.can == 1) {
                        ll1_unsign.visibility =
                            View.VISIBLE
                        fl1_sign.visibility =
                            View.GONE
                        tv_sign.text = "立即签到"
                        tv_sign.setOnClickListener {
                            requestSign(requireContext())
                        }
                    } else {
                        ll1_unsign.visibility =
                            View.GONE
                        fl1_sign.visibility =
                            View.VISIBLE
                        tv_sign.text = "已签到"
                        tv_sign
                            .setOnClickListener { }
                    }
                }

            })
    }

    /**
     * Routes a menu click by jump id. 39 starts the ad reward flow, 47 opens a random category, 54
     * starts a task flow chosen by taskStep, 58 loads a voice reward ad and 59 runs a silent claim
     * check. Every other id goes to AnswerAwardRequester.getAward.
     */
    fun handleJump(jumpId: Int) {
        when (jumpId) {
            39 -> {
                requestCanGetAward("ad", 10)
            }
            47 -> {
                requestCategoryList()
            }
            54 -> {
                // taskStep 0, 1 and 2 each request permissions first and continue only if all are
                // granted. Any other taskStep makes this click do nothing.
                when (taskStep) {
                    0 -> {
                        RxPermissions(requireActivity()).request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {
                                        requestVirtualTask("reward", 54)
                                    }
                                }
                            })
                    }
                    1 -> {
                        RxPermissions(requireActivity()).request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {
                                        // Builds Moku SDK options from the user id, the configured
                                        // app id and key, the OAID and the device id, with
                                        // cutInType 2.
                                        val options = MokuOptions()
                                        options.putString(
                                            "userId",
                                            TokenManager.getUseID().toString()
                                        )
                                        options.putString(
                                            "appId",
                                            ConfigManager.getMogu_appid()
                                        )
                                        options.putString(
                                            "appSecret",
                                            ConfigManager.getMogu_key()
                                        )
                                        options.putString(
                                            "oaid",
                                            DeviceIdUtils.getOaid()
                                        )
                                        options.putString(
                                            "imei",
                                            DeviceUtils.getDeviceId()
                                        )
                                        options.putInteger("cutInType", 2)
                                        MokuHelper.startSdk(
                                            requireContext(),
                                            options
                                        )
                                        // Called right after startSdk returns, without waiting for
                                        // any result from the SDK.
                                        requestTaskList()
                                    }
                                }
                            })
                    }
                    2 -> {
                        RxPermissions(requireActivity()).request(*permissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {
                                        reportUserInfo()
                                    }
                                }
                            })
                    }
                }
            }
            58 -> {
                // onCoinsEarned shows the coin dialog with the earned amount. onRewardVerified
                // only fetches a token whose response SkinTokenSubscriber ignores.
                VoiceRewardManager.loadRewardAd(
                    0,
                    object : VoiceRewardManager.RewardListener {
                        override fun onCoinsEarned(coin: Int) {
                            AccountDialog3_2.show(requireContext(),
                                1,
                                coin.toString(),
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    // Empty, so closing this dialog does not refresh the page the
                                    // way the other claim dialogs do.
                                    override fun complete() {
                                    }

                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        showNativeExpress11(
                                            fl_layout,
                                            fl_container,
                                            fl_layout_csj,
                                            fl_container_csj
                                        )
                                    }
                                })
                        }

                        override fun onRewardVerified() {
                            var params = RetrofitManager.getInstance().getParams(null)
                            //使用MediaType
                            val requestBody =
                                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                                    params)
                            var sign = MD5Coder.encode(params + params.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getToken(sign, requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(SkinTokenSubscriber())
                        }

                    })
            }

            59 -> {
                requestCanGetAwardSilently("ad", 8)
            }

            else -> {
                // Any id not matched above is passed on unchanged, so new menu ids from the config
                // reach this call by default.
                AnswerAwardRequester.getAward(jumpId)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, because the fragment keeps no constructor state; everything it shows
         * is loaded in initView and onVisible.
         */
        @JvmStatic
        fun newInstance(): SkinHomePage11_2Fragment {
            return SkinHomePage11_2Fragment()
        }
    }
}
