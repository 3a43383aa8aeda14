/*
 * Shows a modal dialog for a native app-download ad and grants an answer award once the advertised
 * app is installed and the ad is clicked again. showFastAwardDialog clears the shared adClicked
 * flag, fills the layout from the ad, and registers the container and download button with the ad
 * SDK. AppDownloadCallback.onInstalled sets adClicked and relabels the button. After that,
 * AdInteractionCallback.onAdClicked closes the dialog and calls requestAnswerAward, which posts a
 * signed request and then shows the award. adClicked lives on this singleton object, so every
 * dialog and callback shares one flag.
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
import app.report.ReportManager
import com.bumptech.glide.Glide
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
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

object WelfareAnswerAdDialog {


    var pendingAdType = 0

    /**
     * 广告应用安装完成后为 true，此后点击广告才领奖
     */
    private var adClicked = false

    /**
     * Each flag is a distinct single bit, so flags can be combined with or and tested with and;
     * for example, flagGdtAd or flagKsAd gives 0x5.
     */
    var flagGdtAd = 0x00000001

    var flagKsAd = 0x00000004

    var flagCsjAd = 0x00000008

    var flagBannerAd = 0x00000010

    var flagSplashAd = 0x00000020

    var flagRewardAd = 0x00000040

    /**
     * 在给定布局中加载信息流模板广告
     */
    private fun loadExpressAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // The manager is bound to whatever activity ActivityManager reports as current at call
        // time, not to a caller-supplied context.
        val dialogNativeExpressManager =
            DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        // Both callback objects have empty bodies, so this method does nothing on load, success or
        // failure; any display happens inside the manager.
        dialogNativeExpressManager.setAdLoadCallback(object :
            DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {
            }

        })

        dialogNativeExpressManager.setExpressAdCallback(object :
            DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

            override fun onGdtSuccess() {
            }

            override fun fail() {
            }

        })

        // Both layout/container pairs are passed in this order, and the manager decides which pair
        // an ad is placed in.
        dialogNativeExpressManager.loadExpressAd(
            fl_layout,
            fl_container,
            fl_layout_csj,
            fl_container_csj
        )
    }

    /**
     * Reports the action, sends the award request, and on success shows the award. Event 3023 is
     * posted only after the award display calls complete.
     */
    fun requestAnswerAward(context: Context, item: WelfareAdTypeData) {
        ReportManager.reportAction("领取答题极速领奖" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))

        // Three request fields are fixed; the last one comes from the "key_welfare_from"
        // preference and is 0 if that preference was never stored.
        val content = RetrofitManager.getInstance().getParams(
            AnswerAwardReq(
                5,
                1,
                0,
                SPUtils.getInstance().get("key_welfare_from", 0)
            )
        )
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            content
        )
        // The signature is the MD5 of the JSON body followed by its decimal length; for example, a
        // 40-character body is hashed as body + "40". Any change to the body therefore changes the
        // signature.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAnswerAward(
                MD5Coder.encode(content + content.length),
                body
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    // The award is shown in the current foreground activity rather than in the
                    // passed context.
                    AwardUtils.showAward(
                        ActivityManager.getInstance().currentActivity(),
                        1,
                        t.data.busData,
                        object : AwardUtils.AwardCallback {
                            override fun complete(awardData: AnswerAwardData) {
                                // item.position travels with event 3023 so that receivers can tell
                                // which list entry was rewarded.
                                EventBus.getDefault()
                                    .post(EventMessage(3023, item.position))
                            }
                        })
                }
            })
    }

    @SuppressLint("SetTextI18n")
    fun bindGdtButton(button: TextView, ad: NativeUnifiedADData) {
    }

    /**
     * item.adType must be a KsNativeAd and context must be an Activity; otherwise the casts throw
     * ClassCastException.
     */
    fun showFastAwardDialog(context: Context, item: WelfareAdTypeData) {
        val ad = item.adType as KsNativeAd
        // Clearing the flag stops an install finished during an earlier dialog from pre-arming the
        // reward in this one.
        adClicked = false
        val adContainer = ArrayList<FrameLayout>()
        val clickList = ArrayList<View>()
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_csj_fast_award_answer, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val iv_icon = view.findViewById<RoundedImageView>(R.id.iv_icon)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_desc = view.findViewById<TextView>(R.id.tv_desc)
        val tv_down = view.findViewById<TextView>(R.id.tv_down)
        val iv_adicon = view.findViewById<ImageView>(R.id.iv_adicon)
        val container = view.findViewById<FrameLayout>(R.id.container)
        // The amount is a stored string and shows "0" if nothing was saved.
        tv_amount.text = SPUtils.getInstance().get("key_fast_award_amount1_ks", "0")
        GlideEngine.createGlideEngine().loadImage(context, ad.appIconUrl, iv_icon)
        tv_title.text = ad.appName
        tv_desc.text = ad.getAdDescription()
        Glide.with(context).load(ad.getAdSourceLogoUrl(1)).into(iv_adicon)
        iv_close.setOnClickListener((DialogCloseListener(dialog)))
        adContainer.add(container)
        // Only tv_down is registered as a click view; container is passed as the ad's view.
        clickList.add(tv_down)
        ad.registerViewForInteraction(
            context as Activity,
            container,
            clickList,
            AdInteractionCallback(dialog, context, item)
        )
        // This listener later relabels tv_down and arms adClicked when the app finishes
        // installing.
        ad.setDownloadListener(AppDownloadCallback(tv_down))
        // With back and outside touches disabled, the dialog closes only through iv_close or a
        // rewarded ad click.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        val window = dialog.window
        // A width of -1 is MATCH_PARENT and a height of -2 is WRAP_CONTENT.
        window?.setLayout((-1), (-2))
        dialog.show()
    }

    /**
     * Closing here grants nothing and leaves adClicked unchanged until the next
     * showFastAwardDialog.
     */
    class DialogCloseListener(val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * Keeps the dialog, context and item so that a rewarded click can close the dialog and request
     * the award for that item.
     */
    class AdInteractionCallback(
        val dialog: AlertDialog,
        val context: Context,
        val data: WelfareAdTypeData
    ) :
        KsNativeAd.AdInteractionListener {
        override fun onDownloadTipsDialogDismiss() {
            Log.e("XXXXXXXX", "diaologmiss")
        }

        override fun handleDownloadDialog(p0: DialogInterface.OnClickListener?): Boolean {
            TODO("not implemented")
        }

        override fun onDownloadTipsDialogShow() {
            Log.e("XXXXXXXX", "dialogshow")
        }

        /**
         * Clicks before installation only reach the SDK's own handling. Once onInstalled has set
         * adClicked, a click dismisses the dialog and requests the award.
         */
        override fun onAdClicked(p0: View?, p1: KsNativeAd?) {
            Log.e("XXXXXXXX", "click")
            if (adClicked) {
                dialog.dismiss()
                requestAnswerAward(context, data)
            }
        }

        override fun onAdShow(p0: KsNativeAd?) {
            Log.e("XXXXXXXX", "show")
        }

    }

    /**
     * Only onInstalled changes any state; the other callbacks just log.
     */
    class AppDownloadCallback(val downView: TextView) : KsAppDownloadListener {
        override fun onDownloadFinished() {
            Log.e("XXXXXXXX", "onFinish")
        }

        override fun onProgressUpdate(p0: Int) {
            Log.e("XXXXXXXX", "update:" + p0)
        }

        override fun onDownloadStarted() {
            Log.e("XXXXXXXX", "start")
        }

        override fun onIdle() {
            Log.e("XXXXXXXX", "onIdle")
        }

        @SuppressLint("SetTextI18n")
        override fun onInstalled() {
            Log.e("XXXXXXXX", "onInstall")
            // The label is built from two ReplaceLetterUtils tokens plus a fixed suffix prompting
            // the user to claim.
            downView.text = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "已完成，立即领取"
            // This writes the object-level flag, so it arms whichever AdInteractionCallback fires
            // next, not only the one created for this dialog.
            adClicked = true
        }

        override fun onDownloadFailed() {
            Log.e("XXXXXXXX", "onFail")
        }

    }
}
