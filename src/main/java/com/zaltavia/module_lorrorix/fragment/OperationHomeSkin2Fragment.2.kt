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
import lib.common.config.media.MediaConfig
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.module_ad.csj.TTAdManagerHolder

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * 运营皮肤首页
 */
class OperationHomeSkin2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var resumeCount = 0
    private var pageIndex = 0
    private var isFirstVisible = true
    private var selectedPosition = 0
    private var currentIndex = 0
    private var isFirstLoad = false

    private var svgaParser: SVGAParser? = null

    private var cashIndexData: YwCashIndexData? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null

    private var gdtAdShown = false

    private var page = 1

    private var canLoadMore = true
    private var canRefresh = false
    private var isLoading = false
    private var isFirstResume = true
    private var isRefreshing = false
    private var isPaused = false
    private var doubleCardAmount = ""

    private var taskAdapter = YwDyTaskAdapter(arrayListOf<DyTaskData.BusData>())

    private var pageLimit = 10

    private var requestCount = 1
    private var isTaskLoading = false
    private var pageIndex2 = 0
    private var taskCount = 0
    private var rewardCount = 0

    private var delayMillis: Long = 800
    private var scrollDistance = 0
    private var floatingWindow: FloatingWindow1? = null
    private var headerView: View? = null
    private var autoScroll2 = false
    private var disposable: Disposable? = null

    private var adapter = OperationFastAwardSkinAdapter(arrayListOf())
    private var csjLoaded = true
    private var gdtLoaded = true
    private var canShowDialog = true
    private var canShowFloating = true

    private var maxRetry = 3
    private var maxItems = 10
    private var cooldownCount = 5
    private var pendingCount = 5

    private var csjRetryCount = 0
    private var gdtRetryCount = 0
    private var awardType: Int = 0
    private var awardCount = 0
    private var signDays = 0
    private var watchCount = 0
    private var videoCount = 0
    private var shareCount = 0
    private var clickCount = 0
    private var showCount = 0
    private var closeCount = 0

    val welfareAdTypes = arrayListOf<WelfareAdTypeData>()
    private var footerView: View? = null
    private var adContainer: ViewGroup? = null
    private var adShown = false

    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
    private val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    private fun loadCsjAd(type: Int, bean: YwCashSkinIndexData.Wait_get) {
        var code_id = ""
        val strData = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if(!strData.isNullOrEmpty()){
            val list = JsonUtils.fromJson(strData, AdConfig2Data.BusData::class.java).styles
            var ad_list: ArrayList<AdConfig2Data.Ads>? = null

            if (list != null) {
                for (i in list.indices) {
                    if (list[i].style_id == "40") {
                        ad_list = list[i].ads!!
                    }
                }
            }

            if(ad_list != null){
                for (i in ad_list.indices){
                    if (ad_list[i].ad_id == "1"){
                        code_id = ad_list[i].code!!
                    }
                }
                val ttAdManager = TTAdManagerHolder.get()
                if (ttAdManager != null) {
                    val mTTAdNative = ttAdManager.createAdNative(requireContext())
                    if (mTTAdNative != null) {
                        val adSlot = AdSlot.Builder()
                            .setCodeId(code_id)
                            .setImageAcceptedSize(640, 320)
                            .setAdCount(3) // 请求广告数量为1到3条
                            .build()

                        mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                            override fun onError(errorCode: Int, errorMsg: String?) {
                                //记录失败信息
                                Log.e("onADLoadErrorcsj--->", errorCode.toString())//错误码
                                Log.e("onADLoadErrorcsj--->", errorMsg!!)//错误信息

                                //代表首页流程
                                if (type == 1) {
                                    //请求gdt广告
                                    loadGdtAd(2, bean)
                                } else {
                                    //代表二次调完成
                                    var params = RetrofitManager.getInstance().getParams(YwPreTaskReq(bean.id.toInt(),false))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    params += params.length
                                    params = MD5Coder.encode(params)

                                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getCompletePreTask(params, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    isFirstLoad = true
                                                    viewModel.loadCashSkinIndex()
                                                }
                                            })
                                }
                            }

                            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {

                                if (ads.isEmpty()) {
                                    return
                                }

                                // 取第一条非下载类广告
                                var ad: TTFeedAd? = null
                                var isNoEmpty = false
                                for (mAd in ads) {
                                    if (mAd.interactionType != 4) {
                                        ad = mAd
                                        isNoEmpty = true
                                        break
                                    }
                                }

                                if(isNoEmpty){
                                    LoadingDialog.cancel()
                                    if (OperationCsjDdzDialog.dialog != null && OperationCsjDdzDialog.dialog!!.isShowing) {
                                        OperationCsjDdzDialog.dialog?.dismiss()
                                    }
                                    OperationCsjDdzDialog.show(requireContext(), bean, ad!!)

                                    setEnabled(false)
                                }else{
                                    loadGdtAd(2, bean)
                                }


                            }
                        })

                    }
                }

            }else{
                //代表首页流程
                if(type == 1) {
                    //请求gdt广告
                    loadGdtAd(2, bean)
                }else{
                    //代表二次调完成
                    var params = RetrofitManager.getInstance().getParams(YwPreTaskReq(bean.id.toInt(),false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    params += params.length
                    params = MD5Coder.encode(params)

                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getCompletePreTask(params, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    isFirstLoad = true
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                }
            }
        }
    }

    private fun loadGdtAd(type: Int, bean: YwCashSkinIndexData.Wait_get) {
        var code_id = ""
        val strData = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if(!strData.isNullOrEmpty()){
            val list = JsonUtils.fromJson(strData, AdConfig2Data.BusData::class.java).styles
            var ad_list: ArrayList<AdConfig2Data.Ads>? = null

            if (list != null) {
                for (i in list.indices) {
                    if (list[i].style_id == "40"){
                        ad_list = list[i].ads!!
                    }
                }
            }

            if(ad_list != null){
                for (i in ad_list.indices){
                    if (ad_list[i].ad_id == "2"){
                        code_id = ad_list[i].code!!
                    }
                }

                val nativeAd = NativeUnifiedAD(requireContext(), code_id, object : NativeADUnifiedListener {
                    override fun onNoAD(adError: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${adError.errorCode}, error msg: ${adError.errorMsg}")
                        if (type == 1) {
                            //如果是从首页流程里走进来的
                            loadCsjAd(2,bean)
                        } else {
                            //代表二次调完成
                            var params = RetrofitManager.getInstance().getParams(YwPreTaskReq(bean.id.toInt(),false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            params += params.length
                            params = MD5Coder.encode(params)

                            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getCompletePreTask(params, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        isFirstLoad = true
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }

                    override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                        // 取第一条非应用类广告
                        var adData: NativeUnifiedADData? = null
                        var isNoEmpty = false
                        for (mAd in list) {
                            Log.e("XXXXXXXXXXgdt", mAd.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", mAd.title)
                            if (!mAd.isAppAd) {
                                isNoEmpty = true
                                adData = mAd
                                break
                            }
                        }
                        if(isNoEmpty){
                            LoadingDialog.cancel()
                            if (OperationGdtDdzDialog.dialog != null && OperationGdtDdzDialog.dialog!!.isShowing) {
                                OperationGdtDdzDialog.dialog?.dismiss()
                            }
                            OperationGdtDdzDialog.show(requireContext(), bean, adData!!)
                            setEnabled(true)
                        }else{
                            loadCsjAd(2,bean)
                        }
                    }
                })
                nativeAd.loadData(10)

            }else{
                if (type == 1) {
                    //如果是从首页流程里走进来的
                    loadCsjAd(2,bean)
                } else {
                    //代表二次调完成
                    var params = RetrofitManager.getInstance().getParams(YwPreTaskReq(bean.id.toInt(),false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    params += params.length
                    params = MD5Coder.encode(params)

                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getCompletePreTask(params, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {

                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                isFirstLoad = true
                                viewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

    private fun loadRecommendList(type: Int) {
        val map = HashMap<String, String>()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = MediaConfig.getMediaId()
        map["user_id"] = TokenManager.getUseID().toString()
        val sign = MD5Coder.generateSignature(map, MediaConfig.getSignKey())
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .getDyRecommendList(json.toString(), "2", MediaConfig.getMediaId(), TokenManager.getUseID().toString(), 1, 10, sign)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<DyTaskData>>() {
                override fun onNext(t: RespDTO<DyTaskData>) {
                    val busData = t.data.busData
                    if (type == 1) {
                        taskAdapter.setList(busData)
                    } else {
                        taskAdapter.addData(busData)
                    }
                }
            })
    }

    private fun loadRecommendListRetry(type: Int) {
        val map = HashMap<String, String>()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = MediaConfig.getMediaId()
        map["user_id"] = TokenManager.getUseID().toString()
        val sign = MD5Coder.generateSignature(map, MediaConfig.getSignKey())
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .getDyRecommendList(json.toString(), "2", MediaConfig.getMediaId(), TokenManager.getUseID().toString(), 1, 10, sign)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<DyTaskData>>() {
                override fun onNext(t: RespDTO<DyTaskData>) {
                    val busData = t.data.busData
                    if (type == 1) {
                        taskAdapter.setList(busData)
                    } else {
                        taskAdapter.addData(busData)
                    }
                }
            })
    }

    companion object {
        private var currentPollInterval = 30

        /**
         * 获取轮询间隔
         */
        fun getPollInterval(): Int = currentPollInterval

        @JvmStatic
        fun newInstance(): OperationHomeSkin2Fragment {
            return OperationHomeSkin2Fragment()
        }

        /**
         * 设置轮询间隔
         */
        fun setPollInterval(i: Int) {
            currentPollInterval = i
        }
    }
}
