/*
 * Shows a fast-award dialog for a CSJ feed ad and, once the advertised app is installed and the
 * user taps the download view, asks the server for the answer award. Control runs from
 * showCsjAwardDialog, which binds the ad to the dialog and listens for download events, to
 * requestAnswerAward, which posts a signed request and passes the result to AwardDialogHelper2.
 * When that helper completes, an EventBus message carries the item's position. The status fields
 * live on this singleton object, so every caller in the process shares their values.
 */
package welfare.ad.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.manager.ActivityManager
import app.report.ReportManager
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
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
import com.zaltavia.utils.ReplaceLetterUtils.replaceText
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.roundedImageView.RoundedImageView
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object FastAwardAds {
    /**
     * statusCurrent starts at 0, which matches none of the flags below. The flags are 1, 4, 8, 16,
     * 32 and 64, each a single distinct bit, so several can be combined with or and tested with
     * and.
     */
    var statusCurrent: Int = 0
    var statusPending = 1
    var statusLoaded = 1 shl 2
    var statusShown = 1 shl 3
    var statusFailed = 1 shl 4
    var statusClicked = 1 shl 5
    var statusInstalled = 1 shl 6

    /**
     * Takes the foreground activity from ActivityManager, so it must run while an activity is
     * current. Both callbacks are registered before loadAd receives the two frame pairs, the
     * second pair being the CSJ ones.
     */
    private fun loadNativeExpressAd(fl_layout: FrameLayout,  fl_container: FrameLayout,  fl_layout_csj: FrameLayout,  fl_container_csj: FrameLayout) {
        val activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(activity)
        dialogNativeExpressManager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {
            }
        })
        dialogNativeExpressManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onGdtSuccess() {
            }

            override fun onCsjSuccess(ttNativeExpressAd: TTNativeExpressAd?) {
            }

            override fun fail() {

            }
        })
        dialogNativeExpressManager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }
    fun requestAnswerAward(context: Context, item: WelfareAdTypeData) {

        ReportManager.reportAction("领取答题极速领奖" + replaceText("jl_j") + replaceText("jl_l"))
        // The last argument is read from preferences under key_welfare_from and falls back to 0
        // when nothing is stored.
        val answerAwardReq = AnswerAwardReq(6, 1, 0, SPUtils.getInstance().get("key_welfare_from", 0))
        val json: String = RetrofitManager.getInstance().getParams(answerAwardReq)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The signature hashes the exact body JSON with its character count appended. For a
        // 42-character body the MD5 input is the JSON followed by "42", so the body and the sign
        // must come from the same string.
        val sign: String = MD5Coder.encode(json + json.length)
        // Both RxAdapter transformers are composed before subscribe. Only onNext is overridden
        // here, so any other outcome is left to BaseObserver.
        RetrofitManager.getInstance().getmRetrofit().create<CommonService>(CommonService::class.java)
                .getAnswerAward(sign, body)
                .compose<RespDTO<BusDataDTO<AnswerAwardData>>>(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<AnswerAwardData>>>())
                .compose<RespDTO<BusDataDTO<AnswerAwardData>>>(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<AnswerAwardData>>>())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<AnswerAwardData>>) {
                        // The award dialog attaches to whichever activity is in front when the
                        // response arrives, not to the context argument.
                        val activity = ActivityManager.getInstance().currentActivity()
                        AwardDialogHelper2.showAwardDialog(activity, 1, t.data.busData, object : AwardDialogHelper2.AwardCompleteCallback {

                            override fun complete(answerAwardData: AnswerAwardData) {
                                // Runs only after AwardDialogHelper2 calls complete. The payload
                                // is the position of the item that opened the ad, not anything
                                // taken from answerAwardData.
                                EventBus.getDefault().post(EventMessage<Any>(3017, item.position))
                            }
                        })
                    }
                })
    }
    fun showCsjAwardDialog(context: Context, item: WelfareAdTypeData) {
        // The cast throws ClassCastException when adType holds anything other than a TTFeedAd, so
        // callers must pass only CSJ feed items here.
        val ad = item.adType as TTFeedAd
        // Set once this dialog's app is installed; only then does a click claim the award
        var isInstalled = false
        // tv_down goes into both lists, so both ordinary and creative clicks on it reach the
        // listener below, while fl_container_csj is registered as the ad container.
        val clickViewList: MutableList<View> = ArrayList()
        val creativeViewList: MutableList<View> = ArrayList()
        val dialog = AlertDialog.Builder(
                context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_csj_fast_award_answer, null)
        val ll_container_csj = view.findViewById<LinearLayout>(R.id.ll)
        val fl_container_csj = view.findViewById<FrameLayout>(R.id.fl)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val sdv_icon = view.findViewById<RoundedImageView>(R.id.iv_icon)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_desc = view.findViewById<TextView>(R.id.tv_desc)
        val tv_down = view.findViewById<TextView>(R.id.tv_down)
        val iv_ad = view.findViewById<ImageView>(R.id.iv_adicon)
        val container = view.findViewById<FrameLayout>(R.id.container)
        // The amount comes from preferences under key_fast_award_amount1_csj and shows "0" when
        // nothing is stored.
        tv_amount.text = SPUtils.getInstance().get("key_fast_award_amount1_csj", "0")
        GlideEngine.createGlideEngine().loadImage(context, ad.icon.imageUrl, sdv_icon)
        tv_title.text = ad.title
        tv_desc.text = ad.description
        Glide.with(context).load(ad.adLogo).into(iv_ad)
        iv_close.setOnClickListener(View.OnClickListener { dialog.dismiss() })
        clickViewList.add(tv_down)
        creativeViewList.add(tv_down)
        // Both click callbacks follow the same rule. Before onInstalled has fired they only log;
        // after it they close the dialog and call requestAnswerAward.
        ad.registerViewForInteraction(fl_container_csj, clickViewList, creativeViewList, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onclick")
                if (isInstalled) {
                    dialog.dismiss()
                    requestAnswerAward(context, item)
                }
            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onCreateclick")
                if (isInstalled) {
                    dialog.dismiss()
                    requestAnswerAward(context, item)
                }
            }

            override fun onAdShow(ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onshow")
            }
        })
        // Only onInstalled changes state. The other download callbacks just log, so a paused or
        // failed download leaves the button text and the flag as they were.
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                Log.e("XXXXXXXX", "onIdle")
            }

            override fun onDownloadActive(p0: Long, p1: Long, p2: String?, p3: String?) {
                Log.e("XXXXXXXX", "onactive")
            }

            override fun onDownloadPaused(p0: Long, p1: Long, p2: String?, p3: String?) {
                Log.e("XXXXXXXX", "onpause")
            }

            override fun onDownloadFailed(p0: Long, p1: Long, p2: String?, p3: String?) {
                Log.e("XXXXXXXX", "onfail")
            }

            override fun onDownloadFinished(p0: Long, p1: String?, p2: String?) {
                Log.e("XXXXXXXX", "onfinish")
            }

            @SuppressLint("SetTextI18n")
            override fun onInstalled(p0: String?, p1: String?) {
                Log.e("XXXXXXXX", "onInstall")
                tv_down.setText(replaceText("rw_r") + replaceText("rw_w")+"已完成，立即领取")
                // The flag is a captured local, so this write is seen by the click listeners of
                // this same dialog. Each new call to showCsjAwardDialog starts again with false.
                isInstalled = true
            }
        })
        // With back presses and outside touches disabled, iv_close and a click after install are
        // the only paths in this code that dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        val window = dialog.window
        // Stretches the dialog to the full window width while the height follows the inflated
        // layout. The safe call skips sizing when window is null.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    fun bindButton(button: TextView, ad: NativeUnifiedADData) {
    }
}
