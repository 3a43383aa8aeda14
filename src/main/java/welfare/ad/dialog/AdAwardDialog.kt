/*
 * Shows the reward dialogs for ad-driven welfare tasks and claims the reward from the server.
 * showFeedAdDialog renders a TTFeedAd in a custom non-cancelable dialog and waits for the SDK's
 * install callback. After that callback, the next ad click closes the dialog and calls
 * requestZfbAward. requestZfbAward posts a signed report request and, on success, opens
 * AwardDialog with the returned amount; its acquire callback then reads the response to decide
 * whether to post EventBus message 3025. showExpressAd hands four containers to
 * DialogNativeExpressManager together with the no-op listener classes at the end of the object.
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
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.ZfbWelfareResultInfoData
import com.zaltavia.frame.api.dto.ReportAdReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

object AdAwardDialog {

    var awardType = 0

    var flagA=1

    var flagC=4
    var flagD=8
    var flagE=16

    var flagF=32
    var flagG=64

    @SuppressLint("SetTextI18n")
    fun bindAdButton(tvClick: TextView, ad: NativeUnifiedADData) {
    }

    /**
     * 显示模板广告
     */
    private fun showExpressAd(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
        // The manager is bound to whatever activity ActivityManager reports as current at call
        // time, not to the context of the containers passed in.
        val manager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        // Both callbacks are the empty listener classes below, so load results, successes and
        // failures are not acted on here.
        manager.setAdLoadCallback(AdLoadListener())
        manager.setExpressAdCallback(ExpressAdListener())
        manager.loadExpressAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }

    /**
     * 请求领取奖励
     */
    fun requestZfbAward(context: Context, item: WelfareAdTypeData) {
        // The request is built from constant arguments only, so each call sends the same
        // ReportAdReq regardless of context or item.
        val params = RetrofitManager.getInstance().getParams(ReportAdReq("1", 0, 2, null))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign is the MD5 of the JSON text followed by its decimal length; for a 40-character
        // params string the hashed input is params + "40". It has to be computed from the same
        // string that goes into the body.
        val mD5Sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getZfbWelfareAdAward(mD5Sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<ZfbWelfareResultInfoData>>() {
                    override fun onNext(t: RespDTO<ZfbWelfareResultInfoData>) {
                        // amount is shown as-is in AwardDialog's amount view; acquire runs when
                        // either of that dialog's two clickable views is tapped.
                        AwardDialog.showAwardDialog(context, t.data.busData.amount, object : AwardDialog.AwardCallback {
                            override fun acquire() {
                                // When the server flags a pending task, one 3025 message is posted
                                // and the reward list is not examined.
                                if (t.data.busData.needCompleteTask) {
                                    EventBus.getDefault().post(EventMessage<Any>(3025))
                                } else {
                                    // Otherwise each reward whose ad_id is 1 and whose can is 0,
                                    // -1, -2 or -3 posts one 3025 message. For example, two such
                                    // entries post it twice, while can = 1 or any other ad_id
                                    // posts nothing.
                                    t.data.busData.rewardAll.rewards.forEach {
                                        if (it.ad_id==1){
                                            when (it.can) {
                                                0 -> {
                                                    EventBus.getDefault().post(EventMessage<Any>(3025))
                                                }
                                                -1 -> {
                                                    EventBus.getDefault().post(EventMessage<Any>(3025))
                                                }
                                                -2 -> {
                                                    EventBus.getDefault().post(EventMessage<Any>(3025))
                                                }
                                                -3 -> {
                                                    EventBus.getDefault().post(EventMessage<Any>(3025))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        })
                    }
                })
    }



    /**
     * 展示穿山甲原生自渲染
     */
    fun showFeedAdDialog(context: Context, item: WelfareAdTypeData){
        // Throws ClassCastException if item.adType is not a TTFeedAd; the same item is later
        // passed on to requestZfbAward.
        val ad=item.adType as TTFeedAd
        //广告应用安装完成后置为true，之后点击才可领取奖励
        var installed = false
        // tvDown goes into both lists, so the SDK treats it both as a click view and as a creative
        // view, with flView as the registered container.
        val appInstallLayout = ArrayList<View>()
        val createClickLayout = ArrayList<View>()
        val dialog = androidx.appcompat.app.AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val costomDialog = LayoutInflater.from(context).inflate(R.layout.dialog_csj_zfb_fast_award, null)//加载弹框布局
        val llView=costomDialog.findViewById<LinearLayout>(R.id.ll)
        val flView=costomDialog.findViewById<FrameLayout>(R.id.fl)
        val ivClose=costomDialog.findViewById<ImageView>(R.id.iv_close)
        val ivIcon=costomDialog.findViewById<RoundedImageView>(R.id.iv_icon)
        val tvTitle=costomDialog.findViewById<TextView>(R.id.tv_title)
        val tvDesc=costomDialog.findViewById<TextView>(R.id.tv_desc)
        val tvDown=costomDialog.findViewById<TextView>(R.id.tv_down)
        val ivAdIcon=costomDialog.findViewById<ImageView>(R.id.iv_adicon)
        val flContainer=costomDialog.findViewById<FrameLayout>(R.id.container)

        GlideEngine.createGlideEngine().loadImage(context,ad.icon.imageUrl,ivIcon)
        tvTitle.text=ad.title
        tvDesc.text=ad.description
        Glide.with(context).load(ad.adLogo).into(ivAdIcon)
        // Before install this is the only way to close the dialog, because back-press and
        // outside-touch cancel are disabled below.
        ivClose.setOnClickListener { dialog.dismiss() }
        appInstallLayout.add(tvDown)
        createClickLayout.add(tvDown)
        ad.registerViewForInteraction(flView,appInstallLayout,createClickLayout,object :TTNativeAd.AdInteractionListener{
            override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
                Log.e("XXXXXXXX","onclick")
                // Clicks before onInstalled has fired leave the dialog open and claim nothing.
                // After it, either click callback dismisses and claims, so the two branches behave
                // identically.
                if (installed) {
                    dialog.dismiss()
                    requestZfbAward(context, item)
                }
            }

            override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {
                Log.e("XXXXXXXX","onCreateclick")
                if (installed) {
                    dialog.dismiss()
                    requestZfbAward(context, item)
                }

            }

            override fun onAdShow(p0: TTNativeAd?) {
                Log.e("XXXXXXXX","onshow")
            }
        })

        // Apart from onInstalled, every download callback only logs.
        ad.setDownloadListener(object :TTAppDownloadListener{
            override fun onDownloadActive(p0: Long, p1: Long, p2: String?, p3: String?) {
                Log.e("XXXXXXXX","onactive")
            }

            override fun onDownloadFailed(p0: Long, p1: Long, p2: String?, p3: String?) {
                Log.e("XXXXXXXX","onfail")
            }

            override fun onInstalled(p0: String?, p1: String?) {
                Log.e("XXXXXXXX","onInstall")
                // The button label is replaced with a claim prompt built from ReplaceLetterUtils
                // pieces, and installed is set in the same callback, so the label and the click
                // behaviour change together.
                tvDown.text =ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w") +"已完成，立即领取"
                installed = true

            }

            override fun onDownloadFinished(p0: Long, p1: String?, p2: String?) {
                Log.e("XXXXXXXX","onfinish")
            }

            override fun onIdle() {
                Log.e("XXXXXXXX","onIdle")
            }

            override fun onDownloadPaused(p0: Long, p1: Long, p2: String?, p3: String?) {
                Log.e("XXXXXXXX","onpause")
            }

        })
        //添加布局进行展示
        dialog.run {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            setView(costomDialog)
            // The window is stretched to full width with wrapped height before show() is called.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            show()
        }
    }

    /**
     * A no-op load callback; nothing happens when the manager reports a load.
     */
    class AdLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(AdFlag: String?) {}
    }

    /**
     * No-op express callbacks: success from either network and failure are all ignored.
     */
    class ExpressAdListener : DialogNativeExpressManager.ExpressAdCallback {
        override fun onCsjSuccess(csjExpressAd: TTNativeExpressAd?) {}

        override fun onGdtSuccess() {}

        override fun fail() {}
    }
}
