/*
 * Shows a reward dialog for a native ad and claims a bubble award from the server once the ad's
 * app is installed. showRewardDialog fills the dialog from the ad, binds it to the ad's click and
 * download callbacks, and resets the shared canReward flag. onInstalled sets that flag, and the
 * next ad click dismisses the dialog and calls completeBubbleAward11. That method posts a signed
 * request and, for some coin statuses, opens AccountDialog3_2. AccountDialog3_2 calls back into
 * showNativeExpress to load an express ad into its frames.
 */
package welfare.ad.dialog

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
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.manager.ActivityManager
import app.report.ReportManager
import com.bumptech.glide.Glide
import com.kwad.sdk.api.KsAppDownloadListener
import com.kwad.sdk.api.KsNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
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

/**
 * A singleton, so every dialog shares canReward, and each new showRewardDialog call resets it for
 * whichever dialog is open.
 */
object BubbleAdDialog {
    var widthDp = 32
    var heightDp = 64
    var marginDp = 8
    var paddingDp = 16
    var spanCount = 1

    var adPosition = 0

    // Becomes true once the advertised app has been installed
    private var canReward = false
    var layoutType = 4

    /**
     * 设置原生广告
     * @param fl_layout
     * @param fl_container
     * @param fl_layout_csj
     * @param fl_container_csj
     */
    private fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        // The manager loads into the activity on top when the call is made, not the dialog's
        // context, and its listeners ignore every load result.
        val manager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        manager.setOnLoadListener(object : DialogNativeExpressManager.OnLoadListener {
            override fun onLoad(ad_id: String?) {}
        })
        manager.setAdListener(object : DialogNativeExpressManager.AdListener {
            override fun fail() {}

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {}

            override fun onGdtSuccess() {}
        })
        manager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * The context parameter is not read; the account dialog is shown on the activity on top when
     * the response arrives.
     */
    fun completeBubbleAward11(context: Context, item: WelfareAdTypeData) {
        ReportManager.reportAction("领取皮肤气泡极速领奖"+"${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}");
        // The request arguments are fixed, so every call sends the same body whatever the item.
        val reqDTO = BubbleCompleteReq( 0, 2, "5", 0)
        val body = RetrofitManager.getInstance().getParams(reqDTO)
        val paramsBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        // The token is the MD5 of the JSON body followed by its length, so a body "{}" is signed
        // as MD5 of "{}2"; any change to the body changes the token.
        val token = MD5Coder.encode(body + body.length)
        val apiService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        // The transformers set the threads and the error handling before subscribing; only onNext
        // is overridden here.
        apiService.completeBubbleAward(
            token, paramsBody
        ).compose(RxAdapter.schedulersTransformer()).compose(
            RxAdapter.exceptionTransformer()
        ).subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                // Statuses -1 and -3 show only a toast, and -2 and 0 open the account dialog with
                // the returned coin; any other status does nothing.
                when (t.data.busData.coin_status) {
                    -1 -> ToastUtil.showToast("未配置")
                    -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                    -2,0 -> {
                        AccountDialog3_2.show(
                            ActivityManager.getInstance().currentActivity(),
                            1,
                            t.data.busData.coin,
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                    // Sent only after the account dialog reports completion, and
                                    // it carries the item's position so a subscriber can tell
                                    // which bubble finished.
                                    EventBus.getDefault().post(
                                        EventMessage(
                                            3023,
                                            item.getPosition()
                                        )
                                    )
                                }

                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    // The outer name is qualified because this listener method has
                                    // the same name and would otherwise call itself.
                                    this@BubbleAdDialog.showNativeExpress(
                                        fl_layout,
                                        fl_container,
                                        fl_layout_csj,
                                        fl_container_csj
                                    )
                                }
                            })
                    }
                }
            }
        })
    }

    /**
     * The context must be an Activity and item.adType must be a KsNativeAd, or the casts throw
     * ClassCastException.
     */
    fun showRewardDialog (context: Context,item :WelfareAdTypeData) {
        var ad: KsNativeAd = item.adType as KsNativeAd
        // Cleared first so that an install from an earlier dialog cannot unlock this one.
        canReward = false
        val clickViews: ArrayList<FrameLayout> = ArrayList()
        val downViews: ArrayList<View> = ArrayList()
        val dialog: AlertDialog =
            AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_csj_fast_award_answer, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val ivIcon = view.findViewById<RoundedImageView>(R.id.iv_icon)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
        val tvDown = view.findViewById<TextView>(R.id.tv_down)
        val ivAdIcon = view.findViewById<ImageView>(R.id.iv_adicon)
        val container = view.findViewById<FrameLayout>(R.id.container)
        // The amount shown is read from preferences with "0" as the default; the claimed coin
        // comes from the server instead.
        tvAmount.text = SPUtils.getInstance().get("key_fast_award_amount1_ks", "0")
        GlideEngine.createGlideEngine().loadImage(context, ad.appIconUrl, ivIcon)
        tvTitle.text = ad.appName
        tvDesc.text = ad.adDescription
        Glide.with(context).load(ad.getAdSourceLogoUrl(1)).into(ivAdIcon)
        // Close is the only way out, since cancel and outside touches are turned off below.
        ivClose.setOnClickListener { dialog.dismiss() }


        clickViews.add(container)
        downViews.add(tvDown)
        // The ad takes container as its parent and tvDown as the clicked view, so taps reach the
        // ad's own download handling.
        ad.registerViewForInteraction(
            context as Activity,
            container,
            downViews, object : KsNativeAd.AdInteractionListener {
                override fun handleDownloadDialog(p0: DialogInterface.OnClickListener?): Boolean {
                    TODO("not implemented")
                }

                override fun onAdClicked(p0: View?, p1: KsNativeAd?) {
                    Log.e("XXXXXXXX", "click")
                    // Before install a click goes only to the ad's download handling; after
                    // install it dismisses the dialog and claims the award.
                    if (canReward) {
                        dialog.dismiss()
                        completeBubbleAward11(context = context, item = item)
                    }
                }

                override fun onAdShow(p0: KsNativeAd?) {
                    Log.e("XXXXXXXX", "show")
                }

                override fun onDownloadTipsDialogDismiss() {
                    Log.e("XXXXXXXX", "diaologmiss")
                }

                override fun onDownloadTipsDialogShow() {
                    Log.e("XXXXXXXX", "dialogshow")
                }
            }
        )
        // Apart from onInstalled, these callbacks only write to the log and change neither the
        // dialog nor the reward flag.
        ad.setDownloadListener(object : KsAppDownloadListener {
            override fun onDownloadFailed() {
                Log.e("XXXXXXXX", "onFail")
            }

            override fun onDownloadFinished() {
                Log.e("XXXXXXXX", "onFinish")
            }

            override fun onDownloadStarted() {
                Log.e("XXXXXXXX", "start")
            }

            override fun onIdle() {
                Log.e("XXXXXXXX", "onIdle")
            }

            override fun onInstalled() {
                Log.e("XXXXXXXX", "onInstall")

                // The button text changes to tell the user the task is done and the award can be
                // claimed, and the reward is unlocked in the same step.
                tvDown.text =
                    "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}已完成，立即领取"
                canReward = true
            }

            override fun onProgressUpdate(p0: Int) {
                Log.e("XXXXXXXX", "update:" + p0)
            }
        })
        // Both settings together keep the dialog open through back presses and outside touches.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        val window = dialog.window
        // The width is set after setView and before show so the dialog fills the screen width and
        // wraps its height.
        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()

    }


    @SuppressLint("SetTextI18n")
    fun bindAdButton(button: TextView, ad: NativeUnifiedADData) {
    }


}
