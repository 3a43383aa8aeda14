package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.view.animation.TranslateAnimation
import androidx.databinding.ViewDataBinding
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.zaltavia.frame.common.observer.BaseObserver
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider
import okhttp3.MediaType
import okhttp3.RequestBody

class RechargeMainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var awaitingDoubleCard = false
    private var amount = ""
    private var autoPlay = true
    private var isLoad = false
    private var isFirstLoad = true
    private var cashIndexData: YwCashIndexData? = null
    private var translateAnimation: TranslateAnimation? = null
    private var count = 0
    private val labels: Array<String>

    private fun handlePreTasks(resp: YwCashSkinIndexData) {
        if (resp.pre_tasks.complete) {
            if (resp.cash_bonus) {
                if (!resp.has_tomorrow_cash) {
                    showNewerDialog(resp)
                } else {
                    DialogChecker.check()
                }
            } else {
                if (awaitingDoubleCard) {
                    amount = resp.double_card_amount
                    if (resp.double_card_amount == "0") {
                        ensureLoginThen(0)
                    } else {
                        ensureLoginThen(3)
                    }
                    awaitingDoubleCard = false
                } else {
                    DialogChecker.check()
                }
            }
        } else {
            requireView().findViewById<SVGAImageView>(R.id.svg).visibility = View.VISIBLE
            // Only the first pending pre-task decides which dialog or ad flow is shown
            if (isFirstLoad && resp.pre_tasks.wait_get.isNotEmpty()) {
                when (resp.pre_tasks.wait_get[0].action) {
                    1 -> {
                        if (OperationOpenPermissionDialog.dialog?.isShowing == true) {
                            OperationOpenPermissionDialog.dialog?.dismiss()
                        }
                        OperationOpenPermissionDialog.show(
                            requireContext(),
                            resp.pre_tasks.wait_get[0]
                        )
                    }
                    2 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (autoPlay) loadCsjAd(1, resp.pre_tasks.wait_get[0]) else loadGdtAd(
                            1,
                            resp.pre_tasks.wait_get[0]
                        )
                    }
                    3 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (autoPlay) showCsjFeedAd(1, resp.pre_tasks.wait_get[0]) else showGdtAd(
                            1,
                            resp.pre_tasks.wait_get[0]
                        )
                    }
                    4 -> {
                        LoadingDialog.cancel()
                        if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                        }
                        OperationSkinHomeWithdrawDialog.show(
                            requireContext(), resp.pre_tasks.wait_get[0].has,
                            resp.pre_tasks.wait_get[0].need, object : OperationSkinHomeWithdrawDialog.OnClick {
                                override fun acquire() { // 领取奖励
                                    val req = RetrofitManager.getInstance()
                                        .getParams(YwPreTaskReq(resp.pre_tasks.wait_get[0].id.toInt(), true))
                                    val body =
                                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                                            req)
                                    val sign = MD5Coder.encode(req + req.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                OperationPreWithdrawTaskAwardDialog.show(
                                                    requireContext(),
                                                    dto.data.busData.amount,
                                                    PreWithdrawAwardCallback()
                                                )
                                            }
                                        })
                                }

                                override fun playVideo() { // 播放广告
                                    var isCompleteReward = false
                                    LoadingDialog.show(requireContext())
                                    AdManager.showRewardVideo(
                                        requireContext(),
                                        AdConfigProvider.getAdId(),
                                        object : AdManager.AdListener {
                                            override fun onAdVideoBarClick() {
                                            }

                                            override fun onAdClose(ecpm: String) {
                                                LoadingDialog.cancel()
                                                if (isCompleteReward) {
                                                    if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    isVisible = false
                                                    isSkinShown = true
                                                    isFirstLoad = true
                                                    viewModel.createScanOrder(2)
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onAdShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onReward(isReward: Boolean) {
                                                LoadingDialog.cancel()
                                                isCompleteReward = true
                                            }

                                            override fun onError() {
                                                LoadingDialog.cancel()
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                isVisible = false
                                                isSkinShown = true
                                                isFirstLoad = true
                                                viewModel.createScanOrder(2)
                                            }

                                            override fun onAdSkip() {
                                            }

                                            override fun onAdComplete() {
                                                LoadingDialog.cancel()
                                            }
                                        })
                                }
                            }
                        )
                    }
                    else -> {
                    }
                }
            }
        }
        isFirstLoad = isLoad
    }
}
