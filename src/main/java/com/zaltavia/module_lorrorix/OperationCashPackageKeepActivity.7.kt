package com.zaltavia.module_lorrorix

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.disposables.Disposable
import com.base.ad.helper.AdManager
import ad.duoyou.AdConfig

/**
 * 运营现金包保留页
 */
@Route(path = "/moduleCoreLorrorix/OperationCashPackageKeepActivity")
class OperationCashPackageKeepActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {


    override fun i0(): Int {
        return R.layout.activity_operation_cash_package_keep
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
        val fl_banner = findViewById<LinearLayout>(R.id.fl_banner)
        setupBannerAd(fl_banner)

        viewModel.loadPageData()
    }


    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<FrameLayout>(R.id.fl_acquire).setOnClickListener {
            viewModel.loadCashReward()
        }

    }

    private fun showRewardAd() {
        // Set by onReward and read on close, so the order is created only after the ad closes and
        // only if a reward was granted.
        var isRewarded = false

        // The dialog stays up until the ad shows or ends; every end path cancels it.
        LoadingDialog.show(this)
        AdManager.Companion.showRewardVideo(
            this,
            AdConfig.Companion.rewardVideoId(),
            object : AdManager.AdListener {
                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    if (isRewarded) {
                        viewModel.createScanOrder(2)
                    }
                }

                override fun onAdComplete() {
                    LoadingDialog.cancel()
                }

                override fun onReward(reward: Boolean) {
                    isRewarded = reward
                }

                // A failed ad still creates the order, so the user is not blocked from the reward.
                override fun onError() {
                    LoadingDialog.cancel()
                    viewModel.createScanOrder(2)
                }

                override fun onAdSkip() {}

                override fun onAdVideoBarClick() {}
            }
        )

    }


    var isLoadingAds = false
        private set
    private var adClickCount = 0
    private var disposable: Disposable? = null
    private fun setupBannerAd(container: LinearLayout) {


    }

    private fun startScaleAnimation(iv: TextView) {
        // Shrinks to 90% around the view's center.
        val scaleAnimation = ScaleAnimation(
            1f, 0.9f,
            1f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            // 800 ms each way with REVERSE gives a 1.6 s pulse that repeats until the view is
            // detached.
            duration = 800
            fillAfter = true
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }

        iv.startAnimation(scaleAnimation)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field drops the reference once it is disposed.
        disposable?.let {
            it.dispose()
            disposable = null
        }
    }

}
