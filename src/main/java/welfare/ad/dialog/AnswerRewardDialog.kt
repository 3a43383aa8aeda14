/*
 * Shows a dialog that presents one native ad and, when the ad is clicked, runs a timed browsing
 * check that ends in an answer reward. showDoubleRewardDialog binds a TTFeedAd, KsNativeAd or
 * NativeResponse to the layout and registers a listener; the listener dismisses the dialog and,
 * two seconds later, calls showCountdownWindow. That method attaches a floating window to the
 * current activity and starts a one-second interval whose ticks go to CountdownConsumer. When the
 * count reaches AnswerFragment.pendingCount, submitAnswerAward posts the claim and shows the
 * result. State is shared through this object's countdown fields and the static floatingWindow,
 * overlayView and pendingCount on AnswerFragment.
 */
package welfare.ad.dialog

import app.task.api.ui.GradeUpgradeDialog
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.manager.ActivityManager
import app.report.ReportManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.dinuscxj.progressbar.CircleProgressBar
import com.kwad.sdk.api.KsNativeAd
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.dto.AnswerAwardReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.AnswerFragment
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * 说明：答题领奖对话框：包含广告加载、点击及倒计时领奖相关逻辑
 */
object AnswerRewardDialog {

    /**
     * Holds the single live countdown subscription. showCountdownWindow disposes any earlier one
     * before storing the new one, and the tick handler disposes it when the main activity returns
     * to the top.
     */
    var countdownDisposable: Disposable? = null
    /**
     * Number of ticks since the window was shown. It is reset to 0 in showCountdownWindow and
     * compared with AnswerFragment.pendingCount on each tick.
     */
    private var elapsedSeconds: Int = 0
    /**
     * Set to true on the tick where the count reaches pendingCount, and reset to false when a new
     * countdown starts.
     */
    private var finished: Boolean = false

    /**
     * Called from the tick where elapsedSeconds first equals pendingCount, so it runs once per
     * countdown unless the interval is restarted.
     */
    private fun submitAnswerAward(adId: String, item: Any) {
        ReportManager.reportAction(
            "领取答题点点赚${ReplaceLetterUtils.replaceText("jl_j")}${
                ReplaceLetterUtils.replaceText("jl_l")
            }"
        )

