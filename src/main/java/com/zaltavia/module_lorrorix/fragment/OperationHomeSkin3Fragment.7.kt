package com.zaltavia.module_lorrorix.fragment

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
import com.zaltavia.view.floatView.PublishTask3FloatWnd
import i.n0.a.c
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.observer.BaseObserver
import lib.core.task.manager.CoinRewardManager
import lib.core.task.manager.TaskJumpManager
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        /**
         * Kept in the companion, so one value is shared by every instance of this fragment.
         */
        var currentTab: Int = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin3Fragment {
            return OperationHomeSkin3Fragment()
        }
    }

    var pageIndex: Int = 0
    var taskType: Int = 0
    var taskWallType: Int = 0
    var isLoaded: Boolean = false
    var isRefreshing: Boolean = false
    var isFirstLoad: Boolean = true
    var videoCount: Int = 0
    var videoTotal: Int = 0
    var gameCount: Int = 0
    var gameTotal: Int = 0
    var taskCount: Int = 0
    var taskTotal: Int = 0
    var readCount: Int = 0
    var readTotal: Int = 0
    var shareCount: Int = 0
    var shareTotal: Int = 0
    var inviteCount: Int = 0
    var inviteTotal: Int = 0
    var signCount: Int = 0
    var signTotal: Int = 0
    var rewardCount: Int = 0
    val welfareAdTypeList = ArrayList<WelfareAdTypeData>()
    lateinit var labels: Array<String>
        private set
    private lateinit var permissions: Array<String>

    /** 签到弹窗 */
    private fun showSignDialog(cash: String) {
        // A sign dialog that is already showing is dismissed first, so a second one is never
        // stacked on top of it.
        if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
        OperationTomorrowSignDialog.show(requireContext(), cash, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                // Reset on every tap, so a reward from an earlier video never carries over. Each
                // network's reward callback sets it, and each close callback reads it. Only a
                // close that follows a reward calls loadBigSignVideo.
                var rewardVideo = false
                LoadingDialog.show(requireContext())
                AdLoader(requireActivity()).apply {
                    setLoadListener(SkinAdLoadListener())
                    setRewardVideoListener(object : AdLoader.RewardVideoListener {
                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onSigmobClick() {

                        }

                        // Every network's close callback has this shape. After a reward it
                        // dismisses the sign dialog and loads the big sign video; otherwise it
                        // only shows a toast asking the user to watch to the end.
                        override fun onSigmobClose() {
                            LoadingDialog.cancel()
                            if (rewardVideo) {
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing()) {
                                    OperationTomorrowSignDialog.getDialog()?.dismiss()
                                }
                                getHomeViewModel().loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onSigmobComplete() {

                        }

                        override fun onSigmobReward(info: WindRewardInfo?) {
                            rewardVideo = info?.isReward()!!
                        }

                        override fun onKsVideoComplete() {

                        }

                        override fun onCsjVideoClick() {

                        }

                        override fun onCsjVideoComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtReward() {
                            rewardVideo = true
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        // This reward callback also hides the loading dialog, which the other
                        // networks' reward callbacks leave to their show callbacks.
                        override fun onCsjReward() {
                            LoadingDialog.cancel()
                            rewardVideo = true
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onBaiduVideoComplete() {

                        }

                        override fun onGdtVideoClick() {

                        }

                        override fun onBaiduVideoClick() {

                        }

                        override fun onCsjAdClose() {
                            LoadingDialog.cancel()
                            if (rewardVideo) {
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing()) {
                                    OperationTomorrowSignDialog.getDialog()?.dismiss()
                                }
                                getHomeViewModel().loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onBaiduReward() {
                            rewardVideo = true
                        }

                        override fun onKsVideoClick() {

                        }

                        override fun onKsShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onKsAdClose() {
                            LoadingDialog.cancel()
                            if (rewardVideo) {
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing()) {
                                    OperationTomorrowSignDialog.getDialog()?.dismiss()
                                }
                                getHomeViewModel().loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onKsReward() {
                            rewardVideo = true
                        }

                        override fun onGdtAdClose() {
                            LoadingDialog.cancel()
                            if (rewardVideo) {
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing()) {
                                    OperationTomorrowSignDialog.getDialog()?.dismiss()
                                }
                                getHomeViewModel().loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        // Unlike the close callbacks, a failed load still dismisses the sign
                        // dialog and calls loadBigSignVideo, with no reward check.
                        override fun onFail() {
                            if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing()) {
                                OperationTomorrowSignDialog.getDialog()?.dismiss()
                            }
                            getHomeViewModel().loadBigSignVideo()
                        }

                        override fun onGdtVideoComplete() {

                        }

                        override fun onBaiduShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onBaiduAdClose() {
                            LoadingDialog.cancel()
                            if (rewardVideo) {
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing()) {
                                    OperationTomorrowSignDialog.getDialog()?.dismiss()
                                }
                                getHomeViewModel().loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                    })
                    load()
                }
            }

        })
    }

    private fun dispatchTasks() {
        DialogChecker.check()
    }

    private lateinit var svgaParser: SVGAParser

    fun requestVirtualTask(type: String, id: Int) {
        val content = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        // The signature is the MD5 of the body with its own length appended. For example, a body
        // of "{}" is hashed as "{}2". The same content string goes into requestBody, so both must
        // come from this one getParams call.
        val mD5Params = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getVirtualTask(mD5Params, requestBody)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    // An empty package_name is treated as no task being available, so a toast is
                    // shown instead of the dialog.
                    if (t.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(requireContext(), t.data.busData.task)
                    } else {
                        ToastUtil.showToast("没有" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    /** 按跳转 id 分发 */
    fun handleJump(jump_id: Int) {
        // Ids without a case here fall through to TaskJumpManager.
        when (jump_id) {
            39 -> requestSkinAward2("ad", 10)
            47 -> requestCategory()
            // Only taskWallType 0, 1 and 2 are handled. Any other value makes jump 54 do nothing.
            54 -> when (taskWallType) {
                // Each task-wall branch runs only when every entry of permissions is granted; a
                // refusal does nothing and shows no message. permissions is lateinit, so reaching
                // here before it is assigned throws.
                0 -> c(requireActivity()).q(*permissions).subscribe {
                    if (it) {
                        requestVirtualTask("reward", 54)
                    }
                }
                1 -> c(requireActivity()).q(*permissions).subscribe {
                    if (it) {
                        // The SDK is started with the current user id and device ids on every tap,
                        // before the wall is opened.
                        val options = MokuOptions()
                        options.putString("userId", TokenManager.getUseID().toString())
                        options.putString("appId", ConfigManager.getMogu_appid())
                        options.putString("appSecret", ConfigManager.getMogu_key())
                        options.putString("oaid", DeviceIdUtils.getOaid())
                        options.putString("imei", DeviceUtils.getDeviceId())
                        options.putInteger("cutInType", 2)
                        MokuHelper.startSdk(requireContext(), options)
                        openMokuTaskWall()
                    }
                }
                2 -> c(requireActivity()).q(*permissions).subscribe {
                    if (it) {
                        openTaskWall()
                    }
                }
            }
            58 -> CoinRewardManager.start(0, object : CoinRewardManager.Callback {
                // Called by CoinRewardManager when it needs a token. The response is handed to
                // TokenObserver.
                override fun onRequestToken() {
                    val content = RetrofitManager.getInstance().getParams(null)
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    // Signed the same way as in requestVirtualTask: the MD5 of content followed by
                    // its length.
                    val mD5Params = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getToken(mD5Params, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(TokenObserver())
                }

                override fun onCoin(coin: Int) {
                    // The dialog's ad slots are filled through loadNativeExpressAd. complete does
                    // nothing, so closing the dialog triggers no further step.
                    AccountDialog3_2.show(requireContext(), 1, coin.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                            loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                        override fun complete() {}
                    })
                }
            })
            59 -> requestSkinAward("ad", 8)
            else -> TaskJumpManager.jump(jump_id)
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.fragment_operation_home_skin3
    }

    override fun initView() {
        super.initView()
        PublishTask3FloatWnd.setVisible(8)
    }

}
