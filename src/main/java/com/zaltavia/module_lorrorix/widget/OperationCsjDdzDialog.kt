/*
 * Shows a non-cancelable dialog around a feed ad, with the reward amount, its unit and the number
 * of seconds the user must spend with the ad. Tapping the ad's button starts, two seconds later, a
 * one-second interval that counts seconds into current and updates the progress labels. When
 * current reaches waitGet.need, the timer stops and getAward posts the completion request. A
 * successful response closes this dialog and opens OperationPreTaskAcquireAwardDialog. current,
 * ddzDispose and dialog live on the singleton, so getAward acts on whichever dialog the latest
 * show created.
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

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * A singleton, so current, ddzDispose and dialog are shared by every call to show. A new show
 * replaces dialog but keeps any running timer and resets the count.
 */
object OperationCsjDdzDialog {
    /**
     * Holds the counting interval started by a creative click. It is disposed by the close button,
     * when the Activity is destroyed, or when the count is complete.
     */
    private var ddzDispose: Disposable? = null
    /**
     * Seconds counted toward waitGet.need. It is public and set back to 0 by show and by each
     * completed count.
     */
    var current = 0
    /**
     * Renames the generated getter to dialogValue, so it does not clash with the explicit
     * getDialog below on the JVM.
     */
    @get:JvmName("dialogValue")
    var dialog: AlertDialog? = null

    fun getDialog(): AlertDialog? = dialog
    private var install = false
    @SuppressLint("SetTextI18n")
    fun show(
        context: Context,
        waitGet: YwCashSkinIndexData.Wait_get,
        item: TTFeedAd
    ) {
        install = false
        current = 0
        var closed = false
        val clickOrder = ArrayList<View>()
        val creativeOrder = ArrayList<View>()
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_csj_ddz, null)
        val fl = view.findViewById<FrameLayout>(R.id.fl)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val ivIcon = view.findViewById<RoundedImageView>(R.id.iv_icon)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvPrice = view.findViewById<TextView>(R.id.tv_price)
        val tvUnit = view.findViewById<TextView>(R.id.tv_unit)
        val tvCountDown = view.findViewById<TextView>(R.id.tv_count_down)
        val flTips = view.findViewById<FrameLayout>(R.id.fl_tips)
        val tvHas = view.findViewById<TextView>(R.id.tv_has)
        val tvNeed = view.findViewById<TextView>(R.id.tv_need)
        val tvDown = view.findViewById<TextView>(R.id.tv_down)
        val ivAdIcon=view.findViewById<ImageView>(R.id.iv_adicon)
        GlideEngine.createGlideEngine().loadImage(context, item.icon.imageUrl, ivIcon)
        tvTitle.text=item.title
        Glide.with(context).load(item.adLogo).into(ivAdIcon)
        tvPrice.text = waitGet.amount
        // is_coin chooses the unit label: two replaceText pieces joined together, or 元 for cash.
        if (waitGet.is_coin) {
            tvUnit.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        } else {
            tvUnit.text = "元"
        }
        // Before any tick, both the countdown label and tvNeed show the full need, and the
        // progress tips stay hidden until the timer starts.
        tvCountDown.text = "浏览" + waitGet.need + "s"
        tvDown.text = "开始" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")
        flTips!!.visibility = View.GONE
        tvHas.text="已体验0s，剩余"
        tvNeed.text=waitGet.need.toString()+"s"
        // Closing does not reset current; the next show does that.
        ivClose.setOnClickListener {
            closed = true
            dialog?.dismiss()
            if (ddzDispose!=null){
                ddzDispose?.dispose()
            }
        }
        // tvDown is the only view in both lists, so tapping it is reported as a creative click,
        // and fl is the ad's container.
        clickOrder.add(tvDown)
        creativeOrder.add(tvDown)
        item.registerViewForInteraction(fl, clickOrder, creativeOrder, object :
            TTNativeAd.AdInteractionListener {
            override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {
                Log.e("XXXXXXXX", "onCreateclick")
                // After a 2000 ms delay, the button changes to 继续体验, the tips appear and the timer
                // starts.
                postDelayed(this, 2000) {
                    tvDown.text = "继续体验"
                    flTips!!.visibility = View.VISIBLE
                    // Disposing any earlier interval keeps repeated creative clicks from running
                    // two timers that would both increment current.
                    if (ddzDispose!=null&&!ddzDispose!!.isDisposed){
                        ddzDispose?.dispose()
                    }
                    // The first tick arrives one second after subscription. Ticks are observed on
                    // the main thread, where the TextViews are updated.
                    ddzDispose = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            // The timer stops once the hosting Activity is destroyed. A context
                            // that is not an Activity skips this check.
                            if (context is Activity && context.isDestroyed) {
                                ddzDispose?.dispose()
                                return@doOnNext
                            }
                            // For interactionType 3 every tick counts; otherwise a tick counts
                            // only while MainActivity is not the top activity. Example: with need
                            // 15, the fifteenth counted tick shows 0s remaining and calls
                            // getAward.
                            if (item.interactionType==3){
                                current++
                                tvHas.text = "已体验"+ current+"s，剩余"
                                tvNeed.text=(waitGet.need-current).toString()+"s"
                                if (current == waitGet.need) {
                                    // The interval is disposed before the award request so no
                                    // further ticks run. current goes back to 0 here and at
                                    // the start of show.
                                    ddzDispose?.dispose()
                                    current = 0
                                    flTips!!.visibility = View.GONE
                                    getAward(context,waitGet.id)
                                }
                            }else{
                                // only count while the user is away from the main screen
                                if (AppInfoUtils.getTopActivityName() != "com.zaltavia.core.main.MainActivity") {
                                    current++
                                    tvHas.text = "已体验"+ current+"s，剩余"
                                    tvNeed.text=(waitGet.need-current).toString()+"s"
                                    if (current == waitGet.need) {
                                        ddzDispose?.dispose()
                                        current = 0
                                        flTips!!.visibility = View.GONE
                                        getAward(context,waitGet.id)
                                    }
                                }
                            }

                            // This logs the interval index, which also advances on ticks that are
                            // not counted, so it can run ahead of current.
                            Log.e("XXXXXX", it.toString())
                        }
                        .doOnError {
                            // Errors are only logged here, with no retry.
                            Log.e("XXXXXX", "throw:$it")
                        }
                        .doOnComplete {

                        }.subscribe()
                    // closed catches a close that happened during the two-second delay, so the
                    // timer that was just created is stopped at once.
                    if (closed) ddzDispose?.dispose()

                }
            }

            override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
                Log.e("XXXXXXXX", "onclick")
            }

