package com.zaltavia.module_video.adapters

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dinuscxj.progressbar.CircleProgressBar
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_video.DrawVideoTestActivity
import com.zaltavia.module_video.R
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The pages of the test draw-video feed ([DrawVideoTestActivity]), one draw ad each: CSJ express
 * and Kuaishou draw ads play in video_parent, GDT ads in gdt_container, Baidu ads in fl. Each ad
 * that comes on screen lets the watch timer count again (a round is one fully watched video).
 *
 * The watch state is shared through the companion ([state]): the float's round timer
 * ([WelfareInfoObserver]) counts while a video is watched and no claim is running; once the rounds
 * are done [onRewardComplete] claims the reward ([WelfareAdAwardObserver]), and [showNextReward]
 * starts the next round on the screen's float.
 */
class DrawTestAdapter(
    data: MutableList<Any>,
    private val svgScroll: SVGAImageView,
    private val llDouble: LinearLayout,
    private val svgClick: SVGAImageView,
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.video_item_draw, data) {

    override fun convert(holder: BaseViewHolder, item: Any) = bindDrawPage(holder, item, context, ::onVideoShown) {}

    /** A new video is on screen: its watch time counts from zero. */
    private fun onVideoShown() {
        watchTime = 0
        state.setKanKanRunning(true)
    }

    /**
     * Starts the next reward round on the screen's float: asks the stand-in for the watch config
     * again and hands it to the float's round timer.
     */
    fun showNextReward(svgScroll: SVGAImageView, llDouble: LinearLayout, svgClick: SVGAImageView) {
        watchTime = 0
        val floatView = DrawVideoTestActivity.floatView ?: return
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getAdAwardNewConfig(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareInfoData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareInfoData>>())
            .subscribe(
                WelfareInfoObserver(
                    this,
                    floatView.findViewById(R.id.ll_num),
                    floatView.findViewById<CircleProgressBar>(R.id.progress),
                    floatView.findViewById(R.id.tv_current_num),
                    floatView.findViewById(R.id.tv_sum_num),
                    floatView.findViewById(R.id.iv_bg),
                    floatView.findViewById(R.id.svg_award),
                    floatView.findViewById(R.id.fl_coin),
                    floatView.findViewById(R.id.tv_coin_num),
                    floatView.findViewById(R.id.tv_notes),
                    svgScroll,
                    llDouble,
                    svgClick
                )
            )
    }

    /**
     * The watch state of the feed, shared by the screen, its float and the award observers:
     * whether a round is started, the rounds watched and the seconds of the round, whether the
     * timer counts (a video is being watched) and whether no claim is running, whether one round is
     * left (the double hint shows), the extra id of the last claim and the two timers.
     */
    class WatchState {
        private var started = false
        private var count = 0
        private var progress = 0
        private var kanKanRunning = false
        private var ready = true
        private var finalRound = false
        private var double = false
        private var watchTime = 0
        private var extraId: String = ""
        private var kanKanDisposable: Disposable? = null
        private var countdownDisposable: Disposable? = null

        fun isStarted(): Boolean = started
        fun setStarted(value: Boolean) { started = value }
        fun getCount(): Int = count
        fun setCount(value: Int) { count = value }
        fun getProgress(): Int = progress
        fun setProgress(value: Int) { progress = value }
        fun isKanKanRunning(): Boolean = kanKanRunning
        fun setKanKanRunning(value: Boolean) { kanKanRunning = value }
        fun isReady(): Boolean = ready
        fun setReady(value: Boolean) { ready = value }
        fun isFinalRound(): Boolean = finalRound
        fun setFinalRound(value: Boolean) { finalRound = value }
        fun isDouble(): Boolean = double
        fun setDouble(value: Boolean) { double = value }
        fun getWatchTime(): Int = watchTime
        fun setWatchTime(value: Int) { watchTime = value }
        fun getExtraId(): String = extraId
        fun setExtraId(value: String) { extraId = value }
        fun getKanKanDisposable(): Disposable? = kanKanDisposable
        fun setKanKanTimer(value: Disposable?) { kanKanDisposable = value }
        fun getCountdownDisposable(): Disposable? = countdownDisposable
        fun setCountdownTimer(value: Disposable?) { countdownDisposable = value }
    }

    companion object {
        val state = WatchState()

        var watchTime: Int
            get() = state.getWatchTime()
            set(value) = state.setWatchTime(value)
        var isStarted: Boolean
            get() = state.isStarted()
            set(value) = state.setStarted(value)
        var progress: Int
            get() = state.getProgress()
            set(value) = state.setProgress(value)
        var isCounting: Boolean
            get() = state.isKanKanRunning()
            set(value) = state.setKanKanRunning(value)
        var isShowDouble: Boolean
            get() = state.isFinalRound()
            set(value) = state.setFinalRound(value)
        var isDouble: Boolean
            get() = state.isDouble()
            set(value) = state.setDouble(value)
        var extraId: String
            get() = state.getExtraId()
            set(value) = state.setExtraId(value)
        var progressDisposable: Disposable?
            get() = state.getKanKanDisposable()
            set(value) = state.setKanKanTimer(value)
        var countDisposable: Disposable?
            get() = state.getCountdownDisposable()
            set(value) = state.setCountdownTimer(value)

        fun provideContext(adapter: DrawTestAdapter): Context = adapter.context

        /**
         * The rounds are watched: the round ends (the next page change starts a new one) and the
         * reward is claimed with a fresh award token; [WelfareAdAwardObserver] shows the coins.
         */
        fun onRewardComplete(
            adapter: DrawTestAdapter,
            ivBg: ImageView,
            svgAward: SVGAImageView,
            flCoin: FrameLayout,
            tvCoinNum: TextView,
            tvNotes: TextView,
            svgScroll: SVGAImageView,
            llDouble: LinearLayout,
            svgClick: SVGAImageView,
        ) {
            state.setStarted(false)
            state.setReady(false)
            state.setExtraId("")
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getToken(MD5Coder.encode(params + params.length), body)
                .compose(RxAdapter.schedulersTransformer<RespDTO<SkinTokenData>>())
                .compose(RxAdapter.exceptionTransformer<RespDTO<SkinTokenData>>())
                .subscribe(WelfareAdAwardObserver(adapter, ivBg, flCoin, tvCoinNum, svgAward, svgScroll, llDouble, svgClick))
        }

        /** Fills the award dialog's ad frames, as the screen's own dialogs do. */
        fun showNativeExpress(
            adapter: DrawTestAdapter,
            flLayout: FrameLayout,
            flContainer: FrameLayout,
            flLayoutCsj: FrameLayout,
            flContainerCsj: FrameLayout,
        ) {
            val activity = ActivityManager.getInstance().currentActivity() ?: adapter.context
            DialogNativeExpressManager(activity).showNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
        }
    }
}
