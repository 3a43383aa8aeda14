/*
 * Provides one button per ad route, and all work starts from the click handlers set in
 * initListener. CsjAdManager, GdtAdManager and BatteryReceiver are each handed this activity and a
 * listener with empty callbacks. The KsAdSDK button loads and shows a reward video directly. The
 * last button goes through AdLoader, with a RewardCallback sharing a reward flag.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.Button

import com.alibaba.android.arouter.facade.annotation.Route
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.base.data.config.AdConfigProvider
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.view.dialog.LoadingDialog

import com.zaltavia.ad.csj.CsjAdManager
import com.zaltavia.ad.gdt.GdtAdManager
import app.core.ad.loader.AdLoader
import com.zaltavia.ad.sigmob.BatteryReceiver

import kotlin.jvm.internal.Ref

@Route(path = "/moduleMine/AdTest25Activity", name = "广告测试25主页面")
class AdTest25Activity : BaseActivity() {
    @SuppressLint("")
    override fun initData() {

    }
    /**
     * Shows a loading dialog that RewardCallback later dismisses on show, close or failure events;
     * the BooleanRef passed to it records whether a reward was granted.
     */
    private fun showRewardAd(context: Context) {
        val successFlag = Ref.BooleanRef()
        successFlag.element=false
        LoadingDialog.show(context)
        // The context must be an Activity or this cast throws ClassCastException; the only caller
        // passes this activity.
        val loader = AdLoader(context as Activity)
        loader.setLoadListener(AdLoadListener())

        loader.setRewardListener(RewardCallback(successFlag))
        loader.load()

    }

    override fun onBindLayout(): Int {
        return R.layout.activity_ad25_test
    }
    override fun initListener() {
        findViewById<Button>(R.id.btn_csj).setOnClickListener {
            CsjAdManager.showAd(this, "", CsjAdListener())
        }

        findViewById<Button>(R.id.btn_gdt).setOnClickListener {
            GdtAdManager.showAd(this, "", GdtAdListener())
        }
        findViewById<Button>(R.id.btn_ks).setOnClickListener {
            val loadManager = KsAdSDK.getLoadManager()
            // Without a load manager from the SDK the click does nothing.
            if (null == loadManager) return@setOnClickListener

            // A missing code aborts the click; a non-numeric code makes toLong throw
            // NumberFormatException.
            val code = AdConfigProvider.code(AdConfigProvider.KEY_REWARD_CONFIG, AdConfigProvider.STYLE_REWARD_VIDEO, "5") ?: return@setOnClickListener
            val scene = KsScene.Builder(code.toLong())
                .build()
            loadManager.loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener{
                // Load errors are ignored, so a failed load leaves the screen unchanged.
                override fun onError(code: Int, msg: String?) {
                }

                override fun onRewardVideoAdLoad(adList: MutableList<KsRewardVideoAd>?) {
                    // Only the first ad of a non-empty list is used, and its interaction listener
                    // is attached before it is shown.
                    if (null != adList && adList.size > 0) {
                        adList[0].setRewardAdInteractionListener(KsRewardInteractionListener())
                        adList[0].showRewardVideoAd(this@AdTest25Activity, null)

                    }
                }

                override fun onRewardVideoResult(adList: MutableList<KsRewardVideoAd>?) {
                }
            })
        }
        findViewById<Button>(R.id.btn_sigmob).setOnClickListener {
            BatteryReceiver.showAd(this, "", SigmobAdListener())
        }
        findViewById<Button>(R.id.btn_lj).setOnClickListener {
            showRewardAd(this)
        }
    }

    override fun enableToolbar(): Boolean {
        return true
    }
}
