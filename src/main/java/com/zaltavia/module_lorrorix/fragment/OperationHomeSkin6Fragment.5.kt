package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import app.runtime.AppConfig
import app.task.api.ZbSdk
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.zaltavia.frame.common.observer.BaseObserver
import com.base.ad.helper.AdManager
import app.common.config.ad.position.AdPositionConfig
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin6Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var popupCount = 0
    private var cashCode = ""
    private var cashIndexData: YwCashIndexData? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null
    private val labels: Array<String> = arrayOf()
    private var currentPage = 1
    private var doubleCardStep = 0
    private var autoPlay = true
    private var adState = 0
    private var active = true
    private var canRefresh = true
    private var awardFlag = false
    private var adDuration = 0
    private var cashRefreshSec = 0
    private val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    private val pendingTasks: Array<String> = arrayOf()
    private var headerView: View? = null
    private var footerView: View? = null
    private var containerView: ViewGroup? = null
    private var resultFlag = false
    private var adLoadedFlag = false

    private fun dispatchSkinIndex(data: YwCashSkinIndexData) {
        // 未完成任务
        if (!data.pre_tasks.complete) {
            requireView().findViewById<SVGAImageView>(R.id.svg).visibility = View.VISIBLE
            if (canRefresh && data.pre_tasks.wait_get.isNotEmpty()) {
                when (data.pre_tasks.wait_get[0].action) {
                    2 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (active) {
                            loadCsjFeedAd(1, data.pre_tasks.wait_get[0])
                        } else {
                            loadGdtFeedAd(1, data.pre_tasks.wait_get[0])
                        }

                    }
                    //授权
                    1 -> {
                        OperationOpenPermissionDialog.dialog?.let {
                            if (it.isShowing)
                                OperationOpenPermissionDialog.dialog?.dismiss()
                        }
                        OperationOpenPermissionDialog.show(
                            requireContext(),
                            data.pre_tasks.wait_get[0]
                        )
                    }
                    4 -> {
                        LoadingDialog.cancel()
                        OperationSkinHomeWithdrawDialog.dialog?.let {
                            if (it.isShowing)
                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                        }
                        OperationSkinHomeWithdrawDialog.show(
                            requireContext(),
                            data.pre_tasks.wait_get[0].has,
                            data.pre_tasks.wait_get[0].need,
                            object : OperationSkinHomeWithdrawDialog.OnClick {
                                override fun acquire() {
                                    val params = RetrofitManager.getInstance().getParams(
                                        YwPreTaskReq(data.pre_tasks.wait_get[0].id.toInt(), true)
                                    )
                                    val body = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType), params
                                    )
                                    val encode = MD5Coder.encode(params + params.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .g(CommonService::class.java)
                                        .getCompletePreTask(encode, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                OperationSkinHomeWithdrawDialog.dialog?.let {
                                                    if (it.isShowing)
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                OperationPreWithdrawTaskAwardDialog.show(
                                                    requireContext(),
                                                    dto.data.busData.amount,
                                                    object : OperationPreWithdrawTaskAwardDialog.OnClick {
                                                        override fun click() {
                                                        }
                                                    })
                                            }
                                        })
                                }

                                override fun playVideo() {
                                    // set once the reward callback has fired, checked when the ad closes
                                    var rewarded = false
                                    LoadingDialog.show(requireContext())
                                    AdManager.instance.showRewardVideo(
                                        requireContext(),
                                        AdPositionConfig.rewardVideoId(),
                                        object : AdManager.RewardVideoListener {
                                            override fun onAdClose(ecpm: String) {
                                                LoadingDialog.cancel()
                                                if (rewarded) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.let {
                                                        if (it.isShowing)
                                                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    autoPlay = false
                                                    resultFlag = true
                                                    canRefresh = true
                                                    mViewModel.loadSkinIndex(2)
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onAdComplete() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onAdShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onError() {
                                                LoadingDialog.cancel()
                                                OperationSkinHomeWithdrawDialog.dialog?.let {
                                                    if (it.isShowing)
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                autoPlay = false
                                                resultFlag = true
                                                canRefresh = true
                                                mViewModel.loadSkinIndex(2)
                                            }

                                            override fun onReward(isReward: Boolean) {
                                                LoadingDialog.cancel()
                                                rewarded = true
                                            }

                                            override fun onAdSkip() {
                                            }

                                            override fun onAdVideoBarClick() {
                                            }
                                        })
                                }
                            })
                    }
                    3 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (active) {
                            loadCsjFeedAd2(1, data.pre_tasks.wait_get[0])
                        } else {
                            loadGdtNativeAd(1, data.pre_tasks.wait_get[0])
                        }

                    }
                }

            }
        } else {
            when {
                !data.cash_bonus -> {
                    if (adLoadedFlag) {
                        cashCode = data.double_card_amount
                        if (data.double_card_amount == "0") {
                            ensureZbTokenAndJump(0)
                        } else {
                            ensureZbTokenAndJump(3)
                        }
                        adLoadedFlag = false
                    } else {
                        mViewModel.loadCashIndex()
                    }
                }
                !data.has_tomorrow_cash -> {
                    showNewerDialog(data)
                }
                else -> {
                    mViewModel.loadCashIndex()
                }
            }
        }
        canRefresh = awardFlag

    }

    private fun requestSkinAward(isReward: Boolean, awardId: String, awardAmount: Int) {
        if (isReward) {
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val encode = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .getToken(encode, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(dto: RespDTO<SkinTokenData>) {
                        // the award sign is derived from the server token by hashing twice
                        val sha256StrJava =
                            MD5Coder.getSHA256StrJava(dto.data.busData.token)
                        val substring = sha256StrJava.substring(10, 40)
                        val substring1 = MD5Coder.getSHA256StrJava(substring)
                        val token = substring1.substring(10, 50)
                        val params2 = RetrofitManager.getInstance()
                        val params = params2.getParams(
                            SkinCanAwardReq(
                                awardId, awardAmount, token
                            )
                        )
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType), params
                        )
                        val encode = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .g(CommonService::class.java)
                            .skinGetAward(encode, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(dto: RespDTO<SkinAwardData>) {
                                    when (dto.data.busData.coin_status) {
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinHomeConfig()
                                        }
                                        0, -2 -> {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                dto.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinHomeConfig()
                                                    }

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
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinHomeConfig()
                                        }
                                    }
                                }
                            })
                    }
                })
        } else {
            ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}领取失败，请重新领取")
        }
    }

    private fun ensureZbTokenAndJump(code: Int) {
        // without a stored task token the user is registered with the task SDK first
        if (TokenManager.getZBToken() == "" || AppConfig.getInstance().imei == "") {
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            ZbSdk.getInstance().loadUserInfoWithCallback(JsonObject().apply {
                addProperty("userid", TokenManager.getUseID())
                addProperty("name", TokenManager.getNickname())
                addProperty("head_img", TokenManager.getHeadimgurl())
                addProperty("oaid", DeviceIdUtils.getOaid())
                addProperty("openid", TokenManager.getOpenid())
            }.toString(), object : ZbSdk.StringResultCallback {
                override fun onStringResult(userInfo: String?) {
                    TokenManager.saveZBToken(userInfo)
                    mViewModel.loadTaskDetail(code)
                }
            })
        } else
            mViewModel.loadTaskDetail(code)
    }

    companion object {
        var retryLimit = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin6Fragment = OperationHomeSkin6Fragment()
    }

}
