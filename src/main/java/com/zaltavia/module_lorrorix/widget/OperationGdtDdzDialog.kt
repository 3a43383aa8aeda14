/*
 * Shows one non-cancelable dialog that pairs a native ad with a reward offer, and pays the reward
 * once the user has spent the required number of seconds away from the main screen after clicking
 * the ad. show() builds the view, binds the ad with the start button as its clickable view and
 * installs an event listener. A click starts a one-second interval that counts seconds and, on
 * reaching the target, calls getAward(), which sends the completion request and replaces this
 * dialog with the reward dialog. The dialog, the interval subscription and the counter live in
 * this singleton, so each show() overwrites the previous references.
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
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.util.AdLogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

object OperationGdtDdzDialog  {
    /**
     * Subscription of the running seconds counter; held at object level so the close button, a
     * later click and the counter itself can all dispose it.
     */
    private var ddz_dispose: Disposable?=null
    /**
     * The generated getter is renamed so it does not clash on the JVM with the explicit
     * getDialog() below, which has the same signature.
     */
    @get:JvmName("dialogValue")
    var dialog: AlertDialog?=null

    fun getDialog(): AlertDialog? = dialog
    /**
     * Seconds counted so far; set to zero by show() and again when the target is reached.
     */
    var current=0

    // ad app download/install status codes
    var STATUS_UNKNOWN = 0
    var STATUS_INSTALLED = 1
    var STATUS_DOWNLOADING = 4
    var STATUS_DOWNLOAD_FINISHED = 8
    var STATUS_DOWNLOAD_FAILED = 16
    var STATUS_DOWNLOAD_PAUSED = 32
    var STATUS_DOWNLOAD_DELETE = 64

    /**
     * Inflates views and shows a dialog, so it must be called on the main thread with a context
     * that can host a dialog.
     */
    @SuppressLint("SetTextI18n")
    fun show(context: Context, wait_get: YwCashSkinIndexData.Wait_get, item: NativeUnifiedADData) {

        current = 0
        // Views in this list become the ad's clickable views; only the start button is added, so a
        // click anywhere else in the container does not trigger onADClicked.
        val list = ArrayList<View>()
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_operation_gdt_ddz,null)
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        val ivIcon = inflate.findViewById<RoundedImageView>(R.id.iv_icon)
        val tvTitle = inflate.findViewById<TextView>(R.id.tv_title)
        val tvPrice = inflate.findViewById<TextView>(R.id.tv_price)
        val tvUnit = inflate.findViewById<TextView>(R.id.tv_unit)
        val tvCountDown = inflate.findViewById<TextView>(R.id.tv_count_down)
        val tvDown = inflate.findViewById<TextView>(R.id.tv_down)
        val fl_tips = inflate.findViewById<FrameLayout>(R.id.fl_tips)
        val tv_has = inflate.findViewById<TextView>(R.id.tv_has)
        val tv_need = inflate.findViewById<TextView>(R.id.tv_need)
        val container=inflate.findViewById<NativeAdContainer>(R.id.container)

        //title
        GlideEngine.createGlideEngine().loadImage(context, item.iconUrl, ivIcon)
        tvTitle.text = item.title
        //金额
        tvPrice.text = wait_get.amount
        // is_coin picks the unit label: the coin name built from ReplaceLetterUtils, otherwise the
        // currency character.
        if (wait_get.is_coin) {
            tvUnit.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        } else {
            tvUnit.text = "元"
        }
        //设置按钮
        tvCountDown.text = "浏览${wait_get.need}s"
        tvDown.text = "开始" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")
        //初始化
        fl_tips.visibility=View.GONE
        tv_has.text = "已体验0s，剩余"
        tv_need.text = "${wait_get.need}s"

        ivClose.setOnClickListener(CloseClickListener)
        list.add(tvDown)
        // The SDK tracks exposure on the container and clicks on the views in list; the listener
        // set next receives those events.
        item.bindAdToView(context, container, null, list)
        item.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADClicked() {
                Log.d(AdLogUtils.TAG, "广告被点击")
                // Work runs two seconds after the click; if the dialog's view has been detached by
                // then, for example because it was closed, no counter starts.
                postDelayed(2000L) {
                    if (!inflate.isAttachedToWindow) return@postDelayed
                    tvDown.text="继续体验"
                    fl_tips.visibility=View.VISIBLE
                    // Stops any earlier counter so repeated clicks never leave two intervals both
                    // incrementing current.
                    if (ddz_dispose != null && !ddz_dispose!!.isDisposed) ddz_dispose?.dispose()
                    // counts browsing seconds while the user is away from the main screen
                    ddz_dispose = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { l ->
                            if (context is Activity && context.isDestroyed) {
                                ddz_dispose?.dispose()
                                return@doOnNext
                            }
                            // Seconds count only while the named main activity is not on top: with
                            // need = 15, a user who returns after 10 seconds sees 10 done and 5
                            // remaining until they leave again.
                            if (AppInfoUtils.getTopActivityName() != "com.zaltavia.core.main.MainActivity") {
                                current++
                                tv_has.text = "已体验${current}s，剩余"
                                tv_need.text = "${wait_get.need - current}s"
                                // The counter is disposed before getAward(), so reaching the
                                // target sends the reward request once per counting run.
                                if (current == wait_get.need) {
                                    ddz_dispose?.dispose();
                                    current = 0
                                    fl_tips.visibility=View.GONE

                                    getAward(context, wait_get.id)
                                }
                            }
                            // l is the interval's tick index, which rises every second even on
                            // ticks where current does not change.
                            Log.e(
                                "XXXXXX",  l.toString()
                            )
                        }
                        .doOnComplete { }
                        .doOnError(IntervalErrorLogger)
                        .subscribe()
                }
            }

            override fun onADError(error: AdError) {
                Log.d(
                    AdLogUtils.TAG,
                    "错误回调 error code :" + error.errorCode + "  error msg: " + error.errorMsg
                )
            }

            override fun onADExposed() {
                Log.d(AdLogUtils.TAG, "广告曝光")
            }

            override fun onADStatusChanged() {
                Log.d(
                    AdLogUtils.TAG,
                    "广告状态变化 --->" + item.appStatus
                )
            }

        })


        // Neither back nor an outside touch closes the dialog; it ends through the close button or
        // a successful reward response.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(inflate)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }

    /**
     * Closes the dialog and stops counting; current is not reset here, but the next show() sets it
     * to zero.
     */
    private object CloseClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog?.dismiss()
            ddz_dispose?.dispose()
        }
    }

    private fun getAward(activity: Context, id: String) {
        // The task id is parsed with toInt(), so a non-numeric id throws NumberFormatException
        // before any request is made.
        val parms = RetrofitManager.getInstance().getParams(YwPreTaskReq(id.toInt(), true))
        val create = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            parms
        )
        // The sign is the MD5 of the JSON string followed by its length in decimal, e.g. a
        // 20-character body is hashed as the body with "20" appended.
        val sign = MD5Coder.encode(parms + parms.length)
        RetrofitManager.getInstance()
            .getmRetrofit().create(
                CommonService::class.java
            )
            .getCompletePreTask(sign, create)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                // On success this dialog closes and the reward dialog shows the returned amount
                // and coin flag; its refresh callback posts event code 17007 on the default
                // EventBus for any subscribers.
                override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    dialog?.dismiss()
                    OperationPreTaskAcquireAwardDialog.show(
                        activity!!,
                        respDTO.data.busData.amount,
                        respDTO.data.busData.is_coin,
                        object : OperationPreTaskAcquireAwardDialog.OnClick{
                            override fun refresh() {
                                EventBus.getDefault().post(EventMessage<Any>(17007))
                            }

                        })
                }
            })
    }

    /**
     * Error callback of the counting interval; it only writes the throwable to the log.
     */
    private object IntervalErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            Log.e(
                "XXXXXX",  "throw:" + throwable.toString()
            )
        }
    }
}
