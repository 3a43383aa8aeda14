/*
 * Shows a dialog for a native unified ad with its app icon, name and description, keeps its one
 * download button labelled from the ad's app status, and requests an award when the ad is clicked
 * while in the done state. showAdDialog binds the ad to the inflated layout and installs
 * AdEventListener, which calls updateButtonText on each status change and requestAward on a
 * done-state click. requestAward posts a hashed JSON request and hands the reply to
 * AwardSubscriber, which shows AwardDialog and may post EventBus message 3025 on acquire. The
 * status codes are mutable fields shared by every caller through the getters and setters.
 */
package welfare.ad.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.ZfbWelfareResultInfoData
import com.zaltavia.frame.api.dto.ReportAdReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.util.AdManagerHolder
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object WelfareAdHelper {

    /**
     * Status codes matched against NativeUnifiedADData.appStatus; since they are vars changed
     * through the setters, a setter call changes how every later status is matched, and if two
     * codes are set equal the earlier branch in updateButtonText wins.
     */
    private var statusIdle = 0
    private var statusDone = 1
    private var statusDownloading = 4
    private var statusInstall = 8
    private var statusFailed = 16
    private var statusClaim = 32
    private var statusInstalled = 64

    /**
     * 加载模版渲染
     */
    private fun loadNativeExpressAd(fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout) {
        // The manager is built on the current activity and given both layout/container pairs; the
        // callbacks here are empty, so what gets shown is left entirely to the manager.
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dialogNativeExpressManager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback{
            override fun onLoad(ad_id: String?) {
            }
        })
        dialogNativeExpressManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback{
            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

            override fun onGdtSuccess() {
            }

            override fun fail() {
            }

        })
        dialogNativeExpressManager.loadExpressAd(fl_layout, fl_container,fl_layout_csj, fl_container_csj)
    }

    /**
     * Shows AwardDialog with busData.amount; the whole DTO goes to AwardCallback so the event
     * choice is made only when the user acquires.
     */
    class AwardSubscriber(val context: Context) : BaseObserver<RespDTO<ZfbWelfareResultInfoData>>() {
        override fun onNext(t: RespDTO<ZfbWelfareResultInfoData>) {
            AwardDialog.showAwardDialog(context, t.data.busData.amount, AwardCallback(t))
        }

        internal class AwardCallback(private val dto: RespDTO<*>) : AwardDialog.AcquireListener {

            override fun acquire() {
                // If needCompleteTask is true, 3025 is posted once; otherwise each reward with
                // ad_id 2 and can of -3, -2, -1 or 0 posts 3025, so two such rewards post it
                // twice, and other can values post nothing. The casts throw ClassCastException if
                // data is not ZfbWelfareResultInfoData.
                when {
                    (this.dto.data as ZfbWelfareResultInfoData).busData.needCompleteTask -> EventBus.getDefault().post(EventMessage<Any>(3025))
                    else -> {
                        for (rewards in (this.dto.data as ZfbWelfareResultInfoData).busData.rewardAll.rewards) {
                            if (rewards.ad_id == 2) {
                                when (rewards.can) {
                                    -2, -3, 0 -> EventBus.getDefault().post(EventMessage<Any>(3025))
                                    -1 -> EventBus.getDefault().post(EventMessage<Any>(3025))
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    fun requestAward(context: Context, item: WelfareAdTypeData) {
        // The same JSON string feeds both the body and lid; lid is the MD5 of the string with its
        // length appended, e.g. a 42-character body is hashed as body + "42", so any change to the
        // body changes lid.
        val jsonString = RetrofitManager.getInstance().getParams(ReportAdReq("2"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonString)
        val lid: String = MD5Coder.encode(jsonString + jsonString.length)
        // The scheduler transformer is applied before the exception transformer, and the reply
        // goes to AwardSubscriber, which needs the context to show its dialog.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getZfbWelfareAdAward(lid, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareAdHelper.AwardSubscriber(context))
    }

    fun getStatusDownloading() = statusDownloading

    fun getStatusInstalled() = statusInstalled

    fun getStatusFailed() = statusFailed

    fun getStatusInstall() = statusInstall

    fun getStatusClaim() = statusClaim

    fun getStatusDone() = statusDone


    fun getStatusIdle() = statusIdle

    fun setStatusDownloading(statusDownloading: Int) {
        WelfareAdHelper.statusDownloading = statusDownloading
    }

    fun setStatusInstalled(statusInstalled: Int) {
        WelfareAdHelper.statusInstalled = statusInstalled
    }

    fun setStatusFailed(statusFailed: Int) {
        WelfareAdHelper.statusFailed = statusFailed
    }

    fun setStatusInstall(statusInstall: Int) {
        WelfareAdHelper.statusInstall = statusInstall
    }

    fun setStatusClaim(statusClaim: Int) {
        WelfareAdHelper.statusClaim = statusClaim
    }

    fun setStatusDone(statusDone: Int) {
        WelfareAdHelper.statusDone = statusDone
    }

    fun setStatusIdle(statusIdle: Int) {
        WelfareAdHelper.statusIdle = statusIdle
    }

    fun showAdDialog(context: Context, item: WelfareAdTypeData) {

        // Throws ClassCastException unless item.adType is a NativeUnifiedADData, so callers must
        // pass only such ads.
        val nativeUnifiedADData = item.adType as NativeUnifiedADData

        // A mutable holder shared with AdEventListener so the download toast is queued only once;
        // a fresh holder per dialog means each dialog toasts at most once.
        val isNotDownload = Ref.BooleanRef().apply { element = true }

        val clickViews: MutableList<View> = ArrayList()
        val customView: View
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val alertDialog = builder.create()

        customView = LayoutInflater.from(context).inflate(R.layout.dialog_gdt_zfb_fast_award, null)
        val ivClose: ImageView = customView.findViewById(R.id.iv_close)
        val ivIcon: RoundedImageView = customView.findViewById(R.id.iv_icon)
        val tvTitle: TextView = customView.findViewById(R.id.tv_title)
        val tvDesc: TextView = customView.findViewById(R.id.tv_desc)
        val tv_down: TextView = customView.findViewById(R.id.tv_down)
        val container = customView.findViewById<NativeAdContainer>(R.id.container)


        GlideEngine.createGlideEngine().loadImage(context, nativeUnifiedADData.iconUrl, ivIcon)

        val appMiitInfo = nativeUnifiedADData.appMiitInfo
        tvTitle.text = appMiitInfo.appName
        tvDesc.text = nativeUnifiedADData.desc
        ivClose.setOnClickListener(WelfareAdHelper.DismissClickListener(alertDialog))

        // tv_down is the only view passed to bindAdToView as a click view.
        clickViews.add(tv_down)

        nativeUnifiedADData.bindAdToView(context, container, null, clickViews)
        // The listener is given the dialog and item so a done-state click can close this dialog
        // and request the award.
        nativeUnifiedADData.setNativeAdEventListener(WelfareAdHelper.AdEventListener(nativeUnifiedADData, tv_down, isNotDownload, alertDialog, context, item))

        // Touching outside or pressing back cannot close the dialog, so ivClose and a done-state
        // ad click are the only ways this code dismisses it.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setView(customView)
        // The layout is set after create so the dialog fills the screen width while its height
        // follows the content.
        alertDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.show()
    }

    @SuppressLint("SetTextI18n")
    fun updateButtonText(button: TextView, ad: NativeUnifiedADData) {
        Log.e("XXXXXXXX", ad.appStatus.toString())
        // Branches are tried top to bottom against the current code values; with the defaults,
        // status 4 shows progress such as "37%", 8 shows the install label, and 64 has no branch
        // of its own, so it falls to else and gets the same label as idle.
        when (ad.appStatus) {
            WelfareAdHelper.getStatusIdle(), WelfareAdHelper.getStatusClaim() -> {
                button.text = "立即领取"
            }
            WelfareAdHelper.getStatusDone() -> {
                // The label is two replaceText lookups joined and followed by a fixed suffix.
                button.text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}已完成，立即领取"
            }
            WelfareAdHelper.getStatusDownloading() -> {
                button.text = ad.progress.toString() + "%"
            }
            WelfareAdHelper.getStatusInstall() -> {
                button.text = "安装"
            }
            WelfareAdHelper.getStatusFailed() -> {
                button.text = "下载失败"
            }
            else -> {
                button.text = "立即领取"
            }
        }
    }


    /**
     * Closes only the dialog it was built with; showAdDialog attaches it to the close icon.
     */
    class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    class AdEventListener(private val data: NativeUnifiedADData,
                          private val view: TextView,
                          private val ref: Ref.BooleanRef,
                          private val dialog: AlertDialog,
                          private val context: Context,
                          private val item: WelfareAdTypeData
    ) : NativeADEventListener {

        /**
         * The SDK calls this as the app status moves; the button is relabelled every time, and the
         * toast repeats on each change that lands on the done value.
         */
        override fun onADStatusChanged() {
            Log.d(AdManagerHolder.tag, "广告状态变化 --->${data.appStatus}")
            updateButtonText(view, data)
            if (data.appStatus == WelfareAdHelper.getStatusDone()){
                ToastUtil.showToast1(Utils.getAppContext(), "安装完成，打开试玩几秒即可领奖~", 1)
            }
        }

        /**
         * Errors and exposure are only logged; the dialog stays open and the button keeps its last
         * label.
         */
        override fun onADError(error: AdError) {
            Log.d(AdManagerHolder.tag, "错误回调 error code :" + error.errorCode + "  error msg: " +
                    error.errorMsg)
        }

        override fun onADExposed() {
            Log.d(AdManagerHolder.tag, "广告曝光")
        }

        override fun onADClicked() {
            Log.d(AdManagerHolder.tag, "广告被点击")
            if (ref.element){
                // The toast runs 1000 ms after the click; the flag is cleared at once, so later
                // clicks queue no further toast.
                ref.element = false
                postDelayed(1000){
                    ToastUtil.showToast("正在下载，安装后即可获得${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}~")
                    ref.element = false
                }
            }
            // Checked on every click regardless of the toast flag; the dialog is dismissed before
            // the award request is sent, so the award reply shows its own dialog after this one is
            // gone.
            if (data.appStatus == WelfareAdHelper.getStatusDone()){
                dialog.dismiss()
                requestAward(context, item)
            }
        }
    }
}
