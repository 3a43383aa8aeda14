package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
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
import com.zaltavia.module_common.widget.FloatingWindow1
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
import app.runtime.AppConfig as ConfigManager
import com.zaltavia.frame.common.observer.BaseObserver
import com.base.ad.helper.AdManager
import ad.duoyou.AdConfig
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin5Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var svgaParser: SVGAParser? = null
    private var cashIndexData: YwCashIndexData? = null
    private var skinIndexData: YwCashSkinIndexData? = null
    private var cashRewarded = false
    private var gdtAdLoaded = false
    private var tomorrowRewarded = false
    private var floatingWindow: FloatingWindow1? = null
    private var contentView: View? = null
    private var contentParent: ViewGroup? = null
    private var viewInitialized = false
    private var canShow = true
    private var selectedType = 1
    private var autoRefresh = true
    private var autoShow = true
    private var cardAmount = ""
    private var showCount = 0
    private var adLoaded = false
    private var adCount = 0
    val skinNames: Array<String>
    private val skinTexts: Array<String>

    companion object {
        var limit = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin5Fragment = OperationHomeSkin5Fragment()
    }

    private fun requestSkinAward(
        isReward: Boolean,
        str: String,
        i: Int
    ) {

        if (isReward) {
            val string: String = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
            var v = MD5Coder.encode((string + string.length))
            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .getToken(v, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(response: RespDTO<SkinTokenData>) {
                        var stringData: String = MD5Coder.getSHA256StrJava(response.data.busData.token)
                        //第二次加密
                        val encData2 = MD5Coder.getSHA256StrJava(
                            stringData.substring(
                                10,
                                40
                            )
                        )
                        val finalData = encData2.substring(10, 50)
                        val string: String = RetrofitManager.getInstance().getParams(
                            SkinCanAwardReq(
                                str,
                                i,
                                finalData
                            )
                        )
                        val requestBody =
                            RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                string
                            )
                        var v = MD5Coder.encode((string + string.length))
                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                            .skinGetAward(v, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
                                    val coinStatus = t.data.busData.coin_status
                                    if (coinStatus ==-3) {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        loadSkinConfig()
                                    } else if (coinStatus== -2||coinStatus==0){
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                t.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }
                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        forwardLayouts(
                                                            fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj
                                                        )
                                                    }

                                                })
                                    } else if (coinStatus == -1) {
                                        ToastUtil.showToast("未配置")
                                        loadSkinConfig()
                                    }
                                }
                            })
                    }
                })
        } else {
            ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}领取失败，请重新领取")
        }
    }

    private fun doLogin(data: Int) {
        if (TokenManager.getZBToken() != "" && ConfigManager.getInstance().getImei() != "") {
            mViewModel.loadTaskDetail(data)
        } else {
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val jsonObject = JsonObject().apply {
                addProperty("userid", TokenManager.getUseID())
                addProperty("name", TokenManager.getNickname())
                addProperty("head_img", TokenManager.getHeadimgurl())
                addProperty("oaid", DeviceIdUtils.getOaid())
                addProperty("openid", TokenManager.getOpenid())
            }
            ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString()) { info ->
                TokenManager.saveZBToken(info)
                mViewModel.loadTaskDetail(data)
            }
        }
    }

    private fun handleSkinData(data: YwCashSkinIndexData) {
        if (!data.pre_tasks.complete) {
            requireView().findViewById<SVGAImageView>(R.id.svg).visibility = View.VISIBLE
            if (autoShow) {
                data.pre_tasks.wait_get.takeIf { it.isNotEmpty() }?.let {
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
                            if (canShow) {
                                loadCsjAd(1, data.pre_tasks.wait_get[0])
                            } else {
                                loadGdtAd(1, data.pre_tasks.wait_get[0])
                            }
                        }
                        3 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            if (canShow) {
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
                            OperationSkinHomeWithdrawDialog.show(
                                requireContext(),
                                data.pre_tasks.wait_get[0].has,
                                data.pre_tasks.wait_get[0].need,
                                object : OperationSkinHomeWithdrawDialog.OnClick {
                                    override fun playVideo() {
                                        var ref = false
                                        LoadingDialog.show(requireContext())
                                        AdManager.loadRewardVideo(
                                            requireContext(),
                                            AdConfig.getRewardVideoId(),
                                            object : AdManager.AdListener {
                                                override fun onAdComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onAdShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onError() {
                                                    LoadingDialog.cancel()
                                                    if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    autoRefresh = false
                                                    tomorrowRewarded = true
                                                    autoShow = true
                                                    mViewModel.loadDoubleCard(2)
                                                }

                                                override fun onAdVideoBarClick() {
                                                }

                                                override fun onReward(isReward: Boolean) {
                                                    LoadingDialog.cancel()
                                                    ref = true
                                                }

                                                override fun onAdClose(ecpm: String) {
                                                    LoadingDialog.cancel()
                                                    if (ref) {
                                                        if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                        }
                                                        autoRefresh = false
                                                        tomorrowRewarded = true
                                                        autoShow = true
                                                        mViewModel.loadDoubleCard(2)
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onAdSkip() {
                                                }

                                            }
                                        )
                                    }

                                    override fun acquire() {
                                        val string: String = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.pre_tasks.wait_get[0].id.toInt(), true))
                                        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
                                        val v = MD5Coder.encode(string + string.length)
                                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getCompletePreTask(v, requestBody)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    OperationPreWithdrawTaskAwardDialog.show(requireContext(), t.data.busData.amount, PreWithdrawAwardRefreshListener())
                                                }
                                            })


                                    }
                                })

                        }
                    }
                }
            }
        } else if (data.cash_bonus) {
            if (!data.has_tomorrow_cash) {
                showNewerDialog(data)
            } else {
                mViewModel.checkNextDialog()
            }
        } else if (cashRewarded) {
            cardAmount = data.double_card_amount
            if (data.double_card_amount == "0") {
                doLogin(0)
            } else {
                doLogin(3)
            }
            cashRewarded = false
        } else {
            mViewModel.checkNextDialog()
        }
        autoShow = gdtAdLoaded
    }
}
