/*
 * Shows a modal dialog that offers a reward for installing and then trying the app promoted by a
 * feed ad, and claims that reward once enough trial time has passed. show fills the layout from
 * the ad and the reward entry, registers the start button with the ad SDK, and listens to the ad's
 * download callbacks. Once onInstalled sets the per-show install flag, each later tap on the
 * button starts a one-second timer that advances the shared current counter. When current reaches
 * wait_get.need, getAward sends the signed completion request and, on success, replaces this
 * dialog with the award dialog. The singleton holds one dialog reference and one timer reference,
 * and show replaces the dialog reference and resets current.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

object OperationCsjJszDialog {

    /**
     * The getter is renamed for the JVM so it does not clash with the explicit getDialog() below,
     * which would otherwise have the same JVM signature.
     */
    @get:JvmName("dialogValue")
    var dialog: AlertDialog? = null

    /**
     * Java-style accessor for the most recent dialog built by show, or null before the first show.
     */
    fun getDialog(): AlertDialog? = dialog

    /**
     * Running countdown subscription. Each tap after install disposes the previous one before
     * storing a new one, and the close icon disposes it.
     */
    private var ddzDispose: Disposable? = null
    /**
     * Seconds of trial time counted so far. show and a completed countdown reset it to 0.
     * Restarting the timer on a later tap leaves it unchanged, so the count resumes where it
     * stopped.
     */
    var current = 0

    /**
     * Reports the finished trial for task id and, on success, swaps this dialog for the award
     * dialog. id must parse as an Int, or toInt throws NumberFormatException before any request is
     * sent.
     */
    fun getAward(context: Context, id: String) {
        val wsJsonStr = RetrofitManager.getInstance().getParams(
                YwPreTaskReq(
                        id.toInt()
                        , true
                )
        )
        val toRequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), wsJsonStr)
        val json = wsJsonStr
        // The signature is the MD5 of the JSON body with its length appended as decimal text. For
        // example, a 42-character body is hashed as that body followed by "42".
        val json_data = json + json.length
        val json_md5 = MD5Coder.encode(json_data)
        // The body and the signature are both built from the same wsJsonStr, so they must stay
        // derived from that one string.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(json_md5, toRequestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                        // Dismisses whatever dialog show built last before the award dialog
                        // appears.
                        dialog?.dismiss()

                        OperationPreTaskAcquireAwardDialog.show(context, t.data.busData.amount, t.data.busData.is_coin,
                                object : OperationPreTaskAcquireAwardDialog.OnClick {
                                    override fun refresh() {
                                        // When the award dialog asks to refresh, event 17007 is
                                        // posted on the default EventBus for its subscribers.
                                        EventBus.getDefault().post(EventMessage<Any>(17007))
                                    }
                                })
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    fun show(context: Context, wait_get: YwCashSkinIndexData.Wait_get, item: TTFeedAd) {
        // Local to each show, so an install reported for an earlier dialog's ad cannot start this one's countdown.
        var install = false
        // Reset so a new dialog's countdown starts from zero even if an earlier one stopped
        // partway.
        current = 0
        val clickViewList: MutableList<View> = ArrayList()
        //触发创意广告的view（点击下载或拨打电话）
        val creativeViewList: MutableList<View> = ArrayList()
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_csj_jsz, null)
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
        val ivAdIcon = view.findViewById<ImageView>(R.id.iv_adicon)

        // The header shows the ad's icon, title and ad logo. The reward line shows wait_get.amount
        // with a coin unit or 元, depending on is_coin.
        GlideEngine.createGlideEngine().loadImage(context, item.getIcon().getImageUrl(), ivIcon);
        tvTitle.text = item.getTitle()
        Glide.with(context).load(item.adLogo).into(ivAdIcon)
        tvPrice.text = wait_get.amount
        if (wait_get.is_coin) {
            tvUnit.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        } else {
            tvUnit.text = "元"
        }
        // Before any tick, both the headline and the remaining-time text show the full
        // wait_get.need seconds.
        tvCountDown.text = "浏览" + (wait_get.need) + "s"
        tvDown.text = "开始" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")
        // The progress tips stay hidden until the install callback or a post-install tap reveals
        // them.
        flTips.visibility = View.GONE
        tvHas.text = "已体验0s，剩余"
        tvNeed.text = (wait_get.need).toString() + "s"
        // The dialog ignores back presses and outside touches, so this icon and a successful award
        // are the dismissal paths shown here. This one also stops the timer.
        ivClose.setOnClickListener {
            dialog?.dismiss()
            if(ddzDispose!=null){
                ddzDispose?.dispose()
            }
        }
        // tvDown is the only view registered for both clicks and creative clicks, so taps on it go
        // to the SDK and come back through onAdClicked or onAdCreativeClick.
        clickViewList.add(tvDown)
        creativeViewList.add(tvDown)
        item.registerViewForInteraction(
                fl,
                clickViewList,
                creativeViewList,
                object : TTNativeAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                        Log.e("XXXXXXXX", "onclick")
                        // Before install, taps only reach the SDK. After install, each tap
                        // restarts the trial countdown.
                        if (install) {
                            tvDown.text = "继续体验"
                            flTips.visibility = View.VISIBLE
                            // The previous timer is disposed first so that only one interval
                            // ticks. Two live timers would each increment current, adding two
                            // seconds per real second.
                            if (ddzDispose != null)
                                if (!ddzDispose!!.isDisposed)
                                    ddzDispose!!.dispose()
                            ddzDispose =
                                    Observable.interval(1, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doOnNext { t: Long? ->
                                                if (context is Activity && context.isDestroyed) {
                                                    // Stops ticking once the hosting activity is
                                                    // destroyed, so views of a closed window are not
                                                    // updated.
                                                    ddzDispose?.dispose()
                                                    return@doOnNext
                                                }
                                                // Seconds count only while the top activity is not
                                                // the main activity. Ticks while the main activity
                                                // is on top are skipped without resetting current.
                                                if (AppInfoUtils.getTopActivityName() != "com.zaltavia.core.main.MainActivity") {
                                                    current++
                                                    tvHas.text = "已体验${current}s，剩余"
                                                    tvNeed.text = (wait_get.need - current).toString() + "s"
                                                    // With need = 30, the 30th counted tick shows
                                                    // "已体验30s，剩余" and "0s". It then stops the timer,
                                                    // resets current, hides the tips and claims the
                                                    // reward.
                                                    if (current == wait_get.need) {
                                                        ddzDispose?.dispose()
                                                        current = 0
                                                        flTips.visibility = View.GONE
                                                        getAward(context, wait_get.id)
                                                    }
                                                }
                                                Log.e("XXXXXX", t.toString())
                                            }
                                            ?.doOnComplete { }
                                            ?.doOnError { t -> Log.e("XXXXXX", "throw:$t") }
                                            ?.subscribe()
                        }
                    }

                    // This handler repeats the countdown logic of onAdClicked for taps the SDK
                    // reports as creative clicks, so a change to one handler has to be mirrored in
                    // the other.
                    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                        Log.e("XXXXXXXX", "onCreateclick")
                        //此回调为点击创意区域触发
                        if (install) {
                            tvDown.text = "继续体验"
                            flTips.visibility = View.VISIBLE
                            if (ddzDispose != null)
                                if (!ddzDispose!!.isDisposed)
                                    ddzDispose!!.dispose()
                            ddzDispose =
                                    Observable.interval(1, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doOnNext { t: Long? ->
                                                if (context is Activity && context.isDestroyed) {
                                                    ddzDispose?.dispose()
                                                    return@doOnNext
                                                }
                                                if (AppInfoUtils.getTopActivityName() != "com.zaltavia.core.main.MainActivity") {
                                                    current++
                                                    tvHas.text = "已体验${current}s，剩余"
                                                    tvNeed.text = (wait_get.need - current).toString() + "s"
                                                    if (current == wait_get.need) {
                                                        ddzDispose?.dispose()
                                                        current = 0
                                                        flTips.visibility = View.GONE
                                                        getAward(context, wait_get.id)
                                                    }
                                                }
                                                Log.e("XXXXXX", t.toString())
                                            }
                                            ?.doOnComplete { }
                                            ?.doOnError { t -> Log.e("XXXXXX", "throw:$t") }
                                            ?.subscribe()
                        }
                    }

                    override fun onAdShow(ad: TTNativeAd?) {
                        Log.e("XXXXXXXX", "onshow")
                        //此回调表示广告展示在用户面前
                    }
                })
        item.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                Log.e("XXXXXXXX", "onIdle")
            }

            // Shows download progress as a whole percentage. For example, current 250 of total
            // 1000 gives 25.0 / 100.0 * 100 = 25, shown as "25". Here the parameter current
            // shadows the object's current field.
            override fun onDownloadActive(total: Long, current: Long, fileName: String?, appName: String?) {
                Log.e("XXXXXXXX", "onactive")
                Log.e("XXXXXXXX", total.toString())
                Log.e("XXXXXXXX", current.toString())
                tvDown.text = ((current * 0.1 / (total * 0.1) * 100).toInt()).toString()
                //下载中
            }

            override fun onDownloadPaused(total: Long, current: Long, fileName: String?, appName: String?) {
                Log.e("XXXXXXXX", "onpause")
                //下载暂停
            }

            override fun onDownloadFailed(total: Long, current: Long, fileName: String?, appName: String?) {
                Log.e("XXXXXXXX", "onfail")
                //下载失败
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                Log.e("XXXXXXXX", "onfinish")
                //下载完成
            }

            override fun onInstalled(fileName: String?, appName: String?) {
                Log.e("XXXXXXXX", "onInstall")
                // From now on, taps on the button start the countdown. The button text and tips
                // switch to the continue state here, but no timer starts until the next tap.
                install = true
                //安装完成
                tvDown.text = "继续体验"
                flTips.visibility = View.VISIBLE

            }
        })
        // Back presses and outside touches cannot close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        // The window is set to full screen width and content height.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }
}
