/*
 * Lets the user switch a Wi-Fi protection setting, stored under key_wifi1_baobiao in SPUtils,
 * after watching a rewarded video. initData loads a banner ad and labels the button from the
 * stored flag. On each tap, the rewarded-ad listener records whether a reward was granted, and
 * onAdClose acts only when it was. If the setting is on, it is turned off here and the screen
 * closes. If it is off, the finish route is opened and the screen closes without writing the key.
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
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdHelper
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider
import kotlinx.android.synthetic.main.activity_wifi1_baobiao.*

@Route(path = "/moduleCoreFindyr/Wifi1BaobiaoActivity",name = "wifi保镖")
class Wifi1BaobiaoActivity: BaseActivity() {

    override fun getPageName(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_baobiao
    }

    override fun shouldShowTitleBar(): Boolean = false

    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
        loadBannerAd(this, fl_banner)
        // Reading throws if the key holds a non-Boolean. An absent key reads as false, so the
        // button first offers to turn protection on.
        var value = SPUtils.getInstance().get("key_wifi1_baobiao",false)
        // A stored true gives the cancel-protection label, and false gives the enable-protection
        // label.
        if (value){
            tv1.text = "取消保护"
        }else{
            tv1.text = "开启保护"
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        ll_open_protect.setOnClickListener {
            // The dialog stays up until the ad shows, completes, closes or fails. Each of those
            // callbacks cancels it.
            LoadingDialog.show(this@Wifi1BaobiaoActivity)
            // Each tap gets its own flag, which is set only by onReward. A video closed without a
            // reward leaves it false and leads to the toast.
            var reward = false
            AdManager.showRewardAd(this@Wifi1BaobiaoActivity, AdConfigProvider.rewardConfig(), object : AdManager.AdListener {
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
                        // The flag is read again at close time rather than reusing the label state
                        // from initData, so a value written elsewhere since this screen opened is
                        // taken into account.
                        val value = SPUtils.getInstance().get("key_wifi1_baobiao",false)
                        if (value){
                            SPUtils.getInstance().put("key_wifi1_baobiao",false)
                            finish()
                        }else{
                            // This branch leaves key_wifi1_baobiao untouched. It only opens the
                            // finish route and closes this screen.
                            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoFinishActivity")
                        finish()
                        }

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
            // The banner spans the screen width in pixels minus the pixel equivalent of 34 dp. The
            // value is then converted to dp before it is passed to loadFeed.
            val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)

            val layoutParams = fl_banner.layoutParams
            layoutParams.width = width
            fl_banner.layoutParams = layoutParams
            val pxWidth = DensityUtils.px2dp(width)
            AdHelper.loadFeed(context, fl_banner, pxWidth, 0f, object : AdHelper.AdListener {
                override fun onSuccess(ad: TTFeedAd?) {
                    // The container becomes visible only after a successful load. An error
                    // collapses it so no empty space remains.
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE
                }

            })

    }
}
