package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag1FloatWnd
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2

import app.common.frame.base.event.EventMessage
import app.common.frame.base.observer.BaseObserver
import app.common.category.api.CategoryService
import io.reactivex.disposables.Disposable

import n.a.a.c

import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage10Fragment  : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {

        @JvmStatic
        fun newInstance(): SkinHomePage10Fragment {
            return SkinHomePage10Fragment()
        }
    }

    /**
     * 请求福袋首页数据
     */
    private fun requestLuckBagHome(){
        val Params = RetrofitManager.getInstance().getParams(null)
        val liveBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), Params)
        val sign = MD5Coder.encode(Params + Params.length)
        val oberver = RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
        oberver.getLuckBagHomeData(sign,liveBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(o: RespDTO<BusDataDTO<LuckBagData>>) {
                    val isFudai = SPUtils.getInstance().get("key_open_fudai",false) as Boolean
                    if (isFudai) {
                        LuckBag1FloatWnd.addToWindow(requireContext(), o.data.busData.getComplete_all())
                    }
                }
            })
    }
    private fun receiveAward(isReward: Boolean,AdUrl:String,loc_id:Int){
        if (isReward) {
            val params = RetrofitManager.getInstance().getParams(null)
            val liveBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            val oberver = RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            oberver.getToken(sign,liveBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(o: RespDTO<SkinTokenData>) {
                        val sha256StrJava = MD5Coder.getSHA256StrJava(o.data.getBusData().getToken())
                        val sha256 = sha256StrJava.substring(10, 40)
                        val sha256StrJava2 = MD5Coder.getSHA256StrJava(sha256)
                        val token = sha256StrJava2.substring(10, 50)
                        val Params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(adKey = AdUrl, awardType = loc_id,token = token))
                        val liveBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), Params)
                        val sign = MD5Coder.encode(Params + Params.length)
                        val oberver = RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                        oberver.skinGetAward(sign,liveBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(o2: RespDTO<SkinAwardData>) {
                                    when (o2.data.getBusData().getCoin_status()) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinData()
                                        }
                                        -2,0->{
                                            AccountDialog3_2.show(requireContext(),1,o2.data.getBusData().getCoin(),object :AccountDialog3_2.AccountDialog3_2Listener{
                                                override fun complete(){
                                                    loadSkinData()
                                                }
                                                override fun showNativeExpress(fl_layout:FrameLayout,fl_container:FrameLayout,fl_layout_csj:FrameLayout,fl_container_csj:FrameLayout){
                                                    callLoadNativeExpressAds(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                                }
                                            })
                                        }
                                        -1->{//未配置
                                            ToastUtil.showToast("未配置")
                                            loadSkinData()
                                        }
                                    }
                                }
                            })
                    }
                })
        }else{
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")+"领取失败，请重新领取")
        }
    }
    private fun signIn(context: Context){
        val Params = RetrofitManager.getInstance().getParams(null)
        val liveBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), Params)
        val sign = MD5Coder.encode(Params + Params.length)
        val oberver = RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
        oberver.getToken(sign,liveBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(o: RespDTO<SkinTokenData>) {
                    val sha256StrJava = MD5Coder.getSHA256StrJava(o.data.getBusData().getToken())
                    val sha256 = sha256StrJava.substring(10, 40)
                    val sha256StrJava2 = MD5Coder.getSHA256StrJava(sha256)
                    val token = sha256StrJava2.substring(10, 50)
                    val Params = RetrofitManager.getInstance().getParams(ZbIdReq(zb_id = "1",token = token))
                    val liveBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), Params)
                    val sign = MD5Coder.encode(Params + Params.length)
                    val oberver = RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                    oberver.skinSignGet(sign,liveBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<SkinSignData>>() {
                            override fun onNext(o: RespDTO<SkinSignData>) {
                                when (o.data.getBusData().getCoin_status()) {
                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        c.f().q(EventMessage<Any>(3008))
                                    }
                                    -2, 0 -> {
                                        AccountDialog3_2.show(context, 1,o.data.getBusData().getCoin(),object :AccountDialog3_2.AccountDialog3_2Listener{
                                            override fun complete(){
                                                c.f().q(EventMessage<Any>(3008))
                                            }
                                            override fun showNativeExpress(fl_layout:FrameLayout,fl_container:FrameLayout,fl_layout_csj:FrameLayout,fl_container_csj:FrameLayout){
                                                callLoadNativeExpressAds(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                            }
                                        })
                                    }
                                    -1 -> {//未配置
                                        ToastUtil.showToast("未配置")
                                        c.f().q(EventMessage<Any>(3008))
                                    }
                                }
                            }
                        })
                }
            })
    }
    /**
     * 请求分类数据
     */
    private fun requestCategoryData() {
        val params = RetrofitManager.getInstance().getParams(CategoryReq(cate_level = 2, cate_type = 1))
        val liveBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        val services = RetrofitManager.getInstance().getmRetrofit().g(CategoryService::class.java)
        services.getCategory(sign,liveBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RecipeCallback())
    }
    private var disposable: Disposable? = null
    private var counter: Int = 0
    private var clickLimit: Int = 0
    private var firstTimer: ViewVisibilityTimer? = null
    private var secondTimer: ViewVisibilityTimer? = null
    private fun loadInterstitialAd(activity: Activity,code:String) {
        val interstitialAd = ExpressInterstitialAd(activity, code)
        interstitialAd.setLoadListener(object:ExpressInterstitialListener{
            override fun onLpClosed() {
            }

            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                adShowCount++
                interstitialAd.show(activity)
            }

            override fun onADExposed() {
            }

            override fun onADExposureFailed() {

            }

            override fun onAdClick() {
                clickCount++
                Log.e("XXXXXXXXXX",clickCount.toString())
                Log.e("XXXXXXXXXX",clickLimit.toString())
                if(clickCount>=clickLimit){
                    floatingWindow?.detach()
                }
            }

            override fun onAdClose() {
                if (clickCount > 0) {
                    floatingWindow?.detach()
                }
                adShowCount--
                if(adShowCount == 0){
                    floatingWindow?.detach()
                    if (isBubbleShown()){
                        if (clickLimit == 0){
                            triggerClaimBubble()
                        }else{
                            if(clickCount == 0) {
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000L){
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else if(clickCount < clickLimit) {
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000L){
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else{
                                triggerClaimBubble()
                            }
                        }
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无"+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")+"！"
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000L){
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onNoAd(code: Int, message: String?) {
                Log.e("adUtilsbaidu",code.toString())
                Log.e("adUtilsbaidu",message!!)
            }

            override fun onVideoDownloadSuccess() {

            }

            override fun onVideoDownloadFailed() {

            }

            override fun onAdFailed(code: Int, message: String?) {
                Log.e("adUtilsbaidu",code.toString())
                Log.e("adUtilsbaidu",message!!)
            }
        })
        interstitialAd.load()
    }

    class ViewVisibilityTimer(millisInFuture: Long, countDownInterval: Long, var view:View) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // 倒计时每秒执行的逻辑
            view.visibility = View.GONE
        }

        override fun onFinish() {
            // 倒计时结束时执行的逻辑
            view.visibility = View.VISIBLE
        }
    }
}
