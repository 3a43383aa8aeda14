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
import com.zaltavia.frame.common.event.EventMessage
import app.api.AppApi
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var level = 0
    private var index = 0
    private var adShown = false
    private var cashPending = false
    private var awardPending = false
    private var gdtAdLoaded = false
    private var adShown2 = false
    private var autoRefresh2 = false
    private var canShow = true
    private var adapter2: YwDyTaskAdapter? = null
    companion object{
        /**
         * This lives in the companion object, so it is shared by every instance of this fragment,
         * not kept per instance.
         */
        var countdownSeconds = 0

        @JvmStatic fun newInstance(): OperationHomeSkin3Fragment {
            val fragment = OperationHomeSkin3Fragment()
            return fragment
        }
    }

    private fun requestCategory() {
        val category = CategoryReq(type = 2, page = 1)
        val params =
            RetrofitManager.getInstance().getParams(category)
        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The signature is the MD5 of the JSON body with its own character count appended. For
        // params "{}" (length 2), the hashed text is "{}2". The body and the signature must come
        // from the same params string, or they will not match.
        val sign: String = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .g(AppApi::class.java)
            .getSkinCaipuList(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : CategoryDataObserver() {
                override fun onSuccess(data: com.zaltavia.frame.api.bean.CategoryData?) {

                }
            })
    }

    /**
     * This only delegates to handleCashStatus. The index data is passed through unchanged.
     */
    private fun refreshCashIndex(indexData: YwCashIndexData) {
        handleCashStatus(indexData)
    }

    private fun showNewerResultDialog(indexData: YwCashIndexData) {
        // The dialog is held in a shared static field. Any copy still showing is dismissed first,
        // so two result dialogs never stack.
        OperationNewerResultDialog.dialog?.let { if (it.isShowing) OperationNewerResultDialog.dialog?.dismiss() }
        OperationNewerResultDialog.show(
            requireContext(),
            indexData.min_cash_bonus,
            indexData.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(remind: Boolean) {
                    // The reminder is only scheduled when the user opted in and the permissions
                    // were granted. Event 17001 is posted either way: after the permission answer,
                    // or straight away when no reminder was requested.
                    if (remind){
                        val rxPermissions = i.n0.a.c(requireActivity())
                        rxPermissions.q(*getRequiredPermissions())
                            .subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean) {
                            if (granted) {
                                // Any existing reminder under the app name is cleared first, so
                                // repeated acquire clicks leave only one reminder.
                                NotificationUtils.clearReminder(context, AppInfoUtils.getAppName())
                                NotificationUtils.addReminder(
                                    context,
                                    AppInfoUtils.getAppName(),
                                    "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                        "xj_j"
                                    ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                        "hb_b"
                                    ) + "未" + ReplaceLetterUtils.replaceText(
                                        "tx_t"
                                    ) + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText(
                                        "tx_t"
                                    ) + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                    0L,
                                    0
                                )
                            }
                            // This is posted whether or not permission was granted.
                            n.a.a.c.f().q(EventMessage<Any>(17001))
                        }
                    })
                    }else{
                        n.a.a.c.f().q(EventMessage<Any>(17001))
                    }
                }
            })
    }

    private fun requestSkinAward2(code: String, adBehavior: Int) {
        val skinBody = SkinCanAwardReq(code, adBehavior)
        val params =
            RetrofitManager.getInstance().getParams(skinBody)
        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // This is signed the same way as requestSkinAward2's sibling requests: MD5 of params
        // followed by params.length.
        val sign: String = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .g(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AwardVideoSubscriber(this@OperationHomeSkin3Fragment, code, adBehavior))
    }

    private fun showSkinCashResult(skinIndexData: YwCashSkinIndexData) {
        // Tasks are dispatched before the dialog opens, not when it is dismissed.
        dispatchTasks()
        // Any result dialog already showing is dismissed before a new one opens, as in
        // showNewerResultDialog.
        OperationNewerResultDialog.dialog?.let { if (it.isShowing) OperationNewerResultDialog.dialog?.dismiss() }
        OperationNewerResultDialog.show(
            requireContext(),
            skinIndexData.min_cash_bonus,
            skinIndexData.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(remind: Boolean) {
                    if (remind){
                        val rxPermissions = i.n0.a.c(requireActivity())
                        rxPermissions.q(*getRequiredPermissions())
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {
                                        // Any existing reminder under the app name is cleared
                                        // first, so repeated acquire clicks leave only one
                                        // reminder.
                                        NotificationUtils.clearReminder(context, AppInfoUtils.getAppName())
                                        NotificationUtils.addReminder(
                                            context,
                                            AppInfoUtils.getAppName(),
                                            "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                                "xj_j"
                                            ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            ) + "未" + ReplaceLetterUtils.replaceText(
                                                "tx_t"
                                            ) + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText(
                                                "tx_t"
                                            ) + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                            0L,
                                            0
                                        )
                                    }
                                    // This is posted whether or not permission was granted, the
                                    // same as the non-remind branch.
                                    n.a.a.c.f().q(EventMessage<Any>(17001))
                                }
                            })
                    }else{
                        n.a.a.c.f().q(EventMessage<Any>(17001))
                    }
                }
            })
    }

    private fun showTomorrowCash() {
        // The tomorrow-cash dialog is closed before moving to step 4, so it does not stay over the
        // next step.
        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
        showStep(4)
    }

    private fun loadRewardAd() {
        // A fresh flag is created for each load, so a reward earned on an earlier ad never carries
        // over. The listener is an anonymous object, so it needs a mutable holder it can write to
        // from its callbacks.
        val isSuccess = Ref.BooleanRef()
        isSuccess.element = false
        // The loading dialog stays up until a show, reward, complete, fail or close callback
        // cancels it.
        LoadingDialog.show(requireContext())
        val ad = AdLoader(requireActivity())
        ad.setOnLoadListener(AdLoadListener())
        ad.setRewardVideoListener(object :
            AdLoader.RewardVideoListener {
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                // Closing only counts as success if that network's reward callback fired first.
                // Otherwise only the toast is shown, and cashPending and step are left as they
                // were.
                if (isSuccess.element) {
                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                    // cashPending is set before loadBigVideo, so it is already true by the time
                    // that load reports back.
                    cashPending = true
                    step = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduReward() {
                isSuccess.element = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (isSuccess.element) {
                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                    cashPending = true
                    step = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                isSuccess.element = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            // A failed load still advances to step 1 and calls loadBigVideo, but leaves
            // cashPending untouched. Only a rewarded close sets it.
            override fun onFail() {
                LoadingDialog.cancel()
                OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                step = 1
                mViewModel.loadBigVideo()
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (isSuccess.element) {
                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                    cashPending = true
                    step = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtReward() {
                isSuccess.element = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (isSuccess.element) {
                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                    cashPending = true
                    step = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsReward() {
                isSuccess.element = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (isSuccess.element) {
                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                    cashPending = true
                    step = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                // Sigmob reports the reward through WindRewardInfo instead of a plain callback, so
                // the flag takes its isReward value and can also end up false.
                isSuccess.element = windRewardInfo?.isReward()!!
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoClick() {}

            override fun onBaiduVideoComplete() {}

            override fun onCsjVideoClick() {}

            override fun onGdtVideoClick() {}

            override fun onGdtVideoComplete() {}

            override fun onKsVideoClick() {}

            override fun onKsVideoComplete() {}

            override fun onSigmobClick() {}

            override fun onSigmobComplete() {}
        })

        // All listeners are attached before load, so no early callback is missed.
        ad.load()
    }
}
