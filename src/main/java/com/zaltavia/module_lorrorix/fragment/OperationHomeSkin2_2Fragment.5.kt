package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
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
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.OperationHomeSkin2_2Adapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin2_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var hasLoaded = false

    private var attemptCount = 0
    private var adCount = 0
    private var coinBalance = 0
    private var bannerRetryCount = 0
    private var cashRetryCount = 0
    private var adRetryLimit = 0
    private var rewardRetryLimit = 0
    private var adPosition = 0
    private var dyRefreshInterval = 0
    private var cashCheckCount = 0
    private var doubleTapCount = 0
    private var retryCount = 0
    private var lastDyIndex = 0
    private var actionCount = 0
    private var adLoadTimes = 0
    private val welfareAdTypes: ArrayList<WelfareAdTypeData> = ArrayList()
    private val tabTitles = arrayOf<String>()
    private var adapter: OperationHomeSkin2_2Adapter = OperationHomeSkin2_2Adapter(arrayListOf())
    private var footerView: View?=null
    private var isPendingAward = false
    private var pendingCount = 0
    private var canAward = true
    private var canShowAd = true
    private var cashIndexData: YwCashIndexData? = null
    private var hasAutoRefresh = false
    private var taskAdapter: YwDyTaskAdapter? = null
    private var fastAwardAdapter: OperationFastAwardSkinAdapter?=null
    private var isPaused = false
    private var isLoading = false
    private var adLoaded = false
    private var autoScroll = false
    private var cashSkinIndexData: YwCashSkinIndexData? = null
    private var isCsjShown = false


    private var isAdLoaded = false


    private fun showNativeExpressDialog(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val activity = ActivityManager.getInstance().currentActivity()
        val helper = DialogNativeExpressManager(activity)

        val adLoadCallback = NativeAdLoadListener()

        val adListener = NativeExpressAdListener()

        helper.setAdLoadCallback(adLoadCallback)
        helper.setExpressAdCallback(adListener)

        helper.show(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * 加载穿山甲信息流广告
     */
    private fun loadCsjFeedAd(
        loadWhich: Int,
        waitGet: YwCashSkinIndexData.Wait_get
    ) {
        val spUtils = SPUtils.getInstance()
        val adExpress = spUtils.get("ad_express_dialog_new", "") ?: ""

        var posId = ""
        if (adExpress.isNullOrEmpty()) {

        } else {
            val adConfigBusData = JsonUtils.fromJson(adExpress, AdConfig2Data.BusData::class.java)
            val styles = adConfigBusData.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads.indices) {
                    if (ads[i].ad_id == "1") {
                        posId = ads[i].code!!
                    }
                }
                val mTTAdNative =
                    AdLogUtils.AdManagerHolder.get()?.createAdNative(requireContext())
                //发起广告请求
                val adSlot = AdSlot.Builder().setCodeId(posId)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build()
                mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("onADLoadErrorcsj--->", code.toString())
                        Log.e("onADLoadErrorcsj--->", message!!)
                        if (loadWhich == 1) {
                            dispatchAdRetry(2, waitGet)
                        } else {
                            val postJson =
                                RetrofitManager.getInstance().getParams(
                                    YwPreTaskReq(
                                        waitGet.id.toInt(),
                                        false
                                    )
                                )
                            val requestBody =
                                RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    postJson
                                )
                            RetrofitManager.getInstance()
                                .getmRetrofit()
                                .g(CommonService::class.java)
                                .getCompletePreTask(MD5Coder.encode(postJson + postJson.length), requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(any: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        setShouldRefresh(true)
                                        viewModel!!.loadCashSkinIndex()
                                    }
                                })
                        }
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        val ads1 = ArrayList<TTFeedAd>()
                        ads.forEach {
                            if (AppInfoUtils.getAllAppName(requireContext()).contains(it.title)
                            ) {

                            } else {
                                ads1.add(it)
                            }
                        }
                        if (!ads1.isNullOrEmpty()) {
                            var flag = false
                            var ttFeedAd: TTFeedAd? = null
                            for (i in ads1.iterator()) {
                                if (i.interactionType == 4) {
                                    flag = true
                                    ttFeedAd = i
                                    break
                                }
                            }
                            if (flag) {
                                LoadingDialog.cancel()
                                if (OperationCsjJszDialog.dialog?.isShowing == true) {
                                    OperationCsjJszDialog.dialog?.dismiss()
                                }
                                OperationCsjJszDialog.show(
                                    requireContext(),
                                    waitGet,
                                    ttFeedAd!!
                                )
                                setVisibleToUser(false)
                            } else {
                                dispatchAdRetry(2, waitGet)
                            }
                        } else {
                            dispatchAdRetry(2, waitGet)
                        }
                    }
                })
            } else {
                if (loadWhich == 1) {
                    loadGdtAd2(2, waitGet)
                } else {
                    val postJson =
                        RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                    val requestBody =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), postJson)
                    RetrofitManager.getInstance()
                        .getmRetrofit()
                        .g(CommonService::class.java)
                        .getCompletePreTask(MD5Coder.encode(postJson + postJson.length), requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(any: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                setShouldRefresh(true)
                                viewModel!!.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

    /**
     * 显示新人补贴领取弹窗
     */
    private fun showNewerDialog(data: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        if (OperationNewerDialog.dialog?.isShowing == true) {
            OperationNewerDialog.dialog?.dismiss()
        }
        OperationNewerDialog.show(
            requireContext(),
            data.max_cash_bonus,
            NewerDialogClickListener(this@OperationHomeSkin2_2Fragment, data)
        )
    }

    /**
     * 加载广点通信息流广告
     */

    private fun loadGdtAd2(loadWhich: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        val spUtils = SPUtils.getInstance()
        val adExpress = spUtils.get("ad_express_dialog_new", "") ?: ""

        var posId = ""
        if (adExpress.isNullOrEmpty()) {

        } else {
            val adConfigBusData = JsonUtils.fromJson(adExpress, AdConfig2Data.BusData::class.java)
            val styles =
                adConfigBusData.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads.indices) {
                    if (ads[i].ad_id == "2") {
                        posId = ads[i].code!!
                    }
                }

                val adListener = object : NativeADUnifiedListener{
                    override fun onADLoaded(adDataList: MutableList<NativeUnifiedADData>) {

                        val ads3 = ArrayList<NativeUnifiedADData>()
                        ads3.addAll(adDataList)
                        val ads = ads3.iterator()
                        while (ads.hasNext()) {
                            if (!ads.next().isAppAd) {
                                ads.remove()
                            }
                        }
                        var flag = false
                        var nativeUnifiedADData: NativeUnifiedADData? = null
                        val ads1 = ArrayList<NativeUnifiedADData>()
                        for (i in ads3.iterator()) {
                            if (AppInfoUtils.getAllAppName(requireContext()).contains(i.appMiitInfo.appName)
                            ) {

                            } else {
                                ads1.add(i)
                            }
                        }
                        if (!ads1.isNullOrEmpty()) {
                            for (i in ads1) {
                                Log.e("XXXXXXXXXXgdt", i.isAppAd.toString())
                                Log.e("XXXXXXXXXXgdt", i.title)
                                nativeUnifiedADData = i
                                if (nativeUnifiedADData!!.isAppAd) {
                                    flag = true
                                    break
                                }
                            }
                            if (flag) {

                                LoadingDialog.cancel()
                                if (OperationGdtJszDialog.dialog?.isShowing == true) {
                                    OperationGdtJszDialog.dialog?.dismiss()
                                }
                                OperationGdtJszDialog.show(
                                    requireContext(),
                                    waitGet,
                                    nativeUnifiedADData!!
                                )
                                setVisibleToUser(true)
                            } else {
                                dispatchAdResult(2, waitGet)
                            }
                        } else {
                            dispatchAdResult(2, waitGet)
                        }

                    }

                    override fun onNoAD(error: AdError) {
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}"
                        )
                        if (loadWhich == 1) {
                            dispatchAdResult(2, waitGet)
                        } else {
                            val postJson =
                                RetrofitManager.getInstance().getParams(
                                    YwPreTaskReq(
                                        waitGet.id.toInt(),
                                        false
                                    )
                                )
                            val requestBody =
                                RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    postJson
                                )
                            RetrofitManager.getInstance()
                                .getmRetrofit()
                                .g(CommonService::class.java)
                                .getCompletePreTask(MD5Coder.encode(postJson + postJson.length), requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(any: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        setShouldRefresh(true)
                                        viewModel!!.loadCashSkinIndex()
                                    }
                                })
                        }
                    }

                }

                val nativeUnifiedAD =  NativeUnifiedAD(
                    requireContext(),
                    posId,
                    adListener
                )
                nativeUnifiedAD.loadData(10)
            } else {
                if (loadWhich == 1) {
                    loadCsjFeedAd(2, waitGet)
                } else {
                    val postJson =
                        RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                    val requestBody =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), postJson)
                    RetrofitManager.getInstance()
                        .getmRetrofit()
                        .g(CommonService::class.java)
                        .getCompletePreTask(MD5Coder.encode(postJson + postJson.length), requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(any: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                setShouldRefresh(true)
                                viewModel!!.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

    companion object {
        private var countdownSeconds = 30
    }

}
