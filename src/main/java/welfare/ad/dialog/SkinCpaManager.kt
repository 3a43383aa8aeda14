/*
 * Runs a skin CPA task from a dialog: the user installs a listed app, keeps it running for the
 * task's try_time seconds, then claims a reward. showSkinCpaDialog resets the shared progress
 * fields and binds the task to a dialog. Once login and overlay permission are in place, its start
 * button attaches a floating tips window, starts the download and starts a one-second timer. Each
 * tick rewrites the float, the button text and the button's click action from whether the app is
 * installed and running. When the count reaches try_time, the button calls fetchToken, whose
 * observer turns the returned token into a signed award request and shows the amount dialog.
 */
package welfare.ad.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinCpaAwardData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindowCpa
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import welfare.ad.download.AppDownloader
import app.util.AppInfoUtils2
import org.greenrobot.eventbus.EventBus

import okhttp3.MediaType
import okhttp3.RequestBody

import java.util.concurrent.TimeUnit
import welfare.ad.dialog.FloatingPermissionHelper.FloatingPermissionSettings

object SkinCpaManager {

    /** Runs [block] on the main thread after [delayMillis], as the task timer schedules it. */
    fun postDelayed(delayMillis: Long, block: () -> Unit) =
        com.zaltavia.frame.common.extensions.postDelayed(delayMillis, block)

    /**
     * The getter is renamed because the explicit getFloatingWindow() below would otherwise clash
     * with the property's generated JVM getter of the same signature.
     */
    @get:JvmName("floatingWindowValue")
    var floatingWindow: FloatingWindowCpa? = null

    /** The task-timer float while a CPA task runs, else null (the skin home pages detach it when they close). */
    fun getFloatingWindow(): FloatingWindowCpa? = floatingWindow
    /**
     * The content inflated into the float; the timer captures its tv_tips view and writes the task
     * status there.
     */
    var floatingView: View? = null
    /**
     * The single trial timer shared by all dialogs; it is disposed by the close icon, by reaching
     * try_time, or before a new one starts.
     */
    var timerDisposable: Disposable? = null
    /**
     * Set by a timer tick whenever the target package is found installed, and cleared when a tick
     * finds it gone.
     */
    var appInstalled: Boolean = false
    // 体验时间
    var tryProgress = 0

