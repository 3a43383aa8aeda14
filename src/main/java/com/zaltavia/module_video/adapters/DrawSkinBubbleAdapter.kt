/*
 * Keeps DrawAdapter's page binding and float and changes only the click handling, using the
 * skin-bubble screen's shared flags. A click marks the ad as clicked and hides the double hint,
 * and after the last round it sends one bubble-complete claim. The server's coin_status then
 * decides which message showClaimed shows.
 */
package com.zaltavia.module_video.adapters

import android.view.View
import android.widget.LinearLayout
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_video.DrawVideoSkinBubbleActivity
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The draw-video pages of the skin bubble: as [DrawAdapter], with the bubble screen's watch state;
 * a click after the last round is watched claims the bubble's watch award (bubble/complete).
 */
class DrawSkinBubbleAdapter(
    data: MutableList<Any>,
    llScroll: LinearLayout?,
    svgScroll: SVGAImageView?,
    llDouble: LinearLayout?,
) : DrawAdapter(data, llScroll, svgScroll, llDouble) {

    /**
     * This replaces the base handler, so the DrawVideoActivity flags and claim are not used here.
     */
    override fun onAdClicked() {
        DrawVideoSkinBubbleActivity.adClicked = true
        llDouble?.visibility = View.GONE
        // All three conditions must hold: the float must show progress at least max with max above
        // 0, for example 2 of 2, watchEnabled must be false and bubbleReady true.
        if (lastRoundWatched() && !DrawVideoSkinBubbleActivity.watchEnabled && DrawVideoSkinBubbleActivity.bubbleReady) claimBubbleReward()
    }

    private fun claimBubbleReward() {
        // Cleared before sending, so repeated clicks cannot start a second claim. This class never
        // resets it if the request fails.
        DrawVideoSkinBubbleActivity.bubbleReady = false
        // Signed as the other calls are: the first argument is the MD5 of the params string
        // followed by its length.
        val params = RetrofitManager.getInstance().getParams(BubbleCompleteReq(0, 5, "1", 0))
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .completeBubbleAward(MD5Coder.encode(params + params.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
            .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                    // viewCount goes up on each successful reply. coin_status -1 shows 未配置 and -3
                    // shows 今日已抢完; any other value shows the coins and 领取成功, and the float always
                    // resets to 0.
                    DrawVideoSkinBubbleActivity.viewCount++
                    showClaimed(t.data.busData.coin_status, t.data.busData.coin)
                }
            })
    }
}
