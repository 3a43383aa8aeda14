/*
 * Shows a native ad in a dialog and, once the advertised app reports it is installed, turns the
 * next ad click into an award request. showAdDialog fills the dialog from the ad, registers a
 * click listener and a download listener with the ad, and shares the local installed flag between
 * them. The install callback must fire before a click, because only a click made while the flag is
 * set dismisses the dialog and calls requestAward. requestAward posts a signed request whose
 * response goes to AwardRequestObserver, which opens AwardDialog. When the user acquires the award
 * there, AwardResultCallback may post EventMessage 3025.
 */
package welfare.ad.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.kwad.sdk.api.KsAppDownloadListener
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.ZfbWelfareResultInfoData
import com.zaltavia.frame.api.dto.ReportAdReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object FastAwardDialog {
    var typeA = 1
    var typeB = 4
    var typeC = 8
    var typeD = 16
    var typeE = 32
    var typeF = 64
    var awardType = 0

    @SuppressLint("SetTextI18n")
    fun bindAdButton(textView: TextView, ksNativeAd: NativeUnifiedADData) {
    }

    fun requestAward(context: Context, adInfo: WelfareAdTypeData) {
        // The request body is built only from the constant ReportAdReq values.
        val json = RetrofitManager.getInstance().getParams(ReportAdReq("3", 0, 2, null))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The signature is the MD5 of the JSON followed by its decimal length, so a 40-character
        // body is hashed as the JSON with "40" appended.
        val sign = MD5Coder.encode(json + json.length)
        // The scheduler transformer comes before the exception transformer, and both are applied
        // before the observer subscribes.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getZfbWelfareAdAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AwardRequestObserver(context))
    }

    /**
     * Keeps the caller's context so the award dialog can be shown when the response arrives.
     */
    class AwardRequestObserver(private val context: Context) : BaseObserver<RespDTO<ZfbWelfareResultInfoData>>() {
        override fun onNext(response: RespDTO<ZfbWelfareResultInfoData>) {
            // Only the amount is shown. The callback keeps the whole response so acquire can later
            // read the task and reward fields.
            AwardDialog.showAwardDialog(context, response.data.busData.amount, AwardResultCallback(response))
        }

        class AwardResultCallback(private val response: RespDTO<ZfbWelfareResultInfoData>) : AwardDialog.AwardCallback {
            override fun acquire() {
                // needCompleteTask takes precedence: when it is true a single event is posted and
                // the reward list is never examined.
                if (response.data.busData.needCompleteTask) {
                    EventBus.getDefault().post(EventMessage<Any>(3025))
                } else {
                    // Each reward with ad_id 3 posts its own event, so two matching rewards post
                    // 3025 twice.
                    for (reward in response.data.busData.rewardAll.rewards) {
                        if (reward.ad_id == 3) {
                            // can values -3, -2, -1 and 0 all post the same event. Any other
                            // value, such as 1, posts nothing.
                            when (reward.can) {
                                -3, 0, -2 -> {
                                    EventBus.getDefault().post(EventMessage<Any>(3025))

                                }
                                -1 -> {
                                    EventBus.getDefault().post(EventMessage<Any>(3025))
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    fun showAdDialog(context: Context, adType: WelfareAdTypeData) {
        // adType.adType must hold a KsNativeAd. Any other object throws ClassCastException here.
        val ksNativeAd = adType.adType as KsNativeAd
        // Local to each show, so an install reported for an earlier dialog's ad cannot grant the award here.
        var installed = false
        val containers = ArrayList<FrameLayout>()
        val clickViews = ArrayList<View>()
        // The dialog is created up front so the close and click listeners below can capture it and
        // dismiss it.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_csj_zfb_fast_award,
            null
        )

        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val iv_icon = view.findViewById<RoundedImageView>(R.id.iv_icon)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_desc = view.findViewById<TextView>(R.id.tv_desc)
        val tv_down = view.findViewById<TextView>(R.id.tv_down)
        val iv_adicon = view.findViewById<ImageView>(R.id.iv_adicon)
        val container = view.findViewById<FrameLayout>(R.id.container)
        GlideEngine.createGlideEngine().loadImage(context, ksNativeAd.appIconUrl, iv_icon)
        tv_title.text = ksNativeAd.appName
        tv_desc.text = ksNativeAd.adDescription
        Glide.with(context).load(ksNativeAd.getAdSourceLogoUrl(1)).into(iv_adicon)
        // The close icon dismisses the dialog without requesting an award.
        iv_close.setOnClickListener { dialog.dismiss() }
        containers.add(container)
        clickViews.add(tv_down)
        val ksClickListener = object : KsNativeAd.AdInteractionListener {


            // This runs for clicks on the views registered below.
            override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd?) {
                Log.e("XXXXXXXX", "click")
                // A click before onInstalled has set the flag does not dismiss the dialog here.
                // The award is requested only after the install.
                if (installed) {
                    dialog.dismiss()
                    requestAward(context, adType)
                }

            }

            override fun onAdShow(p0: KsNativeAd?) {
                Log.e("XXXXXXXX", "show")
            }

            override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                TODO("not implemented")
            }

            override fun onDownloadTipsDialogDismiss() {
                Log.e("XXXXXXXX", "diaologmiss")
            }

            override fun onDownloadTipsDialogShow() {
                Log.e("XXXXXXXX", "dialogshow")
            }


        }
        val downloadListener = object : KsAppDownloadListener {

            override fun onIdle() {
                Log.e("XXXXXXXX", "onIdle")
            }

            override fun onDownloadFailed() {
                Log.e("XXXXXXXX", "onFail")
            }

            override fun onDownloadStarted() {
                Log.e("XXXXXXXX", "start")
            }

            override fun onProgressUpdate(progress: Int) {
                Log.e("XXXXXXXX", "update:${progress}")
            }

            override fun onDownloadFinished() {
                Log.e("XXXXXXXX", "onFinish")
            }

            // This runs when the advertised app is installed. It rewrites the download button's
            // label to the claim prompt.
            override fun onInstalled() {
                Log.e("XXXXXXXX", "onInstall")
                tv_down.text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}已完成，立即领取"
                // This writes the flag captured by ksClickListener, which enables the
                // dismiss-and-request branch on the next click.
                installed = true

            }

        }
        // context must be an Activity or this cast throws. The container and tv_down are the views
        // passed to the ad for click handling.
        ksNativeAd.registerViewForInteraction(
            context as Activity,
            container,
            clickViews,
            ksClickListener
        )
        // The download listener is attached after click registration. Its onInstalled is what
        // drives the installed flag.
        ksNativeAd.setDownloadListener(downloadListener)
        dialog.setCanceledOnTouchOutside(false)
        // Back presses and outside touches cannot close the dialog, so the dismiss calls in this
        // code are the close icon and a click after install.
        dialog.setCancelable(false)
        dialog.setView(view)
        val window = dialog.window

        // Makes the dialog full width with height fitted to its content.
        window?.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog.show()

    }
}
