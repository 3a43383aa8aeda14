package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.coder.MD5Coder
import app.shared.frame.http.observer.BaseObserver
import app.shared.router.link.LinkNavigator
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Home page skin fragment whose icons are shown, hidden or delayed according to the server's
 * bubble config.
 */
class SkinHomePage4Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    // Keeps the view hidden while counting down and shows it again when the countdown ends.
    class VisibilityCountDownTimer(millisInFuture: Long, countDownInterval: Long,
                                   var view: View) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Hiding is reapplied on every tick, so anything that shows the view during the
            // countdown is undone within one interval.
            view.setVisibility(View.GONE)

        }

        override fun onFinish() {
            view.setVisibility(View.VISIBLE)
        }
    }

    companion object {
        /**
         * Lets Java callers use SkinHomePage4Fragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): SkinHomePage4Fragment {
            return SkinHomePage4Fragment()
        }
    }


    /**
     * Requests the bubble config and applies it to the voice icon, the withdrawal icon and the six
     * float icons.
     */
    fun loadBubbleConfig() {
        val bubbleTypeReq = BubbleTypeReq(1)
        val params = RetrofitManager.getInstance().getParams(bubbleTypeReq)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The key is the MD5 of params followed by its length as decimal text. For example, a
        // 12-character params is hashed as params + "12". The key and the body both come from the
        // same params string, so they must change together.
        val key = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).acquireBubbleConfig(key, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {

                    override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                        val config = t.data.busData
                        val showYuYin = config.showYuYin
                        // Visibility is set in both branches, so a later response can hide an icon
                        // that an earlier response showed.
                        if (showYuYin) {
                            (findCachedViewById(R.id.iv_yyhb) as ImageView).visibility = View.VISIBLE
                        } else {
                            (findCachedViewById(R.id.iv_yyhb) as ImageView).visibility = View.GONE
                        }
                        // When showWithdrawal is false, the icon is only hidden. Its existing
                        // click listener is left in place.
                        if (config.showWithdrawal) {
                            (findCachedViewById(R.id.iv_jzjt) as ImageView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.iv_jzjt) as ImageView).setOnClickListener {
                                // The listener captures this response's config. A later response
                                // with showWithdrawal replaces the listener with its own type and
                                // link.
                                LinkNavigator.navigate(requireContext(), config.withdrawalType, config.withdrawalLink)
                            }
                        } else {
                            (findCachedViewById(R.id.iv_jzjt) as ImageView).visibility = View.GONE
                        }
                        // Each listed float icon is hidden and a fresh countdown shows it again later.
                        if (config.hidden_ids.isNotEmpty()) {

                            // Ids outside 1..6 are ignored. If an id is listed twice, the later
                            // entry cancels the earlier timer, so the last count_down wins. Icons
                            // not listed keep whatever visibility they already had.
                            for (hidden in config.hidden_ids) {

                                when (hidden.id) {
                                    1 -> {
                                        (findCachedViewById(R.id.iv_float1) as ImageView).visibility = View.GONE
                                        // The null and non-null branches create the same timer.
                                        // The only difference is cancelling a running one first.
                                        if (firstTimer == null) {
                                            // The + 0L widens the product to Long for the timer.
                                            // For example, count_down 5 gives 5000 ms, so the icon
                                            // reappears after about 5 s, with ticks every 1000 ms.
                                            firstTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float1) as ImageView)
                                            firstTimer?.start()
                                        } else {
                                            // The old timer is cancelled before it is replaced.
                                            // Otherwise its onFinish could still fire and show the
                                            // icon before the new countdown ends.
                                            firstTimer?.cancel()
                                            firstTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float1) as ImageView)
                                            firstTimer?.start()
                                        }
                                    }
                                    2 -> {
                                        (findCachedViewById(R.id.iv_float2) as ImageView).visibility = View.GONE
                                        if (secondTimer == null) {
                                            secondTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float2) as ImageView)
                                            secondTimer?.start()

                                        } else {
                                            secondTimer?.cancel()
                                            secondTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float2) as ImageView)
                                            secondTimer?.start()
                                        }
                                    }
                                    3 -> {
                                        (findCachedViewById(R.id.iv_float3) as ImageView).visibility = View.GONE
                                        if (thirdTimer == null) {
                                            thirdTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float3) as ImageView)
                                            thirdTimer?.start()
                                        } else {
                                            thirdTimer?.cancel()
                                            thirdTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float3) as ImageView)
                                            thirdTimer?.start()
                                        }
                                    }
                                    4 -> {
                                        (findCachedViewById(R.id.iv_float4) as ImageView).visibility = View.GONE
                                        if (fourthTimer == null) {
                                            fourthTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float4) as ImageView)
                                            fourthTimer?.start()
                                        } else {
                                            fourthTimer?.cancel()
                                            fourthTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float4) as ImageView)
                                            fourthTimer?.start()
                                        }
                                    }
                                    5 -> {
                                        (findCachedViewById(R.id.iv_float5) as ImageView).visibility = View.GONE
                                        if (fifthTimer == null) {
                                            fifthTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float5) as ImageView)
                                            fifthTimer?.start()
                                        } else {
                                            fifthTimer?.cancel()
                                            fifthTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float5) as ImageView)
                                            fifthTimer?.start()
                                        }
                                    }
                                    6 -> {
                                        (findCachedViewById(R.id.iv_float6) as ImageView).visibility = View.GONE
                                        if (sixthTimer == null) {
                                            sixthTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float6) as ImageView)
                                            sixthTimer?.start()
                                        } else {
                                            sixthTimer?.cancel()
                                            sixthTimer = VisibilityCountDownTimer(hidden.count_down * 1000 + 0L, 1000, findCachedViewById(R.id.iv_float6) as ImageView)
                                            sixthTimer?.start()
                                        }
                                    }
                                }

                            }
                        } else {
                            (findCachedViewById(R.id.iv_float1) as ImageView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.iv_float2) as ImageView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.iv_float3) as ImageView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.iv_float4) as ImageView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.iv_float5) as ImageView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.iv_float6) as ImageView).visibility = View.VISIBLE
                        }

                    }
                })


    }


}
