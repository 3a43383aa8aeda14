/*
 * Shows a non-cancelable reward dialog for a NativeUnifiedADData app-download ad, then claims the
 * reward once the advertised app is installed. show() fills the layout from the ad and saved
 * preferences, binds the ad to the container and listens for its events; each status change
 * relabels the download button through updateAdAction. A click that arrives while the app's status
 * is STATUS_INSTALLED closes the dialog and calls getAward. getAward makes two chained signed
 * requests, first fetching a token and then claiming the award, and acts on the returned
 * coin_status by showing a result dialog, a toast or an EventBus message.
 */
package com.zaltavia.module_lorrorix.widget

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
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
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

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.ad.util.AdLogUtils

import org.greenrobot.eventbus.EventBus

import okhttp3.RequestBody

object OperationGdtFastAwardDialog {
    /**
     * These are compared with NativeUnifiedADData.appStatus; apart from STATUS_UNKNOWN (0), each
     * value is a distinct power of two from 1 to 64.
     */
    var STATUS_UNKNOWN = 0
    var STATUS_INSTALLED = 1
    var STATUS_DOWNLOADING = 4
    var STATUS_DOWNLOAD_FINISHED = 8
    var STATUS_DOWNLOAD_FAILED = 16
    var STATUS_DOWNLOAD_PAUSED = 32
    var STATUS_DOWNLOAD_DELETE = 64

