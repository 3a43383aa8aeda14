package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.google.gson.JsonObject
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.adapter.Wifi1InfoAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.zaltavia.frame.common.observer.BaseObserver
import com.base.ad.helper.AdManager
import com.zaltavia.utils.json.JsonUtils
import com.base.data.config.AdConfigProvider
import app.task.api.ZbSdk
import app.runtime.AppConfig
import okhttp3.MediaType
import okhttp3.RequestBody

class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var cashIndex: YwCashIndexData? = null
    private var skinIndexData: YwCashSkinIndexData? = null
    private var skinLoading = false
    private var enabled = false
    private var autoLoadEnabled = false
    private var lastState = 0
    private var clickCount = 0
    private var clickCount2 = 0
    private var rootView: View? = null
    private var container: ViewGroup? = null
    private var isRewardPending = false
    private var lastClickTime2 = 0L
    private var awarded = true
    private var pageIndex = 1
    private var autoShowAd = true
    private var enabled2 = true
    private var amount: String = ""
    private var lastAction2 = 0
    private var connectRefresh = false
    private var retryTimes = 0
    private var retryTimes2 = 0
    private val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    private val infoAdapter = Wifi1InfoAdapter()

    // 加载广点通原生应用广告作为前置任务，没有可用广告时改用其他方式完成
    private fun loadExpressAd2(c: Int, b: YwCashSkinIndexData.Wait_get) {
        var code = ""
        val json: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var list: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in styles.indices) {
                    // If several styles have id "40", the last one wins.
                    if (styles[i].style_id == "40") {
                        list = styles[i].ads!!
                    }
                }
            }
            if (list != null) {
                for (ads in list) {
                    // The last ad with ad_id "2" supplies the code. If none matches, code stays ""
                    // and the request is still made with it.
                    if (ads.ad_id == "2") {
                        code = ads.code!!
                    }
                }
                NativeUnifiedAD(requireContext(), code, object : NativeADUnifiedListener {
                    override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                        // 只保留尚未安装的应用广告
                        val appAds = list.filter { it.isAppAd }.filter {
                            // An app ad is dropped when its name already appears among the
                            // installed apps, so only apps not yet installed are offered.
                            !AppInfoUtils.getAllAppName(requireContext()).contains(it.appMiitInfo.appName)
                        }
                        if (appAds.isNotEmpty()) {
                            var isAd = false
                            var nativeUnifiedADData: NativeUnifiedADData? = null
                            for (item in appAds) {
                                Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                                Log.e("XXXXXXXXXXgdt", item.title)
                                if (item.isAppAd) {
                                    nativeUnifiedADData = item
                                    isAd = true
                                    break
                                }
                            }
                            if (isAd) {
                                LoadingDialog.cancel()
                                // Dismiss any dialog still showing before opening a new one, so
                                // only one instance is visible.
                                val dialog = OperationGdtJszDialog.dialog
                                if (dialog != null && dialog.isShowing) {
                                    OperationGdtJszDialog.dialog?.dismiss()
                                }
                                OperationGdtJszDialog.show(requireContext(), b, nativeUnifiedADData!!)
                                setEnabled(true)
                                return
                            }
                            // Every app ad left after the filter already has isAppAd set, so this
                            // fallback only runs if that flag changes between the two checks.
                            loadExpressAdFor(this@Wifi1MainFragment, 2, b)
                            return
                        }
                        loadExpressAdFor(this@Wifi1MainFragment, 2, b)
                    }

                    override fun onNoAD(adError: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg)
                        // On the first attempt (c == 1), a failed load hands over to
                        // loadExpressAdFor with attempt 2 instead of giving up.
                        if (c == 1) {
                            loadExpressAdFor(this@Wifi1MainFragment, 2, b)
                        } else {
                            // 直接完成前置任务并刷新首页数据
                            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            RetrofitManager.getInstance().getmRetrofit()
                                    .create(CommonService::class.java)
                                    .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {

                                        override fun onNext(respDTOBusDataDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            // Mark the fragment paused before reloading the skin
                                            // index, so the reload sees the updated pre-task
                                            // state.
                                            setPaused(this@Wifi1MainFragment, true)
                                            getViewModel(this@Wifi1MainFragment).loadSkinIndex()
                                        }

                                    })
                        }
                    }

                }).loadData(10)
            } else if (c == 1) {
                // With no style-40 ads configured, the first attempt retries through loadExpressAd
                // with attempt 2.
                loadExpressAd(2, b)
            } else {
                // 直接完成前置任务并刷新首页数据
                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                RetrofitManager.getInstance().getmRetrofit()
                    .create(CommonService::class.java)
                    .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {

                        override fun onNext(respDTOBusDataDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            setPaused(this@Wifi1MainFragment, true)
                            getViewModel(this@Wifi1MainFragment).loadSkinIndex()
                        }

                    })
            }
        }
    }

    /**
     * Runs the dialog check for action b once a ZB token and an IMEI are both present. If either
     * is empty, it registers the user with ZbSdk first and then runs the same check.
     */
    private fun ensureTokenThenLoad(b: Int) {
        if (TokenManager.getZBToken() != "" && AppConfig.getInstance().imei != "") {
            // token 存在直接请求任务
            viewModel.checkDialogWithAction(b)
        } else {
            // The OAID is saved as the SDK token before the user-info call, which then returns the
            // token that replaces it.
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val req = JsonObject().apply {
                addProperty("userid", TokenManager.getUseID())
                addProperty("name", TokenManager.getNickname())
                addProperty("head_img", TokenManager.getHeadimgurl())
                addProperty("oaid", DeviceIdUtils.getOaid())
                addProperty("openid", TokenManager.getOpenid())
            }.toString()
            ZbSdk.getInstance().loadUserInfoWithCallback(req, object : ZbSdk.StringResultCallback {
                override fun onStringResult(token: String?) {
                    // The token is stored exactly as returned, even if it is null, and the action
                    // check runs regardless.
                    TokenManager.saveZBToken(token)
                    getViewModel(this@Wifi1MainFragment).checkDialogWithAction(b)
                }

            })
        }
    }

    /**
     * Routes a skin index result. Once pre-tasks are complete, it shows the newcomer, double-card
     * or generic dialog. Otherwise it shows the first waiting pre-task.
     */
    private fun handleSkinIndex(b: YwCashSkinIndexData) {
        if (b.pre_tasks.complete) {
            if (b.cash_bonus) {
                if (!b.has_tomorrow_cash) {
                    showNewerDialog(b)
                } else {
                    viewModel.checkDialog()
                }
            } else if (enabled) {
                // Keep the double-card amount for later dialogs. "0" selects action 0; any other
                // amount selects action 3.
                amount = b.double_card_amount
                if (b.double_card_amount == "0") {
                    ensureTokenThenLoad(0)
                } else {
                    ensureTokenThenLoad(3)
                }
                // Clear the flag so the double-card flow runs once per setEnabled(true) and not on
                // every later index refresh.
                enabled = false
            } else {
                viewModel.checkDialog()
            }
        } else if (enabled2 && b.pre_tasks.wait_get.isNotEmpty()) {
            // Only the first waiting task is handled per result. The rest wait for later
            // refreshes.
            val waitGet = b.pre_tasks.wait_get[0]
            when (waitGet.action) {
                1 -> {
                    val dialog = OperationOpenPermissionDialog.dialog
                    if (dialog != null && dialog.isShowing) {
                        OperationOpenPermissionDialog.dialog?.dismiss()
                    }
                    OperationOpenPermissionDialog.show(
                        requireContext(),
                        b.pre_tasks.wait_get[0]
                    )
                }
                2 -> {
                    LoadingDialog.cancel()
                    LoadingDialog.show(requireContext())
                    // awarded chooses between two loader variants for the same task. It starts
                    // true, so loadWaitAd and loadExpressAd are used by default.
                    if (awarded) loadWaitAd(1, waitGet) else loadWaitAd2(1, waitGet)
                }
                3 -> {
                    // Cancel any loading dialog still showing before showing a new one, so at most
                    // one is visible.
                    LoadingDialog.cancel()
                    LoadingDialog.show(requireContext())
                    if (awarded) loadExpressAd(1, waitGet) else loadExpressAd2(1, waitGet)
                }
                4 -> {
                    LoadingDialog.cancel()
                    val dialog = OperationSkinHomeWithdrawDialog.dialog
                    if (dialog != null && dialog.isShowing) {
                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                    }
                    OperationSkinHomeWithdrawDialog.show(
                        requireContext(),
                        b.pre_tasks.wait_get[0].has,
                        b.pre_tasks.wait_get[0].need,
                        object : OperationSkinHomeWithdrawDialog.OnClick {
                            override fun acquire() {
                                val params = RetrofitManager.getInstance().getParams(
                                    YwPreTaskReq(
                                        b.pre_tasks.wait_get[0].id.toInt(),
                                        true
                                    )
                                )
                                val body = RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    params
                                )
                                RetrofitManager.getInstance().getmRetrofit()
                                    .create(CommonService::class.java)
                                    .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(respDTOBusDataDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            val withdrawDialog = OperationSkinHomeWithdrawDialog.dialog
                                            if (withdrawDialog != null && withdrawDialog.isShowing) {
                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                            }
                                            OperationPreWithdrawTaskAwardDialog.show(
                                                requireContext(),
                                                respDTOBusDataDTO.data.busData.amount
                                            ) {
                                                getViewModel(this@Wifi1MainFragment).loadSkinIndex()
                                            }
                                        }
                                    })
                            }

                            override fun playVideo() {
                                // Set only by onReward. It decides whether closing the video
                                // counts as watched.
                                var clicked = false
                                LoadingDialog.show(requireContext())
                                AdManager.showRewardVideo(
                                    requireContext(),
                                    AdConfigProvider.getRewardVideoCode(),
                                    object : AdManager.AdListener {
                                        override fun onAdClose(ecpm: String) {
                                            LoadingDialog.cancel()
                                            // Closing without a reward only shows a toast and
                                            // leaves the withdraw dialog open for another try.
                                            if (clicked) {
                                                val withdrawDialog = OperationSkinHomeWithdrawDialog.dialog
                                                if (withdrawDialog != null && withdrawDialog.isShowing) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                // Turn off automatic ads and re-enable the
                                                // double-card flow before creating the scan order,
                                                // so the index refresh that follows takes the
                                                // completed-task branch.
                                                setAutoShowAd(this@Wifi1MainFragment, false)
                                                setEnabled(this@Wifi1MainFragment, true)
                                                setPaused(this@Wifi1MainFragment, true)
                                                getViewModel(this@Wifi1MainFragment).createScanOrder(2)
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

                                        // A video error runs the same steps as a rewarded close.
                                        override fun onError() {
                                            LoadingDialog.cancel()
                                            val withdrawDialog = OperationSkinHomeWithdrawDialog.dialog
                                            if (withdrawDialog != null && withdrawDialog.isShowing) {
                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                            }
                                            setAutoShowAd(this@Wifi1MainFragment, false)
                                            setEnabled(this@Wifi1MainFragment, true)
                                            setPaused(this@Wifi1MainFragment, true)
                                            getViewModel(this@Wifi1MainFragment).createScanOrder(2)
                                        }

                                        override fun onReward(reward: Boolean) {
                                            LoadingDialog.cancel()
                                            clicked = true
                                        }

                                        override fun onAdSkip() {}

                                        override fun onAdVideoBarClick() {}
                                    })
                            }
                        })
                }
            }
        }
        // After every result, enabled2 follows autoLoadEnabled. When that is false, later results
        // skip pre-task dialogs.
        enabled2 = autoLoadEnabled
    }

    /**
     * These static helpers let other classes read and write the fragment's private state.
     */
    companion object {
        /**
         * Shared by every instance of the fragment. setMaxRetries changes it for all of them.
         */
        private var countdown = 30

        @JvmStatic
        fun isSkinLoading(fragment: Wifi1MainFragment): Boolean {
            return fragment.skinLoading
        }

        @JvmStatic
        fun handleSkinIndexData(
            fragment: Wifi1MainFragment,
            cashSkinIndexInfo: YwCashSkinIndexData
        ) {
            fragment.handleSkinIndex(cashSkinIndexInfo)
        }

        @JvmStatic
        fun handleCashIndexData(fragment: Wifi1MainFragment, data: YwCashIndexData) {
            fragment.handleCashData(data)
        }

        @JvmStatic
        fun handleCashIndexDataAlt(fragment: Wifi1MainFragment, data: YwCashIndexData) {
            fragment.showCashResultDialog(data)
        }

        @JvmStatic
        fun handleSkinIndexDataAlt(fragment: Wifi1MainFragment, data: YwCashSkinIndexData) {
            fragment.showSkinResultDialog(data)
        }

        @JvmStatic
        fun setDoubleCardAmount(fragment: Wifi1MainFragment, amount: String) {
            fragment.amount = amount
        }

        @JvmStatic
        fun setPageIndex(fragment: Wifi1MainFragment, index: Int) {
            fragment.pageIndex = index
        }

        @JvmStatic
        fun setAutoShowAd(fragment: Wifi1MainFragment, enabled: Boolean) {
            fragment.autoShowAd = enabled
        }

        @JvmStatic
        fun setMaxRetries(count: Int) {
            countdown = count
        }

        @JvmStatic
        fun setCashIndexData(fragment: Wifi1MainFragment, data: YwCashIndexData) {
            fragment.cashIndex = data
        }

        @JvmStatic
        fun setSkinIndexData(fragment: Wifi1MainFragment, data: YwCashSkinIndexData) {
            fragment.skinIndexData = data
        }

        @JvmStatic
        fun setViewModel(fragment: Wifi1MainFragment, viewModel: HomeViewModel) {
            fragment.viewModel = viewModel
        }
    }

}
