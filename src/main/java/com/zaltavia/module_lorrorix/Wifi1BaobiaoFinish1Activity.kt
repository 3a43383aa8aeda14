/*
 * Lets the user cancel the Wi-Fi protection setting after watching a rewarded video, then closes
 * the task. initData loads a banner ad. On each tap of the cancel button, the rewarded-ad listener
 * records whether onReward granted a reward, and onAdClose reads that flag. With a reward,
 * key_wifi1_baobiao is set to false and the activities sharing this one's affinity are closed.
 * Without a reward, a toast asks the user to watch the whole video.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdHelper
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider
import kotlinx.android.synthetic.main.activity_wifi1_baobiao_finish1.*

@Route(path = "/moduleCoreFindyr/Wifi1BaobiaoFinish1Activity",name = "wifi保镖完成")
class Wifi1BaobiaoFinish1Activity: BaseActivity() {

    override fun getPageName(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_baobiao_finish1
    }

    override fun shouldShowTitleBar(): Boolean = false

    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
        loadBannerAd(this, fl_banner)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        ll_cancel_protect.setOnClickListener {
            // The loading dialog is cancelled by whichever of onAdShow, onAdComplete, onAdClose or
            // onError arrives.
            LoadingDialog.show(this@Wifi1BaobiaoFinish1Activity)
            // This flag is fresh for each tap and stays false unless onReward passes true before
            // the ad closes.
            var reward = false
            AdManager.showRewardAd(this@Wifi1BaobiaoFinish1Activity, AdConfigProvider.rewardConfig(), object :AdManager.AdListener {
                override fun onReward(isReward: Boolean) {
                    reward = isReward
                }

                override fun onAdVideoBarClick() {
                }

                override fun onAdSkip() {
                }

                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    if (reward) {
                        // The setting is written before the activities close, so the false value
                        // is already stored when any screen that reads key_wifi1_baobiao next
                        // opens.
                        SPUtils.getInstance().put("key_wifi1_baobiao",false)
                        // finishAffinity closes this activity and the ones below it in the task
                        // that share its affinity.
                        finishAffinity()
                        finish()
                    } else {
                        ToastUtil.showToast("请看完视频")
                    }
                }

                override fun onAdComplete() {

                    LoadingDialog.cancel()
                }

                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }

            })
        }
    }

    private fun loadAd(){
        val displayHelper = AdDisplayHelper()
        val adConfig = AdConfigProvider.interstitialConfig()
        displayHelper.showAd(this, adConfig, object : AdDisplayHelper.AdCallback {
            override fun onAdShow() {
            }

            override fun onFail() {

            }

            override fun onCloseAd() {
            }
        })
    }

    // Sizes the banner container to the screen width minus margins and loads a feed ad into it
    fun loadBannerAd(context: Context,  fl_banner:LinearLayout){
        // The banner width is the screen width in pixels minus the pixel size of 34 dp. It is
        // converted to dp for loadFeed, with 0f as the other size argument.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)

        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        fl_banner.layoutParams = layoutParams
        val pxWidth = DensityUtils.px2dp(width)
        AdHelper.loadFeed(context, fl_banner, pxWidth, 0f, object : AdHelper.AdListener {
            override fun onSuccess(ad: TTFeedAd?) {
                // The container is shown on success and hidden on error, so a failed ad takes up
                // no space.
                fl_banner.visibility = View.VISIBLE
            }

            override fun onError() {
                fl_banner.visibility = View.GONE
            }

        })

    }
}
