package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.observer.BaseObserver
import app.common.task.helper.JumpHandler
import ad.duoyou.VoiceRewardManager
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.opensource.svgaplayer.SVGAParser
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import i.n0.a.c
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin11_1Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var currentTaskStep = 0
    private var maxRetries = 0
    private var adLoaded2 = false
    private var countdownSeconds = 0
    private var isFirstLoad = false
    private var adCount = 0
    private var bonusCount = 0
    private var clickCount = 0
    /**
     * Starts out true; no method in this class sets it.
     */
    private var autoPlay = true
    private var adStep = 0
    private var rewardStep = 0
    private var jumpType = 0
    private var coinBalance = 0
    private var loadStageFlag = 0
    private var exchangeCount = 0
    private var adAllowedFlag = 0
    private var adHeight = 0
    private var loadStep = 0
    private var cashTotalStep = 0
    /**
     * Exposed through getCalendarPermissions. The permissions array below is the one requested by
     * the id-54 branches.
     */
    private val calendarPermissions = arrayOf<String>(
            "android.permission.WRITE_CALENDAR",
            "android.permission.READ_CALENDAR"
    )
    private var loadStage = 0
    private var adWidth = 0
    private val permissions = arrayOf<String>(
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    private val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    private var svgaParser: SVGAParser? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin11_1
    }

    private fun showSignDialog(amount: String) {
        val srt = amount
        val signDialog = OperationTomorrowSignDialog.dialog
        // The dialog is held statically by OperationTomorrowSignDialog, so any open instance is
        // dismissed first to keep a single one on screen.
        if (signDialog != null && signDialog.isShowing) {
            OperationTomorrowSignDialog.dialog?.dismiss()
        }
        OperationTomorrowSignDialog.show(requireContext(), srt, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                val context = this@OperationHomeSkin11_1Fragment.requireContext()
                LoadingDialog.show(context)
                val autoShowRewardAd = AdLoader(requireActivity())
                autoShowRewardAd.setLoadCallback(
                        TaskAdLoadCallback()
                )


                // Captured by every ad-network callback below. Each reward hook sets it and each
                // close hook reads it, so the reward is claimed only when that network reported a
                // completed view before closing.
                var reward: Boolean = false
                autoShowRewardAd.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        // The sign dialog is dismissed before the reward request so it is not left
                        // on screen behind the result.
                        if (reward) {
                            val dialog = OperationTomorrowSignDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduReward() {
                        reward = true
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onBaiduVideoClick() {
                    }

                    override fun onBaiduVideoComplete() {
                    }

                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (reward) {
                            val dialog = OperationTomorrowSignDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }

                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        reward = true
                    }

                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjVideoClick() {
                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }


                    // A failed load still dismisses the dialog and requests the big sign-in
                    // reward, without any video having been watched.
                    override fun onFail() {
                        val dialog = OperationTomorrowSignDialog.dialog
                        if (dialog != null && dialog.isShowing) {
                            OperationTomorrowSignDialog.dialog?.dismiss()
                        }
                        mViewModel.loadBigSignVideo()
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (reward) {
                            val dialog = OperationTomorrowSignDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtReward() {
                        reward = true
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }


                    override fun onGdtVideoClick() {
                    }

                    override fun onGdtVideoComplete() {
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (reward) {
                            val dialog = OperationTomorrowSignDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsReward() {
                        reward = true
                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsVideoClick() {
                    }

                    override fun onKsVideoComplete() {
                    }

                    override fun onSigmobClick() {
                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (reward) {
                            val dialog = OperationTomorrowSignDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }

                    }

                    override fun onSigmobComplete() {
                    }

                    override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                        // A null reward info throws here; otherwise the value is stored as sent by
                        // the SDK, so a false result also clears a flag set earlier.
                        reward = windRewardInfo?.isReward!!
                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                })

                autoShowRewardAd.load()
            }
        })
    }

    private fun runDeferredInit() {
        DialogChecker.check()
    }

    fun getCurrentTaskStep(): Int {
        return currentTaskStep
    }

    fun setMaxRetries(i: Int) {
        maxRetries = i
    }

    fun isAdLoaded(): Boolean {
        return adLoaded2
    }

    fun setAdHeight(i: Int) {
        adHeight = i
    }

    /**
     * 请求CPA任务，有可用任务时弹出任务弹窗
     */
    fun requestSkinCpaTask(type: String, id: Int) {
        val retrofitManager = RetrofitManager.getInstance()
        val string = retrofitManager.getParams(null)
        // The same JSON params string is both the request body and the signature input: the header
        // value is MD5(body + body length), e.g. a 20-character body is hashed as body + "20".
        val requestBodyss = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .getVirtualTask(MD5Coder.encode(string + string.length), requestBodyss)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>(){
                    public override fun onNext(skinCpaTaskResp: RespDTO<SkinCpaTaskData>) {
                        // An empty package_name means the server has no task to offer, and the
                        // user gets a toast instead of the dialog. A missing data, busData or task
                        // object is not checked here.
                        if (skinCpaTaskResp.data.getBusData().getTask().package_name.length > 0) {
                            SkinCpaDialog1.show(requireContext(), skinCpaTaskResp.data.getBusData().getTask())
                        } else {
                            ToastUtil.showToast(
                                    "没有" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "了！"
                            )
                        }
                    }

                })
    }

    fun setLoadStep(i: Int) {
        loadStep = i
    }

    fun setCashTotalStep(i: Int) {
        cashTotalStep = i
    }

    /**
     * 按跳转id分发入口点击
     */
    fun handleJump(jumpId: Int) {
        // Ids 39, 59, 58, 54 and 47 are handled in this fragment; every other id goes to
        // JumpHandler.
        when (jumpId) {
            39 -> {
                requestAdAward("ad", 10)
            }
            59 -> {
                requestSkinCanAward("ad", 8)
            }
            58 -> VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                // After a verified voice-ad reward, a token request is posted with the same
                // MD5(body + length) signature scheme, and its result goes to
                // WelfareAdAwardSubscriber.
                override fun onRewardVerified() {
                    val retrofitManager = RetrofitManager.getInstance()
                    val string = retrofitManager.getParams(null)
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                            .getToken(MD5Coder.encode(string + string.length), requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(
                                    WelfareAdAwardSubscriber()
                            )
                }

                override fun onCoinsEarned(coins: Int) {
                    // Type 1 and the coin count as a string are passed to the account dialog. Its
                    // native-ad slots are filled by this fragment's showNativeExpress.
                    AccountDialog3_2.show(requireContext(), 1, coins.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(
                                flLayout: FrameLayout,
                                flContainer: FrameLayout,
                                flLayoutCsj: FrameLayout,
                                flContainerCsj: FrameLayout
                        ) {
                            this@OperationHomeSkin11_1Fragment.showNativeExpress(
                                    flLayout,
                                    flContainer,
                                    flLayoutCsj,
                                    flContainerCsj
                            )
                        }

                        override fun complete() {}

                    })
                }
            })
            54 -> {
                // Only jumpType 0, 1 and 2 do anything; any other value makes id 54 a no-op. Each
                // branch requests phone-state and storage permissions and continues only when the
                // emitted value is true.
                when (jumpType) {
                    0 -> {
                        run {
                            val fragmentActivity: FragmentActivity = requireActivity()
                            val rxPermissions = c(fragmentActivity)
                            rxPermissions.q(*permissions).subscribe { aBoolean ->
                                if (aBoolean) {
                                    requestSkinCpaTask("reward", 54)
                                }
                            }
                        }
                    }
                    1 -> {
                        run {
                            val fragmentActivity: FragmentActivity = requireActivity()
                            val rxPermissions = c(fragmentActivity)
                            rxPermissions.q(*permissions).subscribe { aBoolean ->
                                if (aBoolean) {
                                    val options = MokuOptions()
                                    // The Moku SDK is started with the current user id, the
                                    // configured app id and secret, and both device identifiers
                                    // before the task list is loaded. cutInType is fixed at 2.
                                    options.putString("userId", TokenManager.getUseID().toString())

                                    val configManager = ConfigManager

                                    options.putString("appId", configManager.getMogu_appid())
                                    options.putString("appSecret", configManager.getMogu_key())
                                    options.putString("oaid", DeviceIdUtils.getOaid())
                                    options.putString("imei", DeviceUtils.getDeviceId())
                                    options.putInteger("cutInType", 2)
                                    MokuHelper.startSdk(requireContext(), options)
                                    loadTaskList()
                                }
                            }
                        }
                    }
                    2 -> {
                        run {
                            val fragmentActivity: FragmentActivity = requireActivity()
                            val rxPermissions = c(fragmentActivity)
                            rxPermissions.q(*permissions).subscribe { aBoolean ->
                                if (aBoolean) {
                                    reportUserInfo()
                                }
                            }
                        }
                    }
                }
            }
            47 -> openTaskPage()
            else -> JumpHandler.handle(jumpId)
        }
    }

    /**
     * Returns the live list rather than a copy, so callers that add or clear entries change this
     * fragment's state.
     */
    fun getWelfareAdTypes(): ArrayList<WelfareAdTypeData> {
        return welfareAdTypes
    }

    fun setRewardStep(i: Int) {
        rewardStep = i
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Runs on every resume, so the publish-task float window stays hidden while this page is
        // visible, even if another screen showed it.
        PublishTask2FloatWnd.setVisible(View.GONE)
    }

    /**
     * Returns clickCount, the same value set through setClickCount.
     */
    fun getRemainCount(): Int {
        return clickCount
    }

    fun setAdAllowedFlag(i: Int) {
        adAllowedFlag = i
    }

    fun setCoinBalance(i: Int) {
        coinBalance = i
    }

    fun setLoadStageFlag(i: Int) {
        loadStageFlag = i
    }

    fun isAutoPlay(): Boolean {
        return autoPlay
    }

    fun setExchangeCount(i: Int) {
        exchangeCount = i
    }

    fun getBonusCount(): Int {
        return bonusCount
    }

    fun getAdCount(): Int {
        return adCount
    }

    fun getCountdownSeconds(): Int {
        return countdownSeconds
    }

    fun getLoadStage(): Int {
        return loadStage
    }

    fun getAdStep(): Int {
        return adStep
    }

    fun getMaxRetries(): Int {
        return maxRetries
    }

    fun getAdHeight(): Int {
        return adHeight
    }

    fun getLoadStep(): Int {
        return loadStep
    }

    fun getCashTotalStep(): Int {
        return cashTotalStep
    }

    fun getAdAllowedFlag(): Int {
        return adAllowedFlag
    }

    fun getCoinBalance(): Int {
        return coinBalance
    }

    fun getLoadStageFlag(): Int {
        return loadStageFlag
    }

    fun getExchangeCount(): Int {
        return exchangeCount
    }

    fun getRewardStep(): Int {
        return rewardStep
    }

    fun getCalendarPermissions(): Array<String> {
        return calendarPermissions
    }

    fun setClickCount(i: Int) {
        clickCount = i
    }

    /**
     * Reads and writes isFirstLoad, which starts out false.
     */
    fun isSkinShown(): Boolean {
        return isFirstLoad
    }

    fun setSkinShown(z: Boolean) {
        isFirstLoad = z
    }

    /**
     * Backed by adWidth, which nothing in this class assigns, so it returns 0 unless that field is
     * set elsewhere.
     */
    fun getCoinCount(): Int {
        return adWidth
    }

    fun getJumpType(): Int {
        return jumpType
    }

    fun setJumpType(i: Int) {
        jumpType = i
    }

    companion object {
        /**
         * Kept in the companion object, so the selected tab is shared by every instance of this
         * fragment and outlives any single one.
         */
        private var tabIndex = 0

        fun getTabIndex(): Int {
            return tabIndex
        }

        @JvmStatic
        fun newInstance(): OperationHomeSkin11_1Fragment {
            return OperationHomeSkin11_1Fragment()
        }

        fun selectTabIndex(i: Int) {
            tabIndex = i
        }
    }
}
