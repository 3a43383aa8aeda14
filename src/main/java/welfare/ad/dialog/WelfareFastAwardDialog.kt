/*
 * Shows a modal dialog with a TT feed ad's icon, title, description and logo beside a stored
 * reward amount, and turns a click on its download button into a reward claim once the advertised
 * app is installed. showFastAwardDialog registers the ad's click listener and a
 * DownloadStatusListener; onInstalled relabels the button and sets the shared installed flag,
 * after which a click dismisses the dialog and calls requestToken. requestToken fetches a token,
 * derives a hashed value from it, then posts the award request and, by coin_status, either opens
 * AccountDialog3_2 or shows a toast and posts an event. AccountDialog3_2 hands back frame layouts
 * that loadNativeExpress fills with express ads.
 */
package welfare.ad.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.WelfareFastAward2Activity
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * 极速领奖弹框
 */
object WelfareFastAwardDialog{

    /**
     * Held on the object, so every dialog shares one value. It is cleared on each show and set
     * only by onInstalled of the listener of the dialog shown last.
     */
    private var installed : Boolean = false
    // Counts shows, so a download listener can tell whether its dialog is the one shown last.
    private var showCount = 0

    @SuppressLint("SetTextI18n")
    fun bindNativeAd(button: TextView, ad: NativeUnifiedADData) {
    }

    var lastAwardCode = 0

