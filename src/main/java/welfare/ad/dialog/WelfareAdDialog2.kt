/*
 * Presents a feed ad from item inside a reward dialog and claims a bubble award once the ad's app
 * has been installed and the ad is clicked again. showFastAwardDialog binds the ad data to the
 * views and registers interaction and download listeners. It relies on the shared adClicked flag:
 * the flag is reset on each show, set only by onInstalled, and checked by both click callbacks
 * before they dismiss the dialog and call claimBubbleAward. claimBubbleAward posts a signed
 * request, and WelfareAwardObserver maps the returned coin_status to a toast or a result dialog,
 * which posts an event with item.position when it completes.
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
import app.report.ReportManager
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

object WelfareAdDialog2 {
    /**
     * A single flag for the whole object. Opening another dialog resets it to false, which also
     * re-locks any dialog still on screen.
     */
    private var adClicked = false
    var flagOne: Int = 1
    var flagFour: Int = 4
    var flagEight: Int = 8
    var flagSixteen: Int = 16
    var flagThirtyTwo: Int = 32
    var flagSixtyFour: Int = 64
    var adLimit = 0



    /**
     * 展示chuan广告
     */
    fun showFastAwardDialog(context: Context, item: WelfareAdTypeData) {
        // Precondition: item.adType must be a TTFeedAd, or this cast throws ClassCastException
        // before any view is built.
        val nativeAd: TTNativeAd = item.adType as TTFeedAd
        adClicked = false
        val descriptionListAD: MutableList<View> = ArrayList()
        val creativeViewList: MutableList<View> = ArrayList()
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_csj_fast_award_answer, null)
        val ll = inflate.findViewById<LinearLayout>(R.id.ll)
        val fl = inflate.findViewById<FrameLayout>(R.id.fl)
        val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = inflate.findViewById<TextView>(R.id.tv_amount)
        val iv_icon = inflate.findViewById<RoundedImageView>(R.id.iv_icon)
        val tv_title = inflate.findViewById<TextView>(R.id.tv_title)
        val tv_desc = inflate.findViewById<TextView>(R.id.tv_desc)
        val tv_down = inflate.findViewById<TextView>(R.id.tv_down)
        val iv_adicon = inflate.findViewById<ImageView>(R.id.iv_adicon)
        val container = inflate.findViewById<FrameLayout>(R.id.container)
        // Reads from the default preferences. If nothing has been stored under this key, "0" is
        // shown.
        tv_amount.text = SPUtils.getInstance().get("key_fast_award_amount1_csj", "0")
        GlideEngine.createGlideEngine().loadImage(context, nativeAd.icon.imageUrl, iv_icon)
        tv_title.text = nativeAd.title
        tv_desc.text = nativeAd.description
        Glide.with(context).load(nativeAd.adLogo).into(iv_adicon)
        iv_close.setOnClickListener{ dialog.dismiss() }
        // tv_down is placed in both lists, so a tap on it reaches the SDK as an ad interaction and
        // comes back through the listener below.
        descriptionListAD.add(tv_down)
        creativeViewList.add(tv_down)
        nativeAd.registerViewForInteraction(fl, descriptionListAD, creativeViewList, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onclick")
                // Before onInstalled has set the flag, a click is left to the SDK alone and the
                // dialog stays open. After the flag is set, the click closes the dialog and claims
                // the award.
                if(adClicked){
                    dialog.dismiss()
                    claimBubbleAward(context, item)
                }
            }

            // Follows the same guard as onAdClicked, so the claim can be triggered through either
            // callback.
            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onCreateclick")
                if(adClicked){
                    dialog.dismiss()
                    claimBubbleAward(context, item)
                }
            }

            override fun onAdShow(ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onshow")
            }

        })
        nativeAd.setDownloadListener(object : TTAppDownloadListener {


            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                Log.e("XXXXXXXX", "onactive")
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                Log.e("XXXXXXXX", "onpause")
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                Log.e("XXXXXXXX", "onfail")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                Log.e("XXXXXXXX", "onfinish")

            }

            override fun onInstalled(fileName: String?, appName: String?) {
                Log.e("XXXXXXXX", "onInstall")
                // Install completion unlocks the claim: the button text changes and the flag is
                // set, so the next registered click dismisses the dialog and calls
                // claimBubbleAward.
                tv_down.text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}已完成，立即领取"
                adClicked = true
            }

            override fun onIdle() {
                Log.e("XXXXXXXX", "onIdle")
            }

        })
        // Back presses and outside touches are ignored. Only iv_close or an unlocked ad click
        // dismisses this dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(inflate)
        val window = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }


    /**
     * Public, and callable apart from the dialog. It reports the action first, then sends the
     * request.
     */
    fun claimBubbleAward(context: Context, item: WelfareAdTypeData){
        ReportManager.reportAction("领取皮肤气泡极速领奖" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        // The request always uses these fixed values whatever item holds. item is only passed on
        // to the observer.
        val bubbleCompleteReq = BubbleCompleteReq(0, 2, "1", 0)
        val loadParams = RetrofitManager.getInstance().getParams(bubbleCompleteReq)
        val create =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), loadParams);
        // Signed the same way as the logout request: MD5 of the JSON body followed by its length.
        val encode = MD5Coder.encode(loadParams + loadParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).completeBubbleAward(encode,create)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe (WelfareAwardObserver(item))

    }

    private fun loadNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        // The manager is bound to whichever activity is current when the result dialog asks for an
        // ad, not to the context the reward dialog used.
        val manager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        manager.setOnLoadListener(object : DialogNativeExpressManager.OnLoadListener {
            override fun onLoad(ad_id: String?) {
            }
        })
        manager.setResultListener(object : DialogNativeExpressManager.ResultListener {
            override fun fail() {
            }

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

            override fun onGdtSuccess() {
            }
        })
        // The four frames are passed through in the order the result dialog supplied them.
        manager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Keeps item so the completion event can report which position the award belongs to.
     */
    class WelfareAwardObserver(private val item: WelfareAdTypeData): BaseObserver<RespDTO<WelfareResultInfoData>>() {
        override fun onNext(t: RespDTO<WelfareResultInfoData>) {
            // Status -1 and -3 show a toast, 0 and -2 open the result dialog with the returned
            // coin amount, and any other value does nothing.
            when (t.data.busData.coin_status) {
                -1 -> ToastUtil.showToast("未配置")
                0, -2 -> AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), 1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                    override fun complete() {
                        // Posted only when the result dialog reports completion, with event code
                        // 3017 and the item's position.
                        EventBus.getDefault().post(EventMessage(3017, item.position))
                    }

                    // The result dialog supplies its own frames for a native express ad, and these
                    // are forwarded unchanged to loadNativeExpress.
                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, outerFl: FrameLayout, outerFlContainer: FrameLayout) {
                        WelfareAdDialog2.loadNativeExpress(flLayout, flContainer, outerFl, outerFlContainer)
                    }
                })
                -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                else -> {
                }
            }
        }


    }


    @SuppressLint("SetTextI18n")
    fun bindNativeAd(button: TextView, ad: NativeUnifiedADData) {

    }

}
