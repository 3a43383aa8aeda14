/*
 * Shows a non-cancelable dialog that presents a native app-download ad next to a stored reward
 * amount, and claims the reward once the advertised app is installed. The ad SDK drives the flow
 * through the NativeADEventListener registered in show. Each status change relabels the download
 * button through updateAdAction. A click while appStatus equals STATUS_INSTALLED closes the dialog
 * and calls getAward. getAward chains a token request into an award request, and the award's
 * coin_status decides between a toast plus event 6011 and opening AccountDialog3_2, whose ad
 * frames are filled through showExpress.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.core.ad.util.AdLogUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Per-dialog state lives in local variables of show that its listener captures, so two dialogs
 * never share click state; only the STATUS_* values are held on the object itself.
 */
object GdtFastAwardDialog {
    fun show(context: Context, ad: NativeUnifiedADData) {

        // Captured by onADClicked so that the download toast is scheduled at most once for this
        // dialog, however many clicks arrive.
        var isFirst = true;
        // The views passed to bindAdToView as the clickable ad area; only the download button is
        // added below.
        val nativeADList = mutableListOf<View>()

        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_gdt_fast_award, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val iv_icon = view.findViewById<RoundedImageView>(R.id.iv_icon)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_desc = view.findViewById<TextView>(R.id.tv_desc)
        val tv_down = view.findViewById<TextView>(R.id.tv_down)
        val container = view.findViewById<NativeAdContainer>(R.id.container)

        // The amount is read from the saved preference key_fast_award_amount1 and falls back to
        // "0" when nothing has been stored.
        tv_amount.text = SPUtils.getInstance().get("key_fast_award_amount1", "0")
        GlideEngine.createGlideEngine()
            .loadImage(context!!, ad.iconUrl, iv_icon)
        // The title shows the app name from the ad's app info rather than an ad headline.
        val appMiitInfo: NativeUnifiedADAppMiitInfo = ad.appMiitInfo
        tv_title.text = appMiitInfo.appName
        tv_desc.text = ad.desc


        // Closing only dismisses the dialog; no award request is made on this path.
        iv_close.setOnClickListener { dialog.dismiss() }
        nativeADList.add(tv_down)
        // Binding happens before the event listener is set, with the container as the ad root and
        // the download button as the only clickable view.
        ad.bindAdToView(context, container, null, nativeADList)
        ad.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADExposed() {
                Log.d(AdLogUtils.getTAG(), "广告曝光")
            }

            override fun onADClicked() {
                Log.d(AdLogUtils.getTAG(), "广告被点击")
                // isFirst is cleared as soon as the first click schedules the toast, so later
                // clicks queue no further toast.
                if (isFirst) {
                    isFirst = false
                    postDelayed(1000) {
                        ToastUtil.showToast("正在下载，安装后即可获得${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}~")
                        isFirst = false
                    }
                }
                // A click once the app reports installed ends the flow: the dialog closes and the
                // award request starts. A click in any other status only schedules the toast
                // above.
                if(ad.appStatus == STATUS_INSTALLED){
                    dialog.dismiss()
                    getAward(context)
                }
            }

            override fun onADError(error: AdError) {
                Log.d(
                    AdLogUtils.getTAG(), "错误回调 " +
                            "error code :${error.errorCode}  error msg: ${error.errorMsg}"
                )
            }

            override fun onADStatusChanged() {
                Log.d(AdLogUtils.getTAG(), "广告状态变化 --->" + ad.appStatus)
                // 广告状态有变化时，重新绘制 Button 文案
                updateAdAction(tv_down, ad)
                // Reaching installed status only shows a prompt; the reward is claimed by a later
                // click in onADClicked.
                if (ad.appStatus == STATUS_INSTALLED){
                    ToastUtil.showToast1(Utils.getAppContext(),"安装完成，打开试玩几秒即可领奖~",1);
                }
            }
        })
        // Back press and outside taps are disabled, so the close icon and a click in installed
        // status are the only ways this code dismisses the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        // Stretches the dialog to full width while its height follows the content.
        val window: Window? = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show()
    }

    /**
    应用状态： 0：未安装|1：已安装|4：下载中 | 8：下载完成 | 16：下载失败| 32：暂停状态 | 64：未下载
     */
    public var STATUS_UNKNOWN = 0
    public var STATUS_INSTALLED = 1
    public var STATUS_DOWNLOADING = 4
    public var STATUS_DOWNLOAD_FINISHED = 8
    public var STATUS_DOWNLOAD_FAILED = 16
    public var STATUS_DOWNLOAD_PAUSED = 32
    /**
     * These are declared as var, so they are mutable object-level values shared by every dialog;
     * updateAdAction and onADClicked compare appStatus against their current values.
     */
    public var STATUS_DOWNLOAD_DELETE = 64
    /**
     * 更新广告按钮显示文案
     */
    @SuppressLint("SetTextI18n")
    fun updateAdAction(button: TextView, ad: NativeUnifiedADData) {
        val status = ad.appStatus
        Log.e("XXXXXXXX", ad.appStatus.toString())
        // Unknown and paused statuses, and any value not matched below such as 64, show the claim
        // label. Downloading shows the progress, finished shows the install label, failed shows
        // the failure label, and installed shows the completed-and-claim label.
        if (status == STATUS_UNKNOWN || status == STATUS_DOWNLOAD_PAUSED) {
            button.text = "立即领取"
        } else if (status == STATUS_INSTALLED) {
            button.text =
                ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "已完成，立即领取"
        } else if (status == STATUS_DOWNLOADING) {
            // The progress number is used as it is, so a progress of 37 shows as "37%".
            button.text = ad.progress.toString() + "%"
        } else if (status == STATUS_DOWNLOAD_FINISHED) {
            button.text = "安装"
        } else if (status == STATUS_DOWNLOAD_FAILED) {
            button.text = "下载失败"
        } else {
            button.text = "立即领取"
        }
    }


    /**
     * Loads a native express ad into the two frame pairs supplied by AccountDialog3_2, using the
     * current activity from ActivityManager as the manager's host.
     */
    fun showExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val nativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity());
        nativeExpressManager?.setLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {
            }
        })
        nativeExpressManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun fail() {

            }

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {

            }

            override fun onGdtSuccess() {

            }
        })
        nativeExpressManager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)


    }

    /**
     * Runs two requests in sequence: a token request with no business parameters, then the award
     * request built from that token inside its onNext. Each body is the JSON string from
     * getParams, sent together with a signature computed from that same string.
     */
    fun getAward(context: Context){
        val requestBodyStr = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestBodyStr)
        // The signature is the MD5 of the body string followed by its length; for a 25-character
        // body the hashed text is the body with "25" appended.
        val encode = MD5Coder.encode(requestBodyStr + requestBodyStr.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(encode, body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(t: RespDTO<SkinTokenData>) {
                    // The request token comes from two hash rounds: SHA-256 of the server token,
                    // characters 10 to 40 of that hex string, SHA-256 again, then characters 10 to
                    // 50. Assuming 64-character hex output, the result is 40 characters.
                    var s: String =
                        MD5Coder.getSHA256StrJava(t.data.busData.token)
                    s = s.substring(10, 40)
                    s = MD5Coder.getSHA256StrJava(s)
                    val token = s.substring(10, 50)
                    val skinCanAwardReq =
                        SkinCanAwardReq(type = "ad", count = 9, token = token)
                    val requestBodyStr =
                        RetrofitManager.getInstance().getParams(skinCanAwardReq)
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        requestBodyStr
                    )
                    // The signature is recomputed because the body now carries the award request.
                    val encode = MD5Coder.encode(requestBodyStr + requestBodyStr.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .skinGetAward(encode, body)
                        .compose(RxAdapter.schedulersTransformer()).compose<RespDTO<SkinAwardData>>(
                            RxAdapter.exceptionTransformer()
                        )
                        .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                            override fun onNext(t: RespDTO<SkinAwardData>) {
                                // -3 and -1 toast and post event 6011 at once. -2 and 0 open
                                // AccountDialog3_2 with the returned coin amount and post 6011
                                // only when that dialog completes. Any other status does nothing.
                                when (t.data.busData.coin_status) {
                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        EventBus.getDefault().post(EventMessage<Any?>(6011))
                                    }
                                    -2 -> {
                                        AccountDialog3_2.show(
                                            context,
                                            1,
                                            t.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    EventBus.getDefault()
                                                        .post(EventMessage<Any?>(6011))
                                                }

                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {

                                                    // Fills the result dialog's ad frames through the
                                                    // same loader used in the 0 branch.
                                                    GdtFastAwardDialog.showExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }
                                            })
                                    }

                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        EventBus.getDefault().post(EventMessage<Any?>(6011))
                                    }
                                    0 -> {
                                        AccountDialog3_2.show(
                                            context,
                                            1,
                                            t.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    EventBus.getDefault()
                                                        .post(EventMessage<Any?>(6011))
                                                }

                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {

                                                    GdtFastAwardDialog.showExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }
                                            })

                                    }

                                }
                            }
                        })
                }
            })
    }
}
