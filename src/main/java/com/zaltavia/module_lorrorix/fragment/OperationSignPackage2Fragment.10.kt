package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.ad.banner.AdBannerLoader
import app.base.ad.video.FloatConfig
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.VoiceRewardManager
import app.task.api.ZbSdk
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Voice red-packet task page. It shows a three-column grid of ad tasks and a banner, and rebuilds
 * or updates the grid when EventBus messages arrive.
 */
class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var config: FloatConfig? = null

    /**
     * These defaults are only read through the public getters below; nothing in this class changes
     * them.
     */
    private var dailyLimit = 10
    private var stepValue = 5
    private var adsPerLoad = 3
    private var backupLimit = 5

    private var delayTotal = 0
    private var timerDisposable: Disposable? = null
    private var visibleCount = 0
    private var adProgress = 0
    private var requiredClickCount = 0
    /**
     * The adapter starts empty. refreshAds fills it, and the onEvent handlers index into its data
     * list.
     */
    private var adapter = OperationFastAwardAdapter(ArrayList())

    companion object {
        fun currentPageSize(): Int {
            return getPageSize()
        }

        fun currentSignIndexData(): YwSignIndexData? {
            return getSignIndexData()
        }

        fun currentAdShowing(): Boolean {
            return isAdShowing()
        }

        @JvmStatic
        fun newInstance(): OperationSignPackage2Fragment {
            return OperationSignPackage2Fragment()
        }

        fun updateSignDays(days: Int) {
            setSignDays(days)
        }

        fun updateSignIndexData(data: YwSignIndexData?) {
            setSignIndexData(data)
        }

        fun updateRewardPending(pending: Boolean) {
            setRewardPending(pending)
        }
    }

    fun getDelayTotal(): Int {
        return delayTotal
    }

    fun getBackupLimit(): Int {
        return backupLimit
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        requireView().findViewById<LinearLayout>(R.id.ll_jsrw).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_hb).text =
            "语音" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")

        requireView().findViewById<RecyclerView>(R.id.recycler1).layoutManager = GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.recycler1).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        requireView().findViewById<RecyclerView>(R.id.recycler1).adapter = adapter
        // Each time initData runs, the stored amount is reset to "0", so a value from an earlier
        // visit is not carried over.
        SPUtils.getInstance().put("key_fast_award_amount1_csj", "0")
        // The banner spans the screen width minus 30dp of margin. For example, on a 1080px screen
        // at density 3 this is 1080 - 90 = 990px, so the height is 990 * 45 / 300 = 148px after
        // integer division.
        val width = requireActivity().resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        // Banner keeps a 300:45 aspect ratio
        val pxH = width * 45 / 300
        requireView().findViewById<LinearLayout>(R.id.fl_banner).run {
            val layoutParams = layoutParams
            layoutParams.width = width
            layoutParams.height = pxH
            this.layoutParams = layoutParams
        }

        // The loader takes dp, so the pixel size is converted back. The banner is hidden on error
        // and shown only after an ad loads.
        AdBannerLoader.loadBanner(requireActivity(), requireView().findViewById(R.id.fl_banner), DensityUtils.px2dp(width), DensityUtils.px2dp(pxH), object : AdBannerLoader.AdBannerListener() {
            override fun onError() {
                requireView().findViewById<LinearLayout>(R.id.fl_banner).visibility = View.GONE
            }

            override fun onSuccess(ad: TTNativeExpressAd?) {
                requireView().findViewById<LinearLayout>(R.id.fl_banner).visibility = View.VISIBLE
            }
        })

        // This is the first check. onFragmentVisible skips its check on the first visibility so
        // the check does not run twice.
        DialogChecker.check()


        // The grid is filled at startup. The same call reloads it on refresh and on several
        // events.
        refreshAds(true, true)


    }

    override fun initListener() {


        requireView().findViewById<TextView>(R.id.tv_acquire_yyhb).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    VoiceRewardManager.loadRewardAd(1, object : VoiceRewardManager.RewardListener() {

                        // The welfare request is sent only after the reward ad confirms the
                        // reward.
                        override fun onRewardVerified() {
                            val paramsMap = RetrofitManager.getInstance().getParams(null)
                            val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsMap)
                            // The signature is the MD5 of the JSON params followed by their
                            // length. For example, "{}" is signed as MD5("{}2").
                            val encode: String = MD5Coder.encode(paramsMap + paramsMap.length)
                            RetrofitManager.getInstance().getmRetrofit()
                                .g(CommonService::class.java)
                                .getToken(encode, requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(FixedWelfareAwardObserver())
                        }

                        override fun onCoinsEarned(amount: Int) {
                            AccountDialog3_2.show(this@OperationSignPackage2Fragment.requireContext(), 1, amount.toString(), object : AccountDialog3_2.AccountDialog3_2Listener() {
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    showNativeExpress4(
                                        this@OperationSignPackage2Fragment,
                                        fl_layout,
                                        fl_container,
                                        fl_layout_csj,
                                        fl_container_csj,
                                    )
                                }

                                // Closing the dialog needs no follow-up here.
                                override fun complete() {

                                }
                            })
                        }
                    })
                }
            })
        }
        requireView().findViewById<TextView>(R.id.tv_acquire_kkz).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Draw videos open only after usage-stats access is granted. Otherwise the SDK
                    // shows its permission tips.
                    if (AppOpenUtils.hasUsageStatsPermission(requireContext())) {
                        RouteNavigator.navigate("/moduleCoreVideo/DrawVideoActivity")
                    } else {
                        ZbSdk.getInstance().openPermissionsTips()
                    }
                }
            })
        }

        requireView().findViewById<TextView>(R.id.tv_acquire_ttz).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This task needs overlay permission. Without it, the system permission screen
                    // opens and no request is made.
                    if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                        val paramsMap = RetrofitManager.getInstance().getParams(null)
                        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsMap)
                        val encode: String = MD5Coder.encode(paramsMap + paramsMap.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .g(CommonService::class.java)
                            .getAdAwardNewConfig(encode, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                override fun onNext(t: RespDTO<WelfareInfoData>) {
                                    setMaxRetry(
                                        this@OperationSignPackage2Fragment,
                                        t.data.busData.basic_config.tan_tan_zhuan.duration_per
                                    )

                                    setPageIndex(
                                        this@OperationSignPackage2Fragment,
                                        t.data.busData.basic_config.tan_tan_zhuan.complete_count
                                    )

                                    // Only the reward entry with type_id 4 and ad_id 1 is acted
                                    // on. can = 0 starts the ad sequence, 1 or 3 shows a wait of
                                    // count_down seconds, and 2 means today's quota is used up.
                                    // Any other value is ignored.
                                    t.data.busData.rewards.forEach {
                                        if (it.type_id == 4 && it.ad_id == 1) {
                                            when (it.can) {
                                                0 -> {
                                                    loadAdSequence()
                                                }
                                                1, 3 -> {
                                                    ToastUtil.showToast("请休息" + it.count_down + "s后再领取")
                                                }
                                                2 -> {
                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                    } else {
                        AppOpenUtils.startFloatingPermissionActivity(requireActivity())
                    }
                }
            })
        }

        requireView().findViewById<TextView>(R.id.tv_acquire_spz).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The shown flag is cleared before the float ad is set up again.
                    setAdShown(false)
                    callInitFloatAd(this@OperationSignPackage2Fragment, requireContext())
                }
            })
        }

        requireView().findViewById<TextView>(R.id.tv_refresh).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    callRefreshAds(this@OperationSignPackage2Fragment, true, true)

                }
            })
        }

    }

    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // The first visibility is skipped because initData has already run the check.
        if (visibleCount != 0) {
            DialogChecker.check()
        }
        visibleCount++
    }

    fun getAdsPerLoad(): Int {
        return adsPerLoad
    }

    fun getDailyLimit(): Int {
        return dailyLimit
    }

    fun getStepValue(): Int {
        return stepValue
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops a running timer so it does not fire after the fragment is destroyed.
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable?.dispose()
        }
    }

    /**
     * Handlers touch views, so they run on the main thread. requireView throws if the view is
     * already gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        // Code 17005 acts as if the user tapped fl_acquire.
        if (eventMessage.code == 17005) {
            requireView().findViewById<FrameLayout>(R.id.fl_acquire).performClick()
        }
        if (eventMessage.code == 3010) {
            refreshAds(true, true)
        }
        if (eventMessage.code == 3025) {
            refreshAds(true, true)
        }
        // For 3017/3019/3021/3023, data must be an Int index inside adapter.data. With one item or
        // none, the whole list is reloaded instead. Otherwise only that item is switched to its
        // countdown state and redrawn.
        if (eventMessage.code == 3017) {
            if(adapter.data.size<=1){
                refreshAds(true, true)
            }else{
                adapter.data.get(eventMessage.data as Int).isCountDown = true
                adapter.notifyItemChanged(eventMessage.data as Int)
            }

        }
        // For 3018/3020/3022/3024, data is an Int index passed to the matching ad loader.
        if (eventMessage.code == 3018) {
            loadExpressAds(eventMessage.data as Int)
        }
        if (eventMessage.code == 3019) {
            if(adapter.data.size<=1){
                refreshAds(true, true)
            }else{
                adapter.data.get(eventMessage.data as Int).isCountDown = true
                adapter.notifyItemChanged(eventMessage.data as Int)
            }
        }
        if (eventMessage.code == 3020) {
            loadStyle40Ad(eventMessage.data as Int)
        }
        if (eventMessage.code == 3021) {
            if(adapter.data.size<=1){
                refreshAds(true, true)
            }else{
                adapter.data.get(eventMessage.data as Int).isCountDown = true
                adapter.notifyItemChanged(eventMessage.data as Int)
            }
        }
        if (eventMessage.code == 3022) {
            loadStyle44Ad(eventMessage.data as Int)
        }
        if (eventMessage.code == 3023) {
            if(adapter.data.size<=1){
                refreshAds(true, true)
            }else{
                adapter.data.get(eventMessage.data as Int).isCountDown = true
                adapter.notifyItemChanged(eventMessage.data as Int)
            }
        }
        if (eventMessage.code == 3024) {
            loadNativeAdAt(eventMessage.data as Int)
        }


    }

    fun getConfig(): FloatConfig? {
        return config
    }

    fun getAdProgress(): Int {
        return adProgress
    }

}
