/*
 * Shows a reward dialog around a Pangle feed ad, times how long the user browses after tapping the
 * ad, and then asks the server for the reward. The flow runs from show(), which builds the dialog
 * and binds the ad views, to the ad's creative-click callback, which starts a one-second timer.
 * Once the browsed seconds reach the required count, the timer calls getAward(), which posts a
 * signed request and replaces this dialog with the reward dialog. The object keeps the timer, the
 * second counter and the dialog as shared state. A second show() call therefore replaces the
 * earlier dialog reference.
 */
package com.zaltavia.module_lorrorix.widget

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.coder.MD5Coder

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import org.greenrobot.eventbus.EventBus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.RequestBody

object SkinCsjDdzDialog {
    /**
     * The running browse timer, kept so the close icon, view detach and later clicks can stop it.
     */
    private var ddz_dispose: Disposable? = null
    /**
     * Seconds browsed so far. It is reset to 0 on close and on completion, but show() does not
     * reset it.
     */
    var current = 0
    private var install = false
    /**
     * Parses id with Integer.parseInt, so an id that is not numeric throws before any request is
     * made.
     */
    fun getAward(context: Context, id: String) {
        val request = YwPreTaskReq(Integer.parseInt(id), true)
        val params = RetrofitManager.getInstance().getParams(request)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType), params
        )
        // The signature is the MD5 of the JSON body followed by its length. For example, a
        // 7-character body "{"a":1}" is signed as "{"a":1}7".
        val sign: String = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java)
            .getCompletePreTask(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                // Dismisses the shared ad dialog before showing the reward with the returned
                // amount and is_coin flag.
                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    dialog?.dismiss()
                    OperationPreTaskAcquireAwardDialog.show(context,  t.data.busData.amount,  t.data.busData.is_coin,
                        object : OperationPreTaskAcquireAwardDialog.OnClick {
                            // Refreshing posts event code 17007 on the default EventBus for
                            // subscribers elsewhere in the app.
                            override fun refresh() {
                                EventBus.getDefault().post(
                                    EventMessage<Any>(17007)
                                )
                            }
                        })

                }

            })
    }

    /**
     * Holds the dialog built by the latest show() call, so getAward() and the close icon act on
     * that one only.
     */
    var dialog: AlertDialog ?= null
    /**
     * Builds a new dialog for one pending reward (wait_get) and binds it to the feed ad item. The
     * timer starts only after the ad reports a creative click.
     */
    fun show(context: Context, wait_get: YwCashSkinIndexData.Wait_get, item:TTFeedAd) {
        install = false
        val advertList: MutableList<View> = ArrayList()
        val clickList: MutableList<View> = ArrayList()
        dialog = AlertDialog.Builder(context,R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_skin_csj_ddz,null)
        val fl = view.findViewById<FrameLayout>(R.id.fl)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_count_down = view.findViewById<TextView>(R.id.tv_count_down)
        val fl_tips = view.findViewById<FrameLayout>(R.id.fl_tips)
        val tv_has = view.findViewById<TextView>(R.id.tv_has)
        val tv_need = view.findViewById<TextView>(R.id.tv_need)
        val fl_down = view.findViewById<FrameLayout>(R.id.fl_down)
        val tv_down = view.findViewById<TextView>(R.id.tv_down)
        val ad_icon = view.findViewById<ImageView>(R.id.iv_adicon)
        Glide.with(context).load(item.adLogo).into(ad_icon)
        // The initial labels show the full requirement: 0 seconds browsed and wait_get.need
        // seconds remaining.
        tv_count_down.text = "浏览"+wait_get.need +"s"
        tv_down.text  = "立即领取"
        fl_tips.visibility = View.GONE
        tv_has.text = "已浏览" + 0  +"s，剩余"
        tv_need.text= (wait_get.need).toString() +"s"
        // The close icon is the only way the user can dismiss the dialog. It stops the timer and
        // clears the counter, so the next dialog starts from 0.
        iv_close.setOnClickListener {
            dialog?.dismiss()
            ddz_dispose?.dispose()
            current = 0
        }
        // Stopping the timer on detach keeps ticks from updating views that are no longer in a
        // window.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                ddz_dispose?.dispose()
            }
        })
        // fl_down goes in both lists handed to the SDK, so taps on the download frame are handled
        // by the ad SDK.
        clickList.add(fl_down)
        advertList.add(fl_down)
        item.registerViewForInteraction(
            fl,
            advertList,
            clickList,
            object : TTNativeAd.AdInteractionListener{
                override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
                    Log.e("XXXXXXXX", "onclick")
                }

                override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {
                    Log.e("XXXXXXXX", "onCreateclick")
                    // Waits 2 seconds before starting. If the dialog has been closed in that time,
                    // nothing is started.
                    postDelayed(2000L){
                        if (!view.isAttachedToWindow) return@postDelayed
                        tv_down.text  = "继续浏览"
                        fl_tips.visibility = View.VISIBLE
                        // Any earlier timer is disposed first, so repeated clicks restart the
                        // count rather than running two timers at once.
                        ddz_dispose?.let {
                            if (!it.isDisposed) {
                                it.dispose()
                            }
                        }
                        // Count browsing seconds once per second until the required time is reached
                        ddz_dispose = Observable.interval(1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext {
                                // When interactionType equals 3, every tick counts. For other
                                // types, a tick counts only while the top activity is not that
                                // MainActivity. For example, with need = 15, the fifteenth counted
                                // tick shows 15 browsed and 0 left, stops the timer, resets the
                                // counter and requests the award.
                                if (item.interactionType == 3) {
                                    tv_has.text = "已浏览" + (++current) + "s，剩余"
                                    tv_need.text = (wait_get.need - current).toString() + "s"
                                    if (current == wait_get.need) {
                                        ddz_dispose?.dispose()
                                        current = 0
                                        fl_tips.visibility = View.GONE
                                        getAward(context,wait_get.id)
                                    }
                                } else if (AppInfoUtils.getTopActivityName() != "com.zaltavia.core.main.MainActivity") {
                                    tv_has.text = "已浏览" + (++current) + "s，剩余"
                                    tv_need.text = (wait_get.need - current).toString() + "s"
                                    if (current == wait_get.need) {
                                        ddz_dispose?.dispose()
                                        current = 0
                                        fl_tips.visibility = View.GONE
                                        getAward(context,wait_get.id)
                                    }
                                }
                                // Logs the interval's tick number, which keeps rising even on
                                // ticks that are not counted.
                                Log.e("XXXXXX", it.toString())
                            }
                            .doOnComplete { }
                            .doOnError { Log.e("XXXXXX", "throw:$it") }.subscribe()
                    }
                }

                override fun onAdShow(p0: TTNativeAd?) {
                    Log.e("XXXXXXXX", "onshow")
                }

            }
        )
        // Each download callback only writes a log line. Download state does not change the
        // counter or the labels.
        item.setDownloadListener(object : TTAppDownloadListener{
            override fun onDownloadActive(p0: Long, p1: Long, p2: String?, p3: String?) {
                Log.e("XXXXXXXX", "onactive")
            }

            override fun onDownloadFailed(p0: Long, p1: Long, p2: String?, p3: String?) {
                Log.e("XXXXXXXX", "onfail")
            }

            override fun onDownloadFinished(p0: Long, p1: String?, p2: String?) {
                Log.e("XXXXXXXX", "onfinish")
            }

            override fun onDownloadPaused(p0: Long, p1: Long, p2: String?, p3: String?) {
                Log.e("XXXXXXXX", "onpause")
            }

            override fun onIdle() {
                Log.e("XXXXXXXX", "onIdle")
            }

            override fun onInstalled(fileName: String?, appName: String?) {
                Log.e("XXXXXXXX", "onInstall")
            }

        })
        // With cancel and outside-touch both off, the dialog closes only through the close icon or
        // a successful award.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and height sized to the
        // content.
        dialog?.window?.setLayout(-1,-2)
        dialog?.show()
    }
}
