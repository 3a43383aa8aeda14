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
import app.common.base.rx.observer.BaseObserver
import welfare.ad.dialog.JzjtDialogHelper
import kotlinx.android.synthetic.main.fragment_skin_home_page7.*
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Page that shows or hides its bubble icons from server config and runs one countdown per float
 * view.
 */
class SkinHomePage7Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage7Fragment {
            return SkinHomePage7Fragment()
        }
    }
    private var timerOne: BlinkTimer? = null
    private var timerTwo: BlinkTimer? = null
    private var timerThree: BlinkTimer? = null
    private var firstTimer: BlinkTimer? = null
    private var secondTimer: BlinkTimer? = null
    /**
     * Fetches the bubble config with type 1 and applies it to the voice, withdrawal and five float
     * views.
     */
    fun loadBubbleConfig() {
        val requestJson = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        val signObj = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestJson)
        // The signature is the MD5 of the JSON body followed by its length in decimal. A
        // 20-character body is hashed as that body plus "20", so the signature always matches the
        // exact body sent in signObj.
        val sign = MD5Coder.encode(requestJson + requestJson.length)

        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .acquireBubbleConfig(sign, signObj)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                override fun onNext(respDTO: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    val bean = respDTO.data.busData
                    if (bean.showYuYin) {
                        iv_yyhb.visibility = View.VISIBLE
                    } else {
                        iv_yyhb.visibility = View.GONE
                    }
                    if (bean.showWithdrawal) {
                        iv_jzjt.visibility = View.VISIBLE
                        // The listener captures this response's withdrawal type and link. A later
                        // response replaces the listener.
                        iv_jzjt.setOnClickListener {
                            JzjtDialogHelper.showJzjtDialog(requireContext(),bean.withdrawalType,bean.withdrawalLink)
                        }
                    } else {
                        iv_jzjt.visibility = View.GONE
                    }
                    if (bean.hidden_ids.isNotEmpty()) {
                        // Each hidden entry hides its float view until its countdown finishes
                        bean.hidden_ids.forEach{
                            // Ids other than 1 to 5 are ignored. Floats not listed keep whatever
                            // visibility they already had.
                            when (it.id) {
                                1 -> {
                                    iv_float1.visibility = View.GONE
                                    if(timerOne==null){
                                        // count_down is in seconds and becomes milliseconds,
                                        // ticking once per second. A count_down of 5 hides the
                                        // view for about 5000 ms, and zero or less shows it again
                                        // at once.
                                        timerOne = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float1)
                                        timerOne?.start()
                                    }else{
                                        // The earlier timer is cancelled before it is replaced, so
                                        // its onFinish cannot make the view visible partway
                                        // through the new countdown.
                                        timerOne?.cancel()
                                        timerOne = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float1)
                                        timerOne?.start()
                                    }
                                }
                                2 -> {
                                    iv_float2.visibility = View.GONE
                                    if(timerTwo==null){
                                        timerTwo = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float2)
                                        timerTwo?.start()
                                    }else{
                                        timerTwo?.cancel()
                                        timerTwo = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float2)
                                        timerTwo?.start()
                                    }
                                }
                                3 -> {
                                    iv_float3.visibility = View.GONE
                                    if(timerThree==null){
                                        timerThree = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float3)
                                        timerThree?.start()
                                    }else{
                                        timerThree?.cancel()
                                        timerThree = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float3)
                                        timerThree?.start()
                                    }

                                }
                                //  浮窗4
                                4 -> {
                                    iv_float4.visibility = View.GONE
                                    if( firstTimer==null){
                                        firstTimer = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float4)
                                        firstTimer?.start()
                                    }else{
                                        firstTimer?.cancel()
                                        firstTimer = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float4)
                                        firstTimer?.start()
                                    }

                                }
                                //  浮窗5
                                5 -> {
                                    iv_float5.visibility = View.GONE
                                    if(secondTimer==null){
                                        secondTimer = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float5)
                                        secondTimer?.start()
                                    }else{
                                        secondTimer?.cancel()
                                        secondTimer = BlinkTimer((it.count_down * 1000).toLong(), 1000, iv_float5)
                                        secondTimer?.start()
                                    }

                                }
                            }

                        }
                    } else {
                        // With no hidden entries, all five floats are shown straight away.
                        iv_float1.visibility = View.VISIBLE
                        iv_float2.visibility = View.VISIBLE
                        iv_float3.visibility = View.VISIBLE
                        iv_float4.visibility = View.VISIBLE
                        iv_float5.visibility = View.VISIBLE
                    }

                }
            })
    }
    /**
     * Keeps a view hidden for the given time, then shows it. Each tick hides it again, so a view
     * made visible elsewhere during the countdown is hidden on the next tick.
     */
    class BlinkTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }
}
