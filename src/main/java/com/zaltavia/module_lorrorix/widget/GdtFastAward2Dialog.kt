/*
 * Shows a modal dialog that presents a GDT native unified ad (icon, app name, description) with
 * one download/claim button, then lets the ad SDK's event callbacks drive the flow. Clicks show a
 * one-time download hint, and status changes relabel the button through updateAdAction. A click
 * made once the app status equals STATUS_INSTALLED dismisses the dialog and calls getAward. The
 * current dialog sits in a shared object field, so each show call replaces it and the close and
 * award paths dismiss it through that field.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import app.core.ad.util.AdLogUtils

object GdtFastAward2Dialog {
    /**
     * Only the most recently shown dialog is held here; dismiss calls act on whichever dialog show
     * created last.
     */
    var dialog: AlertDialog? = null

    fun show(context: Context, item: NativeUnifiedADData, mViewModel: HomeViewModel) {
        // Local to each show call and captured by the listener, so every new dialog gets its own
        // one-time click toast.
        var isFirst = true
        val clickViews: MutableList<View> = ArrayList()

        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialog_gdt_fast_award1, null)
        val iv_close = dialogView.findViewById<ImageView>(R.id.iv_close)
        val iv_icon = dialogView.findViewById<RoundedImageView>(R.id.iv_icon)
        val tv_title = dialogView.findViewById<TextView>(R.id.tv_title)
        val tv_desc = dialogView.findViewById<TextView>(R.id.tv_desc)
        val tv_down = dialogView.findViewById<TextView>(R.id.tv_down)
        val container = dialogView.findViewById<NativeAdContainer>(R.id.container)

        GlideEngine.createGlideEngine().loadImage(context, item.iconUrl, iv_icon)
        tv_title.text = item.appMiitInfo.appName
        tv_desc.text = item.desc

        iv_close.setOnClickListener { dialog?.dismiss() }

        // tv_down is the only view handed to the SDK as a click view, so taps elsewhere in the
        // container are not reported as ad clicks.
        clickViews.add(tv_down)

        item.bindAdToView(context, container, null, clickViews)

        item.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADExposed() {
                Log.d(AdLogUtils.fullScreen.getTAG(), "广告曝光")
            }

            override fun onADClicked() {
                Log.d(AdLogUtils.fullScreen.getTAG(), "广告被点击")
                // isFirst is cleared as soon as the first click schedules the toast, so the
                // download hint shows once per dialog.
                if (isFirst) {
                    isFirst = false
                    // The hint appears 1000 ms after the first click; later clicks skip this
                    // branch because the flag is already false.
                    postDelayed(1000L) {
                        ToastUtil.showToast("正在下载，安装后即可获得" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "~")
                        isFirst = false
                    }

                }

                //安装完成响应结果
                if (item.appStatus == STATUS_INSTALLED) {
                    dialog?.dismiss()
                    getAward(mViewModel)
                }
            }

            override fun onADError(error: AdError) {
                Log.d(AdLogUtils.fullScreen.getTAG(), "错误回调 error code :${error.errorCode}  error msg: ${error.errorMsg}")
            }

            override fun onADStatusChanged() {
                Log.d(AdLogUtils.fullScreen.getTAG(), "广告状态变化 --->${item.appStatus}")

                // The button is relabelled on every SDK status change, so the text follows
                // download progress live.
                updateAdAction(tv_down, item)

                //安装完成响应结果
                if (item.appStatus == STATUS_INSTALLED) {

                    ToastUtil.showToast1(Utils.getAppContext(), "安装完成，打开试玩几秒即可领奖~", 1)
                }
            }

        })
        // Back presses and outside touches cannot close the dialog, which leaves iv_close and the
        // award click as the only ways to dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(dialogView)

        // The width fills the screen and the height wraps the inflated content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }

    fun getAward(mViewModel: HomeViewModel) {
        // The award is entirely a view-model request; this object does nothing with its result.
        mViewModel.createScanOrder(1)
    }

    /**
     * Single-bit codes matched against ad.appStatus by show and updateAdAction. They are var, so
     * reassigning one changes how both methods match.
     */
    var STATUS_UNKNOWN = 0
    var STATUS_DOWNLOADING = 4
    var STATUS_DOWNLOAD_FINISHED = 8
    var STATUS_DOWNLOAD_FAILED = 16
    var STATUS_DOWNLOAD_PAUSED = 32
    var STATUS_DOWNLOAD_DELETE = 64
    var STATUS_INSTALLED = 1

    @SuppressLint("SetTextI18n")
    fun updateAdAction(button: TextView, ad: NativeUnifiedADData) {


        Log.e("XXXXXXXX", ad.appStatus.toString())

        val appStatus = ad.appStatus
        if (appStatus == STATUS_UNKNOWN || appStatus == STATUS_DOWNLOAD_PAUSED) {
            button.text = "立即领取"
        } else if (appStatus == STATUS_INSTALLED) {
            button.text = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "已完成，立即领取"
        } else if (appStatus == STATUS_DOWNLOADING) {
            button.text = "${ad.progress}%"
        } else if (appStatus == STATUS_DOWNLOAD_FINISHED) {
            button.text = "安装"
        } else if (appStatus == STATUS_DOWNLOAD_FAILED) {
            button.text = "下载失败"
        } else {
            button.text = "立即领取"
        }
    }
}
