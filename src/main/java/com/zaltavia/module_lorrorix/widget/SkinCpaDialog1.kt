/*
 * Shows a modal task dialog in which the user downloads an app, keeps it running for the task's
 * try_time in seconds, and then claims an award from the server. show resets the shared counters
 * and builds a dialog that cannot be cancelled by the back key or an outside tap. update fills the
 * views and sets up the start button, which opens a permission dialog, opens or downloads the app,
 * or attaches a floating tip window and starts a one-second poll. Each tick of the poll updates
 * the tip and the button, counts only seconds in which the target app is running, and once
 * try_time is reached makes the button call getAward. getAward fetches a token, hashes it, posts
 * the award request, and on success shows a result dialog that cancels this one and posts event
 * 3008.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.util.AppInfoUtils2
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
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
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils.replaceText
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.util.download.AppDownloadUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * A singleton, so its fields hold the progress of one task dialog at a time and are shared by
 * every call; show must run first to reset them.
 */
object SkinCpaDialog1 {
    /**
     * Seconds in which the target app was seen running while installed; compared against the
     * parsed try_time and reset to 0 by show.
     */
    var count = 0
    /**
     * The one-second poll subscription; it is disposed before a new one starts, when the dialog is
     * closed, and when the try time is reached.
     */
    var disposable1: Disposable? = null
    /**
     * Created on the start tap; detached on close, 3 seconds after the try time is reached, and
     * when the award button is tapped.
     */
    var floatingWindow: FloatingWindowCpa? = null
    var floatWindowView: View? = null
    /**
     * Set by each poll tick from whether the package is installed; decides whether the start tap
     * opens the app or goes down the download path.
     */
    var isInstall = false