    //弹窗广告
    private fun loadNativeExpressAd(flLayout: FrameLayout,flContainer: FrameLayout,flLayoutCsj: FrameLayout,flContainerCsj: FrameLayout ) {

        // The ad is built on whatever activity is current, not on the context the task dialog was
        // opened with.
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dialogNativeExpressManager.setLoadCallback(object: DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(posId: String?) {
            }
        })
        dialogNativeExpressManager.setExpressCallback(object: DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(mTTad: TTNativeExpressAd?) {
            }

            override fun onGdtSuccess() {

            }

            override fun fail() {

            }

        })
        // Fills the four containers handed over by the award dialog's showNativeExpress callback.
        dialogNativeExpressManager.loadAd(flLayout,flContainer,flLayoutCsj,flContainerCsj)
    }



    /** The skin CPA task dialog as the mine pages call it: same as [showSkinCpaDialog]. */
    fun showTask(context: Context, data: SkinCpaTaskData.Task) = showSkinCpaDialog(context, data)

    /**
     * 展示皮肤赚金币弹窗
     */
    fun showSkinCpaDialog(context: Context, data: SkinCpaTaskData.Task) {
        // Both fields are reset per dialog so a previous task's install flag and trial seconds do
        // not carry into this one.
        appInstalled = false
        tryProgress = 0

        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_skin_cpa, null)
        bindDialogView(context, view, dialog, data)
        // With both outside touch and back disabled, the close icon is the only way out, and it
        // also stops the timer and removes the float.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)

        // Width is forced to match the screen after create() so the window exists to receive the
        // layout.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * 绑定dialog相关控件
     */
    @SuppressLint("SetTextI18n")
    private fun bindDialogView(context: Context, view: View, dialog: AlertDialog, data: SkinCpaTaskData.Task) {
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val tvAmount: TextView = view.findViewById(R.id.tv_amount)
        val rivIcon: RoundedImageView = view.findViewById(R.id.iv_icon)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        val tvGo: TextView = view.findViewById(R.id.tv_go)

        // The icon address is a fixed host prefix joined to data.img, so img is expected to be a
        // path, not a full URL.
        GlideEngine.createGlideEngine()
                .loadImage(context, "http://upload.example/" + data.img, rivIcon)
        tvAmount.text = data.price
        tvTitle.text = data.name
        // Shows the trial length as given, e.g. try_time 30 renders as 30s.
        tvTime.text = "${data.try_time}s"
        tvGo.text = "开始${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}"

        ivClose.setOnClickListener(CloseClickListener(dialog))
        // goView is handed over so the timer can later rewrite this button's text and replace this
        // listener.
        tvGo.setOnClickListener(ExperienceClickListener(context, data, tvGo,dialog))
    }

    /**
     * Closing leaves appInstalled and tryProgress as they are; the next showSkinCpaDialog resets
     * them.
     */
    private class CloseClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
            timerDisposable?.dispose()
            floatingWindow?.detach()
        }
    }

    private class ExperienceClickListener(
            private val context: Context,
            private val task: SkinCpaTaskData.Task,
            private val goView: TextView,
            private val dialog: AlertDialog) : View.OnClickListener {

        /**
         * Checks run in order and each click performs only the first unmet step: login, then
         * overlay permission, then install state.
         */
        override fun onClick(v: View?) {
            // Without a login the click only opens the login page; nothing is downloaded and no
            // timer starts.
            if(!AppInfoUtils2.isLoggedIn()){
                LoginRouter.openLogin(context)
            } else if (!AppOpenUtils.hasFloatingPermission(context)) {
                //没有悬浮窗权限
                FloatingPermissionSettings.openSettings(context)
            } else if (appInstalled) {
                //已安装，打开
                if (AppInfoUtils.isAppInstalled(context, task.package_name)) {
                    //打开
                    AppInfoUtils2.launchApp(task.package_name)
                } else {
                    //下载
                    AppDownloader.downloadApp(context, task.package_name)
                }
            } else {
                //检查app是否安装
                if (AppInfoUtils.isAppInstalled(context, task.package_name)) {
                    //已安装，请先卸载
                    ToastUtil.showToast("请先卸载${task.name}")
                } else {
                    //没安装，展示悬浮窗并下载
                    floatingWindow = FloatingWindowCpa.create(0, ScreenUtils.getScreenHeight() * 2 / 11, Gravity.LEFT or Gravity.TOP)
                    floatingView = ActivityManager.getInstance().currentActivity().layoutInflater.inflate(R.layout.floating_window_cpa, null, false)
                    // The cast requires the current activity to be a BaseMvvmActivity; any other
                    // activity throws ClassCastException here.
                    floatingWindow?.attach(ActivityManager.getInstance().currentActivity() as BaseMvvmActivity<*, *>, floatingView)
                    // The float was placed just above at x 0 and y = 2/11 of screen height, e.g.
                    // 400 px on a 2200 px screen.
                    AppDownloader.downloadApp(context, task.package_name)
                    //更新状态
                    val tvTips = floatingView?.findViewById<TextView>(R.id.tv_tips)
                    tvTips?.text = "下载安装 ${task.name}"
                    //展示
                    floatingWindow?.show()

                    // Disposes a still-live timer so repeated taps do not stack tickers; when the
                    // field is null the safe call does nothing.
                    if (timerDisposable?.isDisposed != true) {
                        timerDisposable?.dispose()
                    }
                    // The first tick fires after one second; results are observed on the main
                    // thread because every tick touches views.
                    timerDisposable = Observable.interval(1,TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(object: Consumer<Long> {
                                override fun accept(t: Long) {
                                    // The float stays visible only while the target package or
                                    // AppDownloader.downloadingPackage is running, and is hidden
                                    // otherwise.
                                    if (AppInfoUtils2.isAppRunning(task.package_name) || AppInfoUtils2.isAppRunning(AppDownloader.downloadingPackage)) {
                                        floatingWindow?.show()
                                    } else {
                                        floatingWindow?.hide()
                                    }

                                    if(AppInfoUtils.isAppInstalled(context, task.package_name)){
                                        appInstalled = true
                                        // Every installed tick swaps the button to just launch the
                                        // app, replacing the listener set at bind time.
                                        goView.setOnClickListener(object:View.OnClickListener{
                                            override fun onClick(v: View?) {
                                                AppInfoUtils2.launchApp(task.package_name)
                                            }
                                        })
                                        // Worked case with try_time 30: ticks with the app closed
                                        // and no progress prompt to open it; each running tick
                                        // adds one; after 30 running ticks the next tick takes the
                                        // reward branch.
                                        if(tryProgress<task.try_time.toInt()) {
                                            // This first state applies only before any trial
                                            // second is counted; after that a closed app falls to
                                            // the background branch.
                                            if (tryProgress == 0 && !AppInfoUtils2.isAppRunning(task.package_name)) {
                                                //未打开状态
                                                tvTips?.text = "打开体验${task.try_time}s"
                                                goView.text = "请继续体验应用${task.try_time.toInt() - tryProgress}s"
                                            } else if (AppInfoUtils2.isAppRunning(task.package_name)) {
                                                // Only ticks where the target app is running add
                                                // time, so time spent in other apps is not counted.
                                                tryProgress++
                                                //开始体验时间
                                                tvTips?.text = "继续体验${task.try_time.toInt() - tryProgress}s"
                                                goView.text = "请继续体验应用${task.try_time.toInt() - tryProgress}s"
                                            } else {
                                                //切到后台状态
                                                tvTips?.text = "继续体验${task.try_time.toInt() - tryProgress}s"
                                                // In the background state the remaining seconds are
                                                // shown but the count stays where it was.
                                                goView.text = "请继续体验应用${task.try_time.toInt() - tryProgress}s"
                                            }
                                        }else{
                                            // Reward state: the float reads its final tip and is
                                            // detached three seconds later so the user can see it.
                                            tvTips?.text = "返回领奖"
                                            SkinCpaManager.postDelayed(3000) {
                                                floatingWindow?.detach()
                                            }
                                            goView.text = "领取${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"

                                            // From now on the button claims the reward; fetchToken
                                            // starts the two-request chain below.
                                            goView.setOnClickListener(object :View.OnClickListener{
                                                override fun onClick(v: View?) {
                                                    fetchToken(context, dialog, task)
                                                    floatingWindow?.detach()
                                                }
                                            })

                                            // Stopping the timer keeps this reward branch from
                                            // running again and re-posting the delayed detach.
                                            timerDisposable?.dispose()
                                        }
                                    }else{
                                        // A missing package makes the button a plain download
                                        // trigger again until a later tick finds it installed.
                                        appInstalled = false
                                        goView.text = "开始${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}"
                                        goView.setOnClickListener(object:View.OnClickListener{
                                            override fun onClick(v: View?) {
                                                //下载
                                                AppDownloader.downloadApp(context, task.package_name)
                                            }

                                        })
                                    }

                                }
                            })
                            .doOnComplete {
                                Log.e("XXXXXX", "complete")
                            }
                            .doOnError{

                            }
                            .subscribe()
                }
            }
        }
    }

    //领取奖励——token
    fun fetchToken(context: Context, dialog: AlertDialog, data: SkinCpaTaskData.Task){
        // No business payload is passed, so the body carries only what getParams adds; the header
        // is the MD5 of the body text followed by its length, e.g. a 120-character body hashes
        // body + "120".
        val nonreqbean=RetrofitManager.getInstance().getParams(null)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), nonreqbean)
        val header=MD5Coder.encode(nonreqbean + nonreqbean.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(header,body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(SkinTokenObserver(data, context, dialog))
    }


    //token，领取奖励
    class SkinTokenObserver(private val task: SkinCpaTaskData.Task, private val context: Context, private val dialog: AlertDialog) : BaseObserver<RespDTO<SkinTokenData>>(){
        /**
         * Derives the award signature: SHA-256 of the token, characters 10 to 39 (30 chars),
         * SHA-256 of that, then characters 10 to 49 (40 chars).
         */
        override fun onNext(t: RespDTO<SkinTokenData>) {
            val encode=MD5Coder.getSHA256StrJava(t.data.busData.token)
            val encode1=encode.substring(10,40)
            val encode2=MD5Coder.getSHA256StrJava(encode1)
            val encode3=encode2.substring(10,50)

            // The award request carries the task id and the derived string, and is signed the same
            // way as the token request.
            val withdrawReq = ZbIdReq(task.id.toString(), encode3)
            val nonreqbean=RetrofitManager.getInstance().getParams(withdrawReq)
            val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), nonreqbean)
            val header =MD5Coder.encode(nonreqbean + nonreqbean.length)

            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetCpaAward(header,body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object :BaseObserver<RespDTO<SkinCpaAwardData>>(){
                        // The award amount from the response is shown in the amount dialog; the
                        // task dialog stays open until that dialog completes.
                        override fun onNext(t1: RespDTO<SkinCpaAwardData>) {
                            //变更界面为领取数目的弹窗
                            AccountDialog3_2.show(context,0,t1.data.busData.amount,object :
                                    AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                    // cancel() closes the task dialog only after the amount dialog
                                    // reports completion.
                                    dialog.cancel()
                                    // Posts an EventMessage with code 3008 so subscribers
                                    // elsewhere can react to the claimed reward.
                                    EventBus.getDefault().post(EventMessage<Any>(3008))
                                }

                                // The amount dialog supplies its own ad containers, and the
                                // loading is delegated to loadNativeExpressAd.
                                override fun showNativeExpress(flLayout: FrameLayout,flContainer: FrameLayout,flLayoutCsj: FrameLayout,flContainerCsj: FrameLayout) {
                                    loadNativeExpressAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                }

                            })
                        }
                    })
        }
    }
}
