package com.zaltavia.module_lorrorix.widget

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.kwad.sdk.api.KsAppDownloadListener
import com.kwad.sdk.api.KsNativeAd
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView

/**
 * The keep page's Kuaishou app-install card, the Kuaishou form of CsjFastAward2Dialog and
 * GdtFastAward2Dialog: the app's icon, name and description with a download button; once the app
 * is installed, a click on the ad closes the dialog and creates the award order.
 */
object KsFastAward2Dialog {
    var dialog: AlertDialog? = null

    fun show(context: Context, item: KsNativeAd, mViewModel: HomeViewModel) {
        // Local to each show, so an install reported for an earlier dialog's ad cannot grant the award here.
        var install = false
        val clickViewList = ArrayList<View>()
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_csj_fast_award1, null)
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        val ivIcon = inflate.findViewById<RoundedImageView>(R.id.iv_icon)
        val tvTitle = inflate.findViewById<TextView>(R.id.tv_title)
        val tvDesc = inflate.findViewById<TextView>(R.id.tv_desc)
        val tvDown = inflate.findViewById<TextView>(R.id.tv_down)
        val ivADIcon = inflate.findViewById<ImageView>(R.id.iv_adicon)
        val container = inflate.findViewById<FrameLayout>(R.id.container)
        GlideEngine.createGlideEngine().loadImage(context, item.appIconUrl, ivIcon)
        tvTitle.text = item.appName
        tvDesc.text = item.adDescription
        Glide.with(context).load(item.getAdSourceLogoUrl(1)).into(ivADIcon)
        ivClose.setOnClickListener { dialog?.dismiss() }
        clickViewList.add(tvDown)
        item.registerViewForInteraction(context as Activity, container, clickViewList, object : KsNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: KsNativeAd?) {
                // Before the install a click only starts the download; after it, the award is asked for.
                if (install) {
                    dialog?.dismiss()
                    getAward(mViewModel)
                }
            }

            override fun onAdShow(ad: KsNativeAd?) {
            }

            override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean = false
        })
        item.setDownloadListener(object : KsAppDownloadListener {
            override fun onIdle() {
                tvDown.text = "点击下载"
            }

            override fun onDownloadStarted() {
                tvDown.text = "下载中"
            }

            override fun onProgressUpdate(progress: Int) {
                tvDown.text = "下载中$progress%"
            }

            override fun onDownloadFinished() {
                tvDown.text = "点击安装"
            }

            override fun onDownloadFailed() {
                tvDown.text = "点击下载"
            }

            override fun onInstalled() {
                tvDown.text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}已完成，立即领取"
                install = true
            }
        })
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(inflate)
        dialog?.window?.setLayout(-1, -2)
        dialog?.show()
    }

    fun getAward(mViewModel: HomeViewModel) {
        mViewModel.createScanOrder(1)
    }
}
