package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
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
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2

import lib.common.frame.base.observer.BaseObserver
import lib.common.module.api.CategoryService
import io.reactivex.disposables.Disposable

import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage4Fragment :  BaseMvvmFragment<ViewDataBinding, MineViewModel>()  {

    private var disposable: Disposable? = null
    private var adLimit = 0//对应次数
    private var fifthTimer: VisibilityCountDownTimer? = null
    private var sixthTimer: VisibilityCountDownTimer? = null

    class VisibilityCountDownTimer(
        millisInFuture: Long, countDownInterval: Long,
        private var view: View
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {

        fun getView(): View {
            return view
        }

        fun setView(view: View) {
            this.view = view
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            this.view.visibility = View.GONE
        }

        // 结束就显示
        override fun onFinish() {
            this.view.visibility = View.VISIBLE
        }
    }

    private fun requestCategory(){
        val body = RetrofitManager.getInstance().getParams(
            CategoryReq(
                pop_type = 2,
                version = 1
            )
        )

        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)

        RetrofitManager.getInstance().getmRetrofit().g(CategoryService::class.java).getCategory(MD5Coder.encode(body + body.length), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CategoryObserver())
    }

    private fun requestReward(isReward:Boolean,task_id:String,task_cycle:Int){
        if(isReward){
            val body =
                RetrofitManager.getInstance().getParams(null)
            val request: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
            val sign: String = MD5Coder.encode(body + body.length)
            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .getToken(sign, request)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<SkinTokenData>>() {

                    override fun onNext(baseResponse: RespDTO<SkinTokenData>) {
                        // token 经两次 SHA-256 并截取后作为领奖校验串
                        val token = baseResponse.data.busData.token
                        val string1 = MD5Coder.getSHA256StrJava(token).substring(10, 40)
                        val string2 = MD5Coder.getSHA256StrJava(string1).substring(10, 50)
                        val awardBody =
                            RetrofitManager.getInstance().getParams(SkinCanAwardReq(task_id,task_cycle,string2))
                        val awardRequest: RequestBody =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), awardBody)
                        val awardSign: String = MD5Coder.encode(awardBody + awardBody.length)

                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                            .skinGetAward(awardSign, awardRequest)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {

                                override fun onNext(baseResponse: RespDTO<SkinAwardData>) {
                                    when (baseResponse.data.busData.coin_status) {
                                        0 -> {
                                            AccountDialog3_2.show(requireContext(), 1, baseResponse.data.busData.coin,object :AccountDialog3_2.AccountDialog3_2Listener{
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout,
                                                ) {
                                                    loadNativeExpressAds(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    loadSkinHomeConfig()
                                                }

                                            })
                                        }
                                        -2 -> {
                                            AccountDialog3_2.show(requireContext(), 1, baseResponse.data.busData.coin,object :AccountDialog3_2.AccountDialog3_2Listener{
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout,
                                                ) {
                                                    loadNativeExpressAds(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    loadSkinHomeConfig()
                                                }

                                            })
                                        }
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinHomeConfig()
                                        }
                                        -1->{
                                            ToastUtil.showToast("未配置")
                                            loadSkinHomeConfig()
                                        }
                                    }
                                }
                            })
                    }
                })
        }else{
            ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}领取失败，请重新领取")
        }
    }

    private fun loadInterstitialAd(activity: Activity,expressAdId:String) {
        val baiduExpressInterstitial = ExpressInterstitialAd(activity, expressAdId)
        baiduExpressInterstitial.setLoadListener(object :ExpressInterstitialListener{
            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time",System.currentTimeMillis())
                pendingAdCount++
                baiduExpressInterstitial.show(activity)
            }

            override fun onAdClick() {
                clickedAdCount++
                Log.e("XXXXXXXXXX", clickedAdCount.toString())
                Log.e("XXXXXXXXXX", adLimit.toString())
                if (clickedAdCount>=adLimit) {
                    mTampo?.detach()
                }
            }

            override fun onAdClose() {
                if (clickedAdCount>0) {
                    mTampo?.detach()
                }
                pendingAdCount--
                if (pendingAdCount == 0) {
                    mTampo?.detach()
                    if(isOperationValid()){
                        if(adLimit==0){
                            callClaimBubbleAward()
                        }else{
                            if (clickedAdCount==0) {
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000L) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else if(clickedAdCount<adLimit){
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000L) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else{
                                callClaimBubbleAward()
                            }
                        }
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000L) {
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onADExposed() {
            }

            override fun onADExposureFailed() {
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onLpClosed() {
            }

            override fun onAdFailed(errorCode: Int, message: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", message!!)
            }

            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", message!!)
            }

        })
        baiduExpressInterstitial.load()
    }

}
