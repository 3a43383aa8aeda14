/*
 * Shows a dialog for a fast-award feed ad and, once the advertised app is installed, claims a coin
 * award from the server. `show` fills the dialog from a `TTFeedAd` and registers its download
 * button. A download listener flips a per-dialog `install` flag, and clicks are acted on only
 * after that flag is set. `getAward` then makes two chained signed requests, a token fetch and
 * then the award claim. A zero or -2 result opens `AccountDialog3_2`, whose native-express slot is
 * filled by `showExpress`.
 */
package com.zaltavia.module_lorrorix.widget

import app.core.ad.loader.AdLoader
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object OperationCsjFastAwardDialog {

    var STATUS_UNKNOWN = 0
    var STATUS_INSTALLED = 1
    var STATUS_DOWNLOADING = 4
    var STATUS_DOWNLOAD_FINISHED = 8
    var STATUS_DOWNLOAD_FAILED = 16
    var STATUS_DOWNLOAD_PAUSED = 32
    var STATUS_DOWNLOAD_DELETE = 64


    /**
     * Needs no state from `show` beyond `context` and `item`. `item` is used only for its
     * `position` in the completion event, so this can be called from any place that holds a
     * `WelfareAdTypeData`.
     */
    fun getAward(context: Context, item: WelfareAdTypeData){
        ReportManager.reportAction("领取极速领奖${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")
        // The token request sends the base params with no payload object; `getParams(null)` builds
        // the JSON string that is both sent and signed.
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the body text followed by its own length in decimal. For
        // example, a 57-character body is signed as `MD5(params + "57")`, so any change to the
        // body after this line would break the match.
        val sign = MD5Coder.encode(params + (params.length ))
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // Derives the award proof from the server token. `s1` is the SHA-256
                        // string of the token, and its characters 10 until 40 (30 chars) are
                        // hashed again. Characters 10 until 50 (40 chars) of that second hash
                        // become `s2`. `substring` throws if either hash string is shorter than
                        // the end index used.
                        var s1 = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        var s2 = MD5Coder.getSHA256StrJava(s1.substring(10, 40)).substring(10, 50)
                        // The award request carries `s2` as its fourth argument. It is signed with
                        // the same body-plus-length MD5 scheme as the token request.
                        val params = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("2", "1", "", s2, 0, 0))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + (params.length ))
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getWelfareAdAward(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>(){
                                    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                        // Only -3, -2, 0 and -1 are handled; any other
                                        // `coin_status` falls through with no toast, dialog or
                                        // event.
                                        when (t.data.busData.coin_status) {
                                            -3 -> { //今日已抢完
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                                EventBus.getDefault().post(EventMessage<Any?>(3025))
                                            }
                                            -2, 0 -> {
                                                // Both -2 and 0 open the result dialog with the
                                                // returned coin amount. The completion event carries
                                                // the item's position, while the -3 and -1 branches
                                                // post event 3025 with no payload.
                                                AccountDialog3_2.show(context,1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener{
                                                    override fun complete() {
                                                        EventBus.getDefault().post(EventMessage(3017, item.position))
                                                    }

                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        // Ad loading for the result dialog's slots is
                                                        // delegated to `showExpress`, which looks up the
                                                        // current activity itself rather than using
                                                        // `context`.
                                                        showExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }
                                                })
                                            }
                                            -1 -> {
                                                // Shows a toast and posts the same event as the -3
                                                // branch.
                                                ToastUtil.showToast("未配置")
                                                EventBus.getDefault().post(EventMessage<Any?>(3025))
                                            }
                                        }
                                    }
                                })
                    }
                })
    }

    /**
     * Builds and shows the fast-award dialog for a feed ad. Ad clicks only claim the award after
     * `onInstalled` has fired for this dialog. Until then, taps on the download button are handled
     * by the ad SDK alone.
     */
    @SuppressLint("SetTextI18n")
    fun show(context: Context, item: WelfareAdTypeData) {
        // `item.adType` must hold a `TTFeedAd`; any other type throws `ClassCastException` here
        // before the dialog is built.
        val ad = item.adType as TTFeedAd
        var clickViews = ArrayList<View>()
        var creativeViews = ArrayList<View>()
        // Local to each show, so an install reported for an earlier dialog's ad cannot grant the award here.
        var install = false
        val alertDialog: AlertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_csj_fast_award, null)
        val llLayout = contentView.findViewById(R.id.ll) as LinearLayout
        val flLayout = contentView.findViewById(R.id.fl) as FrameLayout
        val ivClose = contentView.findViewById(R.id.iv_close) as ImageView
        val tvAmount = contentView.findViewById(R.id.tv_amount) as TextView
        val ivIcon = contentView.findViewById(R.id.iv_icon) as RoundedImageView
        val tvTitle = contentView.findViewById(R.id.tv_title) as TextView
        val tvDes = contentView.findViewById(R.id.tv_desc) as TextView
        val tvDown = contentView.findViewById(R.id.tv_down) as TextView
        val ivAd = contentView.findViewById(R.id.iv_adicon) as ImageView
        val flAd = contentView.findViewById(R.id.container) as FrameLayout
        // The amount text comes from shared preferences and reads "0" when the key has never been
        // stored.
        tvAmount.text = SPUtils.getInstance().get("key_fast_award_amount1_csj", "0")
        GlideEngine.createGlideEngine().loadImage(context, ad.icon.imageUrl, ivIcon)
        tvTitle.text = ad.title
        tvDes.text = ad.description
        Glide.with(context).load(ad.adLogo).into(ivAd)
        // Because back-press and outside-touch cancelling are disabled below, this close icon and
        // the award path are the only ways this code dismisses the dialog.
        ivClose.setOnClickListener { alertDialog.dismiss() }
        // `tvDown` is the only view in both lists, so it is the one view through which the SDK
        // reports clicks for this ad inside `flLayout`.
        clickViews.add(tvDown)
        creativeViews.add(tvDown)

        //准备广告交互区域
        ad.registerViewForInteraction(flLayout, clickViews, creativeViews, object : TTNativeAd.AdInteractionListener{
            override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {
                Log.e("XXXXXXXX", "onCreateclick")
                // A click before installation leaves the dialog open. After installation, the
                // dialog is dismissed before the network claim starts, so a second tap cannot
                // reach this handler again.
                if (install) {
                    alertDialog.dismiss()
                    getAward(context, item)
                }
            }

            override fun onAdShow(p0: TTNativeAd?) {
                Log.e("XXXXXXXX", "onshow")

            }

            override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
                Log.e("XXXXXXXX", "onclick")
                if (install) {
                    alertDialog.dismiss()
                    getAward(context, item)
                }
            }

        })

        // Of these callbacks, only `onInstalled` changes state; the others only log.
        ad.setDownloadListener(object : TTAppDownloadListener{
            override fun onDownloadActive(p0: Long, p1: Long, p2: String?, p3: String?) {
                Log.e("XXXXXXXX", "onactive")
            }

            override fun onIdle() {
                Log.e("XXXXXXXX", "onIdle")
            }

            override fun onInstalled(p0: String?, p1: String?) {
                Log.e("XXXXXXXX", "onInstall")
                // Relabels the download button as a claim button, matching the behaviour the click
                // handlers switch to once `install` is true.
                tvDown.text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}已完成，立即领取"
                install = true
            }

            override fun onDownloadFinished(p0: Long, p1: String?, p2: String?) {
                Log.e("XXXXXXXX", "onfinish")
            }

            override fun onDownloadPaused(p0: Long, p1: Long, p2: String?, p3: String?) {
                Log.e("XXXXXXXX", "onpause")
            }

            override fun onDownloadFailed(p0: Long, p1: Long, p2: String?, p3: String?) {
                Log.e("XXXXXXXX", "onfail")
            }

        })

        //点击外部取消无效
        alertDialog.setCanceledOnTouchOutside(false)
        //点击返回取消无效
        alertDialog.setCancelable(false)
        // The view is set before `show()`, and the window width is forced to match parent so the
        // dialog spans the screen horizontally.
        alertDialog.setView(contentView)
        val window = alertDialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        alertDialog.show()
    }

    @SuppressLint("SetTextI18n")
    fun updateAdAction(button: TextView, ad: NativeUnifiedADData) {
    }

    /**
     * Each call creates a new `DialogNativeExpressManager` for the activity that is current at
     * call time and attaches empty callbacks. Load success or failure therefore triggers no extra
     * work here.
     */
    fun showExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val activity = ActivityManager.getInstance().currentActivity()
        val nativeExpressManger = DialogNativeExpressManager(activity)
        nativeExpressManger.setAdLoadCallback(object : AdLoader.AdLoadListener {
        })
        nativeExpressManger.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onGdtSuccess() {
            }

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

            override fun fail() {
            }
        })
        // Passes the four containers through in the order received from `AccountDialog3_2`.
        nativeExpressManger.load(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }
}
