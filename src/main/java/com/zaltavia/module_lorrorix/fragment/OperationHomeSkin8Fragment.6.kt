package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.core.ad.reward.FloatingWindow4
import com.zaltavia.frame.common.event.EventMessage
import app.api.AppApi
import com.zaltavia.utils.calendar.NotificationUtils
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.tbruyelle.rxpermissions2.RxPermissions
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
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class OperationHomeSkin8Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var currentPosition = 0
    private var csjReady = false
    private var cashClaimed = false
    private var adLoaded = false
    private var awardEnabledNext = false
    private var needRefresh = false
    private var adContainer: ViewGroup? = null
    private var isFirstLoad = true
    private var taskAdapter: YwDyTaskAdapter? = null
    private var dialogShown = false

    companion object {
        var pageSize: Int = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin8Fragment {
            return OperationHomeSkin8Fragment()
        }
    }

    private fun loadCashIndex() {
        val videoShowCategoryReq = CategoryReq(
            null,
            2,
            0,
            1,
            0,
            null
        )
        val paramsCategory = RetrofitManager.getInstance().getParams(videoShowCategoryReq)
        val bodyCategory =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsCategory)
        // Requests are signed with the MD5 of the JSON body followed by its length
        val signCategory = MD5Coder.encode(paramsCategory + paramsCategory.length)
        RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
            .getSkinCaipuList(signCategory, bodyCategory)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RecipeCategoryCallback())
    }

    private fun showCashIndex(data: YwCashIndexData) {
        handleCashStatus(data)
    }

    private fun showNewerResult(data: YwCashIndexData) {
        if(null != OperationNewerResultDialog.dialog&&OperationNewerResultDialog.dialog!!.isShowing){
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus,data.balance_cash_bonus,object : OperationNewerResultDialog.OnClick{
            @SuppressLint("CheckResult")
            override fun acquire(remind: Boolean) {
                if (remind) {
                    RxPermissions(requireActivity()).request(
                        *jumpPermissions
                    ).subscribe {
                        if (it) {
                            NotificationUtils.initChannel(
                                context,
                                AppInfoUtils.getAppName()
                            )
                            NotificationUtils.showNotification(
                                context,
                                AppInfoUtils.getAppName(),
                                "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！",
                                0L,
                                0
                            )
                        }
                        EventBus.getDefault().post(
                            EventMessage<Any>(
                                17001
                            )
                        )
                    }
                }else{
                    EventBus.getDefault().post(EventMessage<Any>(17001))
                }
            }
        })
    }

    private fun requestSkinAward2(code: String, type: Int) {
        val videoShowCategoryReq = SkinCanAwardReq(code, type, null, null)
        val paramsCategory = RetrofitManager.getInstance().getParams(videoShowCategoryReq)
        val bodyCategory =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsCategory)
        val signCategory = MD5Coder.encode(paramsCategory + paramsCategory.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        )
            .skinCanGetAward(signCategory, bodyCategory)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AdAwardCallback(this, code, type))
    }

    private fun showSkinCashResult(data: YwCashSkinIndexData) {
        refreshTask()
        if(null != OperationNewerResultDialog.dialog&&OperationNewerResultDialog.dialog!!.isShowing){
            OperationNewerResultDialog.dialog?.dismiss()
        }
      OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus,data.balance_cash_bonus,object : OperationNewerResultDialog.OnClick{
            @SuppressLint("CheckResult")
            override fun acquire(remind: Boolean) {
                if (remind) {
                    RxPermissions(requireActivity()).request(
                        *jumpPermissions
                    ).subscribe {
                        if (it) {
                            NotificationUtils.initChannel(
                                context,
                                AppInfoUtils.getAppName()
                            )
                            NotificationUtils.showNotification(
                                context,
                                AppInfoUtils.getAppName(),
                                "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！",
                                0L,
                                0
                            )
                        }
                        EventBus.getDefault().post(
                            EventMessage<Any>(
                                17001
                            )
                        )
                    }
                }else{
                    EventBus.getDefault().post(EventMessage<Any>(17001))
                }
            }
        })
    }

    private fun showTomorrowCash() {
        if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
            OperationTomorrowCashDialog.dialog?.dismiss()
        }
        ensureLoginThenLoad(4)
    }

    // Plays a rewarded video; the reward is only granted when the video was watched to the end
    private fun requestRewardAd() {
        var completed = false
        LoadingDialog.show(requireContext())
        val floatingWindow = FloatingWindow4(requireActivity())
        floatingWindow.setLoadListener(RewardAdLoadListener())
        floatingWindow.setRewardVideoListener(object :
            FloatingWindow4.RewardVideoListener {
            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                completed = true
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoClick() {}
            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (completed) {
                    if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    cashClaimed = true
                    pageIndex = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoClick() {}
            override fun onBaiduReward() {
                completed = true
            }

            override fun onBaiduVideoComplete() {}
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (completed) {
                    if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    cashClaimed = true
                    pageIndex = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoClick() {}
            override fun onGdtReward() {
                completed = true
            }

            override fun onGdtVideoComplete() {}
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (completed) {
                    if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    cashClaimed = true
                    pageIndex = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobComplete() {}
            override fun onSigmobClick() {}
            override fun onSigmobReward(info: WindRewardInfo?) {
                completed = info?.isReward ?: throw NullPointerException()
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (completed) {
                    if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    cashClaimed = true
                    pageIndex = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoClick() {}
            override fun onKsReward() {
                completed = true
            }

            override fun onKsVideoComplete() {}
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (completed) {
                    if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    cashClaimed = true
                    pageIndex = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onFail() {
                LoadingDialog.cancel()
                if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
                    OperationTomorrowCashDialog.dialog?.dismiss()
                }
                pageIndex = 1
                viewModel.loadBigVideo()
            }
        })
        floatingWindow.show()
    }

}
