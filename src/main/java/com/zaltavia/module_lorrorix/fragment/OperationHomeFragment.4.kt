package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import com.opensource.svgaplayer.SVGAParser
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import i.common.ad.reward.RewardVideoLoader
import com.zaltavia.utils.calendar.NotificationUtils
import i.n0.a.c
import io.reactivex.functions.Consumer

/**
 * Home fragment that turns the cash status of index data into the matching dialog, rewarded-ad
 * flow or login step.
 */
class OperationHomeFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {
    private lateinit var  svgaParser: SVGAParser
    /**
     * Set elsewhere. handleCashStatus reads it only for STATUS0 and always clears it before
     * returning.
     */
    private var isLoaded: Boolean = false

    lateinit var viewHead: View
    /**
     * Holds the amount for the step started by ensureZbLogin. Each branch that calls
     * ensureZbLogin(1), (3) or (4) assigns it first.
     */
    private var cashAmount: String = ""

    /**
     * Companion state is shared by every instance and outlives any single fragment, so values set
     * here remain after the fragment is recreated.
     */
    companion object {
        private var showDialogFlag = true
        private var defaultTab = 0
        private var currentTag = ""
        /**
         * Shared copy of the index data read by the STATUS7, STATUS8, STATUS102 and bigger_type 3
         * branches. It stays null until setCashIndexData is called.
         */
        private var cachedIndexData: YwCashIndexData? = null

        @JvmStatic
        fun newInstance(): OperationHomeFragment {
            return OperationHomeFragment()
        }

        /**
         * May return null. Callers that force it with !! throw when nothing has been cached.
         */
        fun getCashIndexData(): YwCashIndexData? = this.cachedIndexData
        
        fun getTitle(): String = this.currentTag
        
        /**
         * Returns defaultTab. The getter and setter names do not match the field they use.
         */
        fun getCachedCount(): Int = this.defaultTab
        
        fun isFlagSet(): Boolean = this.showDialogFlag
        
        fun setCashIndexData(data: YwCashIndexData?) {
            cachedIndexData = data
        }
        
        fun setEnabled(enabled: Boolean) {
            showDialogFlag = enabled
        }
        
        fun setCachedText(text: String) {
            currentTag = text
        }
        
        fun setCachedCount(count: Int) {
            defaultTab = count
        }
    }

