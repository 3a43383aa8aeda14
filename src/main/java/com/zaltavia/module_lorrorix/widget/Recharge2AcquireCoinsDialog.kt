/*
 * Shows a coin-claim dialog for a given amount, loads a template banner ad into it, and maps each
 * of its three actions to a call to acquire with a different type. The close button sends type 1,
 * the double button sends type 2, and the reward-video button sends type 3, but only after the
 * video reports a reward. acquire signs a JSON request and posts it. On success it resets
 * RechargeMain2Fragment's shared static flags and tick count, may open
 * Recharge2AcquireCoinsResultDialog, and posts the new pool balance on EventBus.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.base.ad.helper.AdHelper
import com.base.ad.helper.AdManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.AdConfig
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.Recharge2GetAutoIncrementData
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.fragment.RechargeMain2Fragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

object Recharge2AcquireCoinsDialog {

    /**
     * Builds the body from RetrofitManager.getParams and signs it with the MD5 of the JSON
     * followed by its length as decimal text, so a 20-character json is hashed as json + "20". The
     * same json string must feed both the body and the sign. Failures go to BaseObserver and leave
     * the fragment fields untouched.
     */
    private fun acquire(context: Context, type: Int) {
        val json = RetrofitManager.getInstance().getParams(BubbleTypeReq(type))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAutoInCrement(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<Recharge2GetAutoIncrementData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<Recharge2GetAutoIncrementData>>) {
                        val data = t.data.busData
                        // Each handled type clears the same three fragment fields. Types 2 and 3
                        // also open the result dialog with the returned data, type 1 opens
                        // nothing, and any other type goes straight to the event.
                        when (type) {
                            1 -> {
                                RechargeMain2Fragment.isAcquired = false
                                RechargeMain2Fragment.isLimitReached = false
                                RechargeMain2Fragment.tickCount = 0
                            }
                            2 -> {
                                RechargeMain2Fragment.isAcquired = false
                                RechargeMain2Fragment.isLimitReached = false
                                RechargeMain2Fragment.tickCount = 0
                                Recharge2AcquireCoinsResultDialog.show(context, type, data)
                            }
                            3 -> {
                                RechargeMain2Fragment.isAcquired = false
                                RechargeMain2Fragment.isLimitReached = false
                                RechargeMain2Fragment.tickCount = 0
                                Recharge2AcquireCoinsResultDialog.show(context, type, data)
                            }
                        }
                        // Posted for every type, including values outside 1 to 3, and carries
                        // coin_pool_balance from the response.
                        EventBus.getDefault().post(EventMessage(17026, data.coin_pool_balance))
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    fun show(context: Context, amount: String) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_main2_acquire_coins, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_jb = view.findViewById<TextView>(R.id.tv_jb)
        val fl_acquire = view.findViewById<FrameLayout>(R.id.fl_acquire)
        val tv_double_acquire = view.findViewById<TextView>(R.id.tv_double_acquire)
        val fl_banner = view.findViewById<LinearLayout>(R.id.fl_banner)
        tv_jb.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        tv_amount.text = amount
        //加载banner广告
        showGromoreExpress(context, fl_banner)
        // Makes the close button visible 3 seconds after setup. Because back and outside touches
        // are disabled below, the dialog can only be left through its buttons.
        postDelayed(3000L) {
            iv_close.visibility = View.VISIBLE
        }
        iv_close.setOnClickListener {
            dialog.cancel()
            acquire(context, 1)
        }
        fl_acquire.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // Captured by the ad callbacks: onReward writes it and onAdClose reads it. The
                // claim therefore depends on the reward callback arriving before the close.
                var rewardFlag = false
                LoadingDialog.show(context)
                AdManager.Companion.showRewardVideo(context, AdConfig.AdConfigProvider.rewardVideoId(),
                        object : AdManager.AdListener {
                            override fun onError() {
                                LoadingDialog.cancel()
                                ToastUtil.showToast("视频加载失败，请稍后再试")
                            }

                            override fun onAdShow() {
                                LoadingDialog.cancel()
                            }

                            override fun onAdComplete() {
                                LoadingDialog.cancel()
                            }

                            override fun onReward(isReward: Boolean) {
                                rewardFlag = isReward
                            }

                            override fun onAdVideoBarClick() {}

                            override fun onAdSkip() {}

                            // Closing the ad always closes the coin dialog too. Without a reward,
                            // only the acquired flag is reset, no request is sent, and a toast is
                            // shown.
                            override fun onAdClose(ecpm: String) {
                                dialog.cancel()
                                LoadingDialog.cancel()
                                if (rewardFlag) {
                                    acquire(context, 3)
                                } else {
                                    RechargeMain2Fragment.isAcquired = false
                                    ToastUtil.showToast("请看完视频")
                                }
                            }
                        })
            }
        })
        tv_double_acquire.setOnClickListener {
            dialog.cancel()
            acquire(context, 2)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        // Stretches the window to full width while its height follows the content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * 展示gromore的综合模板广告
     */
    fun showGromoreExpress(context: Context, fl_banner: LinearLayout) {
        // Sizes the banner container to the screen width minus 70dp, then requests an express ad
        // at that width in dp with a height of 0. For example, a 1080px screen at density 3 gives
        // 1080 − 210 = 870px, which is passed as 290dp. The container's existing layout params are
        // changed in place, so fl_banner must already have them.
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
