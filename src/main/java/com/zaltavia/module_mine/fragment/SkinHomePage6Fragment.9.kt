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
import app.common.frame.network.observer.BaseObserver
import welfare.ad.dialog.JzjtDialogHelper
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage6Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Fetches the bubble config and sets which icons show, hides floating icons and starts their
     * countdown timers. Runs only while the fragment's view exists, since requireView() throws
     * otherwise.
     */
    fun getBubbleConfig(){
        val req = BubbleTypeReq(1)
        val jsonString = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonString)
        // The signature is the MD5 of the JSON body followed by its own length in decimal; a
        // 10-character body is hashed as that body plus "10". It must be built from the same
        // string sent in the body.
        val encryStr = MD5Coder.encode(jsonString + jsonString.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .acquireBubbleConfig(encryStr,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object  : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>(){
                override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    val data = t.data.busData

                    // Every branch sets visibility explicitly, so a later response can switch an
                    // icon back.
                    if(data.getShowYuYin()){
                        requireView().findViewById<ImageView>(R.id.iv_yyhb).visibility =View.VISIBLE
                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_yyhb).visibility =View.GONE
                    }


                    if(data.getShowWithdrawal()){

                        requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility =View.VISIBLE
                        // The listener captures this response's withdrawal type and link; each new
                        // response with withdrawal shown replaces it.
                        requireView().findViewById<ImageView>(R.id.iv_jzjt).setOnClickListener {
                            JzjtDialogHelper.showJzjtDialog(requireContext(),data.getWithdrawalType(),data.getWithdrawalLink())
                        }
                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_jzjt).visibility =View.GONE

                    }

                    // An empty list shows all six floating icons. With a non-empty list, icons not
                    // named in it keep whatever visibility they already have.
                    if(data.getHidden_ids().isNotEmpty()){

                        // Each listed floating icon stays hidden until its countdown ends
                        for(item in data.getHidden_ids()){
                            // Only ids 1 to 6 map to an icon; any other id is skipped without
                            // effect.
                            when(item.getId()){
                                1->{
                                    requireView().findViewById<ImageView>(R.id.iv_float1).visibility =View.INVISIBLE
                                    // One timer per icon is kept so a repeated id restarts its
                                    // countdown rather than stacking timers.
                                    if(blinkTimer1 == null){
                                        // The countdown is in seconds and becomes milliseconds
                                        // with one tick per second, so 5 gives 5000 ms and about
                                        // five ticks. The 0L makes the argument a Long.
                                        blinkTimer1 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float1))
                                        blinkTimer1?.start()

                                    }else{
                                        // Cancelling first stops the old timer's onFinish from
                                        // showing the icon before the new countdown ends.
                                        blinkTimer1?.cancel()
                                        blinkTimer1 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float1))
                                        blinkTimer1?.start()
                                    }

                                }
                                2->{
                                    requireView().findViewById<ImageView>(R.id.iv_float2).visibility =View.INVISIBLE
                                    if(blinkTimer2 == null){
                                        blinkTimer2 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float2))
                                        blinkTimer2?.start()

                                    }else{
                                        blinkTimer2?.cancel()
                                        blinkTimer2 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float2))
                                        blinkTimer2?.start()
                                    }
                                }
                                3->{
                                    requireView().findViewById<ImageView>(R.id.iv_float3).visibility =View.INVISIBLE
                                    if(blinkTimer3 == null){
                                        blinkTimer3 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float3))
                                        blinkTimer3?.start()

                                    }else{
                                        blinkTimer3?.cancel()
                                        blinkTimer3 = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float3))
                                        blinkTimer3?.start()
                                    }
                                }
                                4->{
                                    requireView().findViewById<ImageView>(R.id.iv_float4).visibility =View.INVISIBLE
                                    // Ids 4, 5 and 6 use blinkTimerFirst, blinkTimerSecond and
                                    // blinkTimerThird in that order.
                                    if(blinkTimerFirst == null){
                                        blinkTimerFirst = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float4))
                                        blinkTimerFirst?.start()

                                    }else{
                                        blinkTimerFirst?.cancel()
                                        blinkTimerFirst = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float4))
                                        blinkTimerFirst?.start()
                                    }
                                }
                                5->{
                                    requireView().findViewById<ImageView>(R.id.iv_float5).visibility =View.INVISIBLE
                                    if(blinkTimerSecond == null){
                                        blinkTimerSecond = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float5))
                                        blinkTimerSecond?.start()

                                    }else{
                                        blinkTimerSecond?.cancel()
                                        blinkTimerSecond = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float5))
                                        blinkTimerSecond?.start()
                                    }
                                }
                                6->{
                                    requireView().findViewById<ImageView>(R.id.iv_float6).visibility =View.INVISIBLE
                                    if(blinkTimerThird == null){
                                        blinkTimerThird = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000,requireView().findViewById<ImageView>(R.id.iv_float6))
                                        blinkTimerThird?.start()

                                    }else{
                                        blinkTimerThird?.cancel()
                                        blinkTimerThird = ViewBlinkTimer(0L + item.getCount_down() * 1000, 1000, requireView().findViewById<ImageView>(R.id.iv_float6))
                                        blinkTimerThird?.start()
                                    }
                                }

                            }
                        }



                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_float1).visibility =View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float2).visibility =View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float3).visibility =View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float4).visibility =View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float5).visibility =View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float6).visibility =View.VISIBLE

                    }
                }

            })
    }

    // Keeps the view invisible while counting down and shows it again when finished
    class ViewBlinkTimer(millisInFuture: Long, countDownInterval: Long,view:View) :
        CountDownTimer(millisInFuture, countDownInterval) {
        var view = view
        override fun onFinish() {
            // This is the only place in this class that shows a hidden floating icon again while
            // hidden ids are listed.
            view.visibility = View.VISIBLE
       }
        @SuppressLint("SetTextI18n")
        override fun onTick(l: Long) {
            // Re-applied every tick, so the icon is hidden again within a second if something else
            // shows it mid-countdown.
            view.visibility = View.INVISIBLE
        }
    }

    companion object {
        /**
         * Lets Java callers use SkinHomePage6Fragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): SkinHomePage6Fragment {
            return SkinHomePage6Fragment()
        }
    }
}