        // getParams returns a string that serves both as the JSON request body and as the input to
        // the signature below.
        val params = RetrofitManager.getInstance()
            .getParams(AnswerAwardReq(1, 0, 1))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the params string followed by its length in decimal; for a
        // 20-character string, the hashed text is that string with "20" appended.
        val md5 = MD5Coder.encode(params + params.length)
        // Only onNext is overridden here, so a failed request shows no reward and posts no event
        // from this method.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAnswerAward(md5, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    // The activity is looked up when the response arrives, so the reward is shown
                    // over whatever activity is on top at that moment.
                    val activity = ActivityManager.getInstance().currentActivity()
                    LoadingHelper.reward(activity, t.data.busData, object : LoadingHelper.AwardCallback {
                        override fun complete(busData: AnswerAwardData) {
                            // Both branches post event 3040; an upgrade first shows
                            // GradeUpgradeDialog with new_grade.
                            if (busData.upgrade) {
                                val a = ActivityManager.getInstance().currentActivity()
                                GradeUpgradeDialog.showUpgrade(a, busData.new_grade)
                                EventBus.getDefault().post(EventMessage<Any>(3040))
                            } else {
                                EventBus.getDefault().post(EventMessage<Any>(3040))
                            }
                        }
                    })
                }
            })
    }

    /**
     * Scales the text from 100% to 90% about its centre over 800 ms, then back, repeating without
     * end. fillAfter keeps the last scale if the animation stops.
     */
    private fun startPulseAnimation(view: TextView) {
        val scaleAnimation = ScaleAnimation(
            1f, 0.9f, 1f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.setRepeatMode(Animation.REVERSE)
        view.startAnimation(scaleAnimation)
    }

    /**
     * type is "1", "3" or "4" depending on which ad listener calls it. The window is pinned to the
     * left edge at 1/11 of the screen height, so a 2200 px screen gives an offset of 200 px.
     */
    private fun showCountdownWindow(type: String, item: Any) {
        // Resetting here lets a second ad click start a fresh count from zero.
        elapsedSeconds = 0
        finished = false
        val floatingWindowParams = FloatingWindow.create(
            0, ScreenUtils.getScreenHeight() * 1 / 11, Gravity.TOP or Gravity.LEFT
        )
        // The window and view are stored on AnswerFragment so that the close listener and the tick
        // handler can reach them.
        AnswerFragment.floatingWindow = floatingWindowParams
        AnswerFragment.overlayView = ActivityManager.getInstance().currentActivity().layoutInflater
            .inflate(R.layout.float_time_ddz, null, false)
        // The current activity must be a BaseActivity, because the cast throws otherwise.
        AnswerFragment.floatingWindow?.attach(ActivityManager.getInstance().currentActivity() as BaseActivity, AnswerFragment.overlayView)
        AnswerFragment.floatingWindow?.show()

        val progressBar = AnswerFragment.overlayView?.findViewById<CircleProgressBar>(R.id.progress)
        val countDown = AnswerFragment.overlayView?.findViewById<LinearLayout>(R.id.ll_count_down)
        val waitTv = AnswerFragment.overlayView?.findViewById<TextView>(R.id.tv_notes2)
        val notesTv = AnswerFragment.overlayView?.findViewById<TextView>(R.id.tv_notes1)
        val close = AnswerFragment.overlayView?.findViewById<ImageView>(R.id.iv_close)
        // Close only hides the window, and the countdown keeps running.
        close?.setOnClickListener(CloseClickListener)
        notesTv?.text = "等待${AnswerFragment.pendingCount}s后返回领奖"
        startPulseAnimation(notesTv!!)
        countDown?.visibility = View.VISIBLE
        waitTv?.visibility = View.GONE

        // The bare number of seconds replaces the sentence set above, and each tick counts it
        // down.
        notesTv.text = AnswerFragment.pendingCount.toString()
        // Progress counts up to max, so with pendingCount 15 the bar reads 1/15 after the first
        // tick and is full at the fifteenth.
        progressBar?.max = AnswerFragment.pendingCount

        // Disposing the previous interval keeps two timers from both incrementing elapsedSeconds.
        if (countdownDisposable != null) {
            if (!countdownDisposable!!.isDisposed) {
                countdownDisposable!!.dispose()
            }
        }
        // interval emits 0, 1, 2… one second apart, starting after the first second. Ticks move to
        // the main thread because the handler touches views. The stream never completes by itself,
        // so it runs until it is disposed.
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(CountdownConsumer(progressBar, countDown, waitTv, type, item, notesTv))
            .doOnComplete(CountdownCompleteAction)
            .doOnError(CountdownErrorConsumer)
            .subscribe()
    }

    // ---------------- Inner Named Helpers ----------------

    private object CloseClickListener : View.OnClickListener {
        /**
         * Hides the overlay without detaching it or stopping the countdown.
         */
        override fun onClick(v: View?) {
            AnswerFragment.floatingWindow?.hide()
        }
    }

    /**
     * Receives the views found once in showCountdownWindow; type and item are passed through to
     * submitAnswerAward.
     */
    private class CountdownConsumer(
        private val progressBar: CircleProgressBar?,
        private val countDown: LinearLayout?,
        private val waitTv: TextView?,
        private val type: String,
        private val item: Any,
        private val notesTv: TextView?
    ) : io.reactivex.functions.Consumer<Any> {
        /**
         * interval emits Long values, which are passed on through Number.
         */
        override fun accept(obj: Any) { onTick((obj as Number).toLong()) }
        /**
         * Works in three cases against pendingCount. With pendingCount 10, ticks 1 to 9 show 9
         * down to 1 remaining, tick 10 submits the award, and from tick 11 on it only watches for
         * the main activity.
         */
        private fun onTick(l: Long) {
            elapsedSeconds++
            if (elapsedSeconds == AnswerFragment.pendingCount) {
                progressBar?.setProgress(elapsedSeconds)
                finished = true
                countDown?.visibility = View.GONE
                waitTv?.visibility = View.VISIBLE
                waitTv?.text = "返回领奖"
                submitAnswerAward(type, item)
            } else if (elapsedSeconds < AnswerFragment.pendingCount) {
                progressBar?.setProgress(elapsedSeconds)
                Log.e("XXXXXXXXXX1111", AppInfoUtils.getTopActivityName())
                // If the main activity is on top before time is up, the window is detached, a
                // failure toast is shown and the interval is disposed. The rest of this tick still
                // updates the views.
                if (AppInfoUtils.getTopActivityName() == "com.zaltavia.core.main.MainActivity") {
                    AnswerFragment.floatingWindow?.detach()
                    ToastUtil.showToast("浏览时长不足，领取失败")
                    countdownDisposable?.dispose()
                }
                countDown?.visibility = View.VISIBLE
                waitTv?.visibility = View.GONE
                notesTv?.text = (AnswerFragment.pendingCount - elapsedSeconds).toString()
            } else {
                Log.e("XXXXXXXXXX2222", AppInfoUtils.getTopActivityName())
                if (AppInfoUtils.getTopActivityName() == "com.zaltavia.core.main.MainActivity") {
                    AnswerFragment.floatingWindow?.detach()
                    countdownDisposable?.dispose()
                }
            }
            Log.e("XXXXXX", l.toString())
        }
    }

    /**
     * Only logs; interval does not complete on its own.
     */
    private object CountdownCompleteAction : io.reactivex.functions.Action {
        override fun run() { Log.e("XXXXXX", "complete") }
    }
    /**
     * Only logs the error.
     */
    private object CountdownErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(t: Throwable) { Log.e("XXXXXX", "throw") }
    }

    /**
     * Express-ad load results are ignored by these empty callbacks.
     */
    private object NoopLoadListener : DialogNativeExpressManager.AdLoadCallback { override fun onLoad(adId: String?) {} }
    private object NoopExpressListener : DialogNativeExpressManager.ExpressAdCallback {
        override fun onCsjSuccess(ttNativeExpressAd: TTNativeExpressAd?) {}
        override fun onGdtSuccess() {}
        override fun fail() {}
    }

    /**
     * Hands the two container pairs, the plain pair and the _csj pair, to
     * DialogNativeExpressManager, which is created for the current activity.
     */
    private fun loadExpressAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val adManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        adManager.setAdLoadCallback(NoopLoadListener)
        adManager.setExpressAdCallback(NoopExpressListener)
        adManager.load(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Dismisses the dialog and posts event 3040 only after the user confirms in
     * CloseConfirmHelper.
     */
    private class DialogCloseClickListener(private val context: Context, private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            CloseConfirmHelper.show(context, object : CloseConfirmHelper.CloseConfirmListener {
                override fun click() {
                    dialog.dismiss()
                    EventBus.getDefault().post(EventMessage<Any>(3040))
                }
            })
        }
    }

    /**
     * Once the asset is decoded, the animation is set and played from frame 0.
     */
    private class SvgaParseCallback(private val svga: SVGAImageView?) : SVGAParser.ParseCompletion {
        override fun onComplete(v: SVGAVideoEntity) {
            svga?.let {
                it.setVideoItem(v)
                it.stepToFrame(0, true)
            }
        }
        override fun onError() {}
    }

    /**
     * Only a creative click dismisses the dialog and starts countdown "1"; an ordinary click only
     * logs.
     */
    private class CsjAdInteractionListener(private val dialog: AlertDialog, private val showData: Any) : TTNativeAd.AdInteractionListener {
        override fun onAdClicked(view: View?, type: TTNativeAd?) { Log.e("XXXXXXXX", "onclick") }
        override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
            Log.e("XXXXXXXX", "onCreateclick")
            dialog.dismiss()
            // The two-second delay means the window attaches to whichever activity is current once
            // it has elapsed.
            postDelayed(2000L) {
                showCountdownWindow("1", showData)
            }
        }
        override fun onAdShow(ad: TTNativeAd?) { Log.e("XXXXXXXX", "onshow") }
    }

    /**
     * A click dismisses the dialog and starts countdown "3" after two seconds.
     */
    private class KsAdInteractionListener(private val dialog: AlertDialog, private val showData: Any) : KsNativeAd.AdInteractionListener {
        override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean { TODO("not implemented") }
        override fun onAdClicked(view: View?, ad: KsNativeAd?) { dialog.dismiss(); postDelayed(2000L) { showCountdownWindow("3", showData) }; Log.e("XXXXXXXX", "click") }
        override fun onAdShow(ad: KsNativeAd?) { Log.e("XXXXXXXX", "show") }
        override fun onDownloadTipsDialogDismiss() { Log.e("XXXXXXXX", "diaologmiss") }
        override fun onDownloadTipsDialogShow() { Log.e("XXXXXXXX", "dialogshow") }
    }

    /**
     * The cast in onADStatusChanged holds because this listener is only built with a
     * NativeResponse.
     */
    private class BaiduAdInteractionListener(private val showData: Any, private val dialog: AlertDialog) : NativeResponse.AdInteractionListener {
        override fun onADExposed() { Log.e("XXXXXXXX", "onexposed") }
        override fun onADExposureFailed(p0: Int) { Log.e("XXXXXXXX", "onexposedfail") }
        override fun onADStatusChanged() { Log.e("XXXXXXXX", "statusChange"); Log.e("XXXXXXXX1", (showData as NativeResponse).getDownloadStatus().toString()) }
        /**
         * A click dismisses the dialog and starts countdown "4" after two seconds.
         */
        override fun onAdClick() { dialog.dismiss(); postDelayed(2000L) { showCountdownWindow("4", showData) }; Log.e("XXXXXXXX", "onclick") }
        override fun onAdUnionClick() { Log.e("XXXXXXXX", "onunionclick") }
    }

    /**
     * Builds the ad dialog. A showData of any other type leaves the icon, title and click area
     * unbound.
     */
    fun showDoubleRewardDialog(context: Context, showData: Any) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_answer_double2_csj, null)
             var iv_close =view.findViewById<ImageView>(R.id.iv_close)
             var iv_icon =view.findViewById<ImageView>(R.id.iv_icon)
             var tv_title =view.findViewById<TextView>(R.id.tv_title)
             var svg_click =view.findViewById<SVGAImageView>(R.id.svg_click)
             var iv_adicon =view.findViewById<ImageView>(R.id.iv_adicon)
            var ll_item =view.findViewById<LinearLayout>(R.id.ll_item)
             var fl_click =view.findViewById<FrameLayout>(R.id.fl_click)
        // The click hint is hidden only when both usage-stats and floating-window permissions are
        // granted.
        if (AppOpenUtils.hasUsageStatsPermission(context) && AppOpenUtils.hasFloatingPermission(context)) {
            fl_click.visibility=View.GONE
        } else {
            fl_click.visibility=View.VISIBLE
        }
            iv_close.setOnClickListener(DialogCloseClickListener(context, dialog))
            // Each ad branch fills the icon, source logo and title, and registers ll_item as the
            // clickable area.
            if (showData is TTFeedAd){
                val clickViewList: MutableList<View> = ArrayList()
                val creativeViewList: MutableList<View> = ArrayList()
                GlideEngine.createGlideEngine().loadImage(context,showData.icon.imageUrl,iv_icon)
                Glide.with(context).load(showData.adLogo).into(iv_adicon)
                tv_title.text=showData.title
                clickViewList.add(ll_item)
                creativeViewList.add(ll_item)
                showData.registerViewForInteraction(
                    ll_item,
                    clickViewList,
                    creativeViewList,
                    CsjAdInteractionListener(dialog, showData)
                )
            }else if (showData is KsNativeAd){
                val clickViewList: MutableList<View> = ArrayList()
                GlideEngine.createGlideEngine().loadhead(context,showData.appIconUrl?:"",iv_icon)
                Glide.with(context).load(showData.getAdSourceLogoUrl(1)).into(iv_adicon)
                // The title comes from appName when interactionType is 1 and from productName
                // otherwise.
                if (showData.interactionType==1){
                    tv_title.text=showData.appName
                }else{
                    tv_title.text=showData.productName
                }
                clickViewList.add(ll_item)
                showData.registerViewForInteraction(
                    context as Activity,
                    ll_item,
                    clickViewList,
                    KsAdInteractionListener(dialog, showData)
                )
            }else if (showData is NativeResponse){
                val clickViewList: MutableList<View> = ArrayList()
                val creativeViewList: MutableList<View> = ArrayList()
                GlideEngine.createGlideEngine().loadhead(context,showData.iconUrl,iv_icon)
                Glide.with(context).load(showData.baiduLogoUrl).into(iv_adicon)
                if (showData.adActionType==2){
                    tv_title.text=showData.title
                }else{
                    tv_title.text=showData.title
                }
                clickViewList.add(ll_item)
                creativeViewList.add(ll_item)
                showData.registerViewForInteraction(
                    ll_item,
                    clickViewList,
                    creativeViewList,
                    BaiduAdInteractionListener(showData, dialog)
                )
            }
        // Plays the finger animation from assets. clearsAfterStop false keeps the last frame, and
        // the view is hidden after three seconds.
        val svgaParser= SVGAParser(context)
        svg_click.clearsAfterStop = false
        svgaParser.decodeFromAssets("finger_click.svga", SvgaParseCallback(svg_click))
        postDelayed(3000L) {
            svg_click.visibility=View.INVISIBLE
        }
        // Because the dialog cannot be cancelled, it closes only through the confirmed close
        // button or an ad click.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // The view is set before show, and the window is widened to full screen width with height
        // fitted to its content.
        dialog.setView(view)
        val window = dialog.getWindow()
        if (window != null) window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

}
