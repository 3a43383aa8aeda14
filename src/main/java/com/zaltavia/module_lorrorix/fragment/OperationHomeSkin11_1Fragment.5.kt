package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import ad.duoyou.AdConfig
import app.task.api.ZbSdk
import app.runtime.AppConfig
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
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.ArrayList
import java.util.HashMap

class OperationHomeSkin11_1Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {

        var countdownSeconds = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin11_1Fragment = OperationHomeSkin11_1Fragment()

    }

    private var headerView: View? = null
    private var contentView: View? = null

    private var autoPlay = true
    private var clickCount = 0

    private var firstLoad = true
    private var adAllowed = true
    private var dialogShown = false
    private var initialized = false



    private var coinBalance: Int = 0
    private var exchangeCount: Int = 0



    private var doubleCardPending = false
    private var doubleCardAmount = ""

    private var viewCache: HashMap<Int, View>? = null
    private var container: ViewGroup? = null

    private var cashIndexData: YwCashIndexData? = null

    private var cashSkinIndexData: YwCashSkinIndexData? = null

    private var currentStep = 0

    private var page = 1

    private var currentTaskStep = 0

    private val welfareAdTypes: ArrayList<WelfareAdTypeData> = arrayListOf()

    private val calendarPermissions = arrayOf<String>()

    private val permissions = arrayOf<String>(
    )

    private fun ensureLoginThenOpen(taskType: Int) {
        if (TokenManager.zbToken == "" || AppConfig.getInstance().imei == "") {
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val jsonObject = JsonObject()
            jsonObject.addProperty("userid", TokenManager.useID)
            jsonObject.addProperty("name", TokenManager.nickname)
            jsonObject.addProperty("head_img", TokenManager.headimgurl)
            jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
            jsonObject.addProperty("openid", TokenManager.openid)
            ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString(), object : ZbSdk.StringResultCallback {
                override fun onStringResult(token: String?) {
                    //取结果
                    TokenManager.saveZBToken(token)
                    mViewModel.loadTaskDetail(taskType)
                }

            })

        } else {
            mViewModel.loadTaskDetail(taskType)
        }
    }

    private fun processPreTasks(data: YwCashSkinIndexData) {
        if (data.pre_tasks.complete) {
            if (data.cash_bonus) {
                if (!data.has_tomorrow_cash) {
                    showNewerDialog(data)
                } else {
                    mViewModel.loadHomeData()
                }
            } else if (doubleCardPending) {
                doubleCardAmount = data.double_card_amount
                if (data.double_card_amount == "0") {
                    ensureLoginThenOpen(0)
                } else {
                    ensureLoginThenOpen(3)
                }
                doubleCardPending = false
            } else {
                mViewModel.loadHomeData()
            }
        } else {
            val svgaImageView = requireView().findViewById<SVGAImageView>(R.id.svg)
            svgaImageView.visibility = View.VISIBLE
            if (adAllowed && !data.pre_tasks.wait_get.isEmpty()) {
                when (data.pre_tasks.wait_get[0].action) {
                    1 -> {
                        if (OperationOpenPermissionDialog.dialog?.isShowing == true) {
                            OperationOpenPermissionDialog.dialog?.dismiss()
                        }
                        OperationOpenPermissionDialog.show(requireContext(), data.pre_tasks.wait_get[0])
                    }
                    2 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (autoPlay) {
                            loadCsjDdzAd(1, data.pre_tasks.wait_get[0])
                        } else {
                            loadGdtDdzAd(1, data.pre_tasks.wait_get[0])
                        }
                    }
                    3 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (autoPlay) {
                            loadCsjFeedAd(1, data.pre_tasks.wait_get[0])
                        } else {
                            loadGdtNativeAd(1, data.pre_tasks.wait_get[0])
                        }
                    }

                    4 -> {
                        LoadingDialog.cancel()
                        if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                        }
                        OperationSkinHomeWithdrawDialog.show(requireContext(), data.pre_tasks.wait_get[0].has, data.pre_tasks.wait_get[0].need, object : OperationSkinHomeWithdrawDialog.OnClick {
                            override fun acquire() {
                                val data2 =
                                    YwPreTaskReq(
                                        Integer.parseInt(data.pre_tasks.wait_get[0].id),
                                        true
                                    )
                                val strSecret = RetrofitManager.getInstance().getParams(data2)
                                val requestBody = RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    strSecret
                                )
                                val sign = MD5Coder.encode(strSecret + strSecret.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, requestBody)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(respBodyDTOResponseEntity: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                            }
                                            OperationPreWithdrawTaskAwardDialog.show(
                                                requireContext(),
                                                respBodyDTOResponseEntity.data.busData.amount,
                                                PreWithdrawAwardClick()
                                            )

                                        }
                                    })
                            }

                            override fun playVideo() {
                                var reward = false
                                LoadingDialog.show(requireContext())
                                AdManager.instance.showRewardVideo(
                                    requireContext(),
                                    AdConfig.AdConfigProvider.getRewardVideoAdId(),
                                    object : AdManager.AdListener {
                                        override fun onAdComplete() {
                                            LoadingDialog.cancel()
                                        }

                                        override fun onReward(isReward: Boolean) {
                                            LoadingDialog.cancel()
                                            reward = true
                                        }

                                        override fun onAdVideoBarClick() {
                                        }

                                        override fun onAdSkip() {
                                        }

                                        override fun onAdClose(ecpm: String) {
                                            LoadingDialog.cancel()
                                            if (reward) {
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                firstLoad = false
                                                dialogShown = true
                                                adAllowed = true
                                                mViewModel.createScanOrder(2)
                                            } else {
                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                            }
                                        }

                                        override fun onAdShow() {
                                            LoadingDialog.cancel()
                                        }

                                        override fun onError() {
                                            LoadingDialog.cancel()
                                            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                            }
                                            firstLoad = false
                                            dialogShown = true
                                            adAllowed = true
                                            mViewModel.createScanOrder(2)
                                        }
                                    })

                            }
                        })
                    }
                }
            }
        }
        adAllowed = dialogShown
    }

    private fun requestSkinAward(isReward: Boolean, awardId: String, awardType: Int) {
        if (isReward) {
            val data2 = RetrofitManager.getInstance().getParams(null)
            val requestBody2 = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                data2
            )
            val sign2 = MD5Coder.encode(data2 + data2.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign2, requestBody2)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(respBodyDTOResponseEntity: RespDTO<SkinTokenData>) {
                        // 领取校验串：token 经两次 SHA-256 后截取
                        val token = MD5Coder.getSHA256StrJava(respBodyDTOResponseEntity.data.busData.token).substring(10, 40)
                        val encode = MD5Coder.getSHA256StrJava(token).substring(10, 50)
                        val data = RetrofitManager.getInstance().getParams(SkinCanAwardReq(awardId, awardType, encode))
                        val requestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            data
                        )
                        val sign = MD5Coder.encode(data + data.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .skinGetAward(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(respBodyDTOResponseEntitys: RespDTO<SkinAwardData>) {
                                    when (respBodyDTOResponseEntitys.data.busData.coin_status) {
                                        0, -2 -> {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1, respBodyDTOResponseEntitys.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinHomeConfig()
                                                    }

                                                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                                        showNativeLayouts(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                                    }
                                                })
                                        }

                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinHomeConfig()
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
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

}
