/*
 * Keeps the page binding and float handling of DrawAdapter and changes only the click handling. A
 * click records itself and hides the double hint in the answer-bubble screen's shared flags, and
 * it claims the answer award once when the round conditions hold. The success path counts the
 * claim on that screen and resets the float through showClaimed.
 */
package com.zaltavia.module_video.adapters

import android.view.View
import android.widget.LinearLayout
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.dto.AnswerAwardReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_video.DrawVideoAnswerBubbleActivity
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The draw-video pages of the answer bubble: as [DrawAdapter], with that screen's watch state; a
 * click after the last round is watched claims the answer award (scene 5).
 */
class DrawAnswerBubbleAdapter(
    data: MutableList<Any>,
    llScroll: LinearLayout?,
    svgScroll: SVGAImageView?,
    llDouble: LinearLayout?,
) : DrawAdapter(data, llScroll, svgScroll, llDouble) {

    /**
     * This replaces the base handler, so clicks here never set DrawVideoActivity's flags or run
     * its claim.
     */
    override fun onAdClicked() {
        DrawVideoAnswerBubbleActivity.adClicked = true
        llDouble?.visibility = View.GONE
        // All three conditions must hold. lastRoundWatched needs a bound float with max above 0
        // and progress at or past max, for example max 3 with progress 3. canReward must also be
        // false and adPendingReward true.
        if (lastRoundWatched() && !DrawVideoAnswerBubbleActivity.canReward && DrawVideoAnswerBubbleActivity.adPendingReward) claimAnswerAward()
    }

    private fun claimAnswerAward() {
        // The flag is cleared before the request is sent, so further clicks cannot send a second
        // claim. Nothing in this class sets it back if the request fails.
        DrawVideoAnswerBubbleActivity.adPendingReward = false
        // Signed as the other calls are: the first argument is the MD5 of the params string
        // followed by its length.
        val params = RetrofitManager.getInstance().getParams(AnswerAwardReq(5, 4, 0))
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAnswerAward(MD5Coder.encode(params + params.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
            .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<AnswerAwardData>>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<AnswerAwardData>>>())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    // The screen's counter goes up, then showClaimed with status 1 always takes
                    // the success branch: the float resets to 0, the tip reads 领取成功 and a toast
                    // shows the coins.
                    DrawVideoAnswerBubbleActivity.adLoadCount++
                    showClaimed(1, t.data.busData.coin)
                }
            })
    }
}
