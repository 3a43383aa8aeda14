/*
 * Keeps one withdraw dialog in the object's field and rebuilds it on every show. Tapping
 * fl_acquire opens a loading dialog and plays a reward video through AdManager. The ad callbacks
 * close the loading dialog and record whether a reward was granted. When the ad is closed, the
 * dialog either dismisses itself and passes the ecpm to the listener, or asks the user to watch to
 * the end.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.common.config.ad.code.AdCodes
import com.base.ad.helper.AdManager
import com.zaltavia.frame.api.bean.WifiIndexData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

/**
 * The Wi-Fi home's withdraw entry once the first withdrawal is done: a reward video watched to the
 * end hands its ecpm to [ClickListener.click], which claims the reward.
 */
object Wifi1WithdrawMdzDialog {

    /**
     * Renames the property's generated getter to dialogValue so it does not clash on the JVM with
     * the explicit getDialog() below.
     */
    @get:JvmName("dialogValue")
    var dialog: AlertDialog? = null

    fun getDialog(): AlertDialog? = dialog

    interface ClickListener {
        fun click(ecpm: String)
    }

    @SuppressLint("StaticFieldLeak")
    fun show(context: Context, data: WifiIndexData, listener: ClickListener) {
        // Only one dialog is held at a time; a showing one is dismissed before the field is
        // replaced, or it would stay on screen with nothing pointing to it.
        if (dialog?.isShowing == true) dialog?.dismiss()
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_withdraw_mdz, null)
        inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dialog?.dismiss() }
        inflate.findViewById<FrameLayout>(R.id.fl_acquire).setOnClickListener {
            // Each tap starts a new ad with its own flag, so a reward from an earlier video never
            // counts for a later one.
            var rewarded = false
            LoadingDialog.show(context)
            AdManager.showAd(context, AdCodes.getRewardVideoId(), object : AdManager.AdListener {
                override fun onAdShow() {
                    // The loading dialog is cancelled on show, complete, error and close, so it
                    // goes away whichever of these the ad reaches.
                    LoadingDialog.cancel()
                }

                override fun onAdVideoBarClick() {}
                override fun onAdSkip() {}
                override fun onAdComplete() {
                    LoadingDialog.cancel()
                }

                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }

                // The grant is only recorded here; claiming waits until the ad is closed.
                override fun onReward(isReward: Boolean) {
                    rewarded = isReward
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    // Example: onReward(true) and then onAdClose("12.5") dismiss the dialog and
                    // call click("12.5"). Closing without any onReward leaves the flag false, so
                    // only the toast is shown and the dialog stays open.
                    if (rewarded) {
                        dialog?.dismiss()
                        listener.click(ecpm)
                    } else {
                        ToastUtil.showToast("请看完视频")
                    }
                }
            })
        }
        // Outside taps do not close it; only iv_close or a granted reward dismisses it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setView(inflate)
        // The window takes the full width and the height of its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }
}
