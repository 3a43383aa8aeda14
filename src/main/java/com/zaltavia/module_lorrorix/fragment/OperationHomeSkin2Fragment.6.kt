package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint

import androidx.databinding.ViewDataBinding
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerResultDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog

import app.core.ad.loader.AdLoader
import app.api.AppApi
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer

import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var pageIndex: Int = 0
    private var lastSkinId: Int = 0
    private var autoPlay2 = true
    private var hasNewVersion = false
    private var adLoaded = false
    private var gdtAdShown = false
    private var feedShown = false
    private var awarded = false
    private var adShown = false
    private var canRefresh = false
    private var taskAdapter: YwDyTaskAdapter ?= null

    companion object {
        var currentIndex: Int = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin2Fragment {
            return OperationHomeSkin2Fragment()
        }
    }

    private fun showNewerDialog(cashIndex: YwCashIndexData) {
        if (OperationNewerResultDialog.dialog != null && OperationNewerResultDialog.dialog!!.isShowing) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(
            requireContext(),
            cashIndex.min_cash_bonus,
            cashIndex.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(isRemind: Boolean) {
                    if (isRemind) {
                        i.n0.a.c(requireActivity())
                            .q(*getTypes()).subscribe(Consumer { aBoolean ->
                                if (aBoolean) {
                                    NotificationUtils.clearNotification(context, AppInfoUtils.getAppName())
                                    NotificationUtils.showNotification(
                                        context,
                                        AppInfoUtils.getAppName(),
                                        "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                            "xj_j"
                                        ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                            "hb_b"
                                        ) + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                            "tx_x"
                                        ) + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                            "tx_x"
                                        ) + "！", 0, 0
                                    )
                                }
                                n.a.a.c.f().q(EventMessage<Any>(17001))
                            })
                    } else {
                        n.a.a.c.f().q(EventMessage<Any>(17001))
                    }
                }
            })
    }

    private fun showSkinResultDialog(taskResultData: YwCashSkinIndexData) {
        refreshHomeState()
        if (OperationNewerResultDialog.dialog != null && OperationNewerResultDialog.dialog!!.isShowing) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(
            requireContext(),
            taskResultData.min_cash_bonus,
            taskResultData.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(isRemind: Boolean) {
                    if (isRemind) {
                        i.n0.a.c(requireActivity())
                            .q(*getTypes()).subscribe(Consumer { aBoolean ->
                                if (aBoolean) {
                                    NotificationUtils.clearNotification(context, AppInfoUtils.getAppName())
                                    NotificationUtils.showNotification(
                                        context,
                                        AppInfoUtils.getAppName(),
                                        "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                            "xj_j"
                                        ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                            "hb_b"
                                        ) + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                            "tx_x"
                                        ) + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                            "tx_x"
                                        ) + "！", 0, 0
                                    )
                                }
                                n.a.a.c.f().q(EventMessage<Any>(17001))
                            })
                    } else {
                        n.a.a.c.f().q(EventMessage<Any>(17001))
                    }
                }
            })
    }

    private fun handleCashIndex(data: YwCashIndexData) {
        handleCashIndexData(data)
    }

    private fun requestSkinAward(videoScene: String, awardRate: Int) {
        val req = SkinCanAwardReq(videoScene, awardRate)
        val params = RetrofitManager.getInstance().getParams(req)
        val rb = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        
        RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)
            .skinCanGetAward(sign, rb)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(VideoAwardSubscriber(this@OperationHomeSkin2Fragment, videoScene, awardRate))
    }

    private fun requestCategory() {
        val req = CategoryReq(
            skin_version = 2,
            pager_number = 1
        )
        val params = RetrofitManager.getInstance().getParams(req)
        val rb = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        
        RetrofitManager.getInstance().mRetrofit.create(AppApi::class.java)
            .getSkinCaipuList(sign,rb)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RecipeObserver())
    }

    private fun showRewardAd() {
        var isReward = false
        LoadingDialog.show(requireContext())
        val ad = AdLoader(requireActivity())

        ad.setLoadListener(AdLoadCallback())

        ad.setRewardListener(object :
            AdLoader.RewardVideoListener {
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                    OperationTomorrowCashDialog.dialog?.dismiss()
                }
                pageIndex = 1
                mViewModel.loadBigVideo()
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()

                if (isReward) {
                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShown = true
                    pageIndex = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoComplete() {

            }


            override fun onGdtReward() {
                isReward = true
            }

            override fun onGdtVideoClick() {

            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()

                if (isReward) {
                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShown = true
                    pageIndex = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()

            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                isReward = true
            }

            override fun onCsjVideoClick() {

            }

            override fun onBaiduReward() {
                isReward = true
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()

                if (isReward) {
                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShown = true
                    pageIndex = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoComplete() {

            }

            override fun onBaiduVideoClick() {

            }

            override fun onKsReward() {
                isReward = true
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()

                if (isReward) {
                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShown = true
                    pageIndex = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoComplete() {

            }

            override fun onKsVideoClick() {

            }

            override fun onSigmobReward(info: WindRewardInfo?) {
                isReward = info?.isReward!!
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()

                if (isReward) {
                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShown = true
                    pageIndex = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClick() {
            }

            override fun onSigmobComplete() {
            }
        })
        ad.show()
    }

    private fun showTomorrowCashDialog() {
        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
            OperationTomorrowCashDialog.dialog?.dismiss()
        }
        prepareZbSdkAndRun(4)
    }

}
