package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.coder.MD5Coder
import app.core.base.net.observer.BaseObserver
import welfare.ad.dialog.JzjtDialogHelper
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_skin_home_page1.*
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage1Fragment {
            val fragment = SkinHomePage1Fragment()
            return fragment
        }

    }

    /**
     * One timer per float slot: timer1 to timer3 drive iv_float1 to iv_float3, and timer12,
     * timer22 and timer32 drive iv_float4 to iv_float6.
     */
    private var timer1: ViewToggleTimer? = null
    private var timer2: ViewToggleTimer? = null
    private var timer3: ViewToggleTimer? = null
    private var timer12: ViewToggleTimer? = null
    private var timer22: ViewToggleTimer? = null
    private var timer32: ViewToggleTimer? = null

    /**
     * Fetches the bubble config and applies it to the voice icon, the withdrawal icon and the six
     * float icons. Every visibility change happens in onNext, so a failed request leaves them as
     * they were.
     */
    fun loadBubbleConfig() {
        val JsonString = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), JsonString)
        // The hash input is the JSON body with its character count appended. For example, a
        // 7-character body {"a":1} is hashed as {"a":1}7.
        val BubbleConfig = JsonString + JsonString.length
        val md5BubbleConfig = MD5Coder.encode(BubbleConfig)
        // The request signature travels beside the body and is computed from that exact string, so
        // both must come from the same JsonString.
        val Service = RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .acquireBubbleConfig(md5BubbleConfig, body)
        val intercept = Service.compose(RxAdapter.schedulersTransformer())
        intercept.compose(RxAdapter.exceptionTransformer()).subscribe(object :
            BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
            override fun onNext(dto: RespDTO<BusDataDTO<BubbleConfigData>>) {
                val b = dto.data.busData
                if (b.showYuYin) {
                    iv_yyhb.visibility = View.VISIBLE
                } else {
                    iv_yyhb.visibility = View.GONE
                }

                if (b.showWithdrawal) {
                    iv_jzjt.visibility = View.VISIBLE
                    // The listener captures this response's withdrawalType and withdrawalLink. A
                    // later response that shows the icon replaces it.
                    iv_jzjt.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            JzjtDialogHelper
                                .showJzjtDialog(requireContext(), b.withdrawalType, b.withdrawalLink)
                        }
                    })
                } else {
                    iv_jzjt.visibility = View.GONE
                }

                // An empty list shows all six icons. A non-empty list only hides the listed ids,
                // and any icon not listed keeps its current visibility.
                if (!b.hidden_ids.isEmpty()) {
                    // Hide each listed float icon and show it again once its countdown ends
                    for (hidden_id in b.hidden_ids) {
                        // Ids outside 1 to 6 fall through to the empty else branch and are
                        // ignored.
                        when (hidden_id.id) {
                            1 -> {
                                iv_float1.visibility = View.GONE
                                if (timer1 == null) {
                                    // count_down is in seconds and the timer wants milliseconds.
                                    // For example, 30 becomes 30000 ms, with a tick every 1000 ms.
                                    timer1 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float1)
                                    timer1?.start()

                                } else {
                                    // The old timer is cancelled before it is replaced, so its
                                    // onFinish cannot show the icon before the new countdown ends.
                                    timer1?.cancel()
                                    timer1 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float1)
                                    timer1?.start()
                                }
                            }
                            2 -> {
                                iv_float2.visibility = View.GONE
                                if (timer2 == null) {
                                    timer2 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float2)
                                    timer2?.start()

                                } else {
                                    timer2?.cancel()
                                    timer2 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float2)
                                    timer2?.start()
                                }
                            }
                            3 -> {
                                iv_float3.visibility = View.GONE
                                if (timer3 == null) {
                                    timer3 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float3)
                                    timer3?.start()

                                } else {
                                    timer3?.cancel()
                                    timer3 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float3)
                                    timer3?.start()
                                }
                            }
                            4 -> {
                                iv_float4.visibility = View.GONE
                                if (timer12 == null) {
                                    timer12 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float4)
                                    timer12?.start()

                                } else {
                                    timer12?.cancel()
                                    timer12 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float4)
                                    timer12?.start()
                                }
                            }
                            5 -> {
                                iv_float5.visibility = View.GONE
                                if (timer22 == null) {
                                    timer22 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float5)
                                    timer22?.start()

                                } else {
                                    timer22?.cancel()
                                    timer22 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float5)
                                    timer22?.start()
                                }
                            }
                            6 -> {
                                iv_float6.visibility = View.GONE
                                if (timer32 == null) {
                                    timer32 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float6)
                                    timer32?.start()

                                } else {
                                    timer32?.cancel()
                                    timer32 = ViewToggleTimer(hidden_id.count_down * 1000 + 0L, 1000L, iv_float6)
                                    timer32?.start()
                                }
                            }
                            else -> {}

                        }

                    }
                } else {
                    iv_float1.visibility = View.VISIBLE
                    iv_float2.visibility = View.VISIBLE
                    iv_float3.visibility = View.VISIBLE
                    iv_float4.visibility = View.VISIBLE
                    iv_float5.visibility = View.VISIBLE
                    iv_float6.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Keeps a view hidden for millisInFuture ms, then shows it.
     */
    class ViewToggleTimer(millisInFuture: Long, countDownInterval: Long, view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {
        var view: View

        @SuppressLint("SetTextI18n")
        override fun onTick(l: Long) {
            // Hiding again on every tick keeps the view hidden even if something else shows it
            // during the countdown.
            view.visibility = View.GONE
        }

        override fun onFinish() {
            // Runs once when the countdown completes. A cancelled timer never reaches this.
            view.visibility = View.VISIBLE
        }

        init {
            this.view = view
        }
    }
}