    /**
     * 加载原生express广告
     */
    private fun loadNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout,fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {   //加载原生Express广告
        // The manager is built on the activity currently tracked by ActivityManager, not on the
        // context that opened the award dialog.
        val currentActivity = ActivityManager.getInstance().currentActivity()
        val mNativeExpressManager = DialogNativeExpressManager(currentActivity)
        mNativeExpressManager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback{
            override fun onLoad(ad_id: String?) {

            }
        })
        mNativeExpressManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback{
            override fun onCsjSuccess(ad: TTNativeExpressAd?) {

            }

            override fun onGdtSuccess() {

            }

            override fun fail() {

            }

        })
        // The four frames come from AccountDialog3_2's showNativeExpress callback, two
        // layout/container pairs with one pair named for csj, and all loading is left to
        // DialogNativeExpressManager.
        mNativeExpressManager.loadAds(fl_layout, fl_container,fl_layout_csj, fl_container_csj)
    }

    /**
     * 发放奖励
     *
     */
    fun requestToken(context: Context, item: WelfareAdTypeData) {
        // Reports the claim action; part of the label comes from ReplaceLetterUtils lookups whose
        // text isn't shown here.
        ReportManager.reportAction(
            "领取极速领奖${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText(
                "jl_l"
            )}"
        )
        // The token request carries no business payload, so getParams receives null.
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the params string followed by its length in decimal; for
        // params "{}" the hashed input is "{}2".
        val md5 = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(md5, body)
            .compose(RxAdapter.schedulersTransformer())         //线程调度
            .compose(RxAdapter.exceptionTransformer())               //网络错误的异常转换
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>(){
                // The award request is only made from this onNext, so it is sent after a
                // successful token response and not when the token call errors.
                override fun onNext(t: RespDTO<SkinTokenData>) {
                    //获取到token,接着去请求领奖接口
                    var token = t.data.busData.token
                    // The sent token is derived in two hash-and-slice rounds: characters 10 to 39
                    // (30 chars) of the first SHA-256 string are hashed again, and characters 10
                    // to 49 (40 chars) of that result are kept; substring throws if a hash string
                    // is shorter than 40 or 50 characters.
                    var token1 = MD5Coder.getSHA256StrJava(token)
                    var token2 = token1.substring(10, 40)
                    var token3 = MD5Coder.getSHA256StrJava(token2)
                    var final_token = token3.substring(10, 50)
                    // Packs the derived token and the ad id held by WelfareFastAward2Activity into
                    // the award request, which is serialised and signed the same way as the token
                    // request.
                    var params2 = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("2","1","",final_token,0, WelfareFastAward2Activity.getAdId()))
                    var body2 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params2)
                    var md52 = MD5Coder.encode(params2 + params2.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getWelfareAdAward(md52, body2)
                        .compose(RxAdapter.schedulersTransformer())         //线程调度
                        .compose(RxAdapter.exceptionTransformer())               //网络错误的异常转换
                        .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                t.data.busData.run {
                                    // Statuses 0 and -2 both open AccountDialog3_2 with the
                                    // returned coin and an identical listener; -1 and -3 show a
                                    // toast and post event 3025; any other status does nothing.
                                    when(coin_status){
                                        0->{
                                            AccountDialog3_2.show(context,1,coin,object : AccountDialog3_2.AccountDialog3_2Listener{
                                                override fun complete() {
                                                    // When the account dialog completes, event 3017 is
                                                    // posted carrying the claimed item's position.
                                                    EventBus.getDefault().post(EventMessage(3017,item.position))
                                                }

                                                override fun showNativeExpress(fl_layout:FrameLayout,fl_container:FrameLayout,fl_layout_csj:FrameLayout,fl_container_csj:FrameLayout){
                                                    // Both status branches route the ad frames of the
                                                    // account dialog through the same loadNativeExpress
                                                    // call.
                                                    loadNativeExpress(fl_layout, fl_container,fl_layout_csj, fl_container_csj)
                                                }
                                            })
                                        }
                                        -1->{
                                            ToastUtil.showToast("未配置")
                                            // Event 3025 carries no payload and is posted for both
                                            // the not-configured and the sold-out outcomes.
                                            EventBus.getDefault().post(EventMessage<Any>(3025))
                                        }
                                        -2->{
                                            AccountDialog3_2.show(context,1,coin,object : AccountDialog3_2.AccountDialog3_2Listener{
                                                override fun complete() {
                                                    EventBus.getDefault().post(EventMessage(3017,item.position))
                                                }

                                                override fun showNativeExpress(fl_layout:FrameLayout,fl_container:FrameLayout,fl_layout_csj:FrameLayout,fl_container_csj:FrameLayout){
                                                    loadNativeExpress(fl_layout, fl_container,fl_layout_csj, fl_container_csj)
                                                }
                                            })
                                        }
                                        -3->{
                                            // The toast text says today's awards are gone and to
                                            // come back tomorrow.
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            EventBus.getDefault().post(EventMessage<Any>(3025))
                                        }
                                    }
                                }
                            }
                        })
                }
            })
    }

    /**
     * The flags are distinct single bits (1, 4, 8, 16, 32, 64), so they can be OR-ed together;
     * flagFeed or flagVideo gives 9.
     */
    var flagFeed = 1
    var flagBanner = 4
    var flagVideo = 8
    var flagSplash = 0x10
    var flagInterstitial = 0x20
    var flagReward = 0x40

    /**
     * 极速领奖弹框
     */
    @SuppressLint("SetTextI18n")
    fun showFastAwardDialog(context: Context,item: WelfareAdTypeData){
        // The cast throws ClassCastException if item.adType is not a TTFeedAd.
        val mData: TTNativeAd = (item.adType as TTFeedAd)
        // Both updates happen before the DownloadStatusListener is built, so that listener
        // captures the count of this show.
        installed = false
        showCount++
        val clickViews: MutableList<View> = ArrayList()
        val creativeViews: MutableList<View> = ArrayList()

        // The dialog is created before any listener so the close button and the click callbacks
        // can dismiss it.
        val mPop = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view1: View = LayoutInflater.from(context).inflate(R.layout.dialog_csj_fast_award, null)
        val ll: LinearLayout = view1.findViewById(R.id.ll)
        val fl: FrameLayout = view1.findViewById(R.id.fl)
        val iv_close: ImageView = view1.findViewById(R.id.iv_close)
        val tv_amount: TextView = view1.findViewById(R.id.tv_amount)
        val tv_jb: TextView = view1.findViewById(R.id.tv_jb)
        val iv_icon: RoundedImageView = view1.findViewById(R.id.iv_icon)
        val tv_title: TextView = view1.findViewById(R.id.tv_title)
        val tv_desc: TextView = view1.findViewById(R.id.tv_desc)
        val tv_down: TextView = view1.findViewById(R.id.tv_down)
        val iv_adicon: ImageView = view1.findViewById(R.id.iv_adicon)

        val container = view1.findViewById<FrameLayout>(R.id.container)
        // The amount comes from SPUtils under this key and shows "0" when nothing is stored.
        tv_amount.text = SPUtils.getInstance().get("key_fast_award_amount1_csj","0")
        tv_jb.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        //展示广告信息
        GlideEngine.createGlideEngine().loadImage(context,mData.icon.imageUrl,iv_icon)
        tv_title.text = mData.title
        tv_desc.text = mData.description
        Glide.with(context).load(mData.adLogo).into(iv_adicon)
        iv_close.setOnClickListener {
            mPop.dismiss()
        }
        // tv_down is the only view in both lists, so it is the one view whose clicks reach the
        // listener registered on fl.
        clickViews.add(tv_down)
        creativeViews.add(tv_down)
        mData.registerViewForInteraction(fl, clickViews, creativeViews, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                Log.e(
                    "XXXXXXXX",
                    "onclick"
                )
                // Until onInstalled has set the flag, a click leaves the dialog open and makes no
                // claim; afterwards the dialog is dismissed before the claim request starts.
                if(installed){
                    mPop.dismiss()
                    requestToken(context,item)
                }
            }

            // A creative click is handled exactly like a plain click, so either callback can
            // trigger the claim.
            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                Log.e(
                    "XXXXXXXX",
                    "onCreateclick"
                )
                if(installed){
                    mPop.dismiss()
                    requestToken(context,item)
                }
            }

            override fun onAdShow(ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onshow")

            }
        })
        // The listener gets tv_down to relabel and the showCount value as it stands after this
        // show's increment.
        val mDownloadListener = DownloadStatusListener(tv_down, showCount)
        mData.setDownloadListener(mDownloadListener)
        // With outside touch and back both disabled, the dialog closes only through iv_close or a
        // claim click.
        mPop.setCanceledOnTouchOutside(false)
        mPop.setCancelable(false)
        mPop.setView(view1)
        // The window is widened to full width before show; the call is skipped if the dialog has
        // no window.
        mPop.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        mPop.show()
    }

    /**
     * Of the download callbacks only onInstalled changes anything; the rest only log.
     */
    class DownloadStatusListener(private val view: TextView, private val show: Int) : TTAppDownloadListener {
        override fun onIdle() {
            Log.e("XXXXXXXX", "onIdle")
        }

        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            Log.e("XXXXXXXX","onactive")
        }

        override fun onDownloadPaused(
            totalBytes: Long,
            currBytes: Long,
            fileName: String?,
            appName: String?
        ) {
            Log.e("XXXXXXXX","onpause")
        }

        override fun onDownloadFailed(
            totalBytes: Long,
            currBytes: Long,
            fileName: String?,
            appName: String?
        ) {
            Log.e("XXXXXXXX","onfail")
        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
            Log.e("XXXXXXXX","onfinish")
        }

        override fun onInstalled(fileName: String?, appName: String?) {
            Log.e("XXXXXXXX","onInstall")
            // The new label is two ReplaceLetterUtils lookups followed by a fixed suffix meaning
            // "completed, claim now".
            view.text = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") +"已完成，立即领取"
            // The next click on tv_down after this point dismisses the dialog and calls
            // requestToken. An earlier dialog's listener leaves the flag alone.
            if (show == showCount) installed = true
        }
    }
}