            override fun onAdShow(p0: TTNativeAd?) {
                Log.e("XXXXXXXX", "onshow")
            }

        })
        // Every download callback only logs; none of them affects counting or the award.
        item.setDownloadListener(object : TTAppDownloadListener {
            override fun onDownloadActive(
                p0: Long,
                p1: Long,
                p2: String?,
                p3: String?
            ) {
                Log.e("XXXXXXXX", "onactive")
            }

            override fun onDownloadPaused(
                p0: Long,
                p1: Long,
                p2: String?,
                p3: String?
            ) {
                Log.e("XXXXXXXX", "onpause")
            }

            override fun onDownloadFailed(
                p0: Long,
                p1: Long,
                p2: String?,
                p3: String?
            ) {
                Log.e("XXXXXXXX", "onfail")
            }

            override fun onDownloadFinished(
                p0: Long,
                p1: String?,
                p2: String?
            ) {
                Log.e("XXXXXXXX", "onfinish")
            }

            override fun onInstalled(p0: String?, p1: String?) {
                Log.e("XXXXXXXX", "onInstall")
            }

            override fun onIdle() {
                Log.e("XXXXXXXX", "onIdle")
            }

        })
        // With both of these false, the back key and outside touches do not dismiss the dialog,
        // which leaves the close button or a successful award.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        // The width is set to full screen after setView and before show.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }

    /**
     * Builds a JSON body from YwPreTaskReq(id as Int, true) and signs it with the MD5 of the JSON
     * followed by its length. For JSON of length 42, the hash covers the JSON plus "42". A
     * non-numeric id makes toInt throw before any request is sent.
     */
    fun getAward(context: Context, id: String) {
        val toJson = com.zaltavia.frame.api.RetrofitManager.getInstance().getParams(YwPreTaskReq(id.toInt(), true))
        val jsonObj = RequestBody.create(
            MediaType.get(com.zaltavia.frame.api.RetrofitManager.JsonMediaType), toJson
        )
        val encode = MD5Coder.encode(toJson + toJson.length)
        com.zaltavia.frame.api.RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getCompletePreTask(encode, jsonObj)
            .compose(com.zaltavia.frame.api.http.RxAdapter.schedulersTransformer())
            .compose(com.zaltavia.frame.api.http.RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    // Only onNext is overridden. It dismisses the singleton's current dialog and
                    // shows the reward dialog with the amount and is_coin from the response.
                    dialog?.dismiss()
                    OperationPreTaskAcquireAwardDialog.show(
                        context,
                        t.data.busData.amount,
                        t.data.busData.is_coin,
                        object :
                            OperationPreTaskAcquireAwardDialog.OnClick {
                            override fun refresh() {
                                // The reward dialog's refresh callback sends an EventMessage with
                                // code 17007 through EventBus.getDefault().post.
                                EventBus.getDefault().post(
                                    EventMessage<Any>(
                                        17007
                                    )
                                )
                            }

                        })
                }
            })
    }
}
