/*
 * Shows a dialog for a native ad task in which the user installs the advertised app and then uses
 * it for a set number of seconds. The ad is bound to a container, with the start button as its
 * click view, and status callbacks relabel that button as the app downloads and installs. A click
 * while the app counts as installed starts a one-second timer that counts up in the shared
 * `current` field and fills in the tips row. When the count reaches `waitGet.need`, `getAward`
 * sends a signed request, then replaces this dialog with `OperationPreTaskAcquireAwardDialog`.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.util.AdLogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * A singleton, so the dialog, timer and counter are shared by every call, and each `show`
 * overwrites what the last one stored.
 */
object OperationGdtJszDialog {

    /**
     * JvmName renames the generated getter so it does not clash on the JVM with the explicit
     * `getDialog()` below, which has the same signature.
     */
    @get:JvmName("dialogValue")
    var dialog: AlertDialog? = null

    fun getDialog(): AlertDialog? = dialog

    /**
     * Countdown subscription. It is disposed on close, on reaching the target, when the host
     * Activity is destroyed, and before a new timer replaces it.
     */
    private var ddz_dispose: Disposable? = null
    /**
     * Seconds counted for the current task. It is reset to 0 at each `show` and when the target is
     * reached.
     */
    var current = 0

    /**
     * Codes compared with `item.appStatus`. Apart from `STATUS_UNKNOWN`, each one is a distinct
     * power of two.
     */
    var STATUS_UNKNOWN = 0
    var STATUS_INSTALLED = 1
    var STATUS_DOWNLOADING = 4
    var STATUS_DOWNLOAD_FINISHED = 8
    var STATUS_DOWNLOAD_FAILED = 16
    var STATUS_DOWNLOAD_PAUSED = 32
    var STATUS_DOWNLOAD_DELETE = 64

    /**
     * Builds and shows the dialog for one task. The same context is used for inflating, image
     * loading, ad binding and the award dialog.
     */
    @SuppressLint("SetTextI18n")
    fun show(context: Context, waitGet: YwCashSkinIndexData.Wait_get, item: NativeUnifiedADData) {
        // Click views handed to `bindAdToView`; only `tvDown` is added to it.
        val dataList = ArrayList<View>()
        current = 0
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_gdt_jsz, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close) //关闭
        val ivIcon = view.findViewById<RoundedImageView>(R.id.iv_icon) //图标
        val tvTitle = view.findViewById<TextView>(R.id.tv_title) //标题
        val tvPrice = view.findViewById<TextView>(R.id.tv_price) //价格
        val tvUnit = view.findViewById<TextView>(R.id.tv_unit) //单位
        val tvCountDown = view.findViewById<TextView>(R.id.tv_count_down) //倒计时
        val tvDown = view.findViewById<TextView>(R.id.tv_down)
        val flTips = view.findViewById<FrameLayout>(R.id.fl_tips)
        val tvHas = view.findViewById<TextView>(R.id.tv_has)
        val tvNeed = view.findViewById<TextView>(R.id.tv_need)
        val frameLayout = view.findViewById<NativeAdContainer>(R.id.container)


        GlideEngine.createGlideEngine().loadImage(context, item.iconUrl, ivIcon)
        val appMiitInfo = item.appMiitInfo
        tvTitle.text = appMiitInfo.appName
        tvDown.text = "开始${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}"

        // The tips row stays hidden until an installed-state click starts the countdown.
        flTips.visibility = View.GONE
        tvHas.text = "已体验0s，剩余"
        tvPrice.text = waitGet.amount
        // `is_coin` chooses the unit text shown next to `waitGet.amount`.
        if (waitGet.is_coin) {
            tvUnit.text = "${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
        } else {
            tvUnit.text = "元"
        }
        // For example, a need of 30 shows "浏览30s".
        tvCountDown.text = "浏览${waitGet.need}s"

        // Closing stops the timer but leaves `current` as it is; the next `show` resets it.
        ivClose.setOnClickListener {
            dialog?.dismiss()
            if (ddz_dispose != null) {
                ddz_dispose?.dispose()
            }
        }

        dataList.add(tvDown)

        // Captured by the listener, so the download toast is scheduled only on the first click
        // within this dialog.
        var isFirst = true
        item.bindAdToView(context, frameLayout, null, dataList)

        item.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADExposed() {
                Log.d(AdLogUtils.getTAG(), "广告曝光")
            }

