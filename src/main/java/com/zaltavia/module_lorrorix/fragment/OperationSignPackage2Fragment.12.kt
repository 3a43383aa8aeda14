package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.base.ad.helper.AdManager
import ad.duoyou.AdConfig
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import kotlin.jvm.JvmStatic

class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var adPosition = 0
    private var adOffset = 0
    private var delayMillis = 800L


    private var signState = 0
    private var loading = false
    private var container: ViewGroup? = null


    override fun onBindVariableId() = 0

    override fun onBindViewModel(): Class<HomeViewModel> {

        return HomeViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }


    private fun refreshAds(isRefreshAd: Boolean, isRefreshJs: Boolean) {

    }

    inner class CountDown(
        millisInFuture: Long,
        countDownInterval: Long,
        var button: FrameLayout,
        var data: YwSignIndexData
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {


        /**
         * Once the countdown ends, the click listener set by onTick is replaced, so the button
         * opens the sign dialog instead of the countdown handler.
         */
        override fun onFinish() { /*点击这个条件  再跳转签到dialog*/
            button.setOnClickListener {
                // Ends as the amount of the last bonus entry whose current is true; it stays empty
                // when no entry is current.
                var str = ""
                for (datum in data.bonus) {
                    if (datum.current) {
                        str = datum.amount
                    }
                }

                OperationTomorrowSignDialog.show(requireContext(),
                    str, object : OperationTomorrowSignDialog.OnClick {
                        override fun big() {


                            // Only onReward sets this, and onAdClose reads it to tell a fully
                            // watched video from an early close.
                            var reward = false
                            LoadingDialog.show(requireContext())

                            AdManager.instance.showRewardVideo(
                                requireContext(),
                                AdConfig.AdConfigProvider.getRewardVideoId(),
                                object : AdManager.AdListener {
                                    override fun onAdClose(ecpm: String) {
                                        LoadingDialog.cancel()


                                        // A close without a reward only shows the toast and leaves
                                        // the dialog open, so the user can try again.
                                        if (reward) { /*看完了才算完成 可以领取的*/
                                            OperationTomorrowSignDialog.dialog?.let {
                                                if (it.isShowing)
                                                    it.dismiss()
                                            }
                                            getHomeViewModel().loadBigSignVideo()
                                        } else {
                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                        }
                                    }

                                    override fun onReward(isReward: Boolean) {
                                        reward = isReward
                                        LoadingDialog.cancel()

                                    }

                                    override fun onAdSkip() {

                                    }

                                    // A load failure dismisses the dialog and calls
                                    // loadBigSignVideo just as a rewarded close does.
                                    override fun onError() { /*广告加载失败  就关闭dialog*/

                                        LoadingDialog.cancel()
                                        OperationTomorrowSignDialog.dialog?.let {
                                            if (it.isShowing)
                                                it.dismiss()
                                        }
                                        getHomeViewModel().loadBigSignVideo()

                                    }

                                    override fun onAdComplete() {

                                        LoadingDialog.cancel()
                                    }

                                    override fun onAdShow() {


                                        LoadingDialog.cancel()

                                    }

                                    override fun onAdVideoBarClick() {

                                    }
                                })


                        }
                    })

            }


        }


        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // A new listener is set on every tick so it carries the current remaining time.
            button.setOnClickListener(CountdownRetryClickListener(millisUntilFinished))
        }


    }

    /**
     * Each of the four saved times is read with a default of 0L, so a key that was never written
     * counts as 0.
     */
    fun loadAdSequence() {
        // 初始化
        awardPosition = 0
        adPosition = 0
        loading = false
        LoadingDialog.show(requireContext())
        val signAvailableBean = HashMap<Int, Long>()
        signAvailableBean[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        signAvailableBean[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        signAvailableBean[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        signAvailableBean[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // Each isDefaultN is non-null only when the value before it is 0, so the chain is all 0L
        // only when all four saved times are 0.
        val isDefault1: Long? =
            if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L) {
                SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
            } else {
                null
            }

        val isDefault2: Long? =
            if (isDefault1 == 0L) {
                SPUtils.getInstance().get("key_ttz_ks_time", 0L)
            } else {
                null
            }

        val isDefault3: Long? =
            if (isDefault2 == 0L) {
                SPUtils.getInstance().get("key_ttz_bd_time", 0L)
            } else {
                null
            }

        // With no saved times, all four loaders start at once in a fixed order and nothing is
        // delayed.
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L && isDefault1 == 0L && isDefault2 == 0L && isDefault3 == 0L) { /*都是默认的从头展示*/
            loadShortVideoAds2()
            loadShortVideoAds3()
            loadShortVideoAd()
            loadShortVideoAds()

        } else {
            // The ids are sorted by saved time in ascending order, so the smallest time loads
            // first. sortedBy is stable, so ties keep the map's iteration order.
            val sortedMap2 = signAvailableBean.entries.sortedBy { it.value }

            val sortedMap=LinkedHashMap<Int,Long>()
                sortedMap2.forEach{
                    sortedMap[it.key as Int]=it.value as Long
                }



            // This always has four entries because all four ids were put into the map above.
            val keysList = sortedMap.keys.toList()

            // The first id loads at once. The later ones follow at 1×, 2× and 3× delayMillis. For
            // example, times {1:500, 2:0, 3:900, 4:300} give the order 2, 4, 1, 3 at 0, 800, 1600
            // and 2400 ms.
            when (keysList[0]) {
                1 -> {
                    loadShortVideoAds2()
                }

                2 -> {
                    loadShortVideoAds3()
                }

                3 -> {
                    loadShortVideoAd()
                }

                4 -> {
                    loadShortVideoAds()
                }


            }

            when (keysList[1]) {
                1 -> {
                    LifecycleOwner.postDelayed(this, delayMillis) {
                        refreshAwardList(this)
                    }
                }

                2 -> {
                    LifecycleOwner.postDelayed(this, delayMillis) {
                        refreshOnResume(this)
                    }
                }

                3 -> {
                    LifecycleOwner.postDelayed(this, delayMillis) {
                        refreshFragment(this)
                    }
                }

                4 -> {
                    LifecycleOwner.postDelayed(this, delayMillis) {
                        startTask(this)
                    }
                }


            }

            when (keysList[2]) {
                1 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 2) {
                        refreshAwardList(this)
                    }
                }

                2 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 2) {
                        refreshOnResume(this)
                    }
                }

                3 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 2) {
                        refreshFragment(this)
                    }
                }

                4 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 2) {
                        startTask(this)
                    }
                }


            }
            when (keysList[3]) {
                1 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 3) {
                        refreshAwardList(this)
                    }
                }

                2 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 3) {
                        refreshOnResume(this)
                    }
                }

                3 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 3) {
                        refreshFragment(this)
                    }
                }

                4 -> {
                    LifecycleOwner.postDelayed(this, delayMillis * 3) {
                        startTask(this)
                    }
                }


            }
        }


        // The loading dialog is cancelled after 2000 ms whatever the loads have done, and the old
        // disposable is disposed before timerDisposable replaces it.
        LifecycleOwner.postDelayed(this, 2000) {
            LoadingDialog.cancel()
            if (disposable != null){
                if (!disposable?.isDisposed!!) {
                    disposable?.dispose()
                }
            }
            disposable=timerDisposable

        }
//        1穿山甲2广点通3快手4百度
    }


    /**
     * isRefreshing reports this flag.
     */
    private var adLoaded = false // 标志位
    private var awardPosition = 0


    fun isRefreshing(): Boolean {
        return adLoaded
    }

    /**
     * These fields live in the companion, so every instance of the fragment shares them.
     */
    companion object {
        var signIndexData: YwSignIndexData? = null
        var defaultLimit = 30
        var isSigned = false

        @JvmStatic
        fun newInstance(): OperationSignPackage2Fragment {
            return OperationSignPackage2Fragment()
        }

    }


}
