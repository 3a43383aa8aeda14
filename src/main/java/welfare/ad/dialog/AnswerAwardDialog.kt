/*
 * Shows a reward dialog built around a CSJ feed ad taken from a welfare item, watches that ad's
 * app download, and lets a click on the ad request an answer award only after the promoted app has
 * installed. The award request serializes its parameters and signs them. It posts them through
 * Retrofit with the shared Rx transformers, then shows the result dialog and broadcasts the item
 * position over EventBus when the user completes it. Unlock state lives in the singleton's
 * `clicked` field, which each new dialog resets, so only the most recently opened dialog's install
 * is tracked. A private helper also loads an express ad into two container pairs.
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
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

object AnswerAwardDialog{
    var flagOne=0x01
    var flagFour=0x04
    var flagEight=0x08
    var flagSixteen=0x10
    var flagThirtyTwo=0x20
    var flagSixtyFour=0x40
    //所推广应用安装完成后置为true，此后点击广告才会领取奖励
    private var clicked=false
    var pendingCount=0
    /**
     * Both callbacks are attached before loadAd runs, so they are in place whenever the manager
     * reports a result; the dialog's own listener classes take no action on those results.
     */
    private fun showNativeExpressAd(flLayout: FrameLayout,flContainer:FrameLayout,flLayoutCsj: FrameLayout,flContainerCsj:FrameLayout){
        //创建信息流
        val mActivity=ActivityManager.getInstance().currentActivity()
        DialogNativeExpressManager(mActivity).run {
            setAdLoadCallback(ExpressLoadListener())
            setExpressAdCallback(ExpressAdListener())
            loadAd(flLayout,flContainer,flLayoutCsj,flContainerCsj)
        }
    }
    /**
     * The result dialog is shown on ActivityManager's current activity, not on the passed context,
     * so it appears over whatever screen is in front when the response arrives.
     */
    fun requestAnswerAward(context: Context,item: WelfareAdTypeData){
        ReportManager.reportAction("领取答题极速领奖"+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l"))
        // The same raw parameter string is used both as the JSON body and as the signature input,
        // so the two must be built from one value or the server check will not match.
        val raw = RetrofitManager.getInstance().getParams(AnswerAwardReq(5, 1, 0, SPUtils.getInstance().get("key_welfare_from", 0)))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),raw)
        // The signature is MD5 of the raw string followed by its length in decimal; for example, a
        // 42-character raw string is hashed as raw + "42".
        val s = MD5Coder.encode(raw+raw.length)
        // Only onNext is overridden, so network or server errors passed through
        // exceptionTransformer fall to BaseObserver's default handling and show no result dialog.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAnswerAward(s, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    // The 3017 event with item.position is posted only after the result dialog
                    // reports completion, not when the response arrives, so listeners update the
                    // list item after the user has seen the award.
                    AnswerAwardResultDialog.show(ActivityManager.getInstance().currentActivity(),1, t.data.busData,object :AnswerAwardResultDialog.OnCompleteListener{
                        override fun complete(answerAward: AnswerAwardData) {
                            EventBus.getDefault().post(EventMessage(3017,item.position))
                        }
                    })
                }
            })
    }
    fun showAwardDialog(context:Context,item:WelfareAdTypeData){
        // The item's adType must be a TTFeedAd; any other ad object makes this cast throw before
        // the dialog is built.
        val mTTAd =  item.adType as TTFeedAd
        // This reset stops an install seen in an earlier dialog from unlocking the reward in this
        // one.
        clicked=false
        val clickViewList = ArrayList<View>()
        val creativeViewList = ArrayList<View>()
        val mDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_csj_fast_award_answer, null)
        val ll=inflate.findViewById<LinearLayout>(R.id.ll)
        val fl=inflate.findViewById<FrameLayout>(R.id.fl)
        val iv_close=inflate.findViewById<ImageView>(R.id.iv_close)
        val tv_amount=inflate.findViewById<TextView>(R.id.tv_amount)
        val iv_icon=inflate.findViewById<RoundedImageView>(R.id.iv_icon)
        val tv_title=inflate.findViewById<TextView>(R.id.tv_title)
        val tv_desc=inflate.findViewById<TextView>(R.id.tv_desc)
        val tv_down=inflate.findViewById<TextView>(R.id.tv_down)
        val iv_adicon=inflate.findViewById<ImageView>(R.id.iv_adicon)
        val container=inflate.findViewById<FrameLayout>(R.id.container)
        // The award amount comes from a stored preference and reads "0" when nothing has been
        // saved.
        tv_amount.text=SPUtils.getInstance().get("key_fast_award_amount1_csj", "0")
        GlideEngine.createGlideEngine().loadImage(context,mTTAd.icon.imageUrl,iv_icon)
        tv_title.text=mTTAd.title
        tv_desc.text=mTTAd.description
        Glide.with(context).load(mTTAd.adLogo).into(iv_adicon)
        iv_close.setOnClickListener {
            mDialog.dismiss()
        }
        // tv_down is registered as both a click view and a creative view, so a tap on it can
        // arrive through either onAdClicked or onAdCreativeClick; both handlers therefore share
        // the same logic.
        clickViewList.add(tv_down)
        creativeViewList.add(tv_down)
        mTTAd.registerViewForInteraction(fl,clickViewList,creativeViewList,
            object : TTNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                    Log.e("XXXXXXXX","onclick")
                    // Before install, a click only reaches the SDK's own handling, such as
                    // starting the download. After install, the dialog is dismissed first and then
                    // the award is requested.
                    if(clicked){
                        mDialog.dismiss()
                        requestAnswerAward(context,item)
                    }
                }
                override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                    Log.e("XXXXXXXX","onCreateclick")
                    if(clicked){
                        mDialog.dismiss()
                        requestAnswerAward(context,item)
                    }
                }
                override fun onAdShow(ad: TTNativeAd?) {
                    Log.e("XXXXXXXX","onshow")
                }
            })
        //设置下载状态监听
        mTTAd.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                Log.e("XXXXXXXX","onIdle")
            }
            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                //下载进行中
                Log.e("XXXXXXXX","onactive")
            }
            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                //下载暂停
                Log.e("XXXXXXXX","onpause")
            }
            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                //下载失败
                Log.e("XXXXXXXX","onfail")
            }
            @SuppressLint("SetTextI18n")
            override fun onInstalled(fileName: String?, appName: String?) {
                //下载完成并且安装完成
                Log.e("XXXXXXXX","onInstall")
                // The button text switches to the claim prompt, made of two replaced snippets
                // followed by "已完成，立即领取" ("completed, claim now"), and the next click on it grants
                // the award.
                tv_down.text=ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")+"已完成，立即领取"
                clicked=true
            }
            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                //下载完成并且没有安装
                Log.e("XXXXXXXX","onfinish")
            }
        })
        // With outside touches and back presses disabled, the dialog closes only through the close
        // icon or a post-install click on the ad.
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.setCancelable(false)
        mDialog.setView(inflate)
        val window = mDialog.window
        // The window is stretched to full screen width while its height follows the inflated
        // content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mDialog.show()
    }
    @SuppressLint("SetTextI18n")
    fun bindNativeButton(button: TextView, nativeUnifiedADData: NativeUnifiedADData) {
    }
    class ExpressLoadListener:DialogNativeExpressManager.AdLoadCallback{
        override fun onLoad(adId: String?){
        }
    }
    /**
     * This listener receives CSJ success, GDT success and failure reports from
     * DialogNativeExpressManager; none of its handlers changes any state here.
     */
    class ExpressAdListener:DialogNativeExpressManager.ExpressAdCallback{
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        }
        override fun onGdtSuccess() {
        }
        override fun fail() {
        }
    }
}
