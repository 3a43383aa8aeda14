package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.DyTaskData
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
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import ad.duoyou.DuoyouAdManager

import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class OperationHomeSkin11_1Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    var scrollY = 0
    var loadStage = 0
    var isFirstLoad = true
    var rewardCount = 0
    var adLoadCount = 0
    var isPageVisible = false
    private var svgaParser: SVGAParser? = null
    var cashIndexData: YwCashIndexData? = null
    var cashSkinIndexData: YwCashSkinIndexData? = null
    var isAdAllowed = false
    private var page = 1
    var csjLoadFlag = true
    var isPaused = false
    var cashFlag = false
    var gdtLoadFlag = true
    var isDialogShowing = false
    var isAdLoaded = false
    private var mediaTag = ""
    private var dyTaskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())
    private var pageSize: Int = 10
    var adCount = 1
    var bytedanceLoadedFlag = false
    var adRewardCount = 0
    var rewardStep = 0
    var maxRetryCount = 0
    var timeoutMillis = 800L
    var currentCountdown = 0
    private var floatingWindow: FloatingWindow1? = null
    private var contentView: View? = null
    private var isPopupShown = false
    private var disposable: Disposable? = null
    private var adapter = OperationFastAwardSkinAdapter(arrayListOf())
    var cashIndexFlag = true
    var cashSkinFlag = true
    var isFirstLoad2 = true
    var isFirstShow = true
    var coinBalance = 3
    var coinFlag = 10
    var allowAdFlag = 5
    var exchangeCount = 5
    var totalCountdown = 0
    var cashTotalStep = 0
    private var totalPages = 0
    private var jumpType: Int = 0
    var defaultTabCount = 0
    var adWidth = 0
    var adHeight = 0
    private var countdownSeconds: Int = 0
    var gdtflag = 0
    var guimiFlag = 0
    private var loadStepFlag = 0
    private val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    private var emptyView: View? = null
    private var adContainer: ViewGroup? = null
    private var isAdShown = false
    private val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
    private val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    companion object {
        fun getCountdownSeconds() :Int {
            return countdownSeconds2
        }

        private var countdownSeconds2 = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin11_1Fragment {
            return OperationHomeSkin11_1Fragment()
        }

        fun setCountdownSeconds(seconds: Int) {
            countdownSeconds2 = seconds
        }
    }

    private fun loadCsjDdzAd(number: Int, element: YwCashSkinIndexData.Wait_get) {
        var csjAppId = ""
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig.isNullOrEmpty()) {
            return   // 配置为空，直接退出
        }
        val busData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
        val styleList = busData.styles // 读取广告的配置
        var style: AdConfig2Data.Style? = null
        var adsList : ArrayList<AdConfig2Data.Ads>? = null
        if (styleList != null) {
            for (i in styleList.indices) {
                if (styleList[i].style_id == "40") {
                    style = styleList[i]
                    adsList = styleList[i].ads!!
                }
            }
        }
        if(adsList != null) {
            for (ads in adsList) {
                if (ads.ad_id == "1") {
                    csjAppId = ads.code!!
                }
            }

            val mTTAdNative: TTAdNative? = AdLogUtils.AdManagerHolder.get()?.createAdNative(requireContext())
            if (mTTAdNative != null) {
                mTTAdNative.loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(csjAppId).setImageAcceptedSize(640, 320).setAdCount(3)
                        .build(), object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {
                            Log.e("onADLoadErrorcsj--->", code.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            if(number == 1) {
                                loadGdtDdzAd(number + 1, element)
                            }else{
                                val params = RetrofitManager.getInstance()
                                    .getParams(YwPreTaskReq(element.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                val sign = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().create(
                                    CommonService::class.java
                                )
                                    .getCompletePreTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(
                                    ) {
                                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            setVideoEnabled(true)
                                            mViewModel.loadCashSkinIndex()
                                        }

                                    })
                            }
                        }

                        override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                            if (ads.isEmpty()) {
                                return
                            }
                            var ad: TTFeedAd? = null
                            // 跳过下载类广告
                            for (feedAd in ads) {
                                if (feedAd.interactionType != 4) {
                                    ad = feedAd
                                    break
                                }
                            }
                            if (ad != null) {
                                LoadingDialog.cancel()
                                if (OperationCsjDdzDialog.dialog?.isShowing ?: false) {
                                    OperationCsjDdzDialog.dialog?.dismiss()
                                }
                                OperationCsjDdzDialog.show(requireContext(), element, ad)
                                setEnabled(false)
                            } else {
                                if(number == 1) {
                                    loadGdtDdzAd(number + 1, element)
                                }else{
                                    val params = RetrofitManager.getInstance()
                                        .getParams(YwPreTaskReq(element.id.toInt(), false))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    val sign = MD5Coder.encode(params + params.length)
                                    RetrofitManager.getInstance().getmRetrofit().create(
                                        CommonService::class.java
                                    )
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(
                                        ) {
                                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                setVideoEnabled(true)
                                                mViewModel.loadCashSkinIndex()
                                            }

                                        })
                                }
                            }
                        }
                    })
            }
        }else{
            if(number == 1) {
                loadGdtDdzAd(number + 1, element)
            }else{
                val params = RetrofitManager.getInstance()
                    .getParams(YwPreTaskReq(element.id.toInt(), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(
                    CommonService::class.java
                )
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(
                    ) {
                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            setVideoEnabled(true)
                            mViewModel.loadCashSkinIndex()
                        }

                    })
            }
        }
    }

    private fun loadGdtDdzAd(
        number: Int,
        element: YwCashSkinIndexData.Wait_get
    ) {
        var csjAppId = ""
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig.isNullOrEmpty()) {
            return   // 配置为空，直接退出
        }
        val busData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
        val styleList = busData.styles // 读取广告的配置
        var style: AdConfig2Data.Style? = null
        var adsList : ArrayList<AdConfig2Data.Ads>? = null
        if (styleList != null) {
            for (i in styleList.indices) {
                if (styleList[i].style_id == "40") {
                    style = styleList[i]
                    adsList = styleList[i].ads!!
                }
            }
        }
        if(adsList != null) {
            for (ads in adsList) {
                if (ads.ad_id == "2") {
                    csjAppId = ads.code!!
                }
            }

            val adListener = object : NativeADUnifiedListener {
                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                    var ad: NativeUnifiedADData? = null
                    var isFirst = false      // 标记是否找到非应用类广告
                    for (feedAd in ads) {
                        Log.e("XXXXXXXXXXgdt", feedAd.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", feedAd.title)
                        if (!feedAd.isAppAd) {
                            ad = feedAd
                            isFirst = true
                            break
                        }
                    }
                    if (isFirst) {
                        LoadingDialog.cancel()
                        if (OperationGdtDdzDialog.dialog?.isShowing ?: false) {
                            OperationGdtDdzDialog.dialog?.dismiss()
                        }
                        OperationGdtDdzDialog.show(requireContext(), element, ad!!)
                        setEnabled(true)
                    } else if(number == 1) {
                        loadCsjDdzAd(number + 1, element)
                    } else {
                        val params = RetrofitManager.getInstance()
                            .getParams(YwPreTaskReq(element.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(
                            CommonService::class.java
                        )
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(
                            ) {
                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setVideoEnabled(true)
                                    mViewModel.loadCashSkinIndex()
                                }

                            })
                    }
                }

                override fun onNoAD(error: AdError) {
                    Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                    if(number == 1) {
                        loadCsjDdzAd(number + 1, element)
                    }else{
                        val params = RetrofitManager.getInstance()
                            .getParams(YwPreTaskReq(element.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(
                            CommonService::class.java
                        )
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(
                            ) {
                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setVideoEnabled(true)
                                    mViewModel.loadCashSkinIndex()
                                }

                            })
                    }
                }
            }
            val adLoader = NativeUnifiedAD(requireContext(), csjAppId, adListener)
            adLoader.loadData(10)

        }else{
            if(number == 1) {
                loadCsjDdzAd(number + 1, element)
            }else{
                val params = RetrofitManager.getInstance()
                    .getParams(YwPreTaskReq(element.id.toInt(), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(
                    CommonService::class.java
                )
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(
                    ) {
                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            setVideoEnabled(true)
                            mViewModel.loadCashSkinIndex()
                        }

                    })
            }
        }
    }

    // 加载推荐位
    private fun fetchDyRecommend(currentPage: Int) {
        // 1. 构建请求参数
        val deviceIdsMap = HashMap<String, String>()
        val deviceIdsJsonArray = JSONObject()
        deviceIdsJsonArray.put("1", DeviceIdUtils.getDeviceId())
        deviceIdsJsonArray.put("7", DeviceIdUtils.getOaid())
        deviceIdsMap["device_ids"] = deviceIdsJsonArray.toString()

        val deviceType = "2"
        deviceIdsMap["device_type"] = deviceType

        val duoyouAppId = DuoyouAdManager.getDuoyouAppId()
        deviceIdsMap["media_id"] = duoyouAppId

        val tokenManager = TokenManager

        val userId = tokenManager.getUseID()
        deviceIdsMap["user_id"] = userId.toString()

        // 生成签名
        val sign = MD5Coder.generateSignature(deviceIdsMap, DuoyouAdManager.getDuoyouAppSecret())

        val adPosition: Int = 1

        // 2. 发起请求
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(
                deviceIdsJsonArray.toString(),
                deviceType,
                DuoyouAdManager.getDuoyouAppId(),
                tokenManager.getUseID().toString(),
                adPosition,
                10,
                sign
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataObserver(this, currentPage))
    }

    private fun fetchDyRecommendRetry(currentPage: Int) {
        // 1. 构建请求参数
        val deviceIdsMap = HashMap<String, String>()
        val deviceIdsJsonArray = JSONObject()
        deviceIdsJsonArray.put("1", DeviceIdUtils.getDeviceId())
        deviceIdsJsonArray.put("7", DeviceIdUtils.getOaid())
        deviceIdsMap["device_ids"] = deviceIdsJsonArray.toString()

        val deviceType = "2"
        deviceIdsMap["device_type"] = deviceType

        val duoyouAppId = DuoyouAdManager.getDuoyouAppId()
        deviceIdsMap["media_id"] = duoyouAppId

        val tokenManager = TokenManager

        val userId = tokenManager.getUseID()
        deviceIdsMap["user_id"] = userId.toString()

        // 生成签名
        val sign = MD5Coder.generateSignature(deviceIdsMap, DuoyouAdManager.getDuoyouAppSecret())

        val adPosition: Int = 1

        // 2. 发起请求
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(
                deviceIdsJsonArray.toString(),
                deviceType,
                DuoyouAdManager.getDuoyouAppId(),
                tokenManager.getUseID().toString(),
                adPosition,
                10,
                sign
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskListObserver(this, currentPage))
    }

}