    fun show(context: Context, item: WelfareAdTypeData) {
        // The unchecked cast throws ClassCastException when item.adType holds any other ad type,
        // so callers must only pass items that wrap a NativeUnifiedADData.
        val data = item.adType as NativeUnifiedADData
        // isFirst becomes false as soon as the first click schedules the toast, so later clicks
        // queue no further toast.
        var isFirst = true
        val list = ArrayList<View>()
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_gdt_fast_award, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val ivIcon = view.findViewById<RoundedImageView>(R.id.iv_icon)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
        val tvDown = view.findViewById<TextView>(R.id.tv_down)
        val container = view.findViewById<NativeAdContainer>(R.id.container)

        // The shown amount is read from SharedPreferences under a fixed key and falls back to "0"
        // when nothing has been stored.
        tvAmount.text = SPUtils.getInstance().get(
            "key_fast_award_amount1_gdt",
            "0"
        )
        GlideEngine.createGlideEngine().loadImage(context, data.iconUrl, ivIcon)
        val appMiitInfo = data.appMiitInfo
        tvTitle.text = appMiitInfo.appName
        tvDesc.text = data.desc

        ivClose.setOnClickListener { dialog.dismiss() }

        // Only views in this list are registered as clickable with the ad SDK, so tapping tv_down
        // is what triggers download and onADClicked.
        list.add(tvDown)

        // Binding happens before the listener is set; the listener attached next receives the
        // exposure, click, error and status events for this binding.
        data.bindAdToView(context, container, null, list)
        data.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADExposed() {
                Log.d(AdLogUtils.tag(), "广告曝光")
            }

            override fun onADClicked() {
                Log.d(AdLogUtils.tag(), "广告被点击")
                if (isFirst) {
                    isFirst = false
                    // The download toast is posted 1000 ms after the first click.
                    postDelayed(1000L) {
                        ToastUtil.showToast(
                            "正在下载，安装后即可获得${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText(
                                "jl_l"
                            )}~"
                        )
                        isFirst = false
                    }
                }
                // The reward is granted only on a click made after the app reports installed,
                // which also closes the dialog so the reward path runs once per dialog.
                if (data.appStatus == STATUS_INSTALLED) {
                    dialog.dismiss()
                    getAward(context, item)
                }
            }

            override fun onADError(error: AdError) {
                Log.d(
                    AdLogUtils.tag(), "错误回调 error code :" + error.errorCode
                            + "  error msg: " + error.errorMsg
                )
            }

            override fun onADStatusChanged() {
                Log.d(AdLogUtils.tag(), "广告状态变化 --->" + data.appStatus)
                // The button text is refreshed on every status change, so download progress and
                // the install state stay current while the dialog is open.
                updateAdAction(tvDown, data)
                if (data.appStatus == STATUS_INSTALLED) {
                    ToastUtil.showToast1(
                        Utils.getAppContext(),
                        "安装完成，打开试玩几秒即可领奖~",
                        1
                    )
                }
            }
        })
        // Back presses and outside touches are both blocked, so the dialog closes only through
        // iv_close or the installed-click path.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    }

    /**
     * The claim runs as two chained requests: getToken with empty params, and then
     * getWelfareAdAward with a token derived from its response. The second request starts only
     * from inside the first request's onNext.
     */
    fun getAward(context: Context, item: WelfareAdTypeData) {
        ReportManager.reportAction("领取极速领奖${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")
        // Each request sends the params JSON as the body and signs it separately: the signature is
        // MD5Coder.encode of the JSON followed by its length; for a 2-character JSON "{}" the
        // encoded input is "{}2".
        val MD5Json =
            RetrofitManager.getInstance().getParams(null)
        val body: RequestBody =
            RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), MD5Json)
        val token = MD5Json + MD5Json.length
        val MD5 = MD5Coder.encode(token)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(
            MD5,
            body
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(response: RespDTO<SkinTokenData>) {
                    // The token is hashed, cut to characters 10..39 (30 chars), hashed again and
                    // cut to characters 10..49 (40 chars); the second hash string must be at least
                    // 50 characters long or substring throws.
                    var token =
                        MD5Coder.getSHA256StrJava(response.data.busData.token)
                    token = token.substring(10, 40)
                    token = MD5Coder.getSHA256StrJava(token)
                    token = token.substring(10, 50)
                    val request = WelfareNewAwardReq("2", "2", "", token, 0, 0)
                    // The request object is turned into JSON by getParams and signed in the same
                    // way as the token call, with MD5 of the JSON plus its length.
                    val MD5Json = RetrofitManager.getInstance().getParams(request)
                    val body: RequestBody =
                        RequestBody.create(
                            okhttp3.MediaType.get(RetrofitManager.JsonMediaType),
                            MD5Json
                        )
                    val content = MD5Json + MD5Json.length
                    val MD5 = MD5Coder.encode(content)

                    RetrofitManager.getInstance().getmRetrofit().create(
                        CommonService::class.java
                    ).getWelfareAdAward(
                        MD5,
                        body
                    ).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(response: RespDTO<WelfareResultInfoData>) {
                                // Status 0 and -2 both show the coin dialog, -1 and -3 show a
                                // toast and post event 3025, and any other value leads to no
                                // visible action.
                                when (response.data.busData.coin_status) {
                                    0, -2 -> {
                                        AccountDialog3_2.show(
                                            context,
                                            1,
                                            response.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    // When the user completes the dialog, the item's
                                                    // position is posted on EventBus with code 3021 for
                                                    // banner items and 3019 otherwise; subscribers tell
                                                    // the two cases apart by that code.
                                                    if (item.isGdtBanner) {
                                                        EventBus.getDefault().post(
                                                            EventMessage(
                                                                3021,
                                                                item.position
                                                            )
                                                        )
                                                    } else {
                                                        EventBus.getDefault().post(
                                                            EventMessage(
                                                                3019,
                                                                item.position
                                                            )
                                                        )
                                                    }
                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout,
                                                ) {
                                                    // The result dialog passes its four ad frames here
                                                    // so that a native express ad is loaded into them.
                                                    showExpress(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                            })
                                    }
                                    -1 -> {
                                        // The -1 and -3 branches differ only in the toast text;
                                        // both post the same 3025 message, which carries no
                                        // payload.
                                        ToastUtil.showToast("未配置")
                                        EventBus.getDefault()
                                            .post(EventMessage<Any>(3025))
                                    }
                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        EventBus.getDefault()
                                            .post(EventMessage<Any>(3025))
                                    }
                                }
                            }

                        })
                }
            })
    }

    /**
     * 加载弹窗原生模板广告
     */
    private fun showExpress(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout,
    ) {
        // The manager is built with the activity that ActivityManager reports as current, not with
        // the dialog's context, so it depends on an activity being in the foreground.
        val manager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        manager.setLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {
            }
        })
        manager.setExpressCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(gdtExpress: TTNativeExpressAd?) {

            }

            override fun onGdtSuccess() {

            }

            override fun fail() {

            }

        })
        // All four frames are passed to load; the callbacks above do nothing on success or
        // failure, so the result of the load is seen only in the frames themselves.
        manager.load(
            fl_layout,
            fl_container,
            fl_layout_csj,
            fl_container_csj
        )
    }

    /**
     * Maps the ad's appStatus to the button label. STATUS_UNKNOWN, STATUS_DOWNLOAD_PAUSED and any
     * unlisted status, STATUS_DOWNLOAD_DELETE included, share the same claim label, while
     * installed gets a completion label.
     */
    @SuppressLint("SetTextI18n")
    fun updateAdAction(button: TextView, ad: NativeUnifiedADData) {
        Log.e("XXXXXXXX", ad.appStatus.toString())
        when (ad.appStatus) {
            STATUS_UNKNOWN, STATUS_DOWNLOAD_PAUSED -> {
                button.text = "立即领取"
            }
            STATUS_INSTALLED -> {
                button.text =
                    "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}已完成，立即领取"
            }
            STATUS_DOWNLOADING -> {
                // While downloading, the label is the SDK's progress value with a percent sign,
                // for example "45%" when progress is 45.
                button.text = "${ad.progress}%"
            }
            STATUS_DOWNLOAD_FINISHED -> {
                button.text = "安装"
            }
            STATUS_DOWNLOAD_FAILED -> {
                button.text = "下载失败"
            }
            else -> {
                button.text = "立即领取"
            }
        }
    }
}
