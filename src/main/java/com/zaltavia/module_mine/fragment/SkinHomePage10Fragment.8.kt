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
import app.common.frame.http.observer.BaseObserver
import welfare.ad.dialog.JzjtDialogHelper

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Mine-module home page skin that shows a withdrawal button and six floating icons, driven by the
 * server's bubble config.
 */
class SkinHomePage10Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Factory with no arguments; the fragment needs no bundle state.
     */
    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage10Fragment {
            return SkinHomePage10Fragment()
        }

    }


    // Loads the bubble config, then updates the withdrawal button and hides the listed
    // floating icons for their countdown.
    fun loadBubbleConfig() {
        var strRequest = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            strRequest
        )
        // The signature is the MD5 of the request JSON followed by its length as text; a
        // 42-character body is signed as MD5(json + "42"). It must come from the same string that
        // goes into the body, so change both together.
        var str = strRequest + strRequest.length
        var sign = MD5Coder.encode(str)
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .acquireBubbleConfig(
                sign,
                body
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {

                // Touches views through requireView(), so the fragment's view must still exist
                // when the response arrives.
                override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    val bubble = t.data.busData
                    // The click listener captures this response's withdrawalType and
                    // withdrawalLink. A later response registers a new listener, which replaces
                    // this one.
                    if (bubble.showWithdrawal) {
                        requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_jzjt).setOnClickListener {
                            JzjtDialogHelper.showJzjtDialog(
                                requireContext(),
                                bubble.withdrawalType,
                                bubble.withdrawalLink
                            )
                        }
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility =
                            View.GONE
                    }
                    // An empty hidden list brings all six icons back, including any that an
                    // earlier response hid.
                    if (bubble.hidden_ids.isEmpty()) {
                        requireView().findViewById<ImageView>(R.id.iv_float1).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float2).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float3).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float4).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float5).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float6).visibility =
                            View.VISIBLE
                    } else {
                        // Only the listed icons are hidden; the others keep whatever visibility
                        // they already had. Ids other than 1 to 6 are ignored. If an id appears
                        // twice, the later entry restarts that icon's timer, so its count_down is
                        // the one that applies.
                        for (item in bubble.hidden_ids) {
                            when (item.id) {
                                1 -> {
                                    // Hidden at once, without waiting for the first tick.
                                    requireView().findViewById<ImageView>(R.id.iv_float1).visibility =
                                        View.GONE
                                    if (getFirstTimer(this@SkinHomePage10Fragment) == null) {
                                        setTimerFloat1(
                                            this@SkinHomePage10Fragment,
                                            ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float1)
                                            )
                                        )
                                        getFirstTimer(this@SkinHomePage10Fragment)?.start()
                                    } else {
                                        // The running countdown is cancelled before a new one
                                        // replaces it. Otherwise the old timer could still reach
                                        // onFinish and show the icon before the new countdown
                                        // ends.
                                        getFirstTimer(this@SkinHomePage10Fragment)?.cancel()
                                        setTimerFloat1(
                                            this@SkinHomePage10Fragment,
                                            ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float1)
                                            )
                                        )
                                        getFirstTimer(this@SkinHomePage10Fragment)?.start()
                                    }
                                }
                                2 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float2).visibility =
                                        View.GONE
                                    if (getSecondTimer(this@SkinHomePage10Fragment) == null) {
                                        setTimerFloat2(
                                            this@SkinHomePage10Fragment,
                                            ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float2)
                                            )
                                        )
                                        getSecondTimer(this@SkinHomePage10Fragment)?.start()
                                    } else {
                                        getSecondTimer(this@SkinHomePage10Fragment)?.cancel()
                                        setTimerFloat2(
                                            this@SkinHomePage10Fragment,
                                            ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float2)
                                            )
                                        )
                                        getSecondTimer(this@SkinHomePage10Fragment)?.start()
                                    }
                                }
                                3 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float3).visibility =
                                        View.GONE
                                    if (getThirdTimer(this@SkinHomePage10Fragment) == null) {
                                        setTimerFloat3(
                                            this@SkinHomePage10Fragment,
                                            ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float3)
                                            )
                                        )
                                        getThirdTimer(this@SkinHomePage10Fragment)?.start()
                                    } else {
                                        getThirdTimer(this@SkinHomePage10Fragment)?.cancel()
                                        setTimerFloat3(
                                            this@SkinHomePage10Fragment,
                                            ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float3)
                                            )
                                        )
                                        getThirdTimer(this@SkinHomePage10Fragment)?.start()
                                    }
                                }
                                4 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float4).visibility =
                                        View.GONE
                                    if (getFourthTimer(this@SkinHomePage10Fragment) == null) {
                                        setTimerFloat4(
                                            this@SkinHomePage10Fragment,
                                            ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float4)
                                            )
                                        )
                                        getFourthTimer(this@SkinHomePage10Fragment)?.start()
                                    } else {
                                        getFourthTimer(this@SkinHomePage10Fragment)?.cancel()
                                        setTimerFloat4(
                                            this@SkinHomePage10Fragment,
                                            ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float4)
                                            )
                                        )
                                        getFourthTimer(this@SkinHomePage10Fragment)?.start()
                                    }
                                }
                                5 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float5).visibility =
                                        View.GONE
                                    // Icon 5 is paired with getPrimaryTimer and setTimerFloat5;
                                    // keep this getter and setter matched to each other.
                                    if (getPrimaryTimer(this@SkinHomePage10Fragment) == null) {
                                        setTimerFloat5(
                                            this@SkinHomePage10Fragment,
                                            ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float5)
                                            )
                                        )
                                        getPrimaryTimer(this@SkinHomePage10Fragment)?.start()
                                    } else {
                                        getPrimaryTimer(this@SkinHomePage10Fragment)?.cancel()
                                        setTimerFloat5(
                                            this@SkinHomePage10Fragment,
                                            ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float5)
                                            )
                                        )
                                        getPrimaryTimer(this@SkinHomePage10Fragment)?.start()
                                    }
                                }
                                6 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_float6).visibility =
                                        View.GONE
                                    // Icon 6 is paired with getSecondaryTimer and setTimerFloat6;
                                    // keep this getter and setter matched to each other.
                                    if (getSecondaryTimer(this@SkinHomePage10Fragment) == null) {
                                        setTimerFloat6(
                                            this@SkinHomePage10Fragment,
                                            ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float6)
                                            )
                                        )
                                        getSecondaryTimer(this@SkinHomePage10Fragment)?.start()
                                    } else {
                                        getSecondaryTimer(this@SkinHomePage10Fragment)?.cancel()
                                        setTimerFloat6(
                                            this@SkinHomePage10Fragment,
                                            ViewVisibilityTimer(
                                                0L + item.count_down * 1000,
                                                1000,
                                                requireView().findViewById<ImageView>(R.id.iv_float6)
                                            )
                                        )
                                        getSecondaryTimer(this@SkinHomePage10Fragment)?.start()
                                    }
                                }
                            }

                        }
                    }

                }
            })

    }

    // Keeps the view hidden while counting down and shows it again when finished.
    class ViewVisibilityTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) : CountDownTimer(
        millisInFuture,
        countDownInterval
    ) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Sets GONE again on every tick, so the icon stays hidden for the whole countdown even
            // if something else shows it.
            view.visibility = View.GONE
        }

        override fun onFinish() {
            // Runs once when the countdown ends. A countdown of zero or less reaches this right
            // after start, so the icon shows again at once.
            view.visibility = View.VISIBLE
        }


    }
}
