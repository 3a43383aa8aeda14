package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.base.ad.helper.AdManager
import ad.duoyou.AdConfig
import com.zaltavia.frame.common.observer.BaseObserver
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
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
import app.task.api.ZbSdk
import app.runtime.AppConfig
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var cashIndexData: YwCashIndexData? = null
    private var skinIndexData: YwCashSkinIndexData? = null
    private var cashed = false
    private var nextCanShow = false
    private var position = 0
    private var contentView: View? = null
    private var adContainer: ViewGroup? = null
    private var loaded = false
    private var enabled = true
    private var startPage = 1
    private var withdrawPending = true
    private var canShow = true
    private var cash = ""
    private var count = 0
    private var index = 0
    private var state = 0
    val permissions: Array<String>
    private val storagePermissions: Array<String>

    companion object {
        var countdownSeconds = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin3Fragment {
            return OperationHomeSkin3Fragment()
        }
    }

    private fun getSkinAward(isReward: Boolean, id: String, type: Int) {
        if (isReward) {
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(dto: RespDTO<SkinTokenData>) {
                        // the award key is derived from the server token by two SHA-256 rounds
                        val tokenHash = MD5Coder.getSHA256StrJava(dto.data.busData.token).substring(10, 40)
                        val awardKey = MD5Coder.getSHA256StrJava(tokenHash).substring(10, 50)
                        val awardParams = RetrofitManager.getInstance().getParams(SkinCanAwardReq(id, type, awardKey))
                        val awardBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), awardParams)
                        val awardSign = MD5Coder.encode(awardParams + awardParams.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetAward(awardSign, awardBody)
                            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(award: RespDTO<SkinAwardData>) {
                                    when (award.data.busData.coin_status) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()
                                        }
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinConfig()
                                        }
                                        -2, 0 -> {
                                            AccountDialog3_2.show(requireContext(), 1, award.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    loadSkinConfig()
                                                }

                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    setupLayouts(this@OperationHomeSkin3Fragment, fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }
                                            })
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

    // logs in to the task SDK first when no token is present yet
    private fun showStep(type: Int) {
        if (TokenManager.getZBToken() == "" || AppConfig.getInstance().imei == "") {
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val reqParam = JsonObject()
            reqParam.addProperty("userid", TokenManager.useID)
            reqParam.addProperty("name", TokenManager.nickname)
            reqParam.addProperty("head_img", TokenManager.headimgurl)
            reqParam.addProperty("oaid", DeviceIdUtils.getOaid())
            reqParam.addProperty("openid", TokenManager.openid)
            ZbSdk.getInstance().loadUserInfoWithCallback(reqParam.toString()) {
                TokenManager.saveZBToken(it)
                getHomeViewModel(this).loadTaskDetail(type)
            }
        } else {
            mViewModel.loadTaskDetail(type)
        }
    }

    private fun applySkinData(b: YwCashSkinIndexData) {
        if (b.pre_tasks.complete) {
            if (b.cash_bonus) {
                if (!b.has_tomorrow_cash) {
                    showNewerDialog(b)
                } else {
                    mViewModel.refreshData()
                }
            } else {
                if (cashed) {
                    cash = b.double_card_amount
                    if (b.double_card_amount == "0") {
                        showStep(0)
                    } else {
                        showStep(3)
                    }
                    cashed = false
                } else {
                    mViewModel.refreshData()
                }
            }
        } else {
            var svg = requireView().findViewById<SVGAImageView>(R.id.svg)
            svg.visibility = View.VISIBLE
            if (canShow) {
                if (b.pre_tasks.wait_get.isNotEmpty()) {
                    when (b.pre_tasks.wait_get[0].action) {
                        1 -> {
                            if (OperationOpenPermissionDialog.dialog?.isShowing == true) {
                                OperationOpenPermissionDialog.dialog?.dismiss()
                            }

                            OperationOpenPermissionDialog.show(requireContext(), b.pre_tasks.wait_get[0])
                        }
                        2 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            if (enabled) {
                                loadCsjFeedAd(1, b.pre_tasks.wait_get[0])
                            } else {
                                loadGdtNativeAd(1, b.pre_tasks.wait_get[0])
                            }
                        }
                        3 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            if (enabled) {
                                loadCsjAd(1, b.pre_tasks.wait_get[0])
                            } else {
                                loadGdtAd(1, b.pre_tasks.wait_get[0])
                            }
                        }
                        4 -> {
                            LoadingDialog.cancel()

                            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                            }

                            OperationSkinHomeWithdrawDialog.show(requireContext(), b.pre_tasks.wait_get[0].has, b.pre_tasks.wait_get[0].need, object : OperationSkinHomeWithdrawDialog.OnClick {
                                override fun playVideo() {
                                    var present = false
                                    LoadingDialog.show(requireContext())
                                    AdManager.loadRewardVideo(requireContext(), AdConfig.AdConfigProvider.rewardVideoId(), object : AdManager.AdListener {
                                        override fun onReward(isReward: Boolean) {
                                            LoadingDialog.cancel()
                                            present = true
                                        }

                                        override fun onAdClose(ecpm: String) {
                                            LoadingDialog.cancel()
                                            if (present) {
                                                OperationSkinHomeWithdrawDialog.dialog?.isShowing?.let {
                                                    if (OperationSkinHomeWithdrawDialog.dialog?.isShowing!!) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                }

                                                withdrawPending = false
                                                setCashed(this@OperationHomeSkin3Fragment, true)
                                                setCanShow(this@OperationHomeSkin3Fragment, true)
                                                getHomeViewModel(this@OperationHomeSkin3Fragment).loadDoubleCard(2)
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

                                            OperationSkinHomeWithdrawDialog.dialog?.isShowing?.let {
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing!!) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                            }
                                            withdrawPending = false
                                            setCashed(this@OperationHomeSkin3Fragment, true)
                                            setCanShow(this@OperationHomeSkin3Fragment, true)
                                            getHomeViewModel(this@OperationHomeSkin3Fragment).loadDoubleCard(2)
                                        }

                                        override fun onAdSkip() {
                                        }

                                        override fun onAdVideoBarClick() {
                                        }

                                    })
                                }

                                override fun acquire() {
                                    val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.pre_tasks.wait_get[0].id.toInt(), true))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    val sign = MD5Coder.encode(params + params.length)
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                        .getCompletePreTask(sign, body).compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                OperationPreWithdrawTaskAwardDialog.show(requireContext(), dto.data.busData.amount) {
                                                    loadSkinConfig()
                                                }
                                            }
                                        })
                                }
                            })
                        }
                    }
                }
            }
        }
        canShow = nextCanShow

    }

}
