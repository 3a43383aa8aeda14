package com.zaltavia.module_lorrorix.fragment

import android.Manifest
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
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import i.n0.a.c
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.loader.AdLoader
import app.core.task.helper.AnswerAwardRequester
import ad.duoyou.VoiceRewardManager
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private val types = arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.ACCESS_NETWORK_STATE)
    val titles = arrayOf(Manifest.permission.READ_CONTACTS)
    var listPosition = 0
    var canLoadMore = true
    var autoGetTimes = 0
    var lastSkinId: Int = 0
    var maxItems: Int = 0
    var adState = 0
    var maxRetry = 0
    var awardCount = 0
    var svgaParser: SVGAParser? = null
    var lastAction: Int = 0
    var rowHeight: Int = 0
    var awardType: Int = 0
    var columnCount: Int = 0
    var csjRetryCount = 0
    var cashCount: Int = 0
    var dyAdCount: Int = 0
    var adShown: Boolean = false
    var lastCount: Int = 0
    var dayCount: Int = 0
    var cooldownCount: Int = 0
    var gdtAdPosition: Int = 0
    val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin2
    }


    private fun refreshHomeState() {
        DialogChecker.checkAll()
    }

    var autoScroll: Boolean = false


    private fun showSignDialog(amount: String) {
        if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
            OperationTomorrowSignDialog.dialog?.dismiss()
        }
        OperationTomorrowSignDialog.show(requireContext(), amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                var isPlay = false
                LoadingDialog.show(requireContext())
                val adLoader = AdLoader(requireActivity())
                adLoader.setAdLoadListener(SkinAdLoadCallback())
                adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onBaiduReward() {
                        isPlay = true
                    }

                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (isPlay) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduVideoComplete() {
                    }

                    override fun onBaiduVideoClick() {
                    }


                    override fun onCsjReward() {
                        isPlay = true
                        LoadingDialog.cancel()
                    }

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
                        if (isPlay) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtReward() {
                        isPlay = true
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (isPlay) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtVideoClick() {
                    }

                    override fun onGdtVideoComplete() {
                    }


                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (isPlay) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsVideoClick() {
                    }

                    override fun onKsVideoComplete() {
                    }

                    override fun onKsReward() {
                        isPlay = true
                    }


                    override fun onSigmobReward(info: WindRewardInfo?) {
                        isPlay = info?.isReward!!
                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (isPlay) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobComplete() {
                    }

                    override fun onSigmobClick() {
                    }


                    override fun onFail() {
                        if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                            OperationTomorrowSignDialog.dialog?.dismiss()
                        }
                        mViewModel.loadBigSignVideo()
                    }

                })
                adLoader.load()
            }
        })
    }


    companion object {

        @JvmStatic
        fun newInstance(): OperationHomeSkin2Fragment {
            return OperationHomeSkin2Fragment()
        }

        var pollInterval = 0
    }

    fun handleJump(jump_id: Int){
        when (jump_id) {
            47 -> {
                requestCategory()
            }
            39 -> {
                requestSkinAward("ad",10)
            }
            59 -> {
                claimSkinAward("ad",8)
            }
            // lastAction picks which task source is opened for jump 54
            54 -> when (lastAction) {
                0 -> {
                    val rxPermissions = c(requireActivity())
                    rxPermissions.q(*types).subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean?) {
                            if (granted!!) {
                                this@OperationHomeSkin2Fragment.requestVirtualTask("reward",54)
                            }
                        }
                    })
                }
                1 -> {
                    val rxPermissions = c(requireActivity())
                    rxPermissions.q(*types).subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean?) {
                            if (granted!!) {
                                val mokuOptions = MokuOptions()
                                mokuOptions.putString("userId", TokenManager.getUseID().toString())
                                mokuOptions.putString("appId", ConfigManager.getMogu_appid())
                                mokuOptions.putString("appSecret", ConfigManager.getMogu_key())
                                mokuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                mokuOptions.putString("imei", DeviceUtils.getDeviceId())
                                mokuOptions.putInteger("cutInType", 2)
                                MokuHelper.startSdk(requireContext(), mokuOptions)
                                this@OperationHomeSkin2Fragment.loadTaskList()
                            }
                        }
                    })
                }
                2 -> {
                    val rxPermissions = c(requireActivity())
                    rxPermissions.q(*types).subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean?) {
                            if (granted!!) {
                                this@OperationHomeSkin2Fragment.uploadUserInfo()
                            }
                        }
                    })
                }
            }
            58 -> VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                override fun onCoinsEarned(coins: Int) {
                    AccountDialog3_2.show(requireContext(), 1, coins.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(
                            fl_layout: FrameLayout,
                            fl_container: FrameLayout,
                            fl_layout_csj: FrameLayout,
                            fl_container_csj: FrameLayout
                        ) {
                            this@OperationHomeSkin2Fragment.setupAdLayouts(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                        }

                        override fun complete() {
                        }
                    })
                }

                override fun onRewardVerified() {
                    val request = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), request)
                    val sign = MD5Coder.encode(request + request.length)
                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                        .getToken(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(WelfareAdAwardRequester())
                }
            })
            else -> AnswerAwardRequester.dispatch(jump_id)
        }
    }

    fun requestVirtualTask(type: String, jump_id: Int) {
        val request = RetrofitManager.getInstance().getParams(null)
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), request)
        val sign = MD5Coder.encode(request + request.length)

        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(respDTO: RespDTO<SkinCpaTaskData>) {

                    if (respDTO.data.busData.task.package_name.isNotEmpty()){
                        SkinCpaDialog1.show(requireContext(),respDTO.data.busData.task)
                    }else{
                        ToastUtil.showToast("没有"+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")+"了！")
                    }
                }

            })
    }
    override fun onInvisible() {
        super.onInvisible()
        PublishTask1FloatWnd.setVisible(View.GONE)
    }

}
