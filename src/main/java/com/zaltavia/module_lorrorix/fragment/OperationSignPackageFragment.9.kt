package com.zaltavia.module_lorrorix.fragment

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.databinding.ViewDataBinding
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.fragment_operation_sign_package.*
import app.base.ad.video.FloatConfig

// Members declared elsewhere in this class and used here:
// openAdCount, adClickCount, requiredClickCount: Int
// floatingWindow: FloatingWindow1?
// disposable: Disposable?, disposable2: Disposable
// finishReward(), refreshSignState(), refreshAds(), refreshList(), restartCountdown()
// loadShortVideoAds(), loadShortVideoAds2(), loadInterstitialAds(), loadVideoInteractionAds()
class OperationSignPackageFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        /**
         * Backed by a Java static, so all instances share this one value.
         */
        @JvmStatic var adEnabled2 = false
    }

    private var adActive = false
    private var adRetryIndex = 0
    private var delayTotal = 0
    private var delayStep = 3
    private var retryCount = 0
    private var adCount = 10
    private var minClickCount = 0
    private var batchSize = 5
    private var listSpacing = 5
    private var adShowCount = 0
    private var delayMillis = 800L
    private var currentPosition = 0
    private var clickCount2 = 0
    private var clickCount = 0
    private var adLimit = 0
    private var isSigned = false
    private var footerStep = 0
    private var adShownCount = 0
    private var adReady = false
    private var awardedCount = 0
    private var loadedCount = 0
    private var completedCount = 0
    private val adTypeList: ArrayList<WelfareAdTypeData> = ArrayList()

    private fun loadBaiduInterstitial(activity: Activity, code:String) {
        val interstitialAd = ExpressInterstitialAd(activity, code)
        interstitialAd.setLoadListener(object : ExpressInterstitialListener {
            override fun onNoAd(p0: Int, p1: String?) {

            }

            // Stamping key_ttz_bd_time moves provider 4 later in the next startSignFlow order, and
            // makes that method's "never shown" check fail from then on.
            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time",System.currentTimeMillis())
                // Counted only once an ad has loaded. No-fill and failure leave openAdCount alone,
                // so onAdClose reaching zero means every shown ad was closed.
                openAdCount++
                interstitialAd.show(activity)
            }

            override fun onAdFailed(code: Int, message: String?) {
                Log.e("adUtilsbaidu",code.toString())
                Log.e("adUtilsbaidu",message!!)
            }

            override fun onLpClosed() {

            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onADExposureFailed() {

            }

            override fun onADExposed() {
            }

            override fun onAdClick() {
                adClickCount++
                if (adClickCount >= requiredClickCount){
                    floatingWindow?.detach()
                }
            }

            override fun onAdClose() {
                if (adClickCount > 0) {
                    floatingWindow?.detach()
                }
                openAdCount--
                // All opened ads are closed: judge the clicks
                if (openAdCount == 0) {
                    floatingWindow?.detach()
                    // No reward unless setPopupClicked(true) was called after startSignFlow reset
                    // the flag. A required count of 0 rewards with no clicks. Otherwise, with a
                    // required count of 2 and 1 click, the "not enough clicks" tip shows.
                    if (isPopupClicked()) {
                        if (requiredClickCount == 0) {
                            //0次无需点击
                            finishReward()
                        } else {
                            if (adClickCount == 0) {
                                tv_tips.text = "未点击弹窗，领奖失败"
                                tv_tips.visibility = View.VISIBLE
                                // Each failure tip hides itself after 3 seconds.
                                postDelayed(3000L) { tv_tips.visibility = View.GONE }
                            } else {
                                if (adClickCount < requiredClickCount) {
                                    tv_tips.text = "点击弹窗广告次数不够"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000L) { tv_tips.visibility = View.GONE }
                                } else finishReward()
                            }
                        }
                    } else {
                        tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000L) { tv_tips.visibility = View.GONE }
                    }
                }
            }

        })
        interstitialAd.load()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_sign_package
    }


    fun startSignFlow() {
        // Resets the counters and the popup flag, so results from an earlier run cannot grant a
        // reward in this one.
        loadedCount = 0
        completedCount = 0
        adReady = false
        LoadingDialog.show(requireContext())
        val map = HashMap<Int, Long>()
        map.put(1,SPUtils.getInstance().get("key_ttz_csj_time",0L))
        map.put(2,SPUtils.getInstance().get("key_ttz_gdt_time",0L))
        map.put(3,SPUtils.getInstance().get("key_ttz_ks_time",0L))
        map.put(4,SPUtils.getInstance().get("key_ttz_bd_time",0L))

        // No provider has shown an ad yet: load all of them at once
        if (SPUtils.getInstance().get("key_ttz_csj_time",0L) == 0L
            && SPUtils.getInstance().get("key_ttz_gdt_time",0L) == 0L
            && SPUtils.getInstance().get("key_ttz_ks_time",0L) == 0L
            && SPUtils.getInstance().get("key_ttz_bd_time",0L) == 0L){
            loadShortVideoAds()
            loadShortVideoAds2()
            loadInterstitialAds()
            loadVideoInteractionAds()
        } else {

            // Providers ordered by their last show time; the first loads now, the rest with staggered delays
            val sortedMap = map.entries.sortedWith(compareBy { it.value.toString() })
                .associateBy({ it.key }, { it.value })

            // Four entries are always present, so indices 0 to 3 exist. The order comes from the
            // times' decimal strings. A never-shown provider ("0") sorts before any stamped time,
            // so it loads first.
            val orderedProviders = sortedMap.keys.toList()

            // Only the first provider starts now. The others are scheduled at 1, 2 and 3 times
            // delayMillis, which is 800, 1600 and 2400 ms by default.
            when(orderedProviders[0]){
                1 -> loadShortVideoAds()
                2 -> loadShortVideoAds2()
                3 -> loadInterstitialAds()
                4 -> loadVideoInteractionAds()
            }

            when (orderedProviders[1]) {
                1 -> postDelayed(delayMillis) { refreshSignState() }
                2 -> postDelayed(delayMillis) { refreshAds() }
                3 -> postDelayed(delayMillis) { refreshList() }
                4 -> postDelayed(delayMillis) { restartCountdown() }
            }

            when (orderedProviders[2]) {
                1 -> postDelayed(2 * delayMillis) { refreshSignState() }
                2 -> postDelayed(2 * delayMillis) { refreshAds() }
                3 -> postDelayed(2 * delayMillis) { refreshList() }
                4 -> postDelayed(2 * delayMillis) { restartCountdown() }
            }

            when (orderedProviders[3]) {
                1 -> postDelayed(3 * delayMillis) { refreshSignState() }
                2 -> postDelayed(3 * delayMillis) { refreshAds() }
                3 -> postDelayed(3 * delayMillis) { refreshList() }
                4 -> postDelayed(3 * delayMillis) { restartCountdown() }
            }
        }

        // After 2s close the loading dialog and replace the running disposable
        postDelayed(2000) {
            // Fires at 2000 ms no matter how loading went. With the default delay, the last
            // staggered call at 2400 ms runs after the dialog has closed.
            LoadingDialog.cancel()
            // Disposes the current subscription only if it is still live, then replaces it with
            // disposable2.
            if (disposable!= null ) {
                if (!disposable!!.isDisposed) {
                    disposable?.dispose()
                }
            }
            disposable=disposable2
        }
    }

    fun setAdLoaded(ad: Boolean) {
        adActive = ad
    }

    /**
     * The value is stored in adRetryIndex, which getAdShowCount returns.
     */
    fun setAdShowCount(count: Int) {
        adRetryIndex=count
    }

    /**
     * isPopupClicked reads this flag. onAdClose grants nothing while it is false.
     */
    fun setPopupClicked(clicked: Boolean) {
        adReady = clicked
    }

    fun setMaxAds(max: Int) {
        footerStep = max
    }

    fun setAdLimit(limit: Int) {
        adLimit = limit
    }
    fun isAdLoaded(): Boolean {
        return adActive
    }
    fun setMinClickCount(min: Int) {
        minClickCount = min
    }
    fun getAdShowCount(): Int {
        return adRetryIndex
    }

    fun setTipLimit(limit: Int) {
        delayTotal=limit
    }

    fun isPopupClicked(): Boolean {
        return adReady
    }

    private var adHelper: FloatConfig? = null

    fun setTotalSlots(total: Int) {
        clickCount2 = total
    }
    fun setClickCount(count: Int) {
        clickCount = count
    }
    fun setLastCount(count: Int) {
        // Stored in adShowCount, which getLastCount returns, not getAdShowCount.
        adShowCount = count
    }

    fun setMaxCloseCount(max: Int) {
        awardedCount = max
    }

    fun setSlotIndex(index: Int) {
        currentPosition = index
    }

    fun setRewardType(type: Int) {
        adShownCount = type
    }

    fun setStepCount(step: Int) {
        listSpacing = step
    }

    fun setLoadLimit(limit: Int) {
        delayStep = limit
    }

    fun setRetryLimit(limit: Int) {
        adCount = limit
    }
    fun setBatchSize(size: Int) {
        batchSize = size
    }

    fun setAdHelper(config: FloatConfig?) {
        adHelper = config
    }

    fun setRetryCount(count: Int) {
        retryCount = count
    }

    /**
     * Returns the live list, so changes made by callers change this fragment's list.
     */
    fun getAdTypeList(): ArrayList<WelfareAdTypeData> {
        return adTypeList
    }

    fun setPendingReward(pending: Boolean) {
        isSigned = pending
    }

    fun getMaxAds(): Int {
        return footerStep
    }

    fun getAdLimit(): Int {
        return adLimit
    }

    fun getMinClickCount(): Int {
        return minClickCount
    }

    fun getTipLimit(): Int {
        return delayTotal
    }

    fun getTotalSlots(): Int {
        return clickCount2
    }

    fun getClickCount(): Int {
        return clickCount
    }

    fun getLastCount(): Int {
        return adShowCount
    }
}
