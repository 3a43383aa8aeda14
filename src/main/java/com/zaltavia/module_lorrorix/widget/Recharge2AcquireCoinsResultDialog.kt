/*
 * Shows the outcome of a successful claim: the coin value from the response, a template banner ad,
 * and for type 2 an interstitial ad as well. Unlike the claim dialog, it can be closed by back, by
 * an outside touch or by its close button. It keeps no state between calls.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdHelper
import ad.duoyou.AdConfig
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.api.bean.Recharge2GetAutoIncrementData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils

object Recharge2AcquireCoinsResultDialog {

    @SuppressLint("SetTextI18n")
    fun show(context: Context, type: Int, data: Recharge2GetAutoIncrementData) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_main2_acquire_coins_result, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_jb = view.findViewById<TextView>(R.id.tv_jb)
        val fl_banner = view.findViewById<LinearLayout>(R.id.fl_banner)
        tv_jb.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        tv_amount.text = data.coin
        showGromoreExpress(context, fl_banner)
        //播放插屏广告
        if (type == 2) {
            // Only type 2 starts the interstitial, which is requested while the dialog is being
            // built, before it is shown. Type 3 reaches here after a reward video.
            playCpAd(context)
        }
        iv_close.setOnClickListener {
            dialog.cancel()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    private fun playCpAd(context: Context) {
        // All three callbacks are empty, so the dialog neither waits for nor reacts to the
        // interstitial's outcome.
        AdDisplayHelper().showInterstitial(context, AdConfig.AdConfigProvider.interstitialId(), object : AdDisplayHelper.AdCallback {

            override fun onAdShow() {

            }

            override fun onCloseAd() {

            }

            override fun onFail() {

            }
        })
    }

    /**
     * 展示gromore的综合模板广告
     */
    fun showGromoreExpress(context: Context, fl_banner: LinearLayout) {
        // Uses the same sizing as the claim dialog: the screen width minus 70dp, passed in dp with
        // height 0. The container is shown on success and hidden on error.
        var width = ScreenUtils.getScreenWidth()
        width = width - DensityUtils.dp2px(70f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        fl_banner.layoutParams = layoutParams
        AdHelper.Companion.loadExpressAd(context, fl_banner, DensityUtils.px2dp(width), 0f,
                object : AdHelper.AdListener {
                    override fun onSuccess(ad: TTFeedAd?) {
                        fl_banner.visibility = View.VISIBLE
                    }

                    override fun onError() {
                        fl_banner.visibility = View.GONE
                    }
                })
    }

    interface ClickListener {
        fun click()
        fun cancel()
    }
}