            override fun onADClicked() {
                Log.d(AdLogUtils.getTAG(), "广告被点击")

                if (isFirst) {
                    isFirst = false
                    // The toast appears 1000 ms after that first click.
                    postDelayed(1000L) {
                        ToastUtil.showToast("正在下载，安装后即可获得${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}~")
                        isFirst = false
                    }
                }

                // Clicks made before install only produce the toast; the countdown starts only
                // from a click while the status equals `STATUS_INSTALLED`.
                if (item.appStatus == STATUS_INSTALLED) {
                    //安装完成
                    tvDown.text = "继续体验"
                    flTips.visibility = View.VISIBLE
                    //开始倒计时
                    if (ddz_dispose != null) {
                        if (!ddz_dispose?.isDisposed!!) {
                            ddz_dispose?.dispose()
                        }
                    }
                    // The first tick arrives after one second. The timer runs on the io scheduler
                    // and is observed on the main thread, so the TextView updates happen there.
                    ddz_dispose = Observable
                        .interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            // Stops ticking once the host Activity is destroyed, so the dialog's
                            // views are no longer touched.
                            if (context is Activity && context.isDestroyed) {
                                ddz_dispose?.dispose()
                                return@doOnNext
                            }
                            // A tick counts only while the top activity name differs from this
                            // string. With need = 30, the thirtieth counted tick shows "0s", stops
                            // the timer and requests the award.
                            if (AppInfoUtils.getTopActivityName() != "com.zaltavia.core.main.MainActivity") {
                                current++
                                tvHas.text = "已体验${current}s，剩余"
                                tvNeed.text = "${waitGet.need - current}s"
                                if (current == waitGet.need) {
                                    ddz_dispose?.dispose()
                                    current = 0
                                    flTips.visibility = View.GONE
                                    // Resetting `current` and hiding the tips happen before the
                                    // request, so a later countdown starts from zero.
                                    getAward(context, waitGet.id)
                                }
                            }
                            Log.e("XXXXXX", it.toString())
                        }
                        .doOnComplete {
                            Log.e("XXXXXX", "complete")
                        }
                        .doOnError {
                            Log.e("XXXXXX", "throw:$it")
                        }.subscribe()
                }
            }

            override fun onADError(error: AdError) {
                Log.d(AdLogUtils.getTAG(), "错误回调 error code :${error.errorCode}  error msg: ${error.errorMsg}")
            }

            // Each status change relabels the start button, and reaching `STATUS_INSTALLED` also
            // shows a hint toast.
            override fun onADStatusChanged() {
                Log.d(AdLogUtils.getTAG(), "广告状态变化 --->${item.appStatus}")
                updateAdAction(tvDown, item)
                if (item.appStatus == STATUS_INSTALLED) {
                    ToastUtil.showToast1(Utils.getAppContext(), "安装完成，打开试玩几秒即可领奖~",1)
                }
            }
        })

        // Back presses and outside touches cannot dismiss the dialog; only `iv_close` or a
        // successful award dismisses it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }

    /**
     * Maps the ad's status to a label. For example, progress 45 while downloading shows "45%".
     * Unknown and paused share a label, and unmatched codes such as `STATUS_DOWNLOAD_DELETE` fall
     * to the else branch.
     */
    @SuppressLint("SetTextI18n")
    fun updateAdAction(button: TextView, ad: NativeUnifiedADData) {
        Log.e("XXXXXXXX", ad.appStatus.toString())
        when (ad.appStatus) {
            STATUS_UNKNOWN, STATUS_DOWNLOAD_PAUSED -> {
                button.text = "打开体验"
            }
            STATUS_INSTALLED -> {
                button.text = "继续体验"
            }
            STATUS_DOWNLOADING -> {
                button.text = "${ad.progress}%"
            }
            STATUS_DOWNLOAD_FINISHED -> {
                button.text = "安装"
            }
            STATUS_DOWNLOAD_FAILED -> {
                button.text = "下载失败"
            }
            else -> {
                button.text = "继续体验"
            }
        }
    }

    /**
     * Posts the task completion as a JSON body, signed with the MD5 of the JSON string followed by
     * its length. For example, a 20-character string is hashed as the string plus "20".
     * `Integer.parseInt` throws NumberFormatException on a non-numeric `taskId` before any request
     * is sent.
     */
    private fun getAward(context: Context, taskId: String) {
        val completePreTask = RetrofitManager.getInstance().getParams(YwPreTaskReq(Integer.parseInt(taskId), true))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), completePreTask)
        val sign = MD5Coder.encode(completePreTask + completePreTask.length)
        RetrofitManager
            .getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getCompletePreTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    // On success, closes this dialog and opens the award dialog with the returned
                    // amount and `is_coin`. Its `refresh` callback posts event code 17007 on the
                    // default EventBus.
                    dialog?.dismiss()
                    OperationPreTaskAcquireAwardDialog.show(context, t.data.busData.amount, t.data.busData.is_coin, object : OperationPreTaskAcquireAwardDialog.OnClick {
                        override fun refresh() {
                            EventBus.getDefault().post(EventMessage<Any>(17007))
                        }
                    })
                }
            })
    }


}
