package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import app.core.ad.reward.FloatingWindow4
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
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin2_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>(){

    private var mType = 0
    private var loaded = false
    private var isLoading = false
    private var isRefresh = false
    private var isPaused = false
    private var isClosePage = false
    private var adLoaded = false
    private var isOpen = true

    // 任务列表适配器
    private var taskAdapter: YwDyTaskAdapter? = null

    private var page = 0

    companion object {
        var countdownSeconds = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin2_2Fragment {
            return OperationHomeSkin2_2Fragment()
        }
    }

    /**
     * 请求分类数据
     */
    private fun requestCategoryData() {
        var mParam = RetrofitManager.getInstance().getParams(
            CategoryReq(
                sign = 2,
                page = 1
            )
        )
        val mBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParam)
        mParam = "$mParam${mParam.length}"
        var mResult =
            MD5Coder.encode(mParam)
        val apiService = RetrofitManager.getInstance().mRetrofit.create(AppApi::class.java)
        apiService.getSkinCaipuList(mResult, mBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(CategoryRecipeSubscriber())
    }

    /**
     * 处理加载到的数据
     */
    private fun onCashIndexLoaded(data: YwCashIndexData) {
        handleCashIndex(data)
    }

    /**
     * 显示提示弹窗
     */
    private fun showNewerResultDialog(data: YwCashIndexData) {
        if (OperationNewerResultDialog.getDialog() != null && OperationNewerResultDialog.getDialog()?.isShowing!!) {
            OperationNewerResultDialog.getDialog()?.dismiss()
        }
        OperationNewerResultDialog.show(
                requireContext(), data.min_cash_bonus, data.balance_cash_bonus,
                object : OperationNewerResultDialog.OnClick {
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            i.n0.a.c(requireActivity())
                                    .q(*getTypeNames())
                                    .subscribe { granted ->
                                        if (granted) {
                                            NotificationUtils.cancelNotification(context, AppInfoUtils.getAppName())
                                            NotificationUtils.showNotification(
                                                    context,
                                                    AppInfoUtils.getAppName(),
                                                    "您有${ReplaceLetterUtils.replaceText("xj_x")}" + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未${ReplaceLetterUtils.replaceText("tx_t")}" + ReplaceLetterUtils.replaceText("tx_x")+ "，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}" + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                                    0, 0)
                                        }
                                        n.a.a.c.f().q(EventMessage<Any>(17001))
                                    }
                        } else {
                            n.a.a.c.f().q(EventMessage<Any>(17001))
                        }
                    }
                })
    }

    /**
     * 查询皮肤奖励能否领取
     * @param type 奖励的类型
     */
    private fun requestSkinAward(type: String, position: Int) {
        var mParam = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type = type, position = position))
        val mBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParam)
        mParam = "$mParam${mParam.length}"
        var mResult = MD5Coder.encode(mParam)
        val apiService = RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)
        apiService.skinCanGetAward(mResult, mBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(VideoAwardCallback(this, type, position))
    }

    /**
     * 展示皮肤现金奖励弹窗
     */
    private fun showSkinCashResult(data: YwCashSkinIndexData) {
        reloadData()
        if (OperationNewerResultDialog.getDialog() != null && OperationNewerResultDialog.getDialog()?.isShowing!!) {
            OperationNewerResultDialog.getDialog()?.dismiss()
        }
        OperationNewerResultDialog.show(
                requireContext(),
                data.min_cash_bonus,
                data.balance_cash_bonus,
                object : OperationNewerResultDialog.OnClick {
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            i.n0.a.c(requireActivity()).q(*getTypeNames()).subscribe { granted ->
                                if (granted) {
                                    NotificationUtils.cancelNotification(context, AppInfoUtils.getAppName())
                                    NotificationUtils.showNotification(
                                            context,
                                            AppInfoUtils.getAppName(),
                                            "您有${ReplaceLetterUtils.replaceText("xj_x")}" + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未${ReplaceLetterUtils.replaceText("tx_t")}" + ReplaceLetterUtils.replaceText("tx_x")+ "，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}" + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                            0, 0)
                                }
                                n.a.a.c.f().q(EventMessage<Any>(17001))
                            }
                        } else {
                            n.a.a.c.f().q(EventMessage<Any>(17001))
                        }
                    }
                })
    }

    /**
     * 关闭明日提现弹窗
     */
    private fun showTomorrowCashDialog() {
        if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
            OperationTomorrowCashDialog.getDialog()?.dismiss()
        }
        ensureLoginThenAward(4)
    }

    /**
     * 展示激励视频
     */
    private fun showRewardVideo() {
        // 是否已获得激励视频奖励
        var mHasCloseAnimator = false
        LoadingDialog.show(requireContext())
        val floatingWindow = FloatingWindow4(requireActivity())
        floatingWindow.setAdLoadListener(AdLoadListener())
        floatingWindow.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobComplete() {
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (mHasCloseAnimator) {
                    if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    isLoading = true
                    page = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobReward(info: WindRewardInfo?) {
                mHasCloseAnimator = info?.isReward!!
            }

            override fun onSigmobClick() {
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoComplete() {
            }

            override fun onKsReward() {
                mHasCloseAnimator = true
            }

            override fun onKsVideoClick() {
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (mHasCloseAnimator) {
                    if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    isLoading = true
                    page = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoComplete() {
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (mHasCloseAnimator) {
                    if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    isLoading = true
                    page = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtVideoClick() {
            }

            override fun onGdtReward() {
                mHasCloseAnimator = true
            }

            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
                    OperationTomorrowCashDialog.getDialog()?.dismiss()
                }
                page = 1
                viewModel.loadBigVideo()
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (mHasCloseAnimator) {
                    if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    isLoading = true
                    page = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjVideoClick() {
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                mHasCloseAnimator = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (mHasCloseAnimator) {
                    if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    isLoading = true
                    page = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduVideoClick() {
            }

            override fun onBaiduReward() {
                mHasCloseAnimator = true
            }
        })
        floatingWindow.show()
    }
}
