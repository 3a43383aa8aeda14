package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.ViewGroup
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
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.event.EventMessage
import app.api.AppApi
import com.zaltavia.utils.calendar.NotificationUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin5Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        var limit = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin5Fragment = OperationHomeSkin5Fragment()
    }

    private var currentIndex = 0

    private var awaitingAward = false

    private var videoRewarded = false

    private var dialogShown = false

    private var awaitingReward = false

    private var cashRewarded = false

    private var adContainer: ViewGroup? = null

    private var firstLoad = true

    private var taskAdapter: YwDyTaskAdapter? = null

    private var skinLoaded = false

    private fun fetchCategoryList() {
        val requestJson = RetrofitManager.getInstance().getParams(CategoryReq(type = 2, page = 1))
        val mediaType = MediaType.get(RetrofitManager.JsonMediaType)
        val requestBody = RequestBody.create(mediaType, requestJson)!!
        val sign = MD5Coder.encode(requestJson + requestJson.length)
        RetrofitManager.getInstance().getmRetrofit().g(AppApi::class.java)
            .getSkinCaipuList(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RandomMenuSubscriber())
    }

    private fun handleCashData(data: YwCashIndexData) {
        applyCashData(data)
    }

    private fun showNewerResultDialog(data: YwCashIndexData) {
        if (OperationNewerResultDialog.getDialog()?.isShowing == true) {
            OperationNewerResultDialog.getDialog()?.dismiss()
        }
        OperationNewerResultDialog.show(
            requireContext(),
            data.min_cash_bonus,
            data.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(dialogRemind: Boolean) {
                    if (dialogRemind) {
                        i.n0.a.c(requireActivity())
                            .q(*permissions)
                            .subscribe(object :
                                Consumer<Boolean?> {
                                @Throws(Exception::class)
                                override fun accept(granted: Boolean?) {
                                    if (granted!!) {
                                        NotificationUtils.cancelReminder(context, AppInfoUtils.getAppName())
                                        NotificationUtils.addReminder(
                                            context, AppInfoUtils.getAppName(),
                                            "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                                "xj_j"
                                            ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            ) + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                                "tx_x"
                                            ) + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                                "tx_x"
                                            ) + "！",
                                            0,
                                            0
                                        )
                                    }
                                    n.a.a.c.f().q(EventMessage<Any>(17001))
                                }
                            })
                    } else {
                        n.a.a.c.f().q(EventMessage<Any>(17001))
                    }
                }
            }
        )
    }

    private fun requestSkinAward2(type: String, dynamicId: Int) {
        val requestReq = SkinCanAwardReq(type, dynamicId)
        val requestJson = RetrofitManager.getInstance().getParams(requestReq)
        val mediaType = MediaType.get(RetrofitManager.JsonMediaType)
        val requestBody = RequestBody.create(mediaType, requestJson)!!
        val sign = MD5Coder.encode(requestJson + requestJson.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .skinCanGetAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardSubscriber(this, type, dynamicId))
    }

    private fun showSkinResultDialog(data: YwCashSkinIndexData) {
        prepareSkinResult()

        if (OperationNewerResultDialog.getDialog()?.isShowing == true) {
            OperationNewerResultDialog.getDialog()?.dismiss()
        }
        OperationNewerResultDialog.show(
            requireContext(),
            data.min_cash_bonus,
            data.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(dialogRemind: Boolean) {
                    if (dialogRemind) {
                        i.n0.a.c(requireActivity())
                            .q(*permissions)
                            .subscribe(object :
                                Consumer<Boolean?> {
                                @Throws(Exception::class)
                                override fun accept(granted: Boolean?) {
                                    if (granted!!) {
                                        NotificationUtils.cancelReminder(context, AppInfoUtils.getAppName())
                                        NotificationUtils.addReminder(
                                            context, AppInfoUtils.getAppName(),
                                            "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                                "xj_j"
                                            ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            ) + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                                "tx_x"
                                            ) + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                                "tx_x"
                                            ) + "！",
                                            0,
                                            0
                                        )
                                    }
                                    n.a.a.c.f().q(EventMessage<Any>(17001))
                                }
                            })
                    } else {
                        n.a.a.c.f().q(EventMessage<Any>(17001))
                    }
                }
            })
    }

    private fun dismissTomorrowDialog() {
        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
            OperationTomorrowCashDialog.getDialog()?.dismiss()
        }

        ensureLoginAndRun(4)
    }

    /**
     * 加载并展示激励视频广告
     */
    private fun loadRewardVideo() {
        var flag: Boolean = false;
        LoadingDialog.show(requireContext())
        val adLoader = AdLoader(requireActivity())
        adLoader.setAdLoadShowListener(AdLoadShowListener())
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onBaiduReward() {
                flag = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()

                if (flag) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    videoRewarded = true

                    setPage(1)
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onBaiduVideoClick() {
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()

                flag = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()

                if (flag) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    videoRewarded = true

                    setPage(1)
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjVideoClick() {
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onGdtReward() {
                flag = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()

                if (flag) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    videoRewarded = true

                    setPage(1)
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtVideoClick() {
            }

            override fun onGdtVideoComplete() {
            }

            override fun onKsReward() {
                flag = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()

                if (flag) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    videoRewarded = true

                    setPage(1)
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsVideoClick() {
            }

            override fun onKsVideoComplete() {
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClick() {
            }

            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                flag = windRewardInfo?.isReward ?: throw NullPointerException()
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()

                if (flag) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    videoRewarded = true

                    setPage(1)
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobComplete() {
            }

            override fun onFail() {
                LoadingDialog.cancel()

                if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                    OperationTomorrowCashDialog.getDialog()?.dismiss()
                }
                setPage(1)
                mViewModel.loadBigVideo()
            }
        })
        adLoader.load()
    }
}
