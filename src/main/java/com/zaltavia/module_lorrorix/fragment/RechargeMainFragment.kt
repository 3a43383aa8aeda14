package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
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
import lib.core.ad.util.JsonUtils
import lib.core.ad.util.csj.AdManagerHolder
import lib.core.base.net.rx.BaseObserver
import ad.duoyou.DuoyouAdManager
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import kotlin.jvm.JvmStatic

class RechargeMainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): RechargeMainFragment {
            return RechargeMainFragment()
        }
        private var pageSize2 = 30

        fun getAwardLimit(): Int {
            return pageSize2
        }

        fun setDefaultPageSize(size:Int) {
            pageSize2 =size
        }
    }

    private var countdownSeconds = 0

    private var countdownTotal = 0

    private var selectedPosition = 0

    private var lastPosition = 0

    private var isFirstLoad = false

    private var svgaParser: SVGAParser? = null

    private var cashIndexData: YwCashIndexData? = null

    private var cashSkinIndexData: YwCashSkinIndexData? = null

    var isTypeChanged = false

    private var isVideoPlaying = false

    var isLeftPage = false

    private var isFirstEnter = false

    private var isRequesting = false

    private var signDay = 0

    private var signCount = 0

    private var taskCount = 0

    private var finishedTaskCount = 0

    var isRedPacketRequested = false

    private var videoCount = 0

    var rewardCount = 0

    private var maxVideoCount = 0

    private var clickCount = 0

    private var lotteryCount = 0

    private var redRainType = 0

    private var redRainCount = 0

    private var skinId = 0

    private var waitSeconds = 0

    private var remainSeconds = 0

    private var floatingWindow: FloatingWindow1? = null

    private var adPosition = 0

    private var rewardTipView: View? = null

    private var isAdTimerRunning = false

    private var guideView: View? = null

    private var countdownDisposable: Disposable? = null

    private var adContainer: ViewGroup? = null

    private var isGuideShowing = false

    var translateAnimation: TranslateAnimation? = null

    var isFirstShow = true

    private var currentPage = 1

    private var canLoadMore = true

    private var isFirstResume = true

    private var searchWord = ""

    private var dyTaskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())

    var pageSize = 10

    var pageNo = 1

    var animDuration = 800L

    private var fastAwardSkinAdapter = OperationFastAwardSkinAdapter(ArrayList())

    private var canClickCash = true

    private var canClickSkin = true

    private var canClickTask = true

    private var canClickSign = true

    private var retryCount = 3

    private var maxRetryCount = 10

    var refreshInterval = 5

    var scrollInterval = 5

    val welfareAdTypeList = ArrayList<WelfareAdTypeData>()

    val mBatterInfoReceiver by lazy {
        BatteryReceiver(requireActivity())
    }

    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    private val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * 使用csj广告 or gdt广告
     */
    private fun loadCsjAd(csjgdt: Int, mWait_get: YwCashSkinIndexData.Wait_get) {
        val sCacheStrList = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var csjCodeId = ""
        if (!sCacheStrList.isNullOrEmpty()) {
            val csjDate = JsonUtils.fromJson(sCacheStrList, AdConfig2Data.BusData::class.java)
            var styles : java.util.ArrayList<AdConfig2Data.Ads>? = null
            val styleList = csjDate.styles
            if(styleList!=null){
                for (index in styleList.indices) {
                    if (styleList[index].style_id == "40") {
                        styles = styleList[index].ads!!
                    }
                }
            }
            if(styles != null){
                for (index in styles.indices) {
                    if (styles[index].ad_id == "1") {
                        csjCodeId = styles[index].code!!
                    }
                }
                //初始化穿山甲Native实例
                val mTTAdNative = AdManagerHolder.get()?.createAdNative(requireContext())
                mTTAdNative?.loadFeedAd(AdSlot.Builder()
                    .setCodeId(csjCodeId)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build(), object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, msg: String?) {
                        Log.e("onADLoadErrorcsj--->", code.toString()+"")
                        Log.e("onADLoadErrorcsj--->", msg!!)
                        if (csjgdt == 1) {
                            loadGdtAd(2, mWait_get)
                        } else {
                            var paramMap2 =
                                YwPreTaskReq(mWait_get.id.toInt(), false)
                            var requestParams = RetrofitManager.getInstance().getParams(paramMap2)
                            val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                                requestParams)
                            val requestUrl = MD5Coder.encode(requestParams + requestParams.length)
                            RetrofitManager.getInstance()
                                .getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(requestUrl, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        isFirstLoad = true
                                        mViewModel.refreshData()
                                    }
                                })
                        }
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        if (ads.isEmpty()) {
                            return
                        }

                        var ttFeedAd : TTFeedAd? =null
                        var isCsj = false
                        val ttIterator = ads.iterator()
                        while(ttIterator.hasNext()) {
                            ttFeedAd = ttIterator.next()
                            if (ttFeedAd!!.interactionType != 4) {
                                isCsj = true
                                break
                            }
                        }
                        if (isCsj) {
                            LoadingDialog.cancel()
                            val shownDialog = OperationCsjDdzDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationCsjDdzDialog.dialog?.dismiss()
                            }
                            OperationCsjDdzDialog.show(requireContext(),mWait_get,ttFeedAd!!)
                            setAutoPlay(false)
                        } else {
                            loadGdtAd(2,mWait_get)
                        }

                    }
                })
            }else{
                if (csjgdt == 1) {
                    loadGdtAd(2,mWait_get)
                } else {
                    var paramMap2 =
                        YwPreTaskReq(mWait_get.id.toInt(), false)
                    var requestParams = RetrofitManager.getInstance().getParams(paramMap2)
                    val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                        requestParams)
                    val requestUrl = MD5Coder.encode(requestParams + requestParams.length)
                    RetrofitManager.getInstance()
                        .getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(requestUrl, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                isFirstLoad = true
                                mViewModel.refreshData()
                            }
                        })
                }
            }

        }
    }

    /**
     * 使用csj广告 or gdt广告
     */
    private fun loadGdtAd(csjgdt: Int, mWait_get: YwCashSkinIndexData.Wait_get) {
        val sCacheStrList = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var gdtCodeId = ""
        if (!sCacheStrList.isNullOrEmpty()) {
            val gdtDate = JsonUtils.fromJson(sCacheStrList, AdConfig2Data.BusData::class.java)
            var styles : java.util.ArrayList<AdConfig2Data.Ads>?  = null
            val styleList = gdtDate.styles
            if(styleList!=null){
                for (index in styleList.indices) {
                    if (styleList[index].style_id == "40") {
                        styles = styleList[index].ads!!
                    }
                }
            }
            if(styles != null){
                for (index in styles.indices) {
                    if (styles[index].ad_id == "2") {
                        gdtCodeId = styles[index].code!!
                    }
                }

                val gdtLoader = NativeUnifiedAD(requireContext(), gdtCodeId,
                    object : NativeADUnifiedListener {
                    override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                        var gdtBean : NativeUnifiedADData? = null
                        var isGdt = false

                        val gdtIterator = ads.iterator()
                        while(gdtIterator.hasNext()) {
                            val nextBean = gdtIterator.next()
                            gdtBean = nextBean
                            Log.e("XXXXXXXXXXgdt",nextBean.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt",nextBean.title)
                            if (!nextBean.isAppAd) {
                                isGdt = true
                                break
                            }
                        }
                        if (isGdt ) {
                            LoadingDialog.cancel()
                            val shownDialog = OperationGdtDdzDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationGdtDdzDialog.dialog?.dismiss()
                            }
                            OperationGdtDdzDialog.show(requireContext(),mWait_get,gdtBean!!)
                            setAutoPlay(true)

                        } else {
                            loadCsjAd(2,mWait_get)
                        }

                    }

                    override fun onNoAD(adError: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: " +
                                "${adError.getErrorCode()}, error msg: ${adError.getErrorMsg()}")
                        if (csjgdt == 1) {
                            loadCsjAd(2,mWait_get)
                        } else {
                            var paramMap2 =
                                YwPreTaskReq(mWait_get.id.toInt(), false)
                            var requestParams = RetrofitManager.getInstance().getParams(paramMap2)
                            val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                                requestParams)
                            val requestUrl = MD5Coder.encode(requestParams + requestParams.length)
                            RetrofitManager.getInstance()
                                .getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(requestUrl, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        isFirstLoad = true
                                        mViewModel.refreshData()
                                    }
                                })
                        }
                    }

                })
                gdtLoader.loadData(10)
            }else{
                if (csjgdt == 1) {
                    loadCsjAd(2,mWait_get)
                } else {
                    var paramMap2 =
                        YwPreTaskReq(mWait_get.id.toInt(), false)
                    var requestParams = RetrofitManager.getInstance().getParams(paramMap2)
                    val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                        requestParams)
                    val requestUrl = MD5Coder.encode(requestParams + requestParams.length)
                    RetrofitManager.getInstance()
                        .getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(requestUrl, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                isFirstLoad = true
                                mViewModel.refreshData()
                            }
                        })
                }
            }

        }
    }

    private fun fetchDyRecommend(type: Int) {
        val device_type = "2"
        val map: MutableMap<String, String> = HashMap()
        val jsonObject = JSONObject()
        jsonObject.put("1", DeviceIdUtils.getDeviceId())
        jsonObject.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = jsonObject.toString()
        map["device_type"] = device_type
        map["media_id"] = DuoyouAdManager.INSTANCE.getMediaId()
        map["user_id"] = TokenManager.INSTANCE.getUseID().toString()
        val sign2: String = MD5Coder.generateSignature(map, DuoyouAdManager.INSTANCE.getAppKey())
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(
                jsonObject.toString(), device_type,
                DuoyouAdManager.INSTANCE.getMediaId(),
                TokenManager.INSTANCE.getUseID().toString(),
                1,
                10,
                sign2
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<DyTaskData>>() {
                override fun onNext(t: RespDTO<DyTaskData>) {
                }
            })

    }

    private fun refreshDyRecommend(type: Int) {
        val device_type = "2"
        val map: MutableMap<String, String> = HashMap()
        val jsonObject = JSONObject()
        jsonObject.put("1", DeviceIdUtils.getDeviceId())
        jsonObject.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = jsonObject.toString()
        map["device_type"] = device_type
        map["media_id"] = DuoyouAdManager.INSTANCE.getMediaId()
        map["user_id"] = TokenManager.INSTANCE.getUseID().toString()
        val sign2: String = MD5Coder.generateSignature(map, DuoyouAdManager.INSTANCE.getAppKey())
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(
                jsonObject.toString(), device_type,
                DuoyouAdManager.INSTANCE.getMediaId(),
                TokenManager.INSTANCE.getUseID().toString(),
                1,
                10,
                sign2
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<DyTaskData>>() {
                override fun onNext(t: RespDTO<DyTaskData>) {
                }
            })

    }

}