    // Shows the dialog or starts the flow that matches the cash status of indexData.
    private fun handleCashStatus(indexData: YwCashIndexData) {
        // Statuses with no branch here, such as STATUS5 or STATUS9 if they exist, do nothing
        // except reset the flags at the end.
        when (indexData.status) {
            YwStatusEnum.STATUS0.status -> {
                if(isLoaded){
                    //签到
                    ensureZbLogin(0)
                }
                // Sign-in is also triggered when either sign-package fragment has flagged it, even
                // if isLoaded is false. When both conditions hold, ensureZbLogin(0) is called
                // twice.
                if(OperationSignPackageFragment.isSignNeeded() || OperationSignPackage2Fragment.isSignNeeded()){
                    //签到
                    ensureZbLogin(0)
                }
            }
            YwStatusEnum.STATUS1.status -> {//新手
                // Each dialog keeps one shared instance. Dismissing an open one before show avoids
                // leaving an older copy on screen under the new one.
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                OperationNewerDialog.show(requireContext(), indexData.max_cash_bonus, NewerRewardClaimListener(this, indexData))
            }
            YwStatusEnum.STATUS2.status -> {//今日现金到账
                if (OperationCashPackageNewDialog.dialog?.isShowing == true) {
                    OperationCashPackageNewDialog.dialog?.dismiss()
                }
                OperationCashPackageNewDialog.show(requireContext(), indexData.today_amount, object : OperationCashPackageNewDialog.OnClick {
                    override fun acquire() {
                        // Assigned only when the user taps acquire, so dismissing the dialog
                        // another way leaves cashAmount at its previous value.
                        cashAmount = indexData.today_amount
                        ensureZbLogin(1)
                    }
                })
            }
            YwStatusEnum.STATUS3.status -> {//今日任务打包
                // Unlike STATUS2, this runs with no dialog. The amount is set and login is started
                // as soon as the status arrives.
                cashAmount = indexData.today_amount
                ensureZbLogin(1)
            }
            YwStatusEnum.STATUS4.status -> {//完成全部任务，保底领取现金弹框
                if (OperationCompleteTaskDialog.dialog?.isShowing == true) {
                    OperationCompleteTaskDialog.dialog?.dismiss()
                }
                OperationCompleteTaskDialog.show(requireContext(), indexData.today_amount, CompleteTaskCashKeepListener())
            }
            YwStatusEnum.STATUS6.status -> {//明天现金到账
                // A bigger_type of 0 shows nothing for this status. Values 1, 2 and 3 pick the
                // flows below, and any other non-zero value shows the dialog with no action on
                // big().
                if (indexData.bigger_type != 0) {//显示弹框
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(requireContext(), indexData.is_first_bigger(), indexData.tomorrow_amount, object : OperationTomorrowCashDialog.OnClick {
                        override fun big() {
                            when(indexData.bigger_type){
                                1->{
                                    // When no ad is required, the branch below dismisses the
                                    // dialog and reloads at once.
                                    if(indexData.first_bigger_need_ad){
                                        // Local to this tap, so each tap starts unrewarded. Only
                                        // the reward callbacks set it, and every close callback
                                        // checks it before granting, so closing the ad early shows
                                        // the toast and leaves the dialog open for another try.
                                        var isRewardSuccess = false
                                        // Shown before loadAd and cancelled by the show, close and
                                        // fail callbacks. Of the reward callbacks, only the Csj
                                        // one also cancels it.
                                        LoadingDialog.show(requireContext())
                                        RewardVideoLoader(requireActivity()).run {
                                            this.setOnLoadListener { }
                                            this.setAdListener(object : RewardVideoLoader.AdNetWorkListener {
                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjVideoClick() {

                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()
                                                    if(isRewardSuccess){
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        setAdRewardDone( true)
                                                        // Page index is reset to 1 before loadBigVideo on
                                                        // every grant path.
                                                        setPageIndex(1)
                                                        getViewModel().loadBigVideo()
                                                    }else{
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onCsjReward() {
                                                    LoadingDialog.cancel()
                                                    isRewardSuccess = true
                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onGdtVideoClick() {

                                                }

                                                override fun onGdtVideoComplete() {

                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()
                                                    if(isRewardSuccess){
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        setAdRewardDone( true)
                                                        setPageIndex(1)
                                                        getViewModel().loadBigVideo()
                                                    }else{
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtReward() {
                                                    isRewardSuccess = true
                                                }

                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onKsVideoComplete() {

                                                }

                                                override fun onKsVideoClick() {

                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if(isRewardSuccess){
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        setAdRewardDone( true)
                                                        setPageIndex(1)
                                                        getViewModel().loadBigVideo()
                                                    }else{
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onKsReward() {
                                                    isRewardSuccess = true
                                                }

                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()
                                                    if(isRewardSuccess){
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        setAdRewardDone( true)
                                                        setPageIndex(1)
                                                        getViewModel().loadBigVideo()
                                                    }else{
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduReward() {
                                                    isRewardSuccess = true
                                                }

                                                override fun onBaiduVideoClick() {
                                                }

                                                override fun onBaiduVideoComplete() {

                                                }

                                                override fun onSigmobShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobComplete() {

                                                }

                                                override fun onSigmobClick() {

                                                }

                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    if(isRewardSuccess){
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        setAdRewardDone( true)
                                                        setPageIndex(1)
                                                        getViewModel().loadBigVideo()
                                                    }else{
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                    // Requires a non-null info. Its isReward value alone
                                                    // decides the flag, so a false value keeps the claim
                                                    // blocked when the ad closes.
                                                    isRewardSuccess = info?.isReward!!
                                                }

                                                // A failed load still dismisses the dialog and
                                                // reloads page 1 through loadBigVideo. It skips
                                                // setAdRewardDone, so a failed ad and a watched ad
                                                // reach the same request with different ad-reward
                                                // state.
                                                override fun onFail() {
                                                    LoadingDialog.cancel()
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setPageIndex(1)
                                                    getViewModel().loadBigVideo()
                                                }
                                            })
                                            this.loadAd()
                                        }
                                    }else{//不用广告直接领取
                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                        }
                                        setPageIndex(1)
                                        getViewModel().loadBigVideo()
                                    }
                                }
                                2->{
                                    // The tomorrow dialog is closed before the double-card dialog
                                    // opens, so the two are never shown together.
                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                    }
                                    //明天再多领取一份 双卡提现
                                    OperationDoubleCardDialog.show(requireContext(), "5.0",indexData.double_card_need_ad, object : OperationDoubleCardDialog.OnClick {
                                        override fun acquire() {
                                            if(indexData.double_card_need_ad){
                                                // Local to this tap, so each tap starts unrewarded.
                                                // The close callbacks grant the double card only
                                                // when a reward callback has already set this flag.
                                                var isRewardSuccess = false
                                                LoadingDialog.show(requireContext())
                                                RewardVideoLoader(requireActivity()).run {
                                                    this.setOnLoadListener { }
                                                    this.setAdListener(object : RewardVideoLoader.AdNetWorkListener {
                                                        override fun onCsjShow() {
                                                            LoadingDialog.cancel()
                                                            // In this double-card flow every network marks the
                                                            // ad reward done as soon as the ad shows, and again
                                                            // on a rewarded close. The big-video flow above
                                                            // marks it only on a rewarded close.
                                                            setAdRewardDone( true)
                                                        }

                                                        override fun onCsjVideoClick() {

                                                        }

                                                        override fun onCsjVideoComplete() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onCsjAdClose() {
                                                            LoadingDialog.cancel()
                                                            if(isRewardSuccess){
                                                                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                                                                    OperationDoubleCardDialog.dialog?.dismiss()
                                                                }
                                                                setAdRewardDone( true)
                                                                getViewModel().loadDoubleCard(0)
                                                            }else{
                                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                                            }
                                                        }

                                                        override fun onCsjReward() {
                                                            LoadingDialog.cancel()
                                                            isRewardSuccess = true
                                                        }

                                                        override fun onGdtShow() {
                                                            LoadingDialog.cancel()
                                                            setAdRewardDone(true)
                                                        }

                                                        override fun onGdtVideoClick() {

                                                        }

                                                        override fun onGdtVideoComplete() {

                                                        }

                                                        override fun onGdtAdClose() {
                                                            LoadingDialog.cancel()
                                                            if(isRewardSuccess){
                                                                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                                                                    OperationDoubleCardDialog.dialog?.dismiss()
                                                                }
                                                                setAdRewardDone( true)
                                                                getViewModel().loadDoubleCard(0)
                                                            }else{
                                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                                            }
                                                        }

                                                        override fun onGdtReward() {
                                                            isRewardSuccess = true
                                                        }

                                                        override fun onKsShow() {
                                                            LoadingDialog.cancel()
                                                            setAdRewardDone(true)
                                                        }

                                                        override fun onKsVideoComplete() {

                                                        }

                                                        override fun onKsVideoClick() {

                                                        }

                                                        override fun onKsAdClose() {
                                                            LoadingDialog.cancel()
                                                            if(isRewardSuccess){
                                                                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                                                                    OperationDoubleCardDialog.dialog?.dismiss()
                                                                }
                                                                setAdRewardDone( true)
                                                                getViewModel().loadDoubleCard(0)
                                                            }else{
                                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                                            }
                                                        }

                                                        override fun onKsReward() {
                                                            isRewardSuccess = true
                                                        }

                                                        override fun onBaiduShow() {
                                                            LoadingDialog.cancel()
                                                            setAdRewardDone( true)
                                                        }

                                                        override fun onBaiduAdClose() {
                                                            LoadingDialog.cancel()
                                                            if(isRewardSuccess){
                                                                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                                                                    OperationDoubleCardDialog.dialog?.dismiss()
                                                                }
                                                                setAdRewardDone( true)
                                                                getViewModel().loadDoubleCard(0)
                                                            }else{
                                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                                            }
                                                        }

                                                        override fun onBaiduReward() {
                                                            isRewardSuccess = true
                                                        }

                                                        override fun onBaiduVideoClick() {
                                                        }

                                                        override fun onBaiduVideoComplete() {

                                                        }

                                                        override fun onSigmobShow() {
                                                            LoadingDialog.cancel()
                                                            setAdRewardDone(true)
                                                        }

                                                        override fun onSigmobComplete() {

                                                        }

                                                        override fun onSigmobClick() {

                                                        }

                                                        override fun onSigmobClose() {
                                                            LoadingDialog.cancel()
                                                            if(isRewardSuccess){
                                                                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                                                                    OperationDoubleCardDialog.dialog?.dismiss()
                                                                }
                                                                setAdRewardDone( true)
                                                                getViewModel().loadDoubleCard(0)
                                                            }else{
                                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                                            }
                                                        }

                                                        override fun onSigmobReward(info: WindRewardInfo?) {
                                                            // Requires a non-null info. Its isReward value alone
                                                            // decides the flag, so a false value keeps the claim
                                                            // blocked when the ad closes.
                                                            isRewardSuccess = info?.isReward!!
                                                        }

                                                        // A failed load still dismisses the dialog and calls
                                                        // loadDoubleCard(0), the same call made after a
                                                        // rewarded close, but without setAdRewardDone.
                                                        override fun onFail() {
                                                            LoadingDialog.cancel()
                                                            if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                                                                OperationDoubleCardDialog.dialog?.dismiss()
                                                            }
                                                            getViewModel().loadDoubleCard(0)
                                                        }
                                                    })
                                                    this.loadAd()
                                                }
                                            }else{//不用广告直接领取
                                                // Without an ad the double-card dialog is left open
                                                // here. The ad paths dismiss it before loading.
                                                getViewModel().loadDoubleCard(0)
                                            }
                                        }
                                    })
                                }
                                3->{
                                    // The dialog is closed before login starts with code 4, the
                                    // same code STATUS102 uses.
                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                    }
                                    //明天再多领取一份 提现卡
                                    cashAmount = getCashIndexData()?.double_card_amount!!.toString()
                                    ensureZbLogin(4)
                                }
                            }
                        }
                    })
                }
            }
            YwStatusEnum.STATUS7.status -> {//双卡任务完成
                // Reads from the shared companion cache, not from indexData. The cache must be set
                // through setCashIndexData first, or this throws.
                cashAmount = cachedIndexData?.double_card_amount!!.toString()
                ensureZbLogin(3)
            }
            YwStatusEnum.STATUS8.status -> {//提现卡完成
                // Same rule as STATUS7: the cache must hold data with a double_card_amount, or
                // this throws.
                cashAmount = cachedIndexData?.double_card_amount!!.toString()
                ensureZbLogin(3)
            }
            YwStatusEnum.STATUS10.status -> {//双卡任务完成，发送双卡打包成功额通知
                if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                }
                // The false argument is passed unchanged to the award dialog. The total shown
                // comes from indexData, not from the shared cache.
                OperationDoubleCardAwardDialog.show(requireContext(), indexData.double_card_amount_total,false,DoubleCardPackageListener(indexData))
            }
            YwStatusEnum.STATUS101.status -> {//到提现阈值，打包待提现
                if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                    OperationReallyAwardDialog.dialog?.dismiss()
                }
                OperationReallyAwardDialog.show(requireContext(), indexData.today_amount,object : OperationReallyAwardDialog.OnClick{
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            var rxPermissions: c = c(requireActivity())
                            rxPermissions.q(*getLabels())
                                .subscribe(object :Consumer<Boolean>{
                                    // loadCashReward runs whether permission is granted or
                                    // refused. Only the notification depends on the result.
                                    override fun accept(t: Boolean) {
                                        //权限申请成功和失败回调处理
                                        if (t) {
                                            // Any earlier notification under the app name is
                                            // cancelled first, so repeated claims replace it
                                            // rather than stacking.
                                            NotificationUtils.cancelNotification(context, AppInfoUtils.getAppName())
                                            NotificationUtils.showNotification(context, AppInfoUtils.getAppName(),"您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0, 0)
                                        }
                                        //拿走红包接口
                                        getViewModel().loadCashReward()
                                    }
                                })
                        } else {
                            // Without the reminder no permission is requested and the reward is
                            // claimed at once.
                            getViewModel().loadCashReward()
                        }
                    }
                })
            }
            YwStatusEnum.STATUS102.status -> {//任务打包
                // Same rule as STATUS7: the cache must hold data with a double_card_amount, or
                // this throws.
                cashAmount = cachedIndexData?.double_card_amount!!.toString()
                ensureZbLogin(4)
            }
            YwStatusEnum.STATUS103.status -> {//签到打包
                if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.dialog?.dismiss()
                }
                // The first argument is the constant 2. The task and tomorrow amounts come from
                // this indexData.
                OperationTaskAcquireAwardDialog.show(requireContext(), 2, indexData.task_amount, indexData.tomorrow_amount,AcquireAwardListener())
            }
        }
        // These flags are cleared after every status, not just STATUS0. A later STATUS0 call
        // triggers sign-in only if isLoaded or one of the sign flags has been set again in the
        // meantime.
        isLoaded = false
        OperationSignPackageFragment.setSignNeeded(false)
        OperationSignPackage2Fragment.setSignNeeded(false)
    }

}
