/*
 * Shows a full-width dialog that cannot be cancelled by back press or outside taps, with a feed
 * banner ad and a countdown that starts a rewarded video by itself after about four seconds. The
 * rewarded video can also start from the acquire button. The shared isPlay flag keeps the timer
 * and the button from starting a second video while one is running. When a video reports a
 * finished reward and then closes, this dialog is cancelled and Recharge2NewerDoubleDialog opens
 * with the same amount. The close icon cancels the dialog and shows a separate ad through
 * playCpAd.
 */
package com.zaltavia.module_lorrorix.widget

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import ad.duoyou.AdConfig
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdHelper
import com.base.ad.helper.AdManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object Recharge3NewerDialog {
    /**
     * Shared by every call to show: playVideo sets it, and only onError or onAdClose clear it, so
     * the timer and the button skip playback while a video is in progress.
     */
    var isPlay = false
    fun show(
        context: Context,
        amount: String
    ) {
        // Kept in a local var so the doOnNext lambda can dispose the very subscription it belongs
        // to.
        var disposable:Disposable?=null
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.dialog_recharge_main3_newer, null)
        val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
        val ll_acquire = inflate.findViewById<LinearLayout>(R.id.ll_acquire)
        val tv_count_down = inflate.findViewById<TextView>(R.id.tv_count_down)
        val fl_banner = inflate.findViewById<LinearLayout>(R.id.fl_banner)
        showGromoreExpress(context, fl_banner)

        disposable?.apply {  if (!this.isDisposed)
            this.dispose() }
        // Tick counter: interval emits its first value after one second, so ticks 1 to 3 update
        // the label and the fourth tick, about four seconds in, reaches the else branch.
        var n = 0
        // 倒计时结束后自动播放视频
        disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                n += 1
                when (n) {
                    1 -> {
                        tv_count_down.text = ""
                    }
                    2 -> {
                        tv_count_down.text = ""
                    }
                    3 -> {
                        tv_count_down.text = ""
                    }
                    else -> {
                        // Disposing here stops further ticks, so the automatic start runs at most
                        // once for each dialog.
                        disposable?.apply {
                          this.dispose()
                        }
                        tv_count_down.visibility = View.GONE
                        if (!isPlay) {
                            playVideo(
                                context,
                                dialog,
                                amount
                            )
                        }
                    }
                }
            }
            .doOnComplete {

            }
            .doOnError {
                // Errors are only logged, so a failed timer simply never starts the video.
                Log.e("XXXXXX", "throw:$it")
            }
            .subscribe()


        // Cancelling fires the cancel listener below, which stops the countdown before the other
        // ad is shown.
        iv_close.setOnClickListener {
            dialog.cancel()
            playCpAd(context)
        }
        ll_acquire.setOnClickListener {
            if (!isPlay) {
                playVideo(
                    context,
                    dialog,
                    amount
                )
            }
        }
        // Stops the timer whenever the dialog is cancelled, either from the close icon or after a
        // reward, so a later tick cannot start a video for a dialog that is gone.
        dialog.setOnCancelListener {
            disposable?.dispose()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(inflate)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
    /**
     * Marks playback as active, shows a loading dialog and requests a rewarded video. Callbacks
     * clear the loading dialog on error, show or complete.
     */
    private fun playVideo(activity: Context, dialog: AlertDialog, amount: String) {
        isPlay = true
        // Local to each call: onReward stores its finish flag here and onAdClose reads it to pick
        // the outcome.
        var isReward = false
        LoadingDialog.show(activity)
        AdManager.Companion.showRewardVideo(activity, AdConfig.AdConfigProvider.getVideoAdId(), object : AdManager.AdListener {
            override fun onError() {
                isPlay = false
                LoadingDialog.cancel()
                ToastUtil.showToast("")
            }

            override fun onAdSkip() {
            }

            override fun onAdComplete() {
                LoadingDialog.cancel()
            }

            override fun onAdShow() {
                LoadingDialog.cancel()
            }

            override fun onAdVideoBarClick() {
            }

            override fun onReward(finish: Boolean) {
                isReward = finish
            }

            // Always clears isPlay. Only a finished reward cancels this dialog and opens the
            // follow-up dialog with true and the original amount; otherwise a toast is shown and
            // the dialog stays open.
            override fun onAdClose(type: String) {
                isPlay = false
                LoadingDialog.cancel()
                if (isReward) {
                    dialog.cancel()
                    Recharge2NewerDoubleDialog.show(
                        activity,
                        true,
                        amount
                    )
                } else {
                    ToastUtil.showToast("")
                }
            }

        })
    }
     /**
      * Shows an ad by the id from getCpAdId. All callbacks are empty, so its result does not
      * affect the dialog.
      */
     fun playCpAd(context: Context) {
        val adDisplayHelper = AdDisplayHelper()
        adDisplayHelper.show(context, AdConfig.AdConfigProvider.getCpAdId(), object : AdDisplayHelper.AdCallback {
            override fun onAdShow() {
            }

            override fun onFail() {
            }

            override fun onCloseAd() {
            }
        })
    }
     fun showGromoreExpress(context: Context, fl_banner: LinearLayout) {
        // Banner width in px is the screen width minus 70dp; for example, if dp2px(70f) returns
        // 210 on a 1080 px screen, the width is 870.
        val newPx = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(70f)
        val params = fl_banner.layoutParams
        params.width = newPx
        fl_banner.layoutParams = params
        // The same width is passed to the loader in dp. The container becomes visible only on
        // success and is hidden on error.
        AdHelper.Companion.loadExpressAd(
            context,
            fl_banner,
            DensityUtils.px2dp(newPx), 0f,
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
        fun cancel()
        fun click()
    }
}
