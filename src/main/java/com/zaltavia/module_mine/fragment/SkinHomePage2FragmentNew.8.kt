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
import lib.app.base.net.rx.BaseObserver
import welfare.ad.dialog.JzjtDialogHelper
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage2FragmentNew : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    //倒计时期间隐藏视图，结束后重新显示
    class VisibilityCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view: View) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // The only place a hidden dot becomes visible again when hidden_ids is not empty.
            view.visibility = View.VISIBLE
        }
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Runs once per countDownInterval, setting GONE again each time.
            view.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Lets Java callers use newInstance() as a static method.
         */
        @JvmStatic
        fun newInstance(): SkinHomePage2FragmentNew {
            return SkinHomePage2FragmentNew()
        }
    }

    fun loadBubbleConfig() {
        var json = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        var body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The signature is the MD5 of the JSON with its length appended, so for "{}" it hashes
        // "{}2". It must be built from the same string as the request body, or the two will not
        // match.
        var sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).acquireBubbleConfig(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                var bubbleConfig = t.data.busData
                // Both branches set visibility, so each response overrides what an earlier
                // response left.
                if (bubbleConfig.showYuYin) {
                    // requireView() throws if the fragment has no view by the time the response
                    // arrives.
                    requireView().findViewById<ImageView>(R.id.iv_yyhb).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_yyhb).visibility = View.GONE
                }
                if (bubbleConfig.showWithdrawal) {
                    requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility = View.VISIBLE
                    // The listener captures this response's bubbleConfig. A later response with
                    // showWithdrawal replaces it. When showWithdrawal is false, the old listener
                    // stays but the view is GONE.
                    requireView().findViewById<ImageView>(R.id.iv_jzjt).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            JzjtDialogHelper.showJzjtDialog(requireContext(), bubbleConfig.withdrawalType, bubbleConfig.withdrawalLink)
                        }
                    })
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility = View.GONE
                }
                //按配置隐藏对应引导点，倒计时结束后重新显示
                if (bubbleConfig.hidden_ids.isNotEmpty()) {
                    for (bean in bubbleConfig.hidden_ids) {
                        // Ids outside 1 to 7 are ignored. If an id appears twice, the later entry
                        // restarts that dot's timer, so its count_down wins.
                        when (bean.id) {
                            1 -> {
                                // Hidden here so the dot is gone at once, not only from the first
                                // tick.
                                requireView().findViewById<ImageView>(R.id.iv_float1).visibility = View.GONE
                                if (firstTimer == null) {
                                    // count_down is in seconds and the timer ticks once a second.
                                    // A value of 5 gives a 5000 ms countdown. A value of 0 or less
                                    // makes CountDownTimer call onFinish right away, so the dot
                                    // shows again at once.
                                    firstTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float1))
                                    firstTimer?.start()
                                } else {
                                    // Cancel the old timer first. Otherwise its onFinish would
                                    // still run and show the dot before the new countdown ends.
                                    firstTimer?.cancel()
                                    firstTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float1))
                                    firstTimer?.start()
                                }
                            }
                            2 -> {
                                requireView().findViewById<ImageView>(R.id.iv_float2).visibility = View.GONE
                                if (secondTimer == null) {
                                    secondTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float2))
                                    secondTimer?.start()
                                } else {
                                    secondTimer?.cancel()
                                    secondTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float2))
                                    secondTimer?.start()
                                }
                            }
                            3 -> {
                                requireView().findViewById<ImageView>(R.id.iv_float3).visibility = View.GONE
                                if (thirdTimer == null) {
                                    thirdTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float3))
                                    thirdTimer?.start()
                                } else {
                                    thirdTimer?.cancel()
                                    thirdTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float3))
                                    thirdTimer?.start()
                                }
                            }
                            4 -> {
                                requireView().findViewById<ImageView>(R.id.iv_float4).visibility = View.GONE
                                if (firstTimer2 == null) {
                                    firstTimer2 = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float4))
                                    firstTimer2?.start()
                                } else {
                                    firstTimer2?.cancel()
                                    firstTimer2 = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float4))
                                    firstTimer2?.start()
                                }
                            }
                            5 -> {
                                requireView().findViewById<ImageView>(R.id.iv_float5).visibility = View.GONE
                                if (secondTimer2 == null) {
                                    secondTimer2 = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float5))
                                    secondTimer2?.start()
                                } else {
                                    secondTimer2?.cancel()
                                    secondTimer2 = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float5))
                                    secondTimer2?.start()
                                }
                            }
                            6 -> {
                                requireView().findViewById<ImageView>(R.id.iv_float6).visibility = View.GONE
                                if (thirdTimer2 == null) {
                                    thirdTimer2 = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float6))
                                    thirdTimer2?.start()
                                } else {
                                    thirdTimer2?.cancel()
                                    thirdTimer2 = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float6))
                                    thirdTimer2?.start()
                                }
                            }
                            7 -> {
                                requireView().findViewById<ImageView>(R.id.iv_float7).visibility = View.GONE
                                if (fourthTimer == null) {
                                    fourthTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float7))
                                    fourthTimer?.start()
                                } else {
                                    fourthTimer?.cancel()
                                    fourthTimer = VisibilityCountDownTimer((bean.count_down * 1000).toLong(), 1000L, requireView().findViewById<ImageView>(R.id.iv_float7))
                                    fourthTimer?.start()
                                }
                            }
                        }
                    }
                } else {
                    //所有引导点都显示
                    requireView().findViewById<ImageView>(R.id.iv_float1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_float2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_float3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_float4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_float5).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_float6).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_float7).visibility = View.VISIBLE
                }
            }
        })
    }
}
