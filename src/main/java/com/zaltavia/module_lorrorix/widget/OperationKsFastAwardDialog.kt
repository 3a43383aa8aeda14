/*
 * Shows a dialog that cannot be cancelled for a native ad, updates its action button as the
 * advertised app downloads, and claims a coin award once the app is installed and the ad is
 * clicked. show builds the view and registers the ad's click and download listeners, which share a
 * per-call install flag: onInstalled sets it, and a later click dismisses the dialog and calls
 * getAward. getAward chains two network requests. It fetches a token first, then posts an award
 * request signed with a value derived from that token, and routes the returned status to a toast
 * or a result dialog. showExpress fills that result dialog's containers with express ads.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.kwad.sdk.api.KsAppDownloadListener
import com.kwad.sdk.api.KsNativeAd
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
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

object OperationKsFastAwardDialog{

    /**
     * Preconditions: any.adType must hold a KsNativeAd and context must be an Activity, or the
     * casts below throw ClassCastException before anything is shown.
     */
    fun show(context: Context, any: WelfareAdTypeData) {
          // The unchecked cast throws if the item was built from any other ad type, so callers
          // must pass only items carrying this native ad kind.
          val item = any.adType as KsNativeAd
        val nativeContainerList = java.util.ArrayList<FrameLayout>()
        val clickViewList = java.util.ArrayList<View>()
        // Local to each show, so an install reported for an earlier dialog's ad cannot grant the award here.
        var install = false
        // The dialog is created before the listeners so their closures can dismiss it; its content
        // view is attached later in setView, just before show.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val linearLayout = LayoutInflater.from(context).inflate(R.layout.dialog_csj_fast_award, null)
        val imageView: ImageView = linearLayout.findViewById(R.id.iv_close)
        val textView1: TextView = linearLayout.findViewById(R.id.tv_amount)
        val imageView1: RoundedImageView =  linearLayout.findViewById(R.id.iv_icon)
        val textView2: TextView = linearLayout.findViewById(R.id.tv_title)
        val textView3: TextView = linearLayout.findViewById(R.id.tv_desc)
        val textView4: TextView = linearLayout.findViewById(R.id.tv_down)
        val imageView3: ImageView = linearLayout.findViewById(R.id.iv_adicon)
        val fram1: FrameLayout = linearLayout.findViewById(R.id.container)

        // The amount comes from stored preferences and falls back to "0" when the key has never
        // been written; it is for display only and is not sent in the award request.
        textView1.text = SPUtils.getInstance().get("key_fast_award_amount1_ks", "0")
        GlideEngine.createGlideEngine().loadImage(context, item.getAppIconUrl(), imageView1)
        textView2.text = item.getAppName()
        textView3.text = item.getAdDescription()
        Glide.with(context).load(item.getAdSourceLogoUrl(1)).into(imageView3)

        // Back presses and outside touches are disabled further down, so before an award the close
        // icon is the only way to leave the dialog.
        imageView.setOnClickListener { dialog.dismiss() }
        nativeContainerList.add(fram1)
        // Only the action text is registered as a click view, with the container frame passed as
        // the ad's root view.
        clickViewList.add(textView4)
        // The cast to Activity? throws for a non-Activity Context (a null context would pass the
        // cast), so show must be given an Activity.
        item.registerViewForInteraction(
            context as Activity?,  fram1,
            clickViewList, object : KsNativeAd.AdInteractionListener {
                override fun handleDownloadDialog(p0: DialogInterface.OnClickListener?): Boolean {
                    TODO("not implemented")
                }
                override fun onAdShow(p0: KsNativeAd?) {
                    Log.e("XXXXXXXX", "show")
                }

                // Before the install flag is set, this listener only logs. After onInstalled, a
                // click dismisses the dialog and starts the award requests.
                override fun onAdClicked(view: View?, p1: KsNativeAd?) {
                    Log.e("XXXXXXXX", "click")
                    if (install) {
                        dialog.dismiss()
                        getAward(context,any)
                        return
                    }
                }



                override fun onDownloadTipsDialogShow() {
                    Log.e("XXXXXXXX", "dialogshow")
                }

                override fun onDownloadTipsDialogDismiss() {
                    Log.e("XXXXXXXX", "diaologmiss")
                }
            })
        // Each download callback overwrites the action text, so the button shows the latest state;
        // a failure restores the idle label so the user can start the download again.
        item.setDownloadListener(object : KsAppDownloadListener {
            override fun onIdle() {
                textView4.text = "点击下载"
            }

            override fun onDownloadStarted() {
                textView4.text = "下载中"
            }

            override fun onProgressUpdate(progress: Int) {
                // Progress is shown as given, so a value of 42 becomes the downloading label
                // followed by 42%.
                textView4.text = "下载中$progress%"
            }

            override fun onDownloadFinished() {
                textView4.text = "点击安装"
            }

            override fun onDownloadFailed() {
                textView4.text = "点击下载"
            }

            override fun onInstalled() {
                //once installed, a click on the ad grants the award
                install = true
                textView4.text = "点击打开"
            }
        })
        // Both flags are cleared, so the dialog closes only through the close icon or through the
        // award path in onAdClicked.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(linearLayout)
        // The width change runs only when the dialog has a window; otherwise the dialog keeps its
        // default layout.
        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }
    @SuppressLint("SetTextI18n")
    fun updateAdAction(button: TextView, ad: NativeUnifiedADData) {
    }
    var STATUS_UNKNOWN = 0x000000
    var STATUS_DOWNLOAD_DELETE = 0x000040
    var STATUS_DOWNLOADING = 0x000004
    var STATUS_DOWNLOAD_FINISHED = 0x000008
    var STATUS_DOWNLOAD_PAUSED = 0x000020
    var STATUS_DOWNLOAD_FAILED = 0x000010
    var STATUS_INSTALLED = 0x000001



    /**
     * getAward can be called apart from show. It needs only a Context to show the result dialog
     * and the item whose position is posted when that dialog completes.
     */
    fun getAward(context: Context, any: WelfareAdTypeData){

        ReportManager.reportAction("领取极速领奖"+ReplaceLetterUtils.replaceText("jl_j")+ ReplaceLetterUtils.replaceText("jl_l"))

        var signature = ""
        // The token request body is the shared parameter payload built with no business object.
        var params = RetrofitManager.getInstance().getParams(null)
        // The signature encodes the payload followed by its own length: a payload of 25 characters
        // is encoded as that payload with "25" appended.
        signature = MD5Coder.encode(params + params.length)


        var body: RequestBody =   RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)


        // The award request is sent only from this request's onNext, so if the token call fails no
        // award is requested. Both chains use the same scheduler and exception transformers.
        RetrofitManager.getInstance().getmRetrofit().create<CommonService>(CommonService::class.java).getToken(signature, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {

                override fun onNext(t: RespDTO<SkinTokenData>) {
                    //the award signature is derived from the token by hashing twice
                    var sha256Str = MD5Coder.getSHA256StrJava(t.data.busData.token)
                    // Characters 10 to 39 of the first hash, 30 characters, are hashed again; a
                    // first hash shorter than 40 characters would make substring throw.
                    var sha256Str1 = MD5Coder.getSHA256StrJava(sha256Str.substring(10, 40))
                    // The sign keeps characters 10 to 49 of the second hash, 40 characters, and so
                    // needs that hash to be at least 50 characters long.
                    var aword_sign = sha256Str1.substring(10,50)
                    //金币奖励
                    var params = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("2", "3", "", aword_sign, 0,0))
                    // This applies the same signature rule as the token request, now to the award
                    // payload that carries the derived sign.
                    var signature = MD5Coder.encode(params + params.length)
                    var body: RequestBody =   RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    RetrofitManager.getInstance().getmRetrofit().create<CommonService>(CommonService::class.java).getWelfareAdAward(signature,body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                // Only -3, -2, -1 and 0 are handled; any other status shows
                                // nothing and posts no event. Statuses -3 and -1 show a toast and
                                // post event 3025, while -2 and 0 open the same result dialog with
                                // the returned coin amount.
                                when (t.data.busData.coin_status) {
                                    -3 -> {//奖励达到最大可领取上限
                                       ToastUtil.showToast("今日已抢完，请明日再来")
                                       EventBus.getDefault().post(EventMessage<Any>(3025))
                                    }
                                    -1 -> {//未配置
                                        ToastUtil.showToast("未配置")
                                        EventBus.getDefault().post(EventMessage<Any>(3025))
                                    }
                                    -2 ->{
                                        // When the result dialog completes, it posts event 3023
                                        // with the item's position, so receivers can tell which
                                        // list entry the award belongs to.
                                        AccountDialog3_2.show(context,1, t.data.busData.coin,object:AccountDialog3_2.AccountDialog3_2Listener{
                                            override fun complete() {
                                                EventBus.getDefault().post(EventMessage(3023 ,any.position))
                                            }

                                            // The result dialog passes its four containers back
                                            // here so that showExpress can fill them with express
                                            // ads.
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                showExpress( fl_layout,  fl_container,  fl_layout_csj,  fl_container_csj)
                                            }

                                        })
                                    }
                                    0 ->{   //正常
                                        AccountDialog3_2.show(context,1, t.data.busData.coin,object:AccountDialog3_2.AccountDialog3_2Listener{
                                            override fun complete() {
                                                EventBus.getDefault().post(EventMessage(3023 ,any.position))
                                            }

                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                showExpress( fl_layout,  fl_container,  fl_layout_csj,  fl_container_csj)
                                            }
                                        })
                                    }
                                }
                            }
                        })
                }

            })

    }

    /**
     * Creates a new manager on each call, bound to the current activity rather than the award
     * dialog's context, and asks it to render into the given containers; its load and result
     * callbacks take no action.
     */
    private fun showExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout){
        val mDialogExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        mDialogExpressManager.setAdLoadCallback( object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(csj_ad_id: String?) {
            }
        })
        mDialogExpressManager.setExpressAdCallback( object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(csj_ad: TTNativeExpressAd?) {
            }

            override fun onGdtSuccess() {
            }

            override fun fail() {
            }
        })
        mDialogExpressManager.showExpressAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
    }
}
