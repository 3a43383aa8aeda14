package com.zaltavia.module_video.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mobads.sdk.api.NativeResponse
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dinuscxj.progressbar.CircleProgressBar
import com.kwad.sdk.api.KsDrawAd
import com.opensource.svgaplayer.SVGAImageView
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_video.DrawVideoActivity
import com.zaltavia.module_video.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * The pages of the draw-video feed, one draw ad each: CSJ express ads and Kuaishou draw ads play in
 * video_parent, GDT ads in gdt_container, Baidu ads in fl (the screen starts their player when the
 * page is shown). The first ad shown starts the watch timing of the screen (event 3016); a click
 * on an ad counts as the click the reward asks for, and once the last round is watched that click
 * claims the reward, resetting the screen's float ([bindFloatViews]) and showing the swipe hint.
 */
open class DrawAdapter(
    data: MutableList<Any>,
    private val llScroll: LinearLayout?,
    private val svgScroll: SVGAImageView?,
    protected val llDouble: LinearLayout?,
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.video_item_draw, data) {

    protected var progress: CircleProgressBar? = null
    private var tvCurrentNum: TextView? = null
    private var tvTips: TextView? = null
    private var timingStarted = false

    /** The float of the screen that shows the watch progress, the rounds watched and the tip. */
    fun setFloatViews(progress: CircleProgressBar, tvCurrentNum: TextView, tvTips: TextView) =
        bindFloatViews(progress, tvCurrentNum, tvTips)

    /** The float of the screen that shows the watch progress, the rounds watched and the tip. */
    fun setProgressViews(progress: CircleProgressBar, tvCurrentNum: TextView, tvTips: TextView) =
        bindFloatViews(progress, tvCurrentNum, tvTips)

    /** The float of the screen that shows the watch progress, the rounds watched and the tip. */
    fun bindFloatViews(progress: CircleProgressBar, tvCurrentNum: TextView, tvTips: TextView) {
        this.progress = progress
        this.tvCurrentNum = tvCurrentNum
        this.tvTips = tvTips
    }

    override fun convert(holder: BaseViewHolder, item: Any) = bindDrawPage(holder, item, context, ::onAdShown, ::onAdClicked)

    private fun onAdShown() {
        if (timingStarted) return
        timingStarted = true
        EventBus.getDefault().post(EventMessage<Any>(3016))
    }

    /** Whether the float shows the last round fully watched. */
    protected fun lastRoundWatched(): Boolean {
        val bar = progress ?: return false
        return bar.max > 0 && bar.progress >= bar.max
    }

    protected open fun onAdClicked() {
        DrawVideoActivity.hasClickedAd = true
        llDouble?.visibility = View.GONE
        if (lastRoundWatched() && !DrawVideoActivity.watchInsufficient && DrawVideoActivity.loadingReward) claimReward()
    }

    /** After a claim: the float starts over, the swipe hint shows and the result is told. */
    protected fun showClaimed(coinStatus: Int, coin: String) {
        progress?.progress = 0
        tvCurrentNum?.text = "0"
        llScroll?.visibility = View.VISIBLE
        svgScroll?.visibility = View.VISIBLE
        when (coinStatus) {
            -1 -> ToastUtil.showToast("未配置")
            -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
            else -> {
                tvTips?.text = "领取成功"
                ToastUtil.showToast("获得${coin}金币")
            }
        }
    }

    /** Claims the watch reward with a fresh award token, as the screen does when the ad was clicked before. */
    private fun claimReward() {
        DrawVideoActivity.loadingReward = false
        val params = RetrofitManager.getInstance().getParams(null)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(MD5Coder.encode(params + params.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
            .compose(RxAdapter.schedulersTransformer<RespDTO<SkinTokenData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<SkinTokenData>>())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(t: RespDTO<SkinTokenData>) {
                    val first = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
                    val proof = MD5Coder.getSHA256StrJava(first).substring(10, 50)
                    val awardParams = RetrofitManager.getInstance().getParams(
                        WelfareNewAwardReq("5", "1", "", proof, 0, SPUtils.getInstance().get("key_welfare_from", 1))
                    )
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getWelfareAdAward(
                            MD5Coder.encode(awardParams + awardParams.length),
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), awardParams)
                        )
                        .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
                        .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
                        .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                DrawVideoActivity.rewardCount++
                                showClaimed(t.data.busData.coin_status, t.data.busData.coin)
                            }
                        })
                }
            })
    }
}

/**
 * Binds one page of a draw-video feed: CSJ express and Kuaishou draw ads play in video_parent, GDT ads
 * in gdt_container, Baidu ads in fl; [onShown] runs when the ad shows, [onClicked] when it is clicked.
 */
internal fun bindDrawPage(holder: BaseViewHolder, item: Any, context: android.content.Context, onShown: () -> Unit, onClicked: () -> Unit) {
    val videoParent = holder.getView<FrameLayout>(R.id.video_parent)
    val gdtContainer = holder.getView<NativeAdContainer>(R.id.gdt_container)
    val fl = holder.getView<FrameLayout>(R.id.fl)
    videoParent.visibility = if (item is TTNativeExpressAd || item is KsDrawAd) View.VISIBLE else View.GONE
    gdtContainer.visibility = if (item is NativeUnifiedADData) View.VISIBLE else View.GONE
    fl.visibility = if (item is NativeResponse) View.VISIBLE else View.GONE
    when (item) {
        is TTNativeExpressAd -> {
            item.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View?, type: Int) = onClicked()
                override fun onAdShow(view: View?, type: Int) = onShown()
                override fun onRenderFail(view: View?, msg: String?, code: Int) {}
                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                    if (view != null) show(videoParent, view)
                }
            })
            val rendered = item.expressAdView
            if (rendered != null) show(videoParent, rendered) else item.render()
        }
        is KsDrawAd -> {
            show(videoParent, item.getDrawView(context))
            onShown()
        }
        is NativeUnifiedADData -> {
            item.setNativeAdEventListener(object : NativeADEventListener {
                override fun onADExposed() = onShown()
                override fun onADClicked() = onClicked()
                override fun onADError(error: AdError?) {}
                override fun onADStatusChanged() {}
            })
            item.bindAdToView(context, gdtContainer, null, listOf<View>(holder.getView<MediaView>(R.id.media)))
        }
    }
}

private fun show(parent: ViewGroup, adView: View) {
    if (adView.parent === parent) return
    (adView.parent as? ViewGroup)?.removeView(adView)
    parent.removeAllViews()
    parent.addView(adView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
}
