/*
 * Shows a reward dialog built around a native download ad and, once the advertised app reports
 * that it is installed, claims a coin award through two chained network calls. showFastAwardDialog
 * fills the dialog from the KsNativeAd, registers its container for ad clicks and listens for
 * download events. A click after install closes the dialog and calls requestToken, which fetches a
 * token and passes the response to TokenSubscriber. TokenSubscriber derives a code from that
 * token, posts the award claim and reacts to the returned coin_status with toasts, EventBus
 * messages 3023 or 3025, or a result dialog that can load an express ad through loadNativeExpress.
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
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.WelfareFastAward2Activity
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.utils.LogUtils
import com.zaltavia.frame.common.manager.ActivityManager
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object NativeAdDialogHelper{
    var awardStatus = 0
    /**
     * Each flag is a distinct power of two (1, 4, 8, 16, 32, 64), so several can be OR-ed into one
     * int and tested with AND without overlapping; 2 is not among them.
     */
    var flagBanner = 1
    var flagVideo = 4
    var flagIcon = 8
    var flagTitle = 16
    var flagDesc = 32
    var flagButton = 64


    /**
     * Creates a new manager bound to whatever activity is in the foreground at call time and asks
     * it to fill the two layout pairs handed over by the result dialog; the load callback and all
     * three result callbacks are empty, so success or failure changes nothing here.
     */
    private fun loadNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dialogNativeExpressManager.setAdLoadCallback(NativeExpressLoadListener())
        dialogNativeExpressManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

            override fun onGdtSuccess() {
            }

            override fun fail() {
            }

        })
        dialogNativeExpressManager.loadExpressAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }


    /**
     * Load callback that ignores the reported ad id.
     */
    class NativeExpressLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(ad_id: String?) {}
    }


    //广点通
    @SuppressLint("SetTextI18n")
    fun bindButtonText(tv: TextView, bindData: NativeUnifiedADData) {

    }


    /**
     * Carries the context and list item from showFastAwardDialog into the claim step;
     * item.position is what the completion event reports back.
     */
    class TokenSubscriber(val context: Context, val item : WelfareAdTypeData) : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(skinTokenDTO: RespDTO<SkinTokenData>) {
            // token 经两次 SHA-256 并截取后作为领奖参数
            var encodeData = MD5Coder.getSHA256StrJava(skinTokenDTO.data.busData.token)
            // substring(10, 40) keeps 30 characters (indices 10 to 39) before rehashing, and
            // substring(10, 50) then keeps 40, so a digest string shorter than 50 characters makes
            // substring throw StringIndexOutOfBoundsException.
            encodeData = MD5Coder.getSHA256StrJava(encodeData.substring(10, 40))
            encodeData = encodeData.substring(10, 50)
            // The claim sends the derived code together with the ad id currently held by
            // WelfareFastAward2Activity; the other arguments are fixed constants.
            val welfareNewAwardReq = WelfareNewAwardReq("2", "3", "", encodeData, 0, WelfareFastAward2Activity.getAdId())
            val params = RetrofitManager.getInstance().getParams(welfareNewAwardReq)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The key is the MD5 encoding of the JSON params with their length appended, e.g.
            // 20-character params are hashed as params followed by "20"; requestToken signs its
            // request the same way.
            val key = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getWelfareAdAward(key, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                        // -3 and -1 each show a toast and post event 3025, -2 and 0 both open the
                        // result dialog with the returned coin amount, and any other value,
                        // positive ones included, does nothing.
                        val coinStatus = dto.data.busData.coin_status
                        when (coinStatus) {
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                                EventBus.getDefault().post(EventMessage<Any>(3025))
                            }

                            -2, 0 -> {
                                // Opened on the same context as the fast-award dialog, which was
                                // already dismissed before requestToken ran; complete posts 3023
                                // with the item's position so the sender's list can find the
                                // claimed entry.
                                AccountDialog3_2.show(context, 1, dto.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun complete() {
                                        EventBus.getDefault().post(EventMessage(3023, item.position))
                                    }

                                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                        loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                    }
                                })
                            }
                            -1 -> {
                                ToastUtil.showToast("未配置")
                                EventBus.getDefault().post(EventMessage<Any>(3025))
                            }
                            else -> {

                            }
                        }
                    }
                })
        }
    }

    /**
     * First stage of the claim: params built from null are signed with the params-plus-length MD5
     * scheme and posted to getToken, and TokenSubscriber handles the reply; both stages go through
     * the same scheduler and exception transformers.
     */
    fun requestToken(context: Context, item: WelfareAdTypeData) {
        LogUtils.log("领取极速领奖" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        val key = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), key)
        val welfareNewAward = MD5Coder.encode(key + key.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(welfareNewAward, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(TokenSubscriber(context, item))

    }

    /**
     * item.getAdType() must be a KsNativeAd, otherwise the cast throws ClassCastException, and
     * context must be an Activity for the cast at registerViewForInteraction.
     */
    fun showFastAwardDialog(context: Context, item: WelfareAdTypeData) {
        val nativeAd = item.getAdType() as KsNativeAd
        // Local to each show, so an install seen by an earlier dialog cannot unlock this claim.
        var installed = false
        val flContainers = arrayListOf<FrameLayout>()
        val clickViews = arrayListOf<View>()
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_csj_fast_award, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvCoin = view.findViewById<TextView>(R.id.tv_amount)
        val ivIcon = view.findViewById<RoundedImageView>(R.id.iv_icon)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
        val tvDown = view.findViewById<TextView>(R.id.tv_down)
        val ivAddIcon = view.findViewById<ImageView>(R.id.iv_adicon)
        val flContainer = view.findViewById<FrameLayout>(R.id.container)

        // The amount comes from preferences and defaults to "0" when unset; it is only displayed
        // and is not sent with the claim.
        tvCoin.text = SPUtils.getInstance().get("key_fast_award_amount1_ks", "0")
        GlideEngine.createGlideEngine().loadImage(context, nativeAd.appIconUrl, ivIcon)
        tvTitle.text = nativeAd.appName
        tvDesc.text = nativeAd.adDescription
        Glide.with(context).load(nativeAd.getAdSourceLogoUrl(1)).into(ivAddIcon)
        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        // flContainers is filled but never read in this method; only clickViews, holding just
        // tvDown, is passed on as the list of click views.
        flContainers.add(flContainer)
        clickViews.add(tvDown)
        nativeAd.registerViewForInteraction(context as Activity, flContainer, clickViews, object : KsNativeAd.AdInteractionListener {
            override fun handleDownloadDialog(p0: DialogInterface.OnClickListener?): Boolean {
                TODO("not implemented")
            }

            override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd?) {
                Log.e("XXXXXXXX", "click")
                // Until onInstalled has run, a click only logs; after it, the dialog is dismissed
                // before requestToken so this dialog cannot start a second claim.
                if (installed) {
                    dialog.dismiss()
                    requestToken(context, item)
                }
            }

            override fun onAdShow(ksNativeAd: KsNativeAd?) {
                Log.e("XXXXXXXX", "show")
            }

            override fun onDownloadTipsDialogDismiss() {
                Log.e("XXXXXXXX", "diaologmiss")
            }

            override fun onDownloadTipsDialogShow() {
                Log.e("XXXXXXXX", "dialogshow")

            }

        })

        // Of these download callbacks, only onInstalled changes state; the others just log.
        nativeAd.setDownloadListener(object : KsAppDownloadListener {
            override fun onDownloadFailed() {
                Log.e("XXXXXXXX", "onFail")

                // 下载失败
            }

            override fun onDownloadFinished() {
                // 下载结束
                Log.e("XXXXXXXX", "onFinish")

            }

            override fun onDownloadStarted() {
                // 开始下载
                Log.e("XXXXXXXX", "start")
            }

            override fun onIdle() {
                Log.e("XXXXXXXX", "onIdle")
            }

            override fun onInstalled() {
                // 安装完成
                Log.e("XXXXXXXX", "onInstall")
                // The new button text is built from two replaceText lookups plus a fixed suffix,
                // telling the user the claim is now open.
                tvDown.text = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "已完成，立即领取"
                // The only place that enables the claim path in onAdClicked.
                installed = true
            }

            override fun onProgressUpdate(p0: Int) {
                //进度
                Log.e("XXXXXXXX", "update:$p0")
            }

        })
        // With back press and outside touch both disabled, ivClose and a click after install are
        // the only ways this dialog closes.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        // Gives the window full width and content height; the window is accessed before show, so a
        // null window leaves the default size.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
