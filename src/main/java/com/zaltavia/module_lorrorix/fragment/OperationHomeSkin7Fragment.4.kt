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
import com.base.ad.helper.AdManager
import com.zaltavia.frame.common.observer.BaseObserver
import com.base.data.config.AdConfigProvider
import app.task.api.ZbSdk
import app.runtime.AppConfig
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin7Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var svgaParser: SVGAParser? = null
    private var cashIndexData: YwCashIndexData? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null
    private var doubleCardPending = false
    private var autoLoadDefault = false
    private var isFirstShow = false
    private var taskIndex = 0
    private var floatingWindow: FloatingWindow1? = null
    private var adIndex = 0
    private var adView: View? = null
    private var adContainer: ViewGroup? = null
    private var isAdLoaded = false
    private var autoRefresh = true
    private var page = 1
    private var autoLoad = true
    private var autoPlay = true
    private var doubleCardAmount = ""
    private var retryCount = 0
    private var isDialogShown = false
    private var currentIndex = 0
    val welfareAdTypes: ArrayList<WelfareAdTypeData>
    val labels: Array<String>
    private val extraLabels: Array<String>

    /**
     * 领取逻辑
     */
    private fun requestAward(type: Boolean, id: String, type2: Int) {
        if (type) {
            val mParam64 = RetrofitManager.getInstance().getParams(null)
            val requestJsonBody64: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                mParam64
            )
            // The signature is the MD5 of the JSON body with its own length appended. For example,
            // a body of 12 characters is signed as MD5(body + "12"). The same scheme signs every
            // request in this class.
            val sign64 = MD5Coder.encode(mParam64 + mParam64.length)

            // The award is a two-step chain. A fresh token is fetched first, and the award request
            // is only built inside its onNext. If the token call fails, no award request is sent.
            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .getToken(sign64, requestJsonBody64)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        var enToken = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        // Keeps characters 10 through 39 of the first SHA-256 string, which is 30
                        // characters. The hash must be at least 40 characters long, or substring
                        // throws.
                        var token1 = enToken.substring(10)
                        token1 = token1.substring(0, 30)

                        // The hash is applied a second time over that 30-character slice.
                        // Characters 10 through 49 are then kept, so the string must be at least
                        // 50 characters long.
                        var token2 = MD5Coder.getSHA256StrJava(token1)
                        token2 = token2.substring(10)
                        token2 = token2.substring(0, 40)

                        // Only the double-hashed slice is sent in the award request. The raw token
                        // from the first response is never forwarded.
                        val mParam = RetrofitManager.getInstance()
                            .getParams(SkinCanAwardReq(id, type2, token2))
                        val requestJsonBody: RequestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            mParam
                        )
                        val sign = MD5Coder.encode(mParam + mParam.length)

                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                            .skinGetAward(sign, requestJsonBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
                                    // Only -1, -3, -2 and 0 are handled. Any other coin_status
                                    // gives no toast, no dialog and no reload.
                                    when (t.data.busData.coin_status) {
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            // 刷新页面
                                            loadSkinHomeConfig()
                                        }
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            // 刷新页面
                                            loadSkinHomeConfig()
                                        }
                                        -2, 0 -> {
                                            // Both -2 and 0 open the account dialog with the
                                            // returned coin amount. The page reloads only when
                                            // that dialog reports complete.
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                t.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        // 刷新界面
                                                        loadSkinHomeConfig()
                                                    }

                                                    override fun showNativeExpress(
                                                        flLayout: FrameLayout,
                                                        flContainer: FrameLayout,
                                                        flLayoutCsj: FrameLayout,
                                                        flContCsj: FrameLayout
                                                    ) {
                                                        setupAdLayouts(
                                                            this@OperationHomeSkin7Fragment, flLayout, flContainer,
                                                            flLayoutCsj, flContCsj
                                                        )
                                                    }
                                                })
                                        }
                                    }
                                }
                            })
                    }
                });
        } else {
            // When type is false, nothing is sent to the server and only the failure toast is
            // shown.
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

    /**
     * The shortcut straight to loadTaskDetail needs both a non-empty ZB token and a non-empty
     * imei. Otherwise the OAID is saved as the SDK token and the user profile is sent first.
     */
    private fun ensureLoginAndAward(int: Int) {
        if (TokenManager.getZBToken() != "") {
            val appConfig = AppConfig.getInstance()
            if (appConfig.imei != "") {
                getViewModelOf(this).loadTaskDetail(int)
                return
            }
        }
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())

        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString(),
            object : ZbSdk.StringResultCallback {
                override fun onStringResult(result: String?) {
                    // Whatever the SDK returns is stored as the ZB token before loading the task
                    // detail. The next call can then take the shortcut if imei is also set.
                    TokenManager.saveZBToken(result)
                    getViewModelOf(this@OperationHomeSkin7Fragment).loadTaskDetail(int)
                }

            })
    }

    // Shows the pending pre-task dialog, or continues with the cash / double card flow once the pre-tasks are done
    private fun handleSkinIndex(skinIndexData: YwCashSkinIndexData) {
        // 判断每日任务是否完成
        if (skinIndexData.pre_tasks.complete) {
            // 二次弹窗处理
            if (skinIndexData.cash_bonus) {
                // With cash_bonus set, the newer dialog appears only when there is no cash for
                // tomorrow. Otherwise the index is simply refreshed.
                if (!skinIndexData.has_tomorrow_cash) {
                    showNewerDialog(skinIndexData)
                } else {
                    getViewModelOf(this).refreshIndex()
                }
            } else if (doubleCardPending) {
                // The amount is stored before the task load starts. An amount of exactly "0" loads
                // task detail 0, and any other string loads task detail 3.
                doubleCardAmount = skinIndexData.double_card_amount

                if (skinIndexData.double_card_amount == "0") {
                    ensureLoginAndAward(0)
                } else {
                    ensureLoginAndAward(3)
                }
                // Clearing the flag after dispatch means the double card branch runs once per time
                // doubleCardPending is set.
                doubleCardPending = false
            } else {
                getViewModelOf(this).refreshIndex()
            }
        } else {
            val svga = requireView().findViewById(R.id.svg) as SVGAImageView
            svga.visibility = View.VISIBLE
            // 刷新一次执行一次
            if (autoPlay && !skinIndexData.pre_tasks.wait_get.isEmpty()) {
                // Only the first pending pre-task is acted on. Later entries wait until a refresh
                // puts them at index 0.
                when (skinIndexData.pre_tasks.wait_get[0].action) {
                    1 -> {
                        // The dialog reference is shared, so any one still showing is dismissed
                        // first. This keeps a single permission dialog on screen. Action 4 does
                        // the same for the withdraw dialog.
                        if (OperationOpenPermissionDialog.dialog != null && OperationOpenPermissionDialog.dialog!!.isShowing) {
                            OperationOpenPermissionDialog.dialog?.dismiss()
                        }
                        OperationOpenPermissionDialog.show(requireContext(), skinIndexData.pre_tasks.wait_get[0])
                    }
                    2 -> {
                        // Cancelling before showing keeps at most one loading dialog when this
                        // runs again.
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        // autoRefresh picks which ad loader runs for action 2. Action 3 makes the
                        // same choice between its own pair of loaders.
                        if (autoRefresh) {
                            loadCsjFeedAd(1, skinIndexData.pre_tasks.wait_get[0])
                        } else {
                            loadGdtUnifiedAd(1, skinIndexData.pre_tasks.wait_get[0])
                        }
                    }
                    3 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (autoRefresh) {
                            loadCsjFeedAd2(1, skinIndexData.pre_tasks.wait_get[0])
                        } else {
                            loadGdtNativeAd(1, skinIndexData.pre_tasks.wait_get[0])
                        }
                    }
                    4 -> {
                        LoadingDialog.cancel()
                        if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                        }
                        OperationSkinHomeWithdrawDialog.show(
                            requireContext(),
                            skinIndexData.pre_tasks.wait_get[0].has, skinIndexData.pre_tasks.wait_get[0].need,
                            object : OperationSkinHomeWithdrawDialog.OnClick {
                                override fun acquire() {
                                    val mParam = RetrofitManager.getInstance()
                                        .getParams(
                                            YwPreTaskReq(
                                                skinIndexData.pre_tasks.wait_get[0].id.toInt(),
                                                true
                                            )
                                        )
                                    val requestJsonBody: RequestBody = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        mParam
                                    )
                                    val sign = MD5Coder.encode(mParam + mParam.length)

                                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                                        .getCompletePreTask(
                                            sign,
                                            requestJsonBody
                                        )
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                //领取成功的弹窗
                                                OperationPreWithdrawTaskAwardDialog.show(
                                                    requireContext(),
                                                    t.data.busData.amount,
                                                    object : OperationPreWithdrawTaskAwardDialog.OnClick {
                                                        // The reward dialog's click does nothing here, so
                                                        // closing it does not refresh the page.
                                                        override fun onClick() {
                                                        }
                                                    }
                                                )
                                            }
                                        })
                                }

                                override fun playVideo() {
                                    // This flag is set only in onReward. onAdClose reads it to
                                    // tell a fully watched video from one closed early.
                                    var isReward = false;
                                    LoadingDialog.show(requireContext())
                                    AdManager.instance
                                        .showRewardVideo(
                                            requireContext(),
                                            AdConfigProvider.getRewardVideoId(),
                                            object : AdManager.AdListener {
                                                override fun onAdClose(ecpm: String?) {
                                                    LoadingDialog.cancel()
                                                    if (isReward) {
                                                        if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                        }
                                                        // After a rewarded close, auto load is switched off
                                                        // and both flags are set before the scan order is
                                                        // created.
                                                        setAutoLoad(this@OperationHomeSkin7Fragment, false)
                                                        setFlagP(this@OperationHomeSkin7Fragment, true)
                                                        setFlagN(this@OperationHomeSkin7Fragment, true)
                                                        getViewModelOf(this@OperationHomeSkin7Fragment).createScanOrder(2)
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onAdShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onAdComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                // An ad error takes the same path as a rewarded
                                                // close: the dialog is dismissed, the flags are set
                                                // and scan order 2 is created. A video that fails to
                                                // play still leads to the order.
                                                override fun onError() {
                                                    LoadingDialog.cancel()
                                                    if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    setAutoLoad(this@OperationHomeSkin7Fragment, false)
                                                    setFlagP(this@OperationHomeSkin7Fragment, true)
                                                    setFlagN(this@OperationHomeSkin7Fragment, true)
                                                    getViewModelOf(this@OperationHomeSkin7Fragment).createScanOrder(2)
                                                }

                                                override fun onAdSkip() {

                                                }

                                                override fun onReward(isFull: Boolean) {
                                                    LoadingDialog.cancel()
                                                    isReward = true
                                                }

                                                override fun onAdVideoBarClick() {

                                                }
                                            })
                                }
                            });
                    }
                }
            }
        }
        // 只允许其执行一次
        autoPlay = autoLoadDefault
    }

    companion object {
        /**
         * This count lives in the companion object, so it is shared by every instance and keeps
         * its value across fragment recreation. It starts at 30.
         */
        private var currentCount = 30

        fun getCount(): Int {
            return currentCount
        }

        fun setCount(i: Int) {
            currentCount = i
        }

        @JvmStatic
        fun newInstance(): OperationHomeSkin7Fragment {
            return OperationHomeSkin7Fragment()
        }

        /**
         * These helpers write private state of the given fragment from the companion. They change
         * only the instance passed in, not the shared count.
         */
        private fun setCashIndexData(self: OperationHomeSkin7Fragment, indexData2: YwCashIndexData) {
            self.cashIndexData = indexData2
        }

        private fun setSkinIndexData(self: OperationHomeSkin7Fragment, indexData3: YwCashSkinIndexData) {
            self.cashSkinIndexData = indexData3
        }

        private fun forwardCashIndex(self: OperationHomeSkin7Fragment, indexData2: YwCashIndexData) {
            self.handleCashIndex(indexData2)
        }

        /**
         * Despite the retry in its name, this forwards to showNewerResultDialog rather than
         * handleCashIndex.
         */
        private fun forwardCashIndexRetry(self: OperationHomeSkin7Fragment, indexData2: YwCashIndexData) {
            self.showNewerResultDialog(indexData2)
        }

        private fun forwardSkinIndex(self: OperationHomeSkin7Fragment, indexData3: YwCashSkinIndexData) {
            self.showSkinResultDialog(indexData3)
        }

        private fun setDoubleCardAmount(self: OperationHomeSkin7Fragment, amount: String) {
            self.doubleCardAmount = amount
        }

        private fun setPage(self: OperationHomeSkin7Fragment, value: Int) {
            self.page = value
        }

        private fun setAutoLoad(self: OperationHomeSkin7Fragment, value: Boolean) {
            self.autoLoad = value
        }
    }
}
