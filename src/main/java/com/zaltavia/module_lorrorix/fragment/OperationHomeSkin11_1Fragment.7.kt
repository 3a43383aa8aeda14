package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.event.EventMessage
import app.api.AppApi
import com.zaltavia.utils.calendar.NotificationUtils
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
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin11_1Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var loadStage = 0

    private var dialogsSuppressed = false

    private var adLoaded = false

    private var doubleCardPending = false

    private var dialogShown = false

    private var csjAdShown = false

    private var taskFlag = false

    private var isFirstLoad = true

    private var dyTaskAdapter: YwDyTaskAdapter? = null

    private var taskIndex = 0

    companion object {
        var currentTab = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin11_1Fragment = OperationHomeSkin11_1Fragment()
    }

    private fun loadSkinCaipuList() {
        val params = RetrofitManager.getInstance().getParams(CategoryReq(type = 2, page = 1))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // 签名：参数串拼接其长度后取 MD5
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
                .g(AppApi::class.java)
                .getSkinCaipuList(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(CategoryObserver())
    }

    private fun handleIndexData(data: YwCashIndexData) {
        handleStatus(data)
    }

    private fun showCashResultDialog(data: YwCashIndexData) {
        if (OperationNewerResultDialog.dialog != null && OperationNewerResultDialog.dialog!!.isShowing) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(
                requireContext(), data.min_cash_bonus, data.balance_cash_bonus,
                object : OperationNewerResultDialog.OnClick {
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            i.n0.a.c(requireActivity())
                                    .q(*getStoragePermissions())
                                    .subscribe(Consumer<Boolean> { t ->
                                        if (t) {
                                            NotificationUtils.g(context, AppInfoUtils.getAppName())
                                            NotificationUtils.c(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0L, 0)
                                        }
                                        n.a.a.c.f().q(EventMessage<Any?>(17001))
                                    })
                        } else {
                            n.a.a.c.f().q(EventMessage<Any?>(17001))
                        }
                    }
                }
        )
    }

    private fun claimSkinAward(awardType: String, awardZmp: Int) {
        val params = RetrofitManager.getInstance().getParams(
                SkinCanAwardReq(awardType, awardZmp)
        )
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // 签名：参数串拼接其长度后取 MD5
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
                .g(CommonService::class.java)
                .skinCanGetAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(AwardVideoCallback(this, awardType, awardZmp))
    }

    /** 先执行延后的初始化，再弹出结果弹窗 */
    private fun showSkinResultDialog(data: YwCashSkinIndexData) {
        runDeferredInit()
        if (OperationNewerResultDialog.dialog != null && OperationNewerResultDialog.dialog!!.isShowing) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(
                requireContext(), data.min_cash_bonus, data.balance_cash_bonus,
                object : OperationNewerResultDialog.OnClick {
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            i.n0.a.c(requireActivity())
                                    .q(*getStoragePermissions())
                                    .subscribe(Consumer<Boolean> { t ->
                                        if (t) {
                                            NotificationUtils.g(context, AppInfoUtils.getAppName())
                                            NotificationUtils.c(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0L, 0)
                                        }
                                        n.a.a.c.f().q(EventMessage<Any?>(17001))
                                    })
                        } else {
                            n.a.a.c.f().q(EventMessage<Any?>(17001))
                        }
                    }
                }
        )
    }

    /** 关闭明日领钱弹窗并继续后续流程 */
    private fun showTomorrowCashDialog() {
        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
            OperationTomorrowCashDialog.dialog?.dismiss()
        }
        ensureLoginThenOpen(4)
    }

    private fun showRewardVideo() {
        var isComplete = false
        LoadingDialog.show(requireContext())
        AdLoader(requireActivity()).let { instance ->
            instance.setAdLoadCallback(AdLoadCallback())
            instance.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                override fun onKsShow() {
                    LoadingDialog.cancel()
                }

                override fun onKsVideoComplete() {
                }

                override fun onKsReward() {
                    isComplete = true
                }

                override fun onKsVideoClick() {
                }

                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        adLoaded = true
                        pageIndex = 1
                        homeViewModel.loadBigVideo()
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
                    isComplete = true
                }

                override fun onCsjVideoClick() {
                }

                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        adLoaded = true
                        pageIndex = 1
                        homeViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onGdtReward() {
                    isComplete = true
                }

                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }

                override fun onGdtVideoComplete() {
                }

                override fun onGdtVideoClick() {
                }

                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        adLoaded = true
                        pageIndex = 1
                        homeViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }

                override fun onBaiduReward() {
                    isComplete = true
                }

                override fun onBaiduVideoComplete() {
                }

                override fun onBaiduVideoClick() {
                }

                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        adLoaded = true
                        pageIndex = 1
                        homeViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }

                override fun onSigmobReward(info: WindRewardInfo?) {
                    isComplete = info?.isReward!!
                }

                override fun onSigmobComplete() {
                }

                override fun onSigmobClick() {
                }

                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        adLoaded = true
                        pageIndex = 1
                        homeViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onFail() {
                    LoadingDialog.cancel()
                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    pageIndex = 1
                    homeViewModel.loadBigVideo()
                }
            })
            instance.loadRewardVideo()
        }
    }

}
