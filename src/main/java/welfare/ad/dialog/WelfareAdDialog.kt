/*
 * Shows welfare ad dialogs and claims an answer award once an advertised app is installed. show
 * opens a layout dialog and hands its four frame layouts to DialogNativeExpressManager, whose load
 * and express callbacks do nothing here. showAwardDialog fills a non-cancelable dialog from a
 * KsNativeAd and registers its container and download button with the ad. Its download listener's
 * onInstalled sets a local flag, and only after that does an ad click dismiss the dialog and call
 * requestAnswerAward. That posts a signed JSON request, and AnswerAwardSubscriber shows the result
 * and then posts event 3023 with the item's position.
 */
package welfare.ad.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.report.ReportManager
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.kwad.sdk.api.KsAppDownloadListener
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.dto.AnswerAwardReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.DialogKit
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object WelfareAdDialog {

    var mode: Int = 0
    /**
     * Each flag is a distinct power of two, so any set of them combines by bitwise or without
     * overlap, e.g. flagOne or flagEight gives 9.
     */
    var flagOne: Int = 1
    var flagFour: Int = 4
    var flagEight: Int = 8
    var flagSixteen: Int = 16
    var flagThirtyTwo: Int = 32
    var flagSixtyFour: Int = 64

    /**
     * The manager is built on ActivityManager's current activity, not on the dialog's context.
     * Both callbacks are set before loadAd so they are in place when results arrive. The two plain
     * layouts and the two Csj layouts are passed in that order.
     */
    private fun loadExpressAds(flLayout: FrameLayout, container: FrameLayout, flLayoutCsj: FrameLayout, containerCsj: FrameLayout) {
        val dialogNetiveAdPlatform = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dialogNetiveAdPlatform.setAdLoadCallback(NativeLoadListener())
        dialogNetiveAdPlatform.setExpressAdCallback(NativeExpressCallback())
        dialogNetiveAdPlatform.loadAd(flLayout, container, flLayoutCsj, containerCsj)
    }

    private class NativeLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(ad_id: String?) {
        }

    }

    /**
     * No outcome here changes the dialog, so it stays open whether the ad loads or fails.
     */
    private class NativeExpressCallback : DialogNativeExpressManager.ExpressAdCallback {
        override fun onGdtSuccess() {
        }

        override fun fail() {
        }

        override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        }

    }


    /** A dialog with the native express ad of the welfare slots; the close button closes it. */
    fun show(context: Context) {
        val dialog = DialogKit.create(context, R.layout.dialog_welfare_ad)
        DialogKit.closeOn(dialog, R.id.iv_close)
        DialogKit.show(context, dialog)
        // Each findViewById is forced with !!, so a layout lacking any of the four ids throws
        // NullPointerException before any ad loads.
        loadExpressAds(
            dialog.findViewById(R.id.fl_layout)!!, dialog.findViewById(R.id.fl_container)!!,
            dialog.findViewById(R.id.fl_layout_csj)!!, dialog.findViewById(R.id.fl_container_csj)!!
        )
    }

    fun requestAnswerAward(context: Context, item: WelfareAdTypeData) {
        ReportManager.reportAction("领取答题极速领奖${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")
        // The request uses the fixed values 6, 1 and 0 plus the saved key_welfare_from value,
        // which is 0 when nothing was stored.
        val envelopeRequest = AnswerAwardReq(6, 1, 0, SPUtils.getInstance().get("key_welfare_from", 0))
        val json = RetrofitManager.getInstance().getParams(envelopeRequest)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The signature is the MD5 of the JSON followed by its length, e.g. a 20-character body is
        // hashed together with "20" appended.
        val signature = MD5Coder.encode(json + json.length)
        // The subscriber keeps the item so that its completion event can carry the item's
        // position.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAnswerAward(signature, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AnswerAwardSubscriber(item))
    }

    fun showAwardDialog(context: Context, item: WelfareAdTypeData) {
        // The cast throws ClassCastException if the item's adType is not a KsNativeAd.
        val ksNativeAd = item.adType as KsNativeAd
        // Set once this dialog's app is installed; a click then claims the award.
        var installed = false
        val container = mutableListOf<FrameLayout>()
        // The download button is the view the ad SDK treats as clickable, and fl is the ad
        // container.
        val views = mutableListOf<View>()
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_csj_fast_award_answer, null)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val tvAmount: TextView = view.findViewById(R.id.tv_amount)
        val ivIcon: RoundedImageView = view.findViewById(R.id.iv_icon)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvDesc: TextView = view.findViewById(R.id.tv_desc)
        val tvDown: TextView = view.findViewById(R.id.tv_down)
        val ivAdicon: ImageView = view.findViewById(R.id.iv_adicon)
        val fl = view.findViewById<FrameLayout>(R.id.container)
        // The amount comes from preferences and shows "0" when the key is absent.
        tvAmount.text =
            SPUtils.getInstance().get("key_fast_award_amount1_ks", "0")
        GlideEngine.createGlideEngine().loadImage(context, ksNativeAd.appIconUrl, ivIcon)
        tvTitle.text = ksNativeAd.appName
        tvDesc.text = ksNativeAd.adDescription
        Glide.with(context).load(ksNativeAd.getAdSourceLogoUrl(1)).into(ivAdicon)
        ivClose.setOnClickListener { dialog.dismiss() }

        container.add(fl)
        views.add(tvDown)
        // context must be an Activity, otherwise this cast throws.
        ksNativeAd.registerViewForInteraction((context as Activity), fl, views, object :
            KsNativeAd.AdInteractionListener {
            override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                TODO("not implemented")
            }

            override fun onAdClicked(view: View?, ad: KsNativeAd?) {
                Log.e("XXXXXXXX", "click")
                // A click before installation only logs. After onInstalled has set the flag, a
                // click closes the dialog and requests the award.
                if (installed) {
                    dialog.dismiss()
                    requestAnswerAward(context, item)
                }
            }

            override fun onAdShow(ad: KsNativeAd?) {
                Log.e("XXXXXXXX", "show")
            }

            override fun onDownloadTipsDialogDismiss() {
                Log.e("XXXXXXXX", "diaologmiss")
            }

            override fun onDownloadTipsDialogShow() {
                Log.e("XXXXXXXX", "dialogshow")
            }
        })
        ksNativeAd.setDownloadListener(object : KsAppDownloadListener {
            override fun onDownloadFailed() {
                Log.e("XXXXXXXX", "onFail")
            }

            override fun onDownloadFinished() {
                Log.e("XXXXXXXX", "onFinish")
            }

            override fun onDownloadStarted() {
                Log.e("XXXXXXXX", "start")
            }

            override fun onIdle() {
                Log.e("XXXXXXXX", "onIdle")
            }

            // The button text changes here to invite the claim, and the flag set after it is what
            // enables the click path.
            override fun onInstalled() {
                Log.e("XXXXXXXX", "onInstall")
                tvDown.text = "${ReplaceLetterUtils.replaceText("rw_r")}" + "${ReplaceLetterUtils.replaceText("rw_w")}" + "已完成，立即领取"
                installed = true
            }

            override fun onProgressUpdate(progress: Int) {
                Log.e("XXXXXXXX", "update:$progress")
            }

        })
        // With both settings off, neither the back key nor an outside touch closes the dialog.
        // Only the close icon or a post-install click closes it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        // The width is set to match the parent once the view is attached and before show, so the
        // dialog spans the screen width.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }


    private class AnswerAwardSubscriber(val item: WelfareAdTypeData) :
        BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
        override fun onNext(t: RespDTO<BusDataDTO<AnswerAwardData>>) {
            // The award dialog is shown on the activity current at response time, not on the one
            // that opened the request.
            val context = ActivityManager.getInstance().currentActivity()
            AwardDialogHelper2.showAward(
                context,
                1,
                t.data.busData,
                object : AwardDialogHelper2.AwardCompleteCallback {
                    override fun complete(data: AnswerAwardData) {
                        // Event 3023 carries the item's position so receivers can tell which
                        // welfare slot was claimed.
                        EventBus.getDefault().post(EventMessage(3023, item.position));
                    }
                });
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindDownloadButton(downloadButton: TextView, ad: NativeUnifiedADData) {
    }


}
