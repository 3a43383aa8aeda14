package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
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
import com.zaltavia.view.floatView.PublishTask7FloatWnd
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.loader.AdLoader
import ad.duoyou.JumpHelper
import ad.duoyou.RewardTaskHelper
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin7Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        var selectedPosition = 0

        @JvmStatic
        fun newInstance() = OperationHomeSkin7Fragment()
    }

    private var mSvgaParser: SVGAParser? = null
    var signCount = 0
    var videoCount = 0
    var shareCount = 0
    var taskCount = 0
    var gameCount = 0
    var answerCount = 0
    var luckyCount = 0
    var boxCount = 0
    var redPacketCount = 0
    var walkCount = 0
    var drinkCount = 0
    var readCount = 0
    var cardCount = 0
    var inviteCount = 0
    var newsCount = 0
    var currentTab = 0
    var isTaskShown = false
    var isRewarded = false
    var rewardCoin = 0

    // 0: virtual task, 1: Moku SDK, 2: third-party task (used for jump id 54)
    var cpaTaskType = 0
    var isFirstLoad = true
    private var isAdLoading = false

    val cangList = ArrayList<WelfareAdTypeData>()
    val permissionArray: Array<String>
    private val taskPermissions: Array<String>

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin7
    }

    override fun onInvisible() {
        super.onInvisible()
        PublishTask7FloatWnd.setVisible(View.GONE)
    }

    private fun resetFloatWindow() {
        DialogChecker.check()
    }

    /**
     * 显示明日继续签到大红包的弹窗
     */
    private fun showTomorrowSignDialog(amount: String) {
        if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
            val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
            dialog?.dismiss()
        }
        OperationTomorrowSignDialog.show(requireContext(), amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                //播放完整视频奖励更多钱
                var isRv = false
                LoadingDialog.show(requireContext())
                val mLoader = AdLoader(requireActivity())
                mLoader.setFeedAdLoadListener(FeedAdLoadListener())
                mLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {

                    override fun onKsVideoComplete() {

                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (isRv) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
                                dialog?.dismiss()
                            }
                            viewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsVideoClick() {
                    }

                    override fun onKsReward() {
                        isRv = true
                    }


                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobReward(arg0: WindRewardInfo?) {
                        isRv = arg0?.isReward!!
                    }

                    override fun onSigmobComplete() {

                    }

                    override fun onSigmobClick() {
                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (isRv) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
                                dialog?.dismiss()
                            }
                            viewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtReward() {
                        isRv = true
                    }

                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (isRv) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
                                dialog?.dismiss()
                            }
                            viewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduReward() {
                        isRv = true
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (isRv) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
                                dialog?.dismiss()
                            }
                            viewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjAdClose() {

                        LoadingDialog.cancel()
                        if (isRv) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
                                dialog?.dismiss()
                            }
                            viewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjVideoComplete() {

                        LoadingDialog.cancel()
                    }

                    override fun onCsjVideoClick() {

                    }


                    override fun onCsjReward() {

                        LoadingDialog.cancel()
                        isRv = true
                    }

                    override fun onCsjShow() {

                        LoadingDialog.cancel()
                    }

                    override fun onFail() {

                        if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                            val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
                            dialog?.dismiss()
                        }
                        viewModel.loadBigSignVideo()
                    }

                    override fun onBaiduVideoComplete() {

                    }

                    override fun onBaiduVideoClick() {

                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtVideoComplete() {

                    }

                    override fun onGdtVideoClick() {

                    }

                })
                mLoader.load()
            }
        })
    }

    fun getVirtualTask(type: String, jumpId: Int) {
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    if (t.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(requireContext(), t.data.busData.task)
                    } else {
                        ToastUtil.showToast(
                            "没有" + ReplaceLetterUtils.replaceText("rw_r") +
                                    ReplaceLetterUtils.replaceText("rw_w") + "了！"
                        )
                    }
                }
            })
    }

    fun doJump(jump_id: Int) {
        when (jump_id) {
            39 -> loadVideoTask("ad", 10)
            47 -> startTaskPage()
            54 -> {
                when (cpaTaskType) {
                    0 -> {
                        i.n0.a.c(requireActivity()).q(*taskPermissions).subscribe {
                            if (it) {
                                getVirtualTask("reward", 54)
                            }
                        }
                    }
                    1 -> {
                        i.n0.a.c(requireActivity()).q(*taskPermissions).subscribe {
                            if (it) {
                                val options = MokuOptions()
                                options.putString("userId", TokenManager.getUseID().toString())
                                options.putString("appId", ConfigManager.mogu_appid)
                                options.putString("appSecret", ConfigManager.mogu_key)
                                options.putString("oaid", DeviceIdUtils.getOaid())
                                options.putString("imei", DeviceUtils.getDeviceId())
                                options.putInteger("cutInType", 2)
                                MokuHelper.startSdk(requireContext(), options)
                                openMokuTaskList()
                            }
                        }
                    }
                    2 -> {
                        i.n0.a.c(requireActivity()).q(*taskPermissions).subscribe {
                            if (it) {
                                openThirdPartyTask()
                            }
                        }
                    }
                }
            }
            58 -> {
                RewardTaskHelper.start(0, object : RewardTaskHelper.Callback {
                    override fun onRequest() {
                        val content = RetrofitManager.getInstance().getParams(null)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                        val sign = MD5Coder.encode(content + content.length)
                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getToken(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<Any>>() {
                                override fun onNext(t: RespDTO<Any>) {
                                }
                            })
                    }

                    override fun onReward(coin: Int) {
                        AccountDialog3_2.show(
                            requireContext(), 1, coin.toString(),
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {}
                            })
                    }
                })
            }
            59 -> loadRewardTask("ad", 8)
            else -> JumpHelper.jump(jump_id)
        }
    }

}
