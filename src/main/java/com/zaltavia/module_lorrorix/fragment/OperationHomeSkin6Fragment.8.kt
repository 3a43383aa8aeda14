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
import com.zaltavia.view.floatView.PublishTask6FloatWnd

import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.loader.AdLoader
import app.core.task.helper.AnswerAwardRequester
import ad.duoyou.VoiceRewardManager
import io.reactivex.functions.Consumer
import java.util.ArrayList

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin6Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var dayIndex = 0
    private var jumpType = 0
    private var active = true
    private var svgaParser: SVGAParser? = null
    private var countdownSec = 0
    private var adTaskCount = 0
    private var adWatchCount = 0
    private var gdtRetryCount = 0
    private var adDuration = 0
    private var doubleCardStep = 0
    private var adState = 0
    private var cashBonusState = 0
    private var cashAnimSec = 0
    private var cashRefreshSec = 0
    private var dyPageNumber = 0
    private var rewardCount = 0
    private var rewardStep = 0
    private var signDay = 0
    private var clickCount = 0
    private var showCount = 0
    private val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    private var dialogShown = false
    private var autoOpen = false
    private val cachedPermissions: Array<String>
    private val permissions: Array<String>

    companion object {
        var retryLimit = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin6Fragment = OperationHomeSkin6Fragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin6
    }

    override fun onInvisible() {
        super.onInvisible()
        PublishTask6FloatWnd.setVisible(View.GONE)
    }


    fun setCashRefreshSec(value: Int) {
        this.cashRefreshSec = value
    }

    fun getJumpType(): Int = this.jumpType

    fun setJumpType(value: Int) {
        this.jumpType = value
    }

    fun getDayIndex(): Int = this.dayIndex

    fun setDayIndex(value: Int) {
        this.dayIndex = value
    }

    fun isActive(): Boolean = this.active

    fun isDialogShown(): Boolean = this.dialogShown

    fun isAutoOpen(): Boolean = this.autoOpen

    fun setAutoOpen(value: Boolean) {
        this.autoOpen = value
    }

    fun getCountdownSec(): Int = this.countdownSec

    fun getAdTaskCount(): Int = this.adTaskCount

    fun setAdTaskCount(value: Int) {
        this.adTaskCount = value
    }

    fun getAdWatchCount(): Int = this.adWatchCount

    fun setAdWatchCount(value: Int) {
        this.adWatchCount = value
    }

    fun getGdtRetryCount(): Int = this.gdtRetryCount

    fun setGdtRetryCount(value: Int) {
        this.gdtRetryCount = value
    }

    fun getAdDuration(): Int = this.adDuration

    fun setAdDuration(value: Int) {
        this.adDuration = value
    }

    fun getDoubleCardStep(): Int = this.doubleCardStep

    fun setDoubleCardStep(value: Int) {
        this.doubleCardStep = value
    }

    fun getAdState(): Int = this.adState

    fun getCashBonusState(): Int = this.cashBonusState

    fun getCashAnimSec(): Int = this.cashAnimSec

    fun setCashAnimSec(value: Int) {
        this.cashAnimSec = value
    }

    fun getCashRefreshSec(): Int = this.cashRefreshSec

    fun getDyPageNumber(): Int = this.dyPageNumber

    fun getRewardCount(): Int = this.rewardCount

    fun getRewardStep(): Int = this.rewardStep

    fun setRewardStep(value: Int) {
        this.rewardStep = value
    }

    fun getSignDay(): Int = this.signDay

    fun setSignDay(value: Int) {
        this.signDay = value
    }

    fun getClickCount(): Int = this.clickCount

    fun getShowCount(): Int = this.showCount

    fun getWelfareAdTypes(): ArrayList<WelfareAdTypeData> = this.welfareAdTypes

    fun getCachedPermissions(): Array<String> = this.cachedPermissions

    private fun showSignRewardDialog(amount: String) {
        if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
            OperationTomorrowSignDialog.dialog?.dismiss()
        }
        OperationTomorrowSignDialog.show(
            requireContext(),
            amount,
            object : OperationTomorrowSignDialog.OnClick {
                override fun big() {
                    // Set once a reward callback confirms the video was watched
                    val isCompleted = booleanArrayOf(false)
                    LoadingDialog.show(requireContext())
                    val adLoader = AdLoader(requireActivity())
                    adLoader.setAdLoadListener(object : AdLoader.AdLoadListener {})
                    adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                        override fun onCsjAdClose() {
                            LoadingDialog.cancel()
                            if (isCompleted[0]) {
                                if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                    OperationTomorrowSignDialog.dialog?.dismiss()
                                }
                                mViewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }
                        override fun onKsVideoComplete() {}
                        override fun onBaiduAdClose() {
                            LoadingDialog.cancel()
                            if (isCompleted[0]) {
                                if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                    OperationTomorrowSignDialog.dialog?.dismiss()
                                }
                                mViewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }
                        override fun onGdtReward() {
                            isCompleted[0] = true
                        }
                        override fun onBaiduReward() {
                            isCompleted[0] = true
                        }
                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }
                        override fun onGdtAdClose() {
                            LoadingDialog.cancel()
                            if (isCompleted[0]) {
                                if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                    OperationTomorrowSignDialog.dialog?.dismiss()
                                }
                                mViewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }
                        override fun onCsjReward() {
                            LoadingDialog.cancel()
                            isCompleted[0] = true
                        }
                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }
                        override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                            isCompleted[0] = rewardInfo!!.isReward
                        }
                        override fun onKsShow() {
                            LoadingDialog.cancel()
                        }
                        override fun onFail() {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        }
                        override fun onKsAdClose() {
                            LoadingDialog.cancel()
                            if (isCompleted[0]) {
                                if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                    OperationTomorrowSignDialog.dialog?.dismiss()
                                }
                                mViewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }
                        override fun onKsReward() {
                            isCompleted[0] = true
                        }
                        override fun onBaiduShow() {
                            LoadingDialog.cancel()
                        }
                        override fun onCsjVideoClick() {}
                        override fun onCsjVideoComplete() {
                            LoadingDialog.cancel()
                        }
                        override fun onSigmobClick() {}
                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }
                        override fun onSigmobComplete() {}
                        override fun onSigmobClose() {
                            LoadingDialog.cancel()
                            if (isCompleted[0]) {
                                if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                    OperationTomorrowSignDialog.dialog?.dismiss()
                                }
                                mViewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }
                        override fun onBaiduVideoClick() {}
                        override fun onKsVideoClick() {}
                        override fun onGdtVideoComplete() {}
                        override fun onGdtVideoClick() {}
                        override fun onBaiduVideoComplete() {}
                    })
                    adLoader.load()
                }
            }
        )
    }

    fun requestVirtualTask(type: String, taskId: Int) {
        val jsonParams = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams)
        val header = MD5Coder.encode(jsonParams + jsonParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getVirtualTask(header, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    if (dto.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(
                            requireContext(),
                            dto.data.busData.task
                        )
                    } else {
                        var text = "rw_r"
                        text = ReplaceLetterUtils.replaceText(text)
                        ToastUtil.showToast("没有" + text + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    private fun initAdSdk() {
        DialogChecker.check()
    }

    fun handleJump(jumpId: Int) {
        when (jumpId) {
            39 -> {
                requestSkinAward2("ad", 10)
            }
            47 -> {
                refreshTaskList()
            }
            54 -> {
                // The task wall opened depends on jumpType, once the permissions are granted
                when (jumpType) {
                    0 -> {
                        RxPermissions(requireActivity())
                            .request(*permissions)
                            .subscribe(Consumer<Boolean> { granted ->
                                if (granted) {
                                    requestVirtualTask("reward", 54)
                                }
                            })
                    }
                    1 -> {
                        RxPermissions(requireActivity())
                            .request(*permissions)
                            .subscribe(Consumer<Boolean> { permitted ->
                                if (permitted) {
                                    val mokuOptions = MokuOptions()
                                    mokuOptions.putString("userId", TokenManager.useID.toString())
                                    mokuOptions.putString("appId", ConfigManager.mogu_appid)
                                    mokuOptions.putString("appSecret", ConfigManager.mogu_key)
                                    mokuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                    mokuOptions.putString("imei", DeviceUtils.getDeviceId())
                                    mokuOptions.putInteger("cutInType", 2)
                                    MokuHelper.startSdk(requireContext(), mokuOptions)
                                    loadTaskList()
                                }
                            })
                    }
                    2 -> {
                        RxPermissions(requireActivity())
                            .request(*permissions)
                            .subscribe(Consumer<Boolean> { granted ->
                                if (granted) {
                                    openOfferWall()
                                }
                            })
                    }
                }
            }
            58 -> {
                VoiceRewardManager.loadRewardAd(
                    0,
                    object : VoiceRewardManager.RewardListener {
                        override fun onRewardVerified() {
                            val jsonParams = RetrofitManager.getInstance().getParams(null)
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                jsonParams
                            )
                            val header = MD5Coder.encode(jsonParams + jsonParams.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getToken(header, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<Any>() {
                                    override fun onNext(result: Any) {}
                                })
                        }

                        override fun onCoinsEarned(coin: Int) {
                            AccountDialog3_2.show(
                                requireContext(), 1, coin.toString(),
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun complete() {}
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        bindAdLayouts(
                                            fl_layout,
                                            fl_container,
                                            fl_layout_csj,
                                            fl_container_csj
                                        )
                                    }
                                })
                        }
                    }
                )
            }
            59 -> {
                requestSkinAward("ad",8)
            }
            else -> {
                AnswerAwardRequester.jump(jumpId)
            }
        }
    }


}
