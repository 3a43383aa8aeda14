/*
 * Shows a dialog that cannot be cancelled and that displays a feed ad's icon, title, description
 * and logo. It grants an award through the view model once the ad's app is installed and the
 * download button is clicked again. The ad SDK drives the flow: the download listener's
 * onInstalled relabels the button and sets a flag for this show. The interaction listener's click
 * callbacks check that flag before dismissing and calling getAward. The dialog reference lives in
 * the object, so each show replaces it, and every dismiss call acts on the dialog shown last.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView

object CsjFastAward2Dialog {
    /**
     * Reassigned on every show; the close button and both click callbacks dismiss through this
     * field, so only the most recent dialog is reachable from them.
     */
    var dialog: AlertDialog? = null

    var STATUS_UNKNOWN = 0
    var STATUS_INSTALLED = 1
    var STATUS_DOWNLOADING = 4
    var STATUS_DOWNLOAD_FINISHED = 8
    var STATUS_DOWNLOAD_FAILED = 16
    var STATUS_DOWNLOAD_PAUSED = 32
    var STATUS_DOWNLOAD_DELETE = 64

    fun show(context: Context, item: TTFeedAd, mViewModel: HomeViewModel) {
        // Kept local to each show so that an install reported for an earlier dialog's ad cannot
        // let the first click here grant the award before this ad's app is installed.
        var install = false
        // The download button is put in both the click list and the creative list, so a tap on it
        // may arrive through either onAdClicked or onAdCreativeClick, and both guard on install
        // the same way.
        val clickViewList = ArrayList<View>()
        val creativeViewList = ArrayList<View>()
        // The layout is inflated with a null parent and attached later through setView, after the
        // window flags below are set.
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_csj_fast_award1, null)
        val ll = inflate.findViewById<LinearLayout>(R.id.ll)
        val fl = inflate.findViewById<FrameLayout>(R.id.fl)
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        val ivIcon = inflate.findViewById<RoundedImageView>(R.id.iv_icon)
        val tvTitle = inflate.findViewById<TextView>(R.id.tv_title)
        val tvDesc = inflate.findViewById<TextView>(R.id.tv_desc)
        val tvDown = inflate.findViewById<TextView>(R.id.tv_down)
        val ivADIcon = inflate.findViewById<ImageView>(R.id.iv_adicon)
        val container = inflate.findViewById<FrameLayout>(R.id.container)
        val glideEngine = GlideEngine.createGlideEngine()
        glideEngine.loadImage(context, item.icon.imageUrl, ivIcon)
        tvTitle.text = item.title
        tvDesc.text = item.description
        Glide.with(context).load(item.adLogo).into(ivADIcon)
        ivClose.setOnClickListener {
            dialog?.dismiss()
        }
        clickViewList.add(tvDown)
        creativeViewList.add(tvDown)
        // fl is the container the SDK tracks for the ad; before install a click on the button only
        // logs and leaves the dialog open.
        item.registerViewForInteraction(fl, clickViewList, creativeViewList,
            object : TTNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                    Log.e("XXXXXXXX", "onclick")
                    if (install) {
                        dialog?.dismiss()
                        CsjFastAward2Dialog.getAward(mViewModel)
                    }
                }

                override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                    Log.e("XXXXXXXX", "onCreateclick")
                    if (install) {
                        dialog?.dismiss()
                        CsjFastAward2Dialog.getAward(mViewModel)
                    }
                }

                override fun onAdShow(ad: TTNativeAd?) {
                    Log.e("XXXXXXXX", "onshow")
                }

            })
        // Of all the download callbacks, only onInstalled changes any state; the rest only log.
        item.setDownloadListener(object : TTAppDownloadListener {
            override fun onDownloadActive(
                p0: Long,
                p1: Long,
                p2: String?,
                p3: String?
            ) {
                Log.e("XXXXXXXX", "onactive")
            }

            override fun onDownloadFailed(
                p0: Long,
                p1: Long,
                p2: String?,
                p3: String?
            ) {
                Log.e("XXXXXXXX", "onfail")
            }

            override fun onDownloadFinished(p0: Long, p1: String?, p2: String?) {
                Log.e("XXXXXXXX", "onfinish")
            }

            override fun onDownloadPaused(
                p0: Long,
                p1: Long,
                p2: String?,
                p3: String?
            ) {
                Log.e("XXXXXXXX", "onpause")
            }

            override fun onIdle() {
                Log.e("XXXXXXXX", "onIdle")
            }

            override fun onInstalled(p0: String?, p1: String?) {
                Log.e("XXXXXXXX", "onInstall")
                // The label is built from two replaceText lookups followed by fixed text; from
                // this point the next click on the button grants the award.
                tvDown.text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}已完成，立即领取"
                install = true
            }

        })

        // Together with setCancelable(false), neither outside touches nor the back key close the
        // dialog, so the close icon or a click after install are the only ways out.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(inflate)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the dialog window.
        dialog?.window?.setLayout(-1, -2)
        dialog?.show()
    }

    /**
     * Creates a scan order with argument 1 and performs no check of its own, so callers must
     * confirm the install first.
     */
    fun getAward(mViewModel: HomeViewModel){
        mViewModel.createScanOrder(1)
    }

    @SuppressLint("SetTextI18n")
    fun updateAdAction(button: TextView, ad: NativeUnifiedADData) {
    }
}
