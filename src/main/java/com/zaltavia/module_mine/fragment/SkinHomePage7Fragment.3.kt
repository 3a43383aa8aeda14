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
import shared.base.frame.net.observer.BaseObserver
import shared.base.mine.api.CategoryService
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage7Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var disposable: Disposable? = null
    private var duration: Int = 0
    private var clickTarget: Int = 0
    private var blinkTimer4: BlinkTimer? = null
    private var countDownTimer: BlinkTimer? = null

    /**
     * Hides the view while counting down and shows it again when finished.
     */
    class BlinkTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
            CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Sets GONE on every tick rather than once, so the view stays hidden for the whole
            // countdown even if something else shows it meanwhile.
            view.visibility = View.GONE
        }
    }

    /**
     * 领取奖励
     */
    private fun requestAward(isReward: Boolean, key: String, type: Int) {
        // When isReward is false no request is made; only the failure toast is shown.
        if (isReward) {
            // The signature header is the MD5 of the JSON params followed by their length, e.g.
            // params "{}" are signed as MD5 of "{}2". The same scheme is used for every request in
            // this class.
            val tokenParam = RetrofitManager.getInstance().getParams(null)
            RetrofitManager.getInstance()
                    .getmRetrofit()
                    .g(CommonService::class.java)
                    .getToken(
                            MD5Coder.encode(tokenParam + tokenParam.length),
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), tokenParam)
                    )
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {

                        override fun onNext(skinTokenDataRespDTO: RespDTO<SkinTokenData>) {
                            // Both substrings throw StringIndexOutOfBoundsException unless the
                            // digest string is at least 40 and then 50 characters long. The result
                            // is 30 characters, re-hashed, then cut to 40 characters.
                            val token: String = MD5Coder.getSHA256StrJava(skinTokenDataRespDTO.data.busData.token)
                                    .substring(10, 40)
                            val finalToken: String = MD5Coder.getSHA256StrJava(token!!).substring(10, 50)
                            // The award request needs the derived token, so it only runs inside
                            // the token response.
                            val param = RetrofitManager.getInstance().getParams(SkinCanAwardReq(key!!, type!!, finalToken!!))
                            RetrofitManager.getInstance()
                                    .getmRetrofit()
                                    .g(CommonService::class.java)
                                    .skinGetAward(
                                            MD5Coder.encode(param + param.length),
                                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
                                    )
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {

                                        override fun onNext(skinAwardDataRespDTO: RespDTO<SkinAwardData>) {
                                            // Only statuses 0, -2, -3 and -1 are handled. Any
                                            // other value shows nothing and does not reload the
                                            // config.
                                            when (skinAwardDataRespDTO.data.busData.coin_status) {
                                                0, -2 -> {
                                                    // requireContext() throws if the fragment has been
                                                    // detached by the time the response arrives.
                                                    AccountDialog3_2.show(requireContext(), 1, skinAwardDataRespDTO.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {

                                                        override fun complete() {
                                                            loadSkinHomeConfig()
                                                        }

                                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                            showExpressLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                        }
                                                    })
                                                }
                                                -3 -> {
                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                    loadSkinHomeConfig()
                                                }
                                                -1 -> {
                                                    ToastUtil.showToast("未配置")
                                                    loadSkinHomeConfig()
                                                }
                                            }
                                        }

                                    })


                        }

                    })
        } else {
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

    private fun loadCategories() {
        val param = RetrofitManager.getInstance().getParams(CategoryReq(class_type = 2, is_hot = 1))
        RetrofitManager.getInstance()
                .getmRetrofit()
                .g(CategoryService::class.java)
                .getCategories(
                        MD5Coder.encode(param + param.length),
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(RandomMenuObserver())
    }

    private fun loadInterstitialAd(activity: Activity, advertCode: String) {
        val ad = ExpressInterstitialAd(activity, advertCode)
        ad.setLoadListener(object : ExpressInterstitialListener {

            override fun onADLoaded() {
                // The load time is stored before show() is called, so it is recorded even if the
                // ad never becomes visible.
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                // step goes up on each load and down on each close. The reward checks in onAdClose
                // run only when it returns to 0.
                step++
                ad.show(activity)
            }

            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                // message!! throws a NullPointerException if the SDK reports a null message.
                Log.e("adUtilsbaidu", message!!)
            }

            override fun onADExposureFailed() {
            }

            override fun onADExposed() {
            }

            override fun onAdClick() {
                retryCount++
                Log.e("XXXXXXXXXX", retryCount.toString())
                Log.e("XXXXXXXXXX", clickTarget.toString())
                // With clickTarget 0, the first click already meets the target.
                if (retryCount >= clickTarget) {
                    floatingWindow?.detach()
                }
            }

            override fun onAdClose() {
                // Any click at all detaches the window on close, even below clickTarget.
                if (retryCount > 0) {
                    floatingWindow?.detach()
                }
                step--
                if (step == 0) {
                    floatingWindow?.detach()
                    if (isAdShown()) {
                        // A clickTarget of 0 means no click is required, so the award runs
                        // directly.
                        if (clickTarget == 0) {
                            runBubbleAward()
                        } else {
                            if (retryCount == 0) {
                                requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                // The tip hides after 3000 ms. requireView() throws if the view is
                                // destroyed before then.
                                postDelayed(3000) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            } else {
                                // For example, with clickTarget 2 and one click, the user sees the
                                // "not enough clicks" tip and gets no award.
                                if (retryCount < clickTarget) {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                } else {
                                    runBubbleAward()
                                }
                            }
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000) {
                            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onLpClosed() {

            }

            override fun onVideoDownloadFailed() {

            }

            override fun onVideoDownloadSuccess() {

            }

            override fun onAdFailed(errorCode: Int, message: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", message!!)
            }

        })
        // The listener is set before load() so that onADLoaded is not missed.
        ad.load()
    }

}