    /**
     * Loads a native express ad into the four frames the result dialog passes in, using the
     * current activity; the callbacks are empty, so the load result never changes any dialog
     * state.
     */
    private fun showExpress(
        fl_layout: FrameLayout?,
        fl_container: FrameLayout?,
        fl_layout_csj: FrameLayout?,
        fl_container_csj: FrameLayout?
    ) {
        DialogNativeExpressManager(ActivityManager.getInstance().currentActivity()).apply {
            setLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
                override fun onLoad(ad_id: String?) {

                }
            })
            setExpressCallback(object : DialogNativeExpressManager.ExpressAdCallback {
                override fun onCsjSuccess(ttAd: TTNativeExpressAd?) {

                }

                override fun onGdtSuccess() {

                }

                override fun fail() {

                }

            })
        }.load(fl_layout, fl_container, fl_layout_csj, fl_container_csj);
    }


    /**
     * Binds the task fields to the views; the poll later replaces both the text and the click
     * listener of tvGo, so the button always reflects the latest tick.
     */
    @SuppressLint("SetTextI18n")
    private fun update(
        context: Context,
        view: View,
        dialog: AlertDialog,
        data: SkinCpaTaskData.Task
    ) {

        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val tvAmount: TextView = view.findViewById(R.id.tv_amount)

        val ivIcon: RoundedImageView = view.findViewById(R.id.iv_icon)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        val tvGo: TextView = view.findViewById(R.id.tv_go)
        // The icon URL is a fixed host prefix joined directly to data.img.
        GlideEngine.createGlideEngine().loadImage(context, "http://images.example/"+data.img, ivIcon)

        tvAmount.setText(data.price)
        tvTitle.setText(data.name)
        // try_time is shown with an "s" suffix, so "30" appears as "30s"; the poll later parses
        // the same string as an integer.
        tvTime.setText(data.try_time + "s")
        tvGo.setText("开始" + replaceText("zq_z") + replaceText("zq_q"))
        // Closing also stops the poll and the floating window, so no ticks keep rewriting views
        // after the dialog is gone.
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                if (disposable1 != null) {
                    disposable1?.dispose()
                }

                if (floatingWindow != null) {
                    floatingWindow?.detach()
                }
            }
        })
        tvGo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Permissions are checked in order, phone state first and then floating window;
                // each missing one opens its own dialog and ends the tap, so the user has to tap
                // again after granting it.
                if (!AppInfoUtils2.hasPhoneStatePermission()) {
                    PhoneStateDialog1.show(context)
                } else if (!AppOpenUtils.hasFloatingPermission(context)) {
                    FloatWindowDialog1.show(context)
                } else {
                    // isInstall is true only after a tick has seen the package; installation is
                    // checked again here because the app may have been removed since, and in that
                    // case the download is opened.
                    if (isInstall) {//已安装，打开应用
                        if (!AppInfoUtils.isAppInstalled(
                                context,
                                data.package_name
                            )
                        ) {//openapp已打开应用，做校验，若未安装，则跳转下载
                            AppDownloadUtils.openDownload(context, data.package_name)

                        } else {
                            AppInfoUtils2.openApp(data.package_name)
                        }
                    } else {//未安装，且未下载 ，下载应用
                        // If the package is already present before this flow has marked it
                        // installed, a toast asks the user to uninstall it first, and the method
                        // returns before any window or poll is created.
                        if (AppInfoUtils.isAppInstalled(
                                context,
                                data.package_name
                            )
                        ) {//校验是否安装，安装提示卸载重新下载
                            ToastUtil.showToast("请先卸载${data.name}")
                            return
                        }

                        // The window sits at the left edge, offset from the top by 2/11 of the
                        // screen height; a 2200-pixel screen gives 2200 * 2 / 11 = 400.
                        floatingWindow = FloatingWindowCpa.create(
                            0,
                            ScreenUtils.getScreenHeight() * 2 / 11,
                            Gravity.TOP or Gravity.LEFT
                        )
                        floatWindowView =
                            ActivityManager.getInstance().currentActivity().layoutInflater
                                .inflate(
                                    R.layout.floating_window_cpa1,
                                    null,
                                    false
                                )
                        // The current activity is cast to BaseMvvmActivity, the type attach takes.
                        floatingWindow?.attach(
                            ActivityManager.getInstance().currentActivity() as BaseMvvmActivity<*, *>,
                            floatWindowView
                        )
                        AppDownloadUtils.openDownload(
                            context,
                            data.package_name
                        )
                        // tipsView is captured by the poll closure, so every tick rewrites this
                        // same floating label.
                        var tipsView: TextView? = null
                        if (null != floatWindowView) {
                            tipsView = floatWindowView!!.findViewById<TextView>(R.id.tv_tips)
                        }
                        if (null != tipsView)
                            tipsView!!.setText("下载安装 ${data.name}")
                        if (null != floatingWindow) {
                            floatingWindow?.show()
                        }
                        // Any earlier poll is disposed first, so repeated taps never run two
                        // subscriptions that both increment count.
                        if (disposable1 != null && !disposable1!!.isDisposed) {
                            disposable1!!.dispose()
                        }
                        // Ticks are emitted every second on the io scheduler and handled on the
                        // main thread, so the handler can touch views directly.
                        disposable1 =
                            Observable.interval(1, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(Consumer {

                                        //监测是否在当前应用
                                        if (AppInfoUtils2.isEmptyText(data.package_name)
                                            || AppInfoUtils2.isEmptyText(
                                                AppDownloadUtils.getCurrentPackage()
                                            )
                                        ) {
                                            // The window is shown when either data.package_name or
                                            // AppDownloadUtils.getCurrentPackage() is empty, and
                                            // hidden when both have text.
                                            if (floatingWindow != null) {
                                                floatingWindow!!.show()
                                            }
                                        } else {
                                            if (floatingWindow != null) {
                                                floatingWindow!!.hide()
                                            }
                                        }
                                        // Installation is checked again on every tick, and the
                                        // result sets isInstall and the button's action.
                                        if (AppInfoUtils.isAppInstalled(
                                                context,
                                                data.package_name
                                            )
                                        ) {//已安装
                                            isInstall = true
                                            // Once the package is installed, the start button only
                                            // opens the app.
                                            tvGo.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    AppInfoUtils2.openApp(data.package_name)
                                                }
                                            })
                                            // Example with try_time "30": while count is 0 and the
                                            // app is not running, 30s stays displayed; each tick
                                            // with the app running adds one, and after 30 such
                                            // ticks count is 30 and the award branch runs.
                                            if (count < Integer.parseInt(data.try_time)) {//未达到试玩时间
                                                // Before the first counted second, while the app is
                                                // not running, the tip asks the user to open it and
                                                // count stays at 0.
                                                if (count == 0 && !AppInfoUtils2.isAppRunning(data.package_name)) {
                                                    if (tipsView != null) {
                                                        tipsView!!.setText("打开体验" + data.try_time + "s")
                                                    }
                                                    tvGo.setText("请继续体验应用" + (Integer.parseInt(data.try_time) - count) + "s")
                                                } else if (AppInfoUtils2.isAppRunning(
                                                        data.package_name
                                                    )
                                                ) {
                                                    // Only ticks in which isAppRunning returns true add
                                                    // a second; the else branch below just redisplays
                                                    // the time left without counting.
                                                    count += 1
                                                    if (tipsView != null) {
                                                        tipsView!!.setText("继续体验" + (Integer.parseInt(data.try_time) - count) + "s")
                                                    }
                                                    tvGo.setText("请继续体验应用" + (Integer.parseInt(data.try_time) - count) + "s")
                                                } else {
                                                    if (tipsView != null) {
                                                        tipsView!!.setText("继续体验" + (Integer.parseInt(data.try_time) - count) + "s")
                                                    }
                                                    tvGo.setText("请继续体验应用" + (Integer.parseInt(data.try_time) - count) + "s")
                                                }
                                            } else {//试玩时间达标
                                                if (tipsView != null) {
                                                    tipsView!!.setText("返回领奖")
                                                }
                                                // The floating window is detached 3 seconds later,
                                                // which leaves time to read the tip; the dispose
                                                // below stops further ticks, so this branch runs
                                                // only once.
                                                postDelayed(this@SkinCpaDialog1, 3000L) {
                                                    if (floatingWindow != null) {
                                                        floatingWindow!!.detach()
                                                    }
                                                }


                                                tvGo.setText("领取" + replaceText("jl_j") + replaceText("jl_l"))
                                                // The award button requests the award and removes
                                                // the floating window.
                                                tvGo.setOnClickListener(object :
                                                    View.OnClickListener {
                                                    override fun onClick(v: View) {
                                                        getAward(context, dialog, data)
                                                        floatingWindow?.detach()
                                                    }

                                                })
                                                if (disposable1 != null) {
                                                    disposable1?.dispose()
                                                }

                                            }

                                        } else {
                                            // If the package is missing, because it was never
                                            // installed or was removed, the flag resets and the
                                            // button goes back to downloading; count is kept.
                                            isInstall = false
                                            tvGo.setText("开始" + replaceText("zq_z") + replaceText("zq_q"))
                                            tvGo.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    AppDownloadUtils.openDownload(
                                                        context,
                                                        data.package_name
                                                    )
                                                }
                                            })

                                        }
                                })
                                .doOnComplete(
                                    Action {
                                })
                                .doOnError(object : Consumer<Throwable?> {
                                    @Throws(Exception::class)
                                    override fun accept(throwable: Throwable?) {
                                    }
                                })
                                .subscribe()
                    }
                }
            }
        })
    }

    /**
     * Makes two chained requests, a token request and then the award request. Each body is the
     * JSON from getParams, and each is signed with the MD5 of that string joined to its length, so
     * a 12-character params string signs as the string followed by "12".
     */
    fun getAward(
        context: Context,
        dialog: AlertDialog,
        data: SkinCpaTaskData.Task
    ) {
        val tokenParams = RetrofitManager.getInstance().getParams(null)
        val tokenRequest =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), tokenParams)
        val tokenMd5Params = MD5Coder.encode(tokenParams + tokenParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(tokenMd5Params, tokenRequest)
            .compose(RxAdapter.schedulersTransformer<RespDTO<SkinTokenData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<SkinTokenData>>())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(data1: RespDTO<SkinTokenData>) {
                    // The award token is derived in two steps: characters 10 to 39 of the SHA-256
                    // string of the server token, then characters 10 to 49 of the SHA-256 string
                    // of that result.
                    val token = MD5Coder.getSHA256StrJava(data1.data.busData.token).substring(10, 40)
                    val finaltoken = MD5Coder.getSHA256StrJava(token).substring(10, 50)
                    val params =
                        RetrofitManager.getInstance().getParams(ZbIdReq(data.id.toString(), finaltoken))
                    val request =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val md5Params = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .skinGetCpaAward(md5Params, request)
                        .compose(RxAdapter.schedulersTransformer<RespDTO<SkinCpaAwardData>>())
                        .compose(RxAdapter.exceptionTransformer<RespDTO<SkinCpaAwardData>>())
                        .subscribe(object : BaseObserver<RespDTO<SkinCpaAwardData>>() {
                            override fun onNext(data: RespDTO<SkinCpaAwardData>) {
                                // Shows the awarded amount; its complete callback cancels the task
                                // dialog and posts event 3008.
                                AccountDialog3_2.show(
                                    context,
                                    0,
                                    data.data.busData.amount,
                                    object : AccountDialog3_2.AccountDialog3_2Listener {

                                        override fun complete() {
                                            dialog.cancel()
                                            EventBus.getDefault().post(EventMessage<Any>(3008))

                                        }

                                        // The result dialog hands over its ad frames, which are
                                        // passed straight to showExpress.
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout
                                        ) {
                                            showExpress(
                                                fl_layout,
                                                fl_container,
                                                fl_layout_csj,
                                                fl_container_csj
                                            )
                                        }

                                    })
                            }
                        })
                }
            })
    }

    /**
     * Resets the shared flag and counter so an earlier task's progress does not carry over, then
     * binds the view before setView; because the dialog is not cancelable, the close icon or the
     * award flow are the only ways to dismiss it.
     */
    fun show(
        context: Context,
        data: SkinCpaTaskData.Task
    ) {
        isInstall = false
        count = 0
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_skin_cpa1, null)
        update(context, view, dialog, data)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        // The window spans the full width and wraps its content in height; the null check skips
        // the layout change if no window is available.
        val window = dialog.window
        if (null != window) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()
    }
}
