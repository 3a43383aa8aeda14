package com.zaltavia.module_lorrorix.fragment

import android.content.Context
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
import com.zaltavia.view.floatView.PublishTask4FloatWnd

import i.n0.a.c
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.loader.AdLoader
import ad.duoyou.ContactServiceManager
import ad.duoyou.VoiceRewardManager
import io.reactivex.functions.Consumer
import java.util.ArrayList

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    var tabIndex = 0
    var pageSize = 0
    var isAdEnabled = true
    val adTypes = ArrayList<WelfareAdTypeData>()
    val nodeId: Array<String>
    var adShown = false
    private var svgaParser: SVGAParser? = null
    var isActive = false

    // Selects which task platform the jump id 54 opens
    var permissionStep = 0
    private val requiredPermissions: Array<String>

    var firstValue = 0
    var secondValue = 0
    var thirdValue = 0
    var fourthValue = 0
    var fifthValue = 0
    var sixthValue = 0
    var seventhValue = 0
    var eighthValue = 0
    var ninthValue = 0
    var tenthValue = 0
    var eleventhValue = 0
    var twelfthValue = 0
    var thirteenthValue = 0
    var fourteenthValue = 0
    var fifteenthValue = 0

    companion object {
        var count = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin4Fragment {
            return OperationHomeSkin4Fragment()
        }
    }

    private fun showRewardDialog(amount: String) {
        val tomorrowSignDialog = OperationTomorrowSignDialog
        if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
            if (tomorrowSignDialog.dialog != null) {
                tomorrowSignDialog.dialog!!.dismiss()
            }
        }
        val showContext: Context = requireContext()
        tomorrowSignDialog.show(showContext, amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                var complete = false
                LoadingDialog.show(requireContext())
                val adLoader: AdLoader = AdLoader(requireActivity())
                adLoader.setLoadListener(SkinAdLoadListener())
                adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (complete) {
                            val tomorrowSignDialog = OperationTomorrowSignDialog
                            if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
                                if (tomorrowSignDialog.dialog != null) {
                                    tomorrowSignDialog.dialog!!.dismiss()
                                }
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduReward() {
                        complete = true
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (complete) {
                            val tomorrowSignDialog = OperationTomorrowSignDialog
                            if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
                                if (tomorrowSignDialog.dialog != null) {
                                    tomorrowSignDialog.dialog!!.dismiss()
                                }
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        complete = true
                    }

                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onFail() {
                        val tomorrowSignDialog = OperationTomorrowSignDialog
                        if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
                            if (tomorrowSignDialog.dialog != null) {
                                tomorrowSignDialog.dialog!!.dismiss()
                            }
                        }
                        mViewModel.loadBigSignVideo()
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (complete) {
                            val tomorrowSignDialog = OperationTomorrowSignDialog
                            if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
                                if (tomorrowSignDialog.dialog != null) {
                                    tomorrowSignDialog.dialog!!.dismiss()
                                }
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtReward() {
                        complete = true
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (complete) {
                            val tomorrowSignDialog = OperationTomorrowSignDialog
                            if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
                                if (tomorrowSignDialog.dialog != null) {
                                    tomorrowSignDialog.dialog!!.dismiss()
                                }
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsReward() {
                        complete = true
                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (complete) {
                            val tomorrowSignDialog = OperationTomorrowSignDialog
                            if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
                                if (tomorrowSignDialog.dialog != null) {
                                    tomorrowSignDialog.dialog!!.dismiss()
                                }
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onSigmobReward(info: WindRewardInfo?) {
                        complete = info?.isReward!!
                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onBaiduVideoClick() {
                    }

                    override fun onBaiduVideoComplete() {
                    }

                    override fun onCsjVideoClick() {
                    }

                    override fun onGdtVideoClick() {
                    }

                    override fun onGdtVideoComplete() {
                    }

                    override fun onKsVideoClick() {
                    }

                    override fun onKsVideoComplete() {
                    }

                    override fun onSigmobClick() {
                    }

                    override fun onSigmobComplete() {
                    }
                })
                adLoader.loadRewardVideo()
            }
        })
    }

    private fun loadAds() {
        DialogChecker.check()
    }

    fun fetchVirtualTask(taskType: String, index: Int) {
        val content = RetrofitManager.getInstance().getParams(null)
        val mediaType = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        // Request signature: MD5 of the params followed by their length
        val token = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getVirtualTask(token, mediaType)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    if (t.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(requireContext(), t.data.busData.task)
                    } else {
                        ToastUtil.showToast("没有" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    override fun onFragmentHidden() {
        super.onFragmentHidden()
        PublishTask4FloatWnd.setVisible(8)
    }

    fun handleJump(jump_id: Int) {
        when (jump_id) {
            39 -> requestSkinAward("ad", 10)
            47 -> requestCategoryList()
            54 -> when (permissionStep) {
                0 -> {
                    val rxPermission = c(requireActivity())
                    val strings = requiredPermissions
                    rxPermission.q(*strings)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(bool: Boolean) {
                                if (bool) {
                                    fetchVirtualTask("reward", 54)
                                }
                            }
                        })
                }
                1 -> {
                    val rxPermission2 = c(requireActivity())
                    val strings2 = requiredPermissions
                    rxPermission2.q(*strings2)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(bool: Boolean) {
                                if (bool) {
                                    val moKuOptions = MokuOptions()
                                    moKuOptions.putString("userId", TokenManager.getUseID().toString())
                                    val manager = ConfigManager
                                    moKuOptions.putString("appId", manager.getMogu_appid())
                                    moKuOptions.putString("appSecret", manager.getMogu_key())
                                    moKuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                    moKuOptions.putString("imei", DeviceUtils.getDeviceId())
                                    moKuOptions.putInteger("cutInType", 2)
                                    MokuHelper.startSdk(requireContext(), moKuOptions)
                                    loadTaskList()
                                }
                            }
                        })
                }
                2 -> {
                    val rxPermission3 = c(requireActivity())
                    val strings3 = requiredPermissions
                    rxPermission3.q(*strings3)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(bool: Boolean) {
                                if (bool) {
                                    uploadUserInfo()
                                }
                            }
                        })
                }
            }
            58 -> {
                VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener() {
                    override fun onCoinsEarned(coin: Int) {
                        AccountDialog3_2.show(requireContext(), 1, coin.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {
                            }

                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                bindLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }
                        })
                    }

                    override fun onRewardVerified() {
                        val content = RetrofitManager.getInstance().getParams(null)
                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getToken(
                            MD5Coder.encode(content + content.length),
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                        ).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(SkinTokenAwardSubscriber())
                    }
                })
            }
            59 -> {
                requestAward("ad", 8)
            }
            else -> ContactServiceManager.jump(jump_id)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin4
    }
}
