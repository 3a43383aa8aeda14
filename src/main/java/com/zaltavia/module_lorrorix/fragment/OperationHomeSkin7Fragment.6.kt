package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.ViewGroup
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
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Home fragment that asks the server for categories and award eligibility, shows cash result
 * dialogs, and reloads the video list once a rewarded ad closes.
 */
class OperationHomeSkin7Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>(){
    private var container: ViewGroup? = null
    private var autoPlay = true
    private var taskAdapter: YwDyTaskAdapter? = null

    private var clickCount = 0
    private var hasAwarded = false
    private var isLoading = false
    private var awardSkipped = false
    private var doubleCardPending = false
    private var flagP = false
    private var autoLoadDefault = false

    companion object {
        /**
         * This value lives in the companion object, so it is shared by every instance and any
         * change is visible to all of them.
         */
        var defaultCount = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin7Fragment {
            return OperationHomeSkin7Fragment()
        }
    }

    private fun requestCategory() {
        // Only the first page of categories of type 2 is requested.
        val params = RetrofitManager.getInstance().getParams(CategoryReq(type = 2, page = 1))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the JSON params followed by their length as decimal text;
        // for a 20-character params string it hashes params + "20". It must come from the same
        // string that goes into the body.
        val sig = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g(AppApi::class.java)
            .getCategory(sig, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CategorySubscriber())
    }

    private fun handleCashIndex(data: YwCashIndexData) {
        handleStatus(data)
    }

    private fun showNewerResultDialog(data: YwCashIndexData){
        // The dialog instance is shared and static, so any one still showing is dismissed first to
        // keep a single dialog on screen.
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(),data.min_cash_bonus,data.balance_cash_bonus,object :OperationNewerResultDialog.OnClick{
            @SuppressLint("CheckResult")
            override fun acquire(isRemind:Boolean) {
                // With a reminder, the notification is sent only if the permission request is
                // granted. Event 17001 is posted either way.
                if(isRemind){
                    i.n0.a.c(requireActivity())
                        .q(*typeNames)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(t: Boolean) {
                                if (t) {
                                    NotificationUtils.createChannel(context, AppInfoUtils.getAppName())
                                    NotificationUtils.sendNotification(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0, 0)
                                }
                                // This event is posted whether or not permission was granted,
                                // which makes this path end the same way as the no-reminder
                                // branch.
                                n.a.a.c.f().q(EventMessage<Any>(17001))
                            }
                        })
                }else{
                    n.a.a.c.f().q(EventMessage<Any>(17001))
                }
            }
        })
    }

    private fun requestSkinAward2(category: String, skinId: Int) {
        val req = SkinCanAwardReq(category, skinId)
        val paramsSize = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get((RetrofitManager.JsonMediaType)), paramsSize)
        // The same string is both the request body and the signed input, so any change to the
        // request object changes both.
        val sig = MD5Coder.encode(paramsSize + paramsSize.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .skinCanGetAward(sig,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AwardCheckSubscriber(this, category, skinId))
    }

    private fun showSkinResultDialog(data: YwCashSkinIndexData){
        // The float window is reset before the result dialog opens. This is the only difference
        // from showNewerResultDialog.
        resetFloatWindow()
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(),data.min_cash_bonus,data.balance_cash_bonus,object :OperationNewerResultDialog.OnClick{
            @SuppressLint("CheckResult")
            override fun acquire(isRemind:Boolean) {
                if(isRemind){
                    i.n0.a.c(requireActivity())
                        .q(*typeNames)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(t: Boolean) {
                                if (t) {
                                    NotificationUtils.createChannel(context, AppInfoUtils.getAppName())
                                    NotificationUtils.sendNotification(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0, 0)
                                }
                                n.a.a.c.f().q(EventMessage<Any>(17001))
                            }
                        })
                }else{
                    n.a.a.c.f().q(EventMessage<Any>(17001))
                }
            }
        })
    }

    private fun showTomorrowCash(){
        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
            OperationTomorrowCashDialog.dialog?.dismiss()
        }
        // A dialog that is already open is closed before the login and award step starts.
        ensureLoginAndAward(4)
    }

    private fun showRewardAd() {
        // This is a local variable, so each call to showRewardAd starts unrewarded and the
        // listener below only sees its own ad's reward.
        var rewarded = false
        // The loading dialog stays up until a show, reward, complete, close or fail callback
        // cancels it. Only some networks cancel it on reward or complete.
        LoadingDialog.show(requireContext())

        val customRewardVideoAds = FloatingWindow4(requireActivity())

        customRewardVideoAds.setLoadListener(AdLoadListener())
        // Every ad network follows the same rule: its reward callback sets the flag, and its close
        // callback grants the reload only if the flag was set, otherwise it shows the toast. The
        // five close handlers are copies, so a change has to be made in all of them.
        customRewardVideoAds.setRewardListener(object : FloatingWindow4.RewardVideoListener {
                override fun onCsjReward() {
                    LoadingDialog.cancel()
                    rewarded = true
                }
                override fun onCsjVideoClick() {}
                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        // page goes back to 1 so that loadBigVideo reloads from the first page
                        // instead of appending to the current one.
                        awardSkipped = true
                        page = 1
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
                override fun onKsReward() {
                    rewarded = true
                }
                override fun onKsVideoComplete() {}
                override fun onKsVideoClick() {}
                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        awardSkipped = true
                        page = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }
                override fun onKsShow() {
                    LoadingDialog.cancel()
                }
                override fun onGdtReward() {
                    rewarded = true
                }
                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        awardSkipped = true
                        page = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }
                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }
                override fun onGdtVideoClick() {}
                override fun onGdtVideoComplete() {}
                override fun onBaiduReward() {
                    rewarded = true
                }
                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        awardSkipped = true
                        page = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }
                override fun onBaiduVideoClick() {}
                override fun onBaiduVideoComplete() {}
                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }
                override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                    // Sigmob can report that no reward was earned, so this line can also clear the
                    // flag.
                    rewarded = rewardInfo?.isReward!!
                }
                override fun onSigmobClick() {}
                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        awardSkipped = true
                        page = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }
                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }
                override fun onSigmobComplete() {}
                // A failed load still dismisses the cash dialog and reloads the first page, but it
                // leaves awardSkipped unchanged.
                override fun onFail() {
                    LoadingDialog.cancel()
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    page = 1
                    mViewModel.loadBigVideo()
                }
            })
        // Both listeners are attached before loading so that no early callback is missed.
        customRewardVideoAds.loadAd()
    }

}
