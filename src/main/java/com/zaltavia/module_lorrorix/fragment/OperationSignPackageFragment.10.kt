package com.zaltavia.module_lorrorix.fragment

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

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.ad.banner.AdBannerLoader
import ad.duoyou.VoiceRewardManager
import app.task.api.ZbSdk
import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION", "DEPRECATION")
/**
 * Defines the sign-package screen state and event handling.
 *
 * This fragment sets up its award list and banner, and handles user clicks and events.
 */
class OperationSignPackageFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    final var adCount = 3

    var adCount2 = 0

    final var batchSize = 5
    final var delayStep = 10
    final var listSpacing = 5
    var awardedCount = 0
    var adShownCount = 0
    private var currentPosition = 0
    var countDownDisposable: Disposable? = null
    var adapter = OperationFastAwardAdapter(mutableListOf())
    var delayTotal = 0

    companion object {
        /**
         * Companion fields are shared by every instance and outlive a single fragment.
         */
        var signCount = 0

        var signIndexData: YwSignIndexData? = null

        var signFlag = false

        @JvmStatic
        fun newInstance(): OperationSignPackageFragment {
            return OperationSignPackageFragment()
        }
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        requireView().findViewById<TextView>(R.id.tv_hb).text = "语音" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
        requireView().findViewById<RecyclerView>(R.id.recycler1).layoutManager = GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.recycler1).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        requireView().findViewById<RecyclerView>(R.id.recycler1).adapter = adapter

        // Resets the stored award amount to "0" each time the data is set up.
        SPUtils.getInstance().put("key_fast_award_amount1_csj", "0")
        // Screen width minus 30 dp of horizontal margin, in pixels. It is turned back into dp for
        // the banner loader.
        val TTN = requireActivity().resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)

        // Banner is full width minus margins, with a 300:45 aspect ratio
        val layoutParams = requireView().findViewById<LinearLayout>(R.id.fl_banner).layoutParams
        layoutParams.width = TTN
        // Keeps a 300:45 ratio. For example, a width of 1000 px gives a height of 150 px.
        layoutParams.height = (TTN * 45) / 300
        var paramUtils = layoutParams.height
        requireView().findViewById<LinearLayout>(R.id.fl_banner).layoutParams = layoutParams
        AdBannerLoader.loadBanner(
            requireActivity(),
            requireView().findViewById<LinearLayout>(R.id.fl_banner),
            DensityUtils.px2dp(TTN.toFloat()),
            DensityUtils.px2dp(paramUtils.toFloat()),
            object : AdBannerLoader.AdBannerListener {
                override fun onSuccess(ad: TTNativeExpressAd?) {
                    // The banner stays visible only after a successful load. A failed load hides
                    // it and frees its space.
                    requireView().findViewById<LinearLayout>(R.id.fl_banner).visibility = View.VISIBLE
                }

                override fun onError() {
                    requireView().findViewById<LinearLayout>(R.id.fl_banner).visibility = View.GONE
                }
            })
        DialogChecker.check()


        requestAdConfig(isLoadViewSetting = true, isCancelView = true)
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_acquire_yyhb).setOnClickListener {
            VoiceRewardManager.loadRewardAd(1, object : VoiceRewardManager.RewardListener {
                override fun onRewardVerified() {
                    val params = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    // The sign is the MD5 of the params string followed by its length. For
                    // example, params "{}" is signed as MD5("{}2"). The tv_acquire_ttz handler
                    // builds it the same way.
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(FastAwardTokenObserver())

                }

                override fun onCoinsEarned(coin: Int) {
                    AccountDialog3_2.show(requireContext(), 1, coin.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {

                            setupAdLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                        override fun complete() {

                        }
                    })
                }


            })

        }

        requireView().findViewById<TextView>(R.id.tv_acquire_kkz).setOnClickListener {
            // Without usage-stats permission the SDK launch runs instead of the video screen.
            if (AppOpenUtils.hasUsageStatsPermission(requireContext())) {
                RouteNavigator.navigate("/moduleCoreVideo/DrawVideoActivity")
            } else {
                ZbSdk.getInstance().launch()

            }
        }

        requireView().findViewById<TextView>(R.id.tv_acquire_ttz).setOnClickListener {
            // Without the floating-window permission no request is sent. The user is sent to the
            // permission screen instead.
            if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                val params = RetrofitManager.getInstance().getParams(null)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardNewConfig(sign, body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(response: RespDTO<WelfareInfoData>) {
                            // The duration and completion count are applied before the rewards are
                            // checked, so startSignFlow() sees the new values.
                            setMaxProgress(response.data.busData.basic_config.tan_tan_zhuan.duration_per)
                            setPageIndex(response.data.busData.basic_config.tan_tan_zhuan.complete_count)
                            response.data.busData.rewards.forEach {
                                if (it.type_id == 4 && it.ad_id == 1) {
                                    // Only rewards with type_id 4 and ad_id 1 are acted on, and
                                    // each match acts separately. can 0 starts the flow, 2 means
                                    // today's quota is gone, and 1 or 3 shows the count_down wait
                                    // in seconds. Any other value does nothing.
                                    when (it.can) {
                                        0 -> {
                                            startSignFlow()
                                        }

                                        2 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                        }

                                        3, 1 -> {
                                            ToastUtil.showToast("请休息" + it.count_down + "s" + "后再领取")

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

        requireView().findViewById<TextView>(R.id.tv_acquire_spz).setOnClickListener {
            // Clears the loaded flag before the page opens, so the page starts from a not-loaded
            // state.
            setAdLoaded(false)
            openSignPage(requireContext())
        }

        // 手动刷新按钮点击事件
        requireView().findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            refreshAll(true, true)
        }
    }

    /**
     * Skips DialogChecker.check() on the first call only, since initData already runs it once.
     * Every later call runs it again, and adCount2 counts the calls.
     */
    override fun j0(isViewDestroyed: Boolean?) {
        super.j0(isViewDestroyed)
        if (adCount2 != 0) {
            DialogChecker.check()
        }
        adCount2++
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the countdown only when it exists and is not already disposed. A null
        // disposable is skipped.
        countDownDisposable?.let { if (!countDownDisposable?.isDisposed!!) countDownDisposable?.dispose() }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Event 17005 replays a tap on fl_acquire rather than calling its handler directly.
        if (event.code == 17005) {
            requireView().findViewById<FrameLayout>(R.id.fl_acquire).performClick()
        }
        if (event.code == 3010) {
            requestAdConfig(isLoadViewSetting = true, isCancelView = true)
        }
        if (event.code == 3025) {
            requestAdConfig(isLoadViewSetting = true, isCancelView = true)
        }
        if (event.code == 3017) {
            // With zero or one item the whole config is reloaded. Otherwise event.data must be an
            // Int index inside adapter.data, and only that row is marked as counting down and
            // redrawn.
            if (adapter.data.size <= 1) {
                requestAdConfig(isLoadViewSetting = true, isCancelView = true)
            } else {
                adapter.data[event.data as Int].countDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }

        if (event.code == 3018) {
            // Events 3018, 3020, 3022 and 3024 carry an Int position that is passed on to the
            // matching loader.
            loadCsjFeedAd(event.data as Int)
        }

        if (event.code == 3019) {
            if (adapter.data.size <= 1) {
                requestAdConfig(isLoadViewSetting = true, isCancelView = true)
            } else {
                adapter.data[event.data as Int].countDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3020) {
            loadGdtAds40(event.data as Int)
        }
        if (event.code == 3021) {
            if (adapter.data.size <= 1) {
                requestAdConfig(isLoadViewSetting = true, isCancelView = true)
            } else {
                adapter.data[event.data as Int].countDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }

        if (event.code == 3022) {
            loadGdtAds44(event.data as Int)
        }
        if (event.code == 3023) {
            if (adapter.data.size <= 1) {
                requestAdConfig(isLoadViewSetting = true, isCancelView = true)
            } else {
                adapter.data[event.data as Int].countDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3024) {
            loadAdByIndex(event.data as Int)
        }
    }

}
