package com.zaltavia.module_lorrorix.fragment

import android.text.TextUtils
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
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
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.ContactServiceManager
import ad.duoyou.VoiceRewardManager
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin2_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    val welfareAdTypes: ArrayList<WelfareAdTypeData> = ArrayList()
    var loadCount = 0
    private var taskLoading = false
    var taskTotal = 0
    var signedCount = 0
    var dayCount = 0
    var coinCount = 0
    var bannerShown = false
    var cashCount = 0
    var attemptCount = 0
    var bonusCount = 0
    var signDays = 0
    var adIndex = 0
    var actionCount = 0
    var mAdTaskIndex = 0
    var lastStep = 0
    var finished = false
    var visible = false
    var step = 0
    var loaded: Boolean = true
    var doubleTapCount = 0
    var coinBalance = 0
    var taskIndex = 0
    var lastDyIndex = 0
    val typeNames: Array<String> = arrayOf()

    // 申请权限时使用的权限列表
    private val tabTitles: Array<String> = arrayOf()

    companion object {
        // Declared in the companion object, so it is shared by every instance and a change affects
        // all of them.
        var pageSize = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin2_2Fragment = OperationHomeSkin2_2Fragment()
    }

    /**
     * Shows the tomorrow-sign dialog for the given amount. Tapping big() loads a rewarded video,
     * and the sign reward is claimed only after it plays through or the ad fails to load.
     */
    private fun showTomorrowSignDialog(amount: String) {
        val signDialog = OperationTomorrowSignDialog.dialog
        // Dismisses any dialog already showing before opening a new one, so only one sign dialog
        // is visible at a time.
        if (signDialog != null && signDialog.isShowing) {
            OperationTomorrowSignDialog.dialog?.dismiss()
        }
        OperationTomorrowSignDialog.show(requireContext(), amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                // 视频完整播放后才发放奖励
                var rewarded = false
                LoadingDialog.show(requireContext())
                val adLoader = AdLoader(requireActivity())
                // The load listener is empty, so load progress is handled only through the reward
                // listener's callbacks.
                adLoader.setLoadListener { }
                adLoader.setRewardListener(object : AdLoader.RewardListener {
                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        // The reward is granted only if this SDK's reward callback fired before
                        // the close. Closing early shows the toast and grants nothing.
                        if (rewarded) {
                            val shownDialog = OperationTomorrowSignDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduReward() {
                        rewarded = true
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            val shownDialog = OperationTomorrowSignDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    // Unlike the other reward callbacks, this one also cancels the loading dialog.
                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        rewarded = true
                    }

                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    // A failed ad load still dismisses the dialog and grants the sign reward, with
                    // no video watched. It also leaves the loading dialog open, because
                    // LoadingDialog.cancel() is not called on this path.
                    override fun onFail() {
                        val shownDialog = OperationTomorrowSignDialog.dialog
                        if (shownDialog != null && shownDialog.isShowing) {
                            OperationTomorrowSignDialog.dialog?.dismiss()
                        }
                        mViewModel.receiveSignReward()
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            val shownDialog = OperationTomorrowSignDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtReward() {
                        rewarded = true
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            val shownDialog = OperationTomorrowSignDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsReward() {
                        rewarded = true
                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            val shownDialog = OperationTomorrowSignDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onSigmobReward(info: WindRewardInfo?) {
                        // Throws a NullPointerException when the SDK passes a null info, because
                        // of the !!. Otherwise the flag takes isReward as given, so a false value
                        // clears an earlier true.
                        rewarded = info?.isReward!!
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
                adLoader.load()
            }
        })
    }

    private fun checkDialog() {
        DialogChecker.check()
    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        // 设备标识全空时跳过请求
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) return
        var taskList: MutableList<Task>? = null
        ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
            Utils.getAppContext(),
            1,
            100,
            object : TaskListCallback {

                override fun onSuccess(list: MutableList<Task>) {
                    taskList = list
                }

                override fun onFailure(errorMsg: String?) {
                }
            })
    }

    /**
     * Routes a task id to its handler. Ids with no case here are passed to
     * ContactServiceManager.jump.
     */
    fun dispatchJump(id: Int) {
        when (id) {
            58 -> {
                VoiceRewardManager.loadRewardAd(0, object :
                    VoiceRewardManager.RewardListener {
                    // The earned coins are shown in AccountDialog3_2, whose ad containers are
                    // filled by initLayouts.
                    override fun onCoinsEarned(coins: Int) {
                        AccountDialog3_2.show(requireContext(), 1, coins.toString(), object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(
                                flLayout: FrameLayout,
                                flContainer: FrameLayout,
                                flLayoutCsj: FrameLayout,
                                flContainerCsj: FrameLayout
                            ) {
                                initLayouts(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                            }

                            override fun complete() {}
                        })

                    }

                    // Requests a token once the reward is verified. The response is not used in
                    // onNext.
                    override fun onRewardVerified() {
                        val jsonAsString: String =
                            RetrofitManager.getInstance().getParams(null)
                        val body: RequestBody =
                            RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                jsonAsString
                            )
                        // The signature is the MD5 of the JSON body followed by its own length in
                        // decimal. For example, the body {"a":1} has 7 characters, so the hashed
                        // text is {"a":1}7. The same body string must be used for both the hash
                        // and the request.
                        val str: String = jsonAsString + jsonAsString.length
                        val k: String = MD5Coder.encode(str)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getToken(k, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object :
                                BaseObserver<RespDTO<*>>() {
                                override fun onNext(respDTO: RespDTO<*>) {
                                }
                            })
                    }
                })
            }

            47 -> {
                requestCategoryData()
            }

            54 -> {
                fun invoke1() {
                    i.n0.a.c(requireActivity()).q(*tabTitles).subscribe {
                        if (it) reportDeviceInfo()
                    }
                }

                fun invoke2() {
                    i.n0.a.c(requireActivity()).q(*tabTitles).subscribe {
                        if (it) {
                            // The Moku SDK is started with the user id, app credentials and device
                            // identifiers, and only after the permission request succeeds.
                            // loadTaskList runs after startSdk so the SDK is set up first.
                            val options = MokuOptions()
                            options.putString("userId", TokenManager.useID.toString())
                            options.putString("appId", ConfigManager.mogu_appid)
                            options.putString("appSecret", ConfigManager.mogu_key)
                            options.putString("oaid", DeviceIdUtils.getOaid())
                            options.putString("imei", DeviceUtils.getDeviceId())
                            options.putInteger("cutInType", 2)
                            MokuHelper.startSdk(requireContext(), options)
                            loadTaskList()
                        }
                    }
                }

                fun invoke() {
                    i.n0.a.c(requireActivity()).q(*tabTitles).subscribe {
                        if (it) requestVirtualTask("reward", 54)
                    }
                }

                // loadCount chooses the flow for id 54. 0 requests a virtual task, 1 starts the
                // Moku SDK and loads its task list, and 2 reports device info. Any other value
                // does nothing.
                when (loadCount) {
                    0 -> invoke()
                    1 -> invoke2()
                    2 -> invoke1()
                }
            }
            39 -> {
                requestSkinAward("ad", 10)
            }

            59 -> {
                requestCanAward("ad", 8)
            }

            else -> ContactServiceManager.jump(id)
        }

    }

    /**
     * Fetches one CPA task and shows it in SkinCpaDialog1. The type and id arguments are not used
     * in the request body.
     */
    fun requestVirtualTask(type: String, id: Int) {
        val params = RetrofitManager.getInstance().getParams(null)

        val body =
            RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
        // Same signing rule as the token request: MD5 of the params string with its length
        // appended. The body and the signature both come from this one params value.
        val sign = MD5Coder.encode(
            params + params.length
        )

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())

            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    // An empty package_name means no task was returned. In that case a toast is
                    // shown instead of the dialog.
                    if (dto.data.busData.task.package_name.isNotEmpty()) {
                        SkinCpaDialog1.show(requireContext(), dto.data.busData.task)
                    } else {
                        ToastUtil.showToast("没有" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    override fun getLayoutId(): Int = R.layout.fragment_operation_home_skin2_2

    override fun onInvisible() {
        super.onInvisible()
        // 8 is the value of View.GONE, so the float window is hidden whenever this fragment
        // becomes invisible.
        PublishTask2FloatWnd.setVisible(8)
    }
}
