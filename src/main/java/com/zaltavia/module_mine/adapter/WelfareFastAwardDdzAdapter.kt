/*
 * Renders one list row per DdzData, showing a native ad from whichever SDK object sits in
 * item.ad_type: a GDT unified ad, a CSJ feed ad, a Kuaishou ad or a Baidu response. Each branch
 * fills the row's views, binds the SDK click handling and starts showFloatingTimer with an
 * SDK-specific code when the ad is clicked. That timer shows a floating countdown window, which it
 * stores in WelfareDdzActivity's static fields, and counts seconds up to
 * WelfareDdzActivity.floatingDuration. If the countdown finishes, requestReward runs a two-step
 * signed request: first a token, then the award. The coin_status in the award reply picks a toast
 * or a dialog, and every branch that acts also posts EventMessage 3011 at some point.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ad.util.AdManagerHolder
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dinuscxj.progressbar.CircleProgressBar
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.WelfareDdzActivity
import com.zaltavia.module_mine.activity.WelfareFastAwardNewActivity
import com.zaltavia.module_mine.data.DdzData
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Every row uses the single layout welfare_item_gdt_fast_award_ddz. That layout holds two
 * alternative ad areas plus the fl_click overlay, and convert shows exactly one of the areas for
 * each item.
 */
class WelfareFastAwardDdzAdapter(data: ArrayList<DdzData>) : BaseQuickAdapter<DdzData, BaseViewHolder>(R.layout.welfare_item_gdt_fast_award_ddz, data) {
    /**
     * convert checks the ad_type branches in order (GDT, CSJ, Kuaishou, Baidu). An item whose
     * ad_type matches none of them leaves the recycled views exactly as the previous binding left
     * them.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: DdzData) {
        // These views belong to the GDT area. GDT's bindAdToView needs the NativeAdContainer as
        // the root, so GDT ads get their own set of views.
        val gdtContainer= holder.getView<NativeAdContainer>(R.id.gdt_container)
        val gdtItem=holder.getView<LinearLayout>(R.id.ll_gdt_item)
        val img_head=holder.getView<RoundedImageView>(R.id.item_gdt_img_head)
        val tv_title=holder.getView<TextView>(R.id.tv_gdt_title)
        val tv_amount=holder.getView<TextView>(R.id.tv_gdt_amount)
        val tv_down=holder.getView<TextView>(R.id.tv_gdt_down)

        // These views belong to the shared area used by the CSJ, Kuaishou and Baidu branches. Only
        // those branches fill the SDK logo ad_icon.
        val flAll=holder.getView<FrameLayout>(R.id.fl)
        val container= holder.getView<FrameLayout>(R.id.container)
        val itemall=holder.getView<LinearLayout>(R.id.ll_item)
        val item_img_head=holder.getView<RoundedImageView>(R.id.item_img_head)
        val item_title=holder.getView<TextView>(R.id.tv_title)
        val item_amount=holder.getView<TextView>(R.id.tv_amount)
        val item_down=holder.getView<TextView>(R.id.tv_down)
        val ad_icon=holder.getView<ImageView>(R.id.iv_ad_icon)
        val flClick=holder.getView<FrameLayout>(R.id.fl_click)

        // GDT branch. Each branch sets gdtContainer and container visibility explicitly, because a
        // recycled holder may still show the other area from its last item.
        if(item.ad_type is NativeUnifiedADData) {
            // fl_click is registered as a child click view in init. When the item lacks float
            // permission it becomes visible, so its taps reach the adapter's child-click callback.
            // When permission exists it is hidden.
            if (item.hasFloatPermission) {
                flClick.visibility = View.GONE
            } else {
                flClick.visibility = View.VISIBLE
            }
            var nativeUnifiedADData  = item.ad_type as NativeUnifiedADData
            val clickableViews = java.util.ArrayList<View>()
            gdtContainer.visibility=View.VISIBLE
            container.visibility=View.GONE
            GlideEngine.createGlideEngine().loadhead(context,nativeUnifiedADData.iconUrl,img_head)
            // The amount text is read from preferences under a per-SDK key, here the gdt one, and
            // falls back to "0" when nothing is stored. The other branches use the csj, ks and bd
            // keys.
            tv_amount.text = SPUtils.getInstance().get("key_fast_award_amount1_ddz_gdt","0")

            // The listener must be set before bindAdToView below. Only onADClicked acts: it starts
            // the floating countdown with code "2". The other callbacks only log.
            nativeUnifiedADData.setNativeAdEventListener(object : NativeADEventListener {
                override fun onADExposed() {
                    Log.d(AdManagerHolder.getTag(), "广告曝光")
                }
                override fun onADStatusChanged() {
                    Log.d(AdManagerHolder.getTag(), "广告状态变化 --->" + nativeUnifiedADData.appStatus)
                }
                override fun onADError(error: AdError) {
                    Log.d(AdManagerHolder.getTag(), "错误回调 " + "error code :" + error.errorCode + "  error msg: " + error.errorMsg)
                }
                override fun onADClicked() {
                    Log.d(AdManagerHolder.getTag(), "广告被点击")
                    showFloatingTimer("2")
                }
            })
            // Only the whole gdtItem row is registered as clickable, so a tap anywhere on it
            // counts as an ad click.
            clickableViews.add(gdtItem)

            // The third argument, null, is passed as it stands. The clickableViews list decides
            // which views trigger GDT clicks.
            nativeUnifiedADData.bindAdToView(context, gdtContainer, null, clickableViews)
            // App ads take their title from the MIIT app info's appName. Other ads use the ad's
            // own title.
            if(nativeUnifiedADData.isAppAd){
                var appInfo:NativeUnifiedADAppMiitInfo=nativeUnifiedADData.appMiitInfo
                tv_title.text=appInfo.appName

            }else{
                tv_title.text=nativeUnifiedADData.title
            }

        }else if(item.ad_type is TTFeedAd){
            if (item.hasFloatPermission) {
                flClick.visibility = View.GONE
            } else {
                flClick.visibility = View.VISIBLE
            }
            // CSJ branch. The feed ad is used through the TTNativeAd interface, which gives the
            // icon, logo, title and interaction registration.
            val itemCsj: TTNativeAd = item.ad_type as TTFeedAd
            val clickViewList: MutableList<View> = ArrayList()
            val creativeViewList: MutableList<View> = ArrayList()
            gdtContainer.visibility=View.GONE
            container.visibility=View.VISIBLE
            GlideEngine.createGlideEngine().loadImage(context,itemCsj.icon.imageUrl,item_img_head)
            Glide.with(context).load(itemCsj.adLogo).into(ad_icon)
            item_amount.text=SPUtils.getInstance().get("key_fast_award_amount1_ddz_csj","0")
            item_title.text=itemCsj.title

            // itemall goes into both the click list and the creative list. CSJ can report a tap on
            // it through either onAdClicked or onAdCreativeClick.
            clickViewList.add(itemall)
            creativeViewList.add(itemall)
            itemCsj.registerViewForInteraction(itemall, clickViewList, creativeViewList, object : TTNativeAd.AdInteractionListener {
                override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
                    Log.e("XXXXXXXX","onclick")
                }

                // Only the creative-click callback starts the countdown, with code "1". A plain
                // onAdClicked only logs, so it starts no timer.
                override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {
                    Log.e("XXXXXXXX","onCreateclick")
                    showFloatingTimer("1")
                }

                override fun onAdShow(p0: TTNativeAd?) {
                    Log.e("XXXXXXXX","onshow")
                }
            })

        }else if(item.ad_type is KsNativeAd) {
            if (item.hasFloatPermission) {
                flClick.visibility = View.GONE
            } else {
                flClick.visibility = View.VISIBLE
            }
            // Kuaishou branch. A null appIconUrl becomes an empty string before it is passed to
            // loadhead.
            val itemKs: KsNativeAd = item.ad_type as KsNativeAd
            val clickViewList: MutableList<View> = ArrayList()
            gdtContainer.visibility=View.GONE
            container.visibility=View.VISIBLE
            GlideEngine.createGlideEngine().loadhead(context,itemKs.appIconUrl?:"",item_img_head)
            Glide.with(context).load(itemKs.getAdSourceLogoUrl(1)).into(ad_icon)
            // An interactionType of 1 shows appName. Any other value shows productName.
            if(itemKs.interactionType==1){
                item_title.text=itemKs.appName
            }else{
                item_title.text=itemKs.productName
            }
            item_amount.text=SPUtils.getInstance().get("key_fast_award_amount1_ddz_ks","0")
            clickViewList.add(itemall)
            // registerViewForInteraction here takes an Activity, so the adapter's context must be
            // an Activity, or the cast throws ClassCastException. A click starts the countdown
            // with code "3".
            itemKs.registerViewForInteraction(context as Activity, itemall, clickViewList, object : KsNativeAd.AdInteractionListener {
                override fun onAdClicked(p0: View?, p1: KsNativeAd?) {
                    showFloatingTimer("3")
                    Log.e("XXXXXXXX","click")
                }

                override fun onAdShow(p0: KsNativeAd?) {
                    Log.e("XXXXXXXX","show")
                }

                override fun onDownloadTipsDialogShow() {
                    Log.e("XXXXXXXX","dialogshow")
                }

                override fun onDownloadTipsDialogDismiss() {
                    Log.e("XXXXXXXX","diaologmiss")
                }

                override fun handleDownloadDialog(p0: DialogInterface.OnClickListener?):Boolean{
                    TODO("not implemented")
                }
            })

        }else if(item.ad_type is NativeResponse) {
            if (item.hasFloatPermission) {
                flClick.visibility = View.GONE
            } else {
                flClick.visibility = View.VISIBLE
            }
            // Baidu branch. The title is itemBd.title on both sides of the adActionType check.
            val itemBd: NativeResponse = item.ad_type as NativeResponse
            val clickViewList: MutableList<View> = ArrayList()
            val creativeViewList: MutableList<View> = ArrayList()
            gdtContainer.visibility=View.GONE
            container.visibility=View.VISIBLE
            GlideEngine.createGlideEngine().loadhead(context,itemBd.iconUrl,item_img_head)
            Glide.with(context).load(itemBd.baiduLogoUrl).into(ad_icon)
            if(itemBd.adActionType==2){
                item_title.text=itemBd.title
            }else{
                item_title.text=itemBd.title
            }
            item_amount.text=SPUtils.getInstance().get("key_fast_award_amount1_ddz_bd","0")

            clickViewList.add(itemall)
            creativeViewList.add(itemall)
            // itemall is registered for both click and creative interaction. Only onAdClick starts
            // the countdown, with code "4". The exposure and status callbacks only log, including
            // the current downloadStatus.
            itemBd.registerViewForInteraction(itemall,clickViewList,creativeViewList,object :NativeResponse.AdInteractionListener{
                override fun onADExposureFailed(code: Int) {
                    Log.e("XXXXXXXX","onexposedfail")
                }

                override fun onAdClick() {
                    showFloatingTimer("4")
                    Log.e("XXXXXXXX","onclick")
                }

                override fun onADExposed() {
                    Log.e("XXXXXXXX","onexposed")
                }

                override fun onADStatusChanged() {
                    Log.e("XXXXXXXX","statusChange")
                    Log.e("XXXXXXXX1",itemBd.downloadStatus.toString())
                }

                override fun onAdUnionClick() {
                    Log.e("XXXXXXXX","onunionclick")
                }
            })
        }

    }

    /**
     * Called from AccountDialog3_2's showNativeExpress callback. It hands the dialog's two pairs
     * of containers, one pair for GDT and one for CSJ, to a DialogNativeExpressManager, which
     * places the express ad in them.
     */
    private fun showNativeExpressDialog(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout){
        // The manager is built for the activity that is in front now, not the adapter's context.
        // That is because the dialog is shown over ActivityManager's current activity.
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dialogNativeExpressManager.setAdLoadCallback(object: DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {

            }

        })
        // The load and express callbacks have empty bodies, so a load failure or success causes
        // nothing in this adapter.
        dialogNativeExpressManager.setExpressAdCallback(object: DialogNativeExpressManager.ExpressAdCallback {
            override fun fail() {

            }

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {

            }

            override fun onGdtSuccess() {

            }

        })
        dialogNativeExpressManager.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

    }

    companion object{

        /**
         * This field is in the companion, so one subscription is shared by all adapter instances.
         * Starting a countdown from any row disposes the previous one, and only one timer runs at
         * a time.
         */
        var timerDisposable:Disposable?=null
    }

    /**
     * This field counts the whole seconds ticked by the current countdown. showFloatingTimer
     * resets it to 0 before each new interval starts.
     */
    private var elapsedSeconds: Int = 0
    /**
     * This flag is set to true on the tick where elapsedSeconds reaches floatingDuration. It is
     * reset to false when a new countdown starts.
     */
    private var rewardReached = false
    /**
     * The view is scaled between 100% and 90% about its own centre. With an 800 ms duration,
     * REVERSE mode and INFINITE repeats, one shrink and grow pulse takes 1600 ms and never stops
     * by itself.
     */
    private fun startBlinkAnimation(iv: TextView) {
        val scaleAnimation =
            ScaleAnimation(
                1f,
                0.9f,
                1f,
                0.9f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        scaleAnimation.duration=800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE //无限
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }

    /**
     * The reward request has two steps. First it fetches a token, then it posts the award request
     * with a value derived from that token. ad_type is the code that the clicked SDK branch passed
     * in, from "1" to "4".
     */
    private fun requestReward(ad_type:String){

        // The reported action name is the fixed text "领取" and "点点赚" followed by whatever
        // ReplaceLetterUtils returns for the two keys.
        ReportManager.reportAction("领取"+"点点赚"+ ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))

        // Each request body is the JSON from getParams. The sign header value is the MD5 of that
        // JSON with its length appended as a string. For example, a 120-character body is signed
        // as MD5(json + "120").
        var jsonData = RetrofitManager.getInstance().getParams(null)
        var requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonData)
        var sign = MD5Coder.encode(jsonData+jsonData.length)

        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getToken(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())

            .subscribe(object :
                BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(t: RespDTO<SkinTokenData>) {

                    // The server token is hashed with SHA-256 and characters 10 to 39 are kept,
                    // which is 30 characters. That result is hashed again and characters 10 to 49
                    // are kept, so the value sent is 40 characters long.
                    var token= MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10,40)
                    token= MD5Coder.getSHA256StrJava(token).substring(10,50)

                    // The award request carries "3", the ad_type code, an empty string, the
                    // derived token, 0 and the activity's static sCounter. The body is then signed
                    // the same way as the token request.
                    var jsonData = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("3", ad_type,"",token,0, WelfareFastAwardNewActivity.sCounter))
                    var requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonData)
                    var sign = MD5Coder.encode(jsonData+jsonData.length)
                    RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getWelfareAdAward(sign,requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                                override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                    // The reply's coin_status picks the outcome. Values -1 and -3
                                    // show a toast and post event 3011 at once. Values -2 and 0
                                    // open AccountDialog3_2 and post 3011 only when the dialog
                                    // completes. Any other value does nothing.
                                    when(t.data.busData.coin_status){
                                        -1 ->{
                                            ToastUtil.showToast("未配置")
                                            EventBus.getDefault().post(EventMessage<Any>(3011))
                                        }
                                        -2 -> {
                                            // The -2 branch and the 0 branch are identical. Each
                                            // shows the dialog over the current activity with 1
                                            // and the returned coin, and routes the dialog's
                                            // express-ad slot to showNativeExpressDialog.
                                            val dialog = AccountDialog3_2
                                            dialog.show(ActivityManager.getInstance().currentActivity(),1,t.data.busData.coin, object:
                                                AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    EventBus.getDefault().post(EventMessage<Any>(3011))
                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    showNativeExpressDialog(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }
                                            }
                                            )
                                        }
                                        0 -> {
                                            val dialog = AccountDialog3_2
                                            dialog.show(ActivityManager.getInstance().currentActivity(),1,t.data.busData.coin, object:
                                                AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    EventBus.getDefault().post(EventMessage<Any>(3011))
                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    showNativeExpressDialog(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }
                                            }
                                            )
                                        }
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            EventBus.getDefault().post(EventMessage<Any>(3011))
                                        }
                                    }
                                }
                            })

                }

            })

    }

    init {
        // This registers fl_click so that taps on the overlay shown to items without float
        // permission go to the host's child-click listener, instead of being left unhandled.
        addChildClickViewIds(R.id.fl_click)
    }

    /**
     * This is started by an ad click in any branch. It puts a new floating countdown window on
     * screen and runs a one-second timer. The outcome depends on which activity is on top when a
     * tick fires.
     */
    @SuppressLint("SetTextI18n", "RtlHardcoded")
    private fun showFloatingTimer(ad_type:String){
        // These values are reset for every start, because this adapter instance may already have
        // run an earlier countdown.
        elapsedSeconds = 0
        rewardReached = false
        // The window is placed at x 0 and y one eleventh of the screen height, using integer math.
        // For example, a 2200 px screen puts it at 2200*1/11 = 200. The window and view are stored
        // in WelfareDdzActivity's static fields, so the activity and later ticks can reach them.
        WelfareDdzActivity.sharedWindow = FloatingWindow.create(0,
            ScreenUtils.getScreenHeight()*1/11,Gravity.LEFT or Gravity.TOP
        )
        WelfareDdzActivity.sharedView = ActivityManager.getInstance().currentActivity()
            .layoutInflater.inflate(R.layout.float_time_ddz, null, false)
        // The current activity must be a BaseActivity, or this cast throws ClassCastException
        // before the window is shown.
        WelfareDdzActivity.sharedWindow?.attach(ActivityManager.getInstance()
            .currentActivity() as BaseActivity, WelfareDdzActivity.sharedView)
        WelfareDdzActivity.sharedWindow?.show()
        val progressBar = WelfareDdzActivity.sharedView?.findViewById<CircleProgressBar>(R.id.progress)
        val ll_counterDown = WelfareDdzActivity.sharedView?.findViewById<LinearLayout>(R.id.ll_count_down)
        val notes1 = WelfareDdzActivity.sharedView?.findViewById<TextView>(R.id.tv_notes1)
        val notes2 = WelfareDdzActivity.sharedView?.findViewById<TextView>(R.id.tv_notes2)
        val iv_close = WelfareDdzActivity.sharedView?.findViewById<ImageView>(R.id.iv_close)
        // The close button only hides the window. It does not dispose timerDisposable, so the
        // ticks keep running after the window is hidden.
        iv_close?.setOnClickListener(CloseFloatingClickListener)
        startBlinkAnimation(notes1!!)
        ll_counterDown?.visibility = View.VISIBLE
        notes2?.visibility = View.GONE
        // The countdown text starts at floatingDuration, and the progress bar's max is set to the
        // same value. Progress then rises by one each second.
        notes1.text = WelfareDdzActivity.floatingDuration.toString()
        progressBar?.max = WelfareDdzActivity.floatingDuration
        // Any countdown still running, from this or another adapter instance, is disposed first,
        // so a new click restarts the timing rather than adding a second timer.
        if(timerDisposable!=null&&!timerDisposable!!.isDisposed){
            timerDisposable?.dispose()
        }
        // The interval ticks on the io scheduler and is observed on the main thread, so the view
        // updates in doOnNext run on the UI thread. The first tick comes one second after
        // subscribing.
        timerDisposable=Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Example with floatingDuration 15: after tick 1 the text shows 14. Tick 15
                // completes the progress, swaps the countdown for the notes2 text and calls
                // requestReward once.
                elapsedSeconds++
                if (elapsedSeconds == WelfareDdzActivity.floatingDuration) {
                    progressBar?.setProgress(elapsedSeconds)
                    rewardReached = true
                    ll_counterDown?.visibility = View.GONE
                    notes2?.visibility = View.VISIBLE
                    notes2?.text = "返回领奖"
                    // The reward request is made exactly once, on the tick that equals
                    // floatingDuration. The interval keeps running after that, into the final else
                    // branch.
                    requestReward(ad_type)

                } else if ((elapsedSeconds < WelfareDdzActivity.floatingDuration)) {
                    // Before the duration is reached, returning to WelfareDdzActivity detaches the
                    // window, shows a toast saying the viewing time was too short and disposes the
                    // timer. No reward request is made.
                    progressBar?.setProgress(elapsedSeconds)
                    Log.e("XXXXXXXXXX1111",AppInfoUtils.getTopActivityName())
                    if(AppInfoUtils.getTopActivityName()=="com.zaltavia.module_mine.activity.WelfareDdzActivity"){
                        WelfareDdzActivity.sharedWindow?.detach()
                        ToastUtil.showToast("浏览时长不足，领取失败")
                        timerDisposable?.dispose()
                    }
                    ll_counterDown?.visibility = View.VISIBLE
                    notes2?.visibility = View.GONE
                    notes1?.text = (WelfareDdzActivity.floatingDuration - elapsedSeconds).toString()
                }else{
                    // After the reward tick, the timer keeps polling until WelfareDdzActivity is
                    // on top again. At that point it removes the floating window and stops.
                    Log.e("XXXXXXXXXX2222",AppInfoUtils.getTopActivityName())
                    if(AppInfoUtils.getTopActivityName()=="com.zaltavia.module_mine.activity.WelfareDdzActivity"){
                        WelfareDdzActivity.sharedWindow?.detach()
                        timerDisposable?.dispose()
                    }
                }
                Log.e("XXXXXX",it.toString())
            }.doOnComplete {
                Log.e("XXXXXX","complete")
            }.doOnError {
                Log.e("XXXXXX","throw")
            }
            .subscribe()

    }
    /**
     * A single stateless listener object is shared by every countdown. It acts on whatever window
     * is currently held in WelfareDdzActivity.sharedWindow.
     */
    private object CloseFloatingClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            WelfareDdzActivity.sharedWindow?.hide()
        }
    }
}
