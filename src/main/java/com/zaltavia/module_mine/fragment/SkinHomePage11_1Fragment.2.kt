package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.ViewDataBinding

import base.lib.frame.common.observer.BaseObserver
import base.lib.remote.api.CategoryService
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
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_skin_home_page11_1.*

import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage11_1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var firstTimer: VisibilityCountDownTimer? = null
    private var rightBlinkTimer: VisibilityCountDownTimer? = null
    private var centerBlinkTimer: VisibilityCountDownTimer? = null
    private var disposable: Disposable? = null
    private var maxAdCount = 0

    class VisibilityCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }
    }

    private fun claimReward(isReward: Boolean, id: String, type: Int) {
        if (isReward) {
            val data: String? = null
            var postBody = RetrofitManager.getInstance().getParams<String?>(data)
            var body: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                postBody
            )
            var stringMD5Code = MD5Coder.encode(postBody + postBody.length)
            RetrofitManager.getInstance().getmRetrofit()
                .g(CommonService::class.java)
                .getToken(stringMD5Code, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // The award request is signed with a value derived from the token by two SHA-256 rounds
                        val token = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        val token2 =
                            MD5Coder.getSHA256StrJava(token.substring(10, 40)).substring(10, 50)
                        postBody = RetrofitManager.getInstance()
                            .getParams<SkinCanAwardReq>(SkinCanAwardReq(id, type, token2))
                        body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            postBody
                        )
                        stringMD5Code = MD5Coder.encode(postBody + postBody.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .g(CommonService::class.java)
                            .skinGetAward(stringMD5Code, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(s: RespDTO<SkinAwardData>) {
                                    when (s.data.busData.coin_status) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()
                                        }

                                        -2, 0 -> {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                s.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }

                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        loadNativeExpressAds(
                                                            fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj
                                                        )
                                                    }
                                                })
                                        }

                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinConfig()
                                        }
                                    }
                                }
                            })
                    }
                })
        } else {
            ToastUtil.showToast(
                ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取"
            )
        }
    }

    private fun loadCategories() {
        val data = CategoryReq(
            page_size = 2,
            page = 1
        )
        var postBody: String = RetrofitManager.getInstance().getParams<CategoryReq>(data)
        var body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            postBody
        )
        var stringMD5Code = MD5Coder.encode(postBody + postBody.length)
        RetrofitManager.getInstance().getmRetrofit()
            .g(CategoryService::class.java)
            .getCategoryListLogin(stringMD5Code, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RandomRecipeObserver())
    }

    private fun loadInterstitialAd(activity: Activity, adUnitShortId: String) {
        val expressInterstitialAd = ExpressInterstitialAd(activity, adUnitShortId)

        expressInterstitialAd.setLoadListener(object : ExpressInterstitialListener {
            override fun onNoAd(i: Int, s: String?) {
                Log.e("adUtilsbaidu", i.toString())
                if (s == null) throw java.lang.NullPointerException()
                Log.e("adUtilsbaidu", s)
            }

            override fun onADLoaded() {
                SPUtils.getInstance().put(
                    "key_ttz_bd_time",
                    System.currentTimeMillis()
                )
                adShowCount++
                expressInterstitialAd.show(activity)
            }

            override fun onAdFailed(i: Int, s: String?) {
                Log.e("adUtilsbaidu", i.toString())
                if (s == null) throw java.lang.NullPointerException()
                Log.e("adUtilsbaidu", s)
            }

            override fun onLpClosed() {}

            override fun onVideoDownloadFailed() {}

            override fun onVideoDownloadSuccess() {}

            override fun onADExposed() {}

            override fun onADExposureFailed() {}

            override fun onAdClick() {
                clickCount++
                Log.e("XXXXXXXXXX", clickCount.toString())
                Log.e("XXXXXXXXXX", maxAdCount.toString())
                if (clickCount >= maxAdCount) {
                    floatingWindow?.detach()
                }
            }

            override fun onAdClose() {
                if (clickCount > 0) {
                    floatingWindow?.detach()
                }
                adShowCount--
                if (adShowCount == 0) {
                    floatingWindow?.detach()
                    if (isAdLoaded) {
                        if (maxAdCount == 0) {
                            onAdFlowComplete()
                        } else if (clickCount == 0) {
                            tv_tips.text = "未点击弹窗，领奖失败"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3000L) {
                                tv_tips.visibility = View.GONE
                            }
                        } else if (clickCount < maxAdCount) {
                            tv_tips.text = "点击弹窗广告次数不够"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3000L) {
                                tv_tips.visibility = View.GONE
                            }
                        } else {
                            onAdFlowComplete()
                        }
                    } else {
                        tv_tips.text =
                            "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")}！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000L) {
                            tv_tips.visibility = View.GONE
                        }
                    }
                }
            }
        })
        expressInterstitialAd.load()
    }
}
