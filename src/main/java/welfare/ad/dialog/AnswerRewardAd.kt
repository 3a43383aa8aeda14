/*
 * Shows a dialog with a native ad and, once the ad is clicked, runs a floating countdown over
 * whatever screen comes up next, then requests an answer award from the server. The flow starts at
 * showAdDialog. An ad click dismisses the dialog and, two seconds later, calls showFloatingTimer.
 * When the countdown reaches AnswerFragment.pendingCount, that calls requestAward, which hands the
 * response to AnswerAwardRequester. The singleton's timer, elapsedSeconds and finished fields are
 * shared across calls, as are AnswerFragment's static floatingWindow and overlayView, so only one
 * countdown can be live at a time.
 */
package welfare.ad.dialog

import app.task.api.ui.GradeUpgradeDialog
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.event.EventMessage
import app.report.ReportManager
import app.core.ad.util.AdLogUtils
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.dinuscxj.progressbar.CircleProgressBar
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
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
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object AnswerRewardAd {
    /**
     * Public so other code can dispose the countdown; showFloatingTimer disposes any earlier
     * subscription before storing a new one here.
     */
    var timer: Disposable? = null
    /**
     * Counts ticks since the current countdown started; reset to 0 each time showFloatingTimer
     * runs.
     */
    private var elapsedSeconds: Int = 0
    private var finished: Boolean = false

    /**
     * Fires a report action, then posts a signed award request built from AnswerAwardReq(1, 0, 1).
     * On success it passes the response's busData and the current activity to
     * AnswerAwardRequester.award. Errors go through BaseObserver and the exception transformer, so
     * nothing here reacts to a failed request.
     */
    private fun requestAward(type: String, nativeUnifiedADData: NativeUnifiedADData) {
        ReportManager.reportAction("领取答题点点赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))

        val answerAwardReq = AnswerAwardReq(1, 0, 1)
        val params = RetrofitManager.getInstance().getParams(answerAwardReq)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // the request is signed with the MD5 of the body followed by its length
        val mD5Str = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAnswerAward(mD5Str, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                    override fun onNext(respDTO: RespDTO<BusDataDTO<AnswerAwardData>>) {
                        val activity = ActivityManager.getInstance().currentActivity()
                        val busData = respDTO.data.busData

                        // Both branches of the callback post event 3040; the upgrade branch first
                        // opens GradeUpgradeDialog on the activity on top at that moment, passing
                        // data.new_grade.
                        AnswerAwardRequester.award(activity, busData, object : AnswerAwardRequester.AwardCallback{
                            override fun complete(data: AnswerAwardData) {
                                if (data.upgrade) {
                                    val activity = ActivityManager.getInstance().currentActivity()
                                    GradeUpgradeDialog.navigate(activity,
                                            data.new_grade
                                    )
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
     * Shrinks the view to 90% about its own centre over 800 ms, then grows it back. This repeats
     * indefinitely, and fillAfter keeps the scaled state if the animation stops.
     */
    private fun startPulseAnimation(iv: TextView) {
        val scaleAnimation =
            ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }

    /**
     * Builds the floating countdown overlay and starts a one-second interval. Each call resets
     * elapsedSeconds and finished, so a repeated call restarts the count from zero.
     */
    private fun showFloatingTimer(type: String, nativeUnifiedADData: NativeUnifiedADData) {
        elapsedSeconds = 0
        finished = false
        // Pins the window to the left edge at one eleventh of the screen height; for example, a
        // 2200 px screen puts it 200 px from the top.
        AnswerFragment.floatingWindow = FloatingWindow.create(
            0,
            (1 * ScreenUtils.getScreenHeight()) / 11,
            Gravity.LEFT or Gravity.TOP
        )
        val currentActivity = ActivityManager.getInstance().currentActivity()
        // Inflated with no parent, then attached through FloatingWindow; the current activity must
        // be a BaseActivity or the cast throws.
        AnswerFragment.overlayView = currentActivity.layoutInflater.inflate(R.layout.float_time_ddz, null, false)
        AnswerFragment.floatingWindow?.attach(
            ActivityManager.getInstance().currentActivity() as BaseActivity,
            AnswerFragment.overlayView
        )
        AnswerFragment.floatingWindow?.show()
        val progressBar: CircleProgressBar? = AnswerFragment.overlayView?.findViewById(R.id.progress)
        val countDownLayout: LinearLayout? = AnswerFragment.overlayView?.findViewById(R.id.ll_count_down)
        val notes1: TextView? = AnswerFragment.overlayView?.findViewById(R.id.tv_notes1)
        val notes2: TextView? = AnswerFragment.overlayView?.findViewById(R.id.tv_notes2)
        // Hiding the window does not dispose the timer, so the countdown and the award request
        // still happen after the user closes the overlay.
        AnswerFragment.overlayView?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            AnswerFragment.floatingWindow?.hide()
        }
        // This text is overwritten a few lines below with the bare number; the !! on notes1 throws
        // if the layout lacks tv_notes1.
        notes1?.text = "等待${AnswerFragment.pendingCount}s后返回领奖"

        startPulseAnimation(notes1!!)

        countDownLayout?.visibility = View.VISIBLE
        notes2?.visibility = View.GONE
        notes1.text = "${AnswerFragment.pendingCount}"
        // The progress bar's max equals the required seconds, so progress reaches max on the tick
        // that triggers the award.
        progressBar?.max = AnswerFragment.pendingCount

        // Disposing the previous subscription keeps two intervals from incrementing the shared
        // elapsedSeconds at once.
        if (timer != null && !timer!!.isDisposed) {
            timer?.dispose()
        }
        // ticks once a second; the award is requested when the required time is reached,
        // going back to the main screen earlier cancels the countdown
        timer = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                override fun accept(aLong: Long) {
                    // Example with pendingCount 15: ticks 1 to 14 take the second branch and show
                    // 14 down to 1. Tick 15 takes the first branch and requests the award once.
                    // Ticks from 16 on take the last branch. If pendingCount is 0 or less, the
                    // first tick already lands in the last branch, so no award is requested.
                    elapsedSeconds++
                    if (elapsedSeconds == AnswerFragment.pendingCount) {
                        progressBar?.progress = elapsedSeconds
                        finished = true
                        countDownLayout?.visibility = View.GONE
                        notes2?.visibility = View.VISIBLE
                        notes2?.text = "返回领奖"
                        // Runs only on the tick where the count equals pendingCount, so the award
                        // is requested at most once per countdown.
                        requestAward(type, nativeUnifiedADData)
                    } else if (elapsedSeconds < AnswerFragment.pendingCount) {
                        progressBar?.progress = elapsedSeconds
                        Log.e("XXXXXXXXXX1111", AppInfoUtils.getTopActivityName())
                        // The comparison is against a fixed activity class name; in this branch,
                        // detaching and disposing means the award tick is never reached.
                        if (AppInfoUtils.getTopActivityName() == "com.zaltavia.core.main.MainActivity") {
                            AnswerFragment.floatingWindow?.detach()
                            ToastUtil.showToast("浏览时长不足，领取失败")
                            timer?.dispose()
                        }
                        countDownLayout?.visibility = View.VISIBLE
                        notes2?.visibility = View.GONE
                        notes1.text = "${AnswerFragment.pendingCount - elapsedSeconds}"
                    } else {
                        Log.e("XXXXXXXXXX2222", AppInfoUtils.getTopActivityName())
                        if (AppInfoUtils.getTopActivityName() == "com.zaltavia.core.main.MainActivity") {
                            AnswerFragment.floatingWindow?.detach()
                            timer?.dispose()
                        }
                    }
                    Log.e("XXXXXX", "$aLong")
                }
            })
            .doOnComplete(object : Action {
                override fun run() {
                    Log.e("XXXXXX", "complete")
                }
            })
            .doOnError(object : Consumer<Throwable?> {
                override fun accept(throwable: Throwable?) {
                    Log.e("XXXXXX", "throw")
                }
            }).subscribe()
    }

    /**
     * Delegates loading to DialogNativeExpressManager with the four containers; every callback
     * body is empty, so load results are not acted on here.
     */
    private fun loadExpressAd(llLayout: FrameLayout, container: FrameLayout, container1: FrameLayout, container2: FrameLayout) {
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dialogNativeExpressManager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback{
            override fun onLoad(adId: String?) {

            }
        })
        dialogNativeExpressManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onGdtSuccess() {
            }

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

            override fun fail() {
            }

        })
        dialogNativeExpressManager.loadAd(llLayout, container, container1, container2)
    }

    /**
     * Builds a non-cancelable dialog showing the ad's icon and title. Only the close confirmation
     * or an ad click dismisses it.
     */
    fun showAdDialog(context: Context, nativeUnifiedADData: NativeUnifiedADData) {
        val list: MutableList<View> = ArrayList()
        val mAdDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_answer_double2_gdt, null)
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        val ivIcon = inflate.findViewById<ImageView>(R.id.iv_icon)
        val tvTitle = inflate.findViewById<TextView>(R.id.tv_title)
        val svgaClick = inflate.findViewById<SVGAImageView>(R.id.svg_click)
        val nativeContainer = inflate.findViewById<NativeAdContainer>(R.id.gdt_container)
        val gdtClick = inflate.findViewById<LinearLayout>(R.id.ll_gdt_item)
        val llSettings = inflate.findViewById<FrameLayout>(R.id.fl_click)

        // The settings row appears when either the usage-stats or the floating permission is
        // missing, and hides only when both are granted.
        if (AppOpenUtils.hasUsageStatsPermission(context) && AppOpenUtils.hasFloatingPermission(context))
            llSettings.visibility = View.GONE
        else
            llSettings.visibility = View.VISIBLE

        GlideEngine.createGlideEngine()
            .loadhead(context, nativeUnifiedADData.iconUrl, ivIcon)
        tvTitle.text = nativeUnifiedADData.title
        llSettings.setOnClickListener {
            // Requests one permission per tap: usage stats first, then the floating permission
            // once usage stats is granted.
            if (!AppOpenUtils.hasUsageStatsPermission(context)) {
                UsageStatsPermissionHelper.open(context)
            } else if (!AppOpenUtils.hasFloatingPermission(context)) {
                FloatingPermissionHelper.open(context)
            }
        }

        ivClose.setOnClickListener {
            // Dismissal waits for the confirmation dialog's click; after it, the same event 3040
            // as the award path is posted.
            CloseConfirmHelper.confirm(context, object : CloseConfirmHelper.CloseConfirmListener{
                override fun click() {
                    mAdDialog.dismiss()
                    EventBus.getDefault().post(EventMessage<Any>(3040))
                }

            })
        }

        nativeUnifiedADData.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADClicked() {
                Log.d(AdLogUtils.AdManagerHolder.getTag(), "广告被点击")
                mAdDialog.dismiss()
                // The two-second delay gives the ad's destination time to open before the overlay
                // is attached to whatever activity is current then.
                postDelayed(2000) {
                    // Passes "2" as the type; requestAward receives it along with the ad data.
                    showFloatingTimer("2", nativeUnifiedADData)
                }
            }

            override fun onADError(error: AdError) {
                Log.d(AdLogUtils.AdManagerHolder.getTag(), "错误回调 error code :${error.errorCode}  error msg: ${error.errorMsg}")
            }

            override fun onADExposed() {
                Log.d(AdLogUtils.AdManagerHolder.getTag(), "广告曝光")
            }

            override fun onADStatusChanged() {
                Log.d(AdLogUtils.AdManagerHolder.getTag(), "广告状态变化 --->${nativeUnifiedADData.appStatus}")
            }
        })
        // Only ll_gdt_item is registered as a clickable view, so clicks elsewhere in the container
        // are not reported as ad clicks.
        list.add(gdtClick)
        nativeUnifiedADData.bindAdToView(context, nativeContainer, null, list)

        val svgaParser = SVGAParser(context)
        // With clearsAfterStop false, the finger animation keeps its last frame instead of
        // clearing when it stops.
        svgaClick.clearsAfterStop = false
        svgaParser.decodeFromAssets("finger_click.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaClick?.setVideoItem(videoItem)
                // Steps to frame 0 with play set to true, which starts the animation from the
                // beginning once decoding finishes.
                svgaClick?.stepToFrame(0, true)
            }

            override fun onError() {
            }
        })

        // The finger hint is hidden three seconds after setup, whether or not the SVGA asset has
        // finished decoding.
        postDelayed(3000) {
            svgaClick.visibility = View.INVISIBLE
        }

        mAdDialog.setCanceledOnTouchOutside(false)
        mAdDialog.setCancelable(false)
        mAdDialog.setView(inflate)
        val window = mAdDialog.window
        // Sets the window to full width and content height before show; the look beyond that comes
        // from AccountDialogStyle.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mAdDialog.show()
    }
}
