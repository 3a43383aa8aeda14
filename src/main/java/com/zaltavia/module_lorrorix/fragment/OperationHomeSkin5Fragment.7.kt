package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.FrameLayout

import androidx.databinding.ViewDataBinding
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
import com.zaltavia.view.floatView.PublishTask5FloatWnd

import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.loader.AdLoader
import lib.app.util.helper.CoinTaskHelper
import ad.duoyou.JumpHelper
import java.util.ArrayList

import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin5Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        /**
         * This value lives in the companion object, so every instance of this fragment shares it.
         */
        var waitSeconds: Int = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin5Fragment {
            return OperationHomeSkin5Fragment()
        }
    }

    private var svgaParser: SVGAParser? = null
    /**
     * The accessors below store and return these values exactly as given, with no range or sign
     * check.
     */
    private var csjAdCount: Int = 0
    private var currentJump: Int = 0
    private var indexCursor: Int = 0
    private var awardType: Int = 0
    private var adIndex: Int = 0
    private var pageIndex: Int = 0
    private var clickCount: Int = 0
    private var bonusCount: Int = 0
    private var cashBonusCount: Int = 0
    private var autoGetCount: Int = 0
    private var cashRewardIndex: Int = 0
    private var retryCount: Int = 0
    private var headerShown: Boolean = false
    private var awaitingRefresh: Boolean = false
    private var maxItems: Int = 0
    private var taskChannel: Int = 0
    private var canShow = true
    private var awaitingReward: Boolean = false
    private var bonusCount2: Int = 0
    private var dailyLimit: Int = 0
    private var taskProgress: Int = 0
    private var dataVersion: Int = 0
    private val welfareAdTypes: ArrayList<WelfareAdTypeData>
    private val tabNames: Array<String>
    private val permissions: Array<String>

    private fun showSignDialog(amount: String) {
        // Any sign dialog still on screen is dismissed first, so only the one opened below is
        // showing.
        if (OperationTomorrowSignDialog.dialog != null) {
            if (OperationTomorrowSignDialog.dialog!!.isShowing) {
                OperationTomorrowSignDialog.dialog?.dismiss()
            }
        }
        OperationTomorrowSignDialog.show(requireContext(), amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                // One flag is shared by every callback of this single ad load. A reward callback
                // from any ad network sets it, and the matching close callback reads it to decide
                // whether the reward is granted.
                val isShow = Ref.BooleanRef()
                isShow.element = false
                // The loading dialog stays up until a show, reward, complete or close callback
                // cancels it.
                LoadingDialog.show(requireContext())
                val adLoader = AdLoader(requireActivity())
                adLoader.setLoadListener(FeedAdLoadListener())
                adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        isShow.element = true
                    }

                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        // The reward is requested only on close and only if a reward callback
                        // fired first. Otherwise the user gets a toast and the sign dialog is left
                        // open so the video can be tried again.
                        if (isShow.element) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            getHomeViewModel(this@OperationHomeSkin5Fragment).receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjVideoClick() {

                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtReward() {
                        isShow.element = true
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (isShow.element) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            getHomeViewModel(this@OperationHomeSkin5Fragment).receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtVideoClick() {

                    }

                    override fun onGdtVideoComplete() {

                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onBaiduReward() {
                        isShow.element = true
                    }

                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (isShow.element) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            getHomeViewModel(this@OperationHomeSkin5Fragment).receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduVideoClick() {

                    }

                    override fun onBaiduVideoComplete() {

                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobReward(windAdInfo: WindRewardInfo?) {
                        // The flag takes the reward info's own isReward value, so a false result
                        // here clears an earlier true.
                        isShow.element = windAdInfo?.isReward!!
                    }

                    override fun onSigmobClick() {

                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (isShow.element) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            getHomeViewModel(this@OperationHomeSkin5Fragment).receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onSigmobComplete() {

                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsReward() {
                        isShow.element = true
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (isShow.element) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            getHomeViewModel(this@OperationHomeSkin5Fragment).receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsVideoClick() {

                    }

                    override fun onKsVideoComplete() {

                    }

                    // If the ad fails, the sign reward is still requested, without the
                    // watched-video check the close callbacks apply.
                    override fun onFail() {
                        if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                            OperationTomorrowSignDialog.dialog?.dismiss()
                        }
                        getHomeViewModel(this@OperationHomeSkin5Fragment).receiveSignReward()
                    }
                })
                adLoader.load()
            }
        })
    }

    private fun refreshHomeSkin() {
        HomeSkinHelper.refresh()
    }

    fun getPageIndex(): Int {
        return pageIndex
    }

    fun setAdIndex(index: Int) {
        adIndex = index
    }

    fun isHeaderShown(): Boolean {
        return headerShown
    }

    fun setAwardType(type: Int) {
        awardType = type
    }

    // The type and value arguments are not used by the request.
    fun requestVirtualTask(type: String, value: Int) {
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        // The sign is the MD5 of the request body followed by its own length. For a body of "{}"
        // (length 2), the string hashed is "{}2".
        val sign = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    // An empty package name means no task was returned, so a toast is shown
                    // instead of the task dialog.
                    if (dto.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(requireContext(), dto.data.busData.task)
                    } else {
                        ToastUtil.showToast("没有" + ReplaceLetterUtils.replaceText("rw_r")
                                + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    fun setAutoGetCount(count: Int) {
        autoGetCount = count
    }

    fun setCashBonusCount(count: Int) {
        cashBonusCount = count
    }

    fun setDataVersion(version: Int) {
        dataVersion = version
    }

    fun setBonusCount2(count: Int) {
        bonusCount2 = count
    }

    fun setDailyLimit(limit: Int) {
        dailyLimit = limit
    }

    fun isCanShow(): Boolean {
        return canShow
    }

    fun setTaskProgress(progress: Int) {
        taskProgress = progress
    }

    /**
     * Callers receive this fragment's own list instance, so any change they make to it is seen
     * here too.
     */
    fun getAdTypes(): ArrayList<WelfareAdTypeData> {
        return welfareAdTypes
    }

    fun setCsjAdCount(count: Int) {
        csjAdCount = count
    }

    fun getRetryCount(): Int {
        return retryCount
    }

    fun setMaxItems(maxItems: Int) {
        this.maxItems = maxItems
    }

    fun getCashRewardIndex(): Int {
        return cashRewardIndex
    }

    fun setAwaitingRefresh(refresh: Boolean) {
        awaitingRefresh = refresh
    }

    fun getIndexCursor(): Int {
        return indexCursor
    }

    fun setTaskChannel(taskChannel: Int) {
        this.taskChannel = taskChannel
    }

    fun getCurrentJump(): Int {
        return currentJump
    }

    fun getBonusCount(): Int {
        return bonusCount
    }

    // Routes a jump id to its task; ids without a task here go to the common jump handling.
    fun handleJump(jumpId: Int) {
        when (jumpId) {
            39 -> requestSkinAward2("ad", 10)
            47 -> fetchCategoryList()
            // The task channel selects which CPA task provider is opened.
            54 -> when (taskChannel) {
                0 -> i.n0.a.c(requireActivity()).q(*permissions).subscribe {
                    if (it) {
                        requestVirtualTask("reward", 54)
                    }
                }
                1 -> i.n0.a.c(requireActivity()).q(*permissions).subscribe {
                    if (it) {
                        val options = MokuOptions()
                        // The user id is sent as its string form, and the app id and secret come
                        // from ConfigManager.
                        options.putString("userId", TokenManager.useID.toString())
                        options.putString("appId", ConfigManager.mogu_appid)
                        options.putString("appSecret", ConfigManager.mogu_key)
                        options.putString("oaid", DeviceIdUtils.getOaid())
                        options.putString("imei", DeviceUtils.deviceId)
                        options.putInteger("cutInType", 2)
                        MokuHelper.startSdk(requireContext(), options)
                        // The task list is loaded right after the SDK is started, within the same
                        // callback.
                        loadTaskList()
                    }
                }
                2 -> i.n0.a.c(requireActivity()).q(*permissions).subscribe {
                    if (it) {
                        reportDeviceInfo()
                    }
                }
            }
            58 -> CoinTaskHelper.start(0, object : CoinTaskHelper.Listener {
                override fun onRequestToken() {
                    // The token request is signed the same way as the virtual task request: the
                    // MD5 of the body followed by its length.
                    val content = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val sign = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getToken(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(TokenObserver())
                }

                // The earned coin count is passed to the account dialog as a string.
                override fun onReward(coin: Int) {
                    AccountDialog3_2.show(requireContext(), 1, coin.toString(),
                        object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                // The dialog's four ad containers are handed on unchanged,
                                // together with this fragment.
                                forwardLayouts(this@OperationHomeSkin5Fragment, fl_layout,
                                    fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {}
                        })
                }
            })
            59 -> requestSkinAward("ad", 8)
            else -> JumpHelper.jump(jumpId)
        }
    }

    fun getClickCount(): Int {
        return clickCount
    }

    fun getAdIndex(): Int {
        return adIndex
    }

    fun getAwardType(): Int {
        return awardType
    }

    fun getAutoGetCount(): Int {
        return autoGetCount
    }

    fun getCashBonusCount(): Int {
        return cashBonusCount
    }

    fun getDataVersion(): Int {
        return dataVersion
    }

    fun getBonusCount2(): Int {
        return bonusCount2
    }

    fun getDailyLimit(): Int {
        return dailyLimit
    }

    fun getTaskProgress(): Int {
        return taskProgress
    }

    fun getCsjAdCount(): Int {
        return csjAdCount
    }

    fun getTabNames(): Array<String> {
        return tabNames
    }

    fun getMaxItems(): Int {
        return maxItems
    }

    fun isAwaitingRefresh(): Boolean {
        return awaitingRefresh
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin5
    }

    fun getTaskChannel(): Int {
        return taskChannel
    }

    override fun onInvisible() {
        super.onInvisible()
        // The floating publish-task window is hidden whenever this fragment stops being visible,
        // after the base class has run.
        PublishTask5FloatWnd.setVisible(View.GONE)
    }
}
