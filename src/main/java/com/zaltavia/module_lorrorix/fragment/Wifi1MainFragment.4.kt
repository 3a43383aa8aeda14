package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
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
import com.zaltavia.module_lorrorix.adapter.Wifi1InfoAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.disposables.Disposable
import com.base.ad.helper.AdHelper
import app.core.ad.util.AdManagerHolder
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.DuoyouAdManager
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding,HomeViewModel>() {
    companion object{

         @JvmStatic
         fun newInstance(): Wifi1MainFragment {
         return Wifi1MainFragment()
         }
        private var countdown = 30

        fun getCount(): Int {
            return countdown
        }

        fun setState(i: Int) {
            countdown = i
        }
    }
    private var page: Int = 0
    private var currentPosition = 0
    private var isLoading = false
    private var svgaParser: SVGAParser? = null
    private var cashIndexData: YwCashIndexData? = null
    private var skinIndexData: YwCashSkinIndexData? = null
    private var isAdLoading = false
    private var isSetWifi = false
    private var isPaused = false
    private var isRewardShown = false
    private var isTaskShown = false
    private var currentProgress = 0
    private var targetProgress = 0
    private var videoCount = 0
    private var videoLimit = 0
    private var isRefreshing = false
    private var gameCount = 0
    private var taskCount = 0
    private var gameLimit = 0
    private var finishedCount = 0
    private var newsCount = 0
    private var rewardCount = 0
    private var newsLimit = 0
    private var signCount = 0
    private var clickCount = 0
    private var signLimit = 0
    private var floatingWindow: FloatingWindow1? = null
    private var boxCount = 0
    private var floatView: View? = null
    private var isWindowVisible = false
    private var guideView: View? = null
    private var disposable: Disposable? = null
    private var adContainer: ViewGroup? = null
    private var isReceiverRegistered = false
    private var lastFeedAdTime = 0L
    private var adShowCount = 0
    private var adClickCount = 0
    private var isFirstLoad = true
    private var pageIndex = 1
    private var isCheckWifi = true
    private var isFirstResume = true
    private var amount = ""
    private var taskAdapter = YwDyTaskAdapter(arrayListOf<DyTaskData.BusData>())
    private var pageSize = 10
    private var taskPage = 1
    private var animDuration = 800L
    private var fastAwardSkinAdapter = OperationFastAwardSkinAdapter(arrayListOf())
    var awarded = true
    var isFastReward = true
    private var canShowReward = true
    private var canShowTask = true
    private var maxRetryCount = 3
    private var videoInterval = 10
    private var taskInterval = 5
    private var rewardInterval = 5
    val welfareAdTypeList = ArrayList<WelfareAdTypeData>()
    val infoAdapter = Wifi1InfoAdapter(arrayListOf<Any>())
    val receiver: MyBatteryReceiver by lazy { MyBatteryReceiver(requireActivity()) }
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
    private val storagePhonePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")
    private val locationPermissions = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
    private val wifiPermissions = arrayOf("android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_WIFI_STATE")

    private fun loadCsjExpressAd(state: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        var spUtils = SPUtils.getInstance()
        var codeid = ""
        var ad_config = spUtils.get<String>("ad_express_dialog_new","")
        if (ad_config.isNullOrEmpty()){

        }else{
            var id_adsCrowd: ArrayList<AdConfig2Data.Ads>? = null
            val configadgson =  JsonUtils.fromJson(ad_config, AdConfig2Data.BusData::class.java)
            var id_ads: ArrayList<AdConfig2Data.Style>? = null
            id_ads = configadgson.styles
            if (id_ads != null) {
                for(i in 0 until id_ads.size) {
                    if (id_ads[i].style_id.equals("40")){
                        id_adsCrowd = id_ads[i].ads!!
                    }
                }
            }

            if (id_adsCrowd != null){
                for(j in 0 until id_adsCrowd.size) {
                    if (id_adsCrowd[j].ad_id.equals("1")){
                        codeid = (id_adsCrowd[j].code!!)
                    }
                }
                var mTTAdNative: TTAdNative?
                mTTAdNative = AdManagerHolder.getManager()?.createAdNative(requireContext())
                mTTAdNative?.loadFeedAd(
                    AdSlot.Builder().setCodeId(codeid)
                        .setImageAcceptedSize(640, 320).setAdCount(3)
                        .build(), object : TTAdNative.FeedAdListener {
                        override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                            if (list.isNotEmpty()) {
                                var nativeAd: TTFeedAd? = null
                                var isDownloadApp = true
                                for (item in list) {
                                    if (item.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                        nativeAd = item
                                        isDownloadApp = false
                                        break
                                    }
                                }
                                if (!isDownloadApp) {
                                    LoadingDialog.cancel()
                                    var fastAwardOperationCsjDialog = OperationCsjDdzDialog
                                    if (fastAwardOperationCsjDialog.dialog != null && fastAwardOperationCsjDialog.dialog!!.isShowing) {
                                        fastAwardOperationCsjDialog.dialog?.dismiss()
                                    }
                                    fastAwardOperationCsjDialog.show(requireContext(), waitGet, nativeAd!!)
                                    setEnabled(false)
                                } else {
                                    // only download ads here, try the GDT network instead
                                    loadGdtExpressAd(2, waitGet)
                                }
                            }
                        }

                        override fun onError(i: Int, s: String?) {
                            Log.e("onADLoadErrorcsj--->", i.toString())
                            Log.e("onADLoadErrorcsj--->", s!!)
                            when (state) {
                                1 -> {
                                    loadGdtExpressAd(2, waitGet)
                                }
                                else -> {
                                    val content = RetrofitManager.getInstance().getParams(
                                        YwPreTaskReq(waitGet.id.toInt(), false)
                                    )
                                    val body = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        content
                                    )
                                    val sign = MD5Coder.encode(content + content.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(){
                                            override fun onNext(baseDto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                setTaskCompleted(true)
                                                viewModel.refreshData()
                                            }
                                        })
                                }
                            }
                        }

                    })
            }else{
                when (state) {
                    1 -> {
                        loadGdtExpressAd(2, waitGet)
                    }
                    else -> {
                        val content = RetrofitManager.getInstance().getParams(
                            YwPreTaskReq(waitGet.id.toInt(), false)
                        )
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            content
                        )
                        val sign = MD5Coder.encode(content + content.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(){
                                override fun onNext(baseDto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setTaskCompleted(true)
                                    viewModel.refreshData()
                                }
                            })
                    }
                }
            }
        }

    }
    private fun loadGdtExpressAd(state: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        var spUtils = SPUtils.getInstance()
        var codeid = ""
        var ad_config = spUtils.get<String>("ad_express_dialog_new","")
        if (ad_config.isNullOrEmpty()){

        }else{
            var id_adsCrowd: ArrayList<AdConfig2Data.Ads>? = null
            val configadgson =  JsonUtils.fromJson(ad_config, AdConfig2Data.BusData::class.java)
            var id_ads: ArrayList<AdConfig2Data.Style>? = null
            id_ads = configadgson.styles
            if (id_ads != null) {
                for(i in 0 until id_ads.size) {
                    if (id_ads[i].style_id.equals("40")){
                        id_adsCrowd = id_ads[i].ads!!
                    }
                }
            }
            if (id_adsCrowd != null){
                for(j in 0 until id_adsCrowd.size) {
                    if (id_adsCrowd[j].ad_id.equals("2")){
                        codeid = (id_adsCrowd[j].code!!)
                    }
                }
                NativeUnifiedAD(requireContext(), codeid,
                    object : NativeADUnifiedListener {
                        override fun onADLoaded(adList: List<NativeUnifiedADData>) {
                            var nativeData: NativeUnifiedADData? = null
                            var isDownloadApp = true

                            for (item in adList) {
                                Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                                Log.e("XXXXXXXXXXgdt", item.title)
                                if (!item.isAppAd) {
                                    nativeData = item
                                    isDownloadApp = false
                                    break
                                }
                            }
                            if (!isDownloadApp) {
                                LoadingDialog.cancel()
                                var fastAwardOperationGdtDialog = OperationGdtDdzDialog
                                if (fastAwardOperationGdtDialog.dialog != null && fastAwardOperationGdtDialog.dialog!!.isShowing) {
                                    fastAwardOperationGdtDialog.dialog?.dismiss()
                                }
                                fastAwardOperationGdtDialog.show(requireContext(), waitGet, nativeData!!)
                                setEnabled(true)
                            } else {
                                // only app ads here, try the CSJ network instead
                                loadCsjExpressAd(2, waitGet)
                            }
                        }

                        override fun onNoAD(error: AdError) {
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}"
                            )
                            when (state) {
                                1 -> {
                                    loadCsjExpressAd(2, waitGet)
                                }
                                else -> {
                                    val content = RetrofitManager.getInstance().getParams(
                                        YwPreTaskReq(waitGet.id.toInt(), false)
                                    )
                                    val body = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        content
                                    )
                                    val sign = MD5Coder.encode(content + content.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(){
                                            override fun onNext(baseDto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                setTaskCompleted(true)
                                                viewModel.refreshData()
                                            }
                                        })
                                }
                            }
                        }
                    }).loadData(10)
            }else{
                when (state) {
                    1 -> {
                        loadCsjExpressAd(2, waitGet)
                    }
                    else -> {
                        val content = RetrofitManager.getInstance().getParams(
                            YwPreTaskReq(waitGet.id.toInt(), false)
                        )
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            content
                        )
                        val sign = MD5Coder.encode(content + content.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(){
                                override fun onNext(baseDto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setTaskCompleted(true)
                                    viewModel.refreshData()
                                }
                            })
                    }
                }
            }
        }
    }
    private fun loadTaskData(index: Int) {
        val map = HashMap<String, String>()
        val idsJson = JSONObject()
        idsJson.put("1", DeviceIdUtils.getDeviceId())
        idsJson.put("7", DeviceIdUtils.getOaid())

        map["device_ids"] = idsJson.toString()
        map["device_type"] = "2"
        map["media_id"] = DuoyouAdManager.getDuoyouAppId()
        map["user_id"] = TokenManager.getUseID().toString()

        val signature = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())

        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getDyRecommendList(
                idsJson.toString(),
                "2",
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                signature
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>(){
                override fun onNext(data: DyTaskData) {
                    val list = data.busData
                    if (list != null) {
                        if (index == 1) {
                            taskAdapter.setNewInstance(list)
                        } else {
                            taskAdapter.addData(list)
                        }
                    }
                }
            })
    }

    private fun refreshTaskData(index: Int) {
        val map = HashMap<String, String>()
        val idsJson = JSONObject()
        idsJson.put("1", DeviceIdUtils.getDeviceId())
        idsJson.put("7", DeviceIdUtils.getOaid())

        map["device_ids"] = idsJson.toString()
        map["device_type"] = "2"
        map["media_id"] = DuoyouAdManager.getDuoyouAppId()
        map["user_id"] = TokenManager.getUseID().toString()

        val signature = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())

        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getDyRecommendList(
                idsJson.toString(),
                "2",
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                signature
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>(){
                override fun onNext(data: DyTaskData) {
                    val list = data.busData
                    if (list != null) {
                        if (index == 1) {
                            taskAdapter.setNewInstance(list)
                        } else {
                            taskAdapter.addData(list)
                        }
                    }
                }
            })
    }

    private fun loadInfoFeedAd() {
        // at most one request every 3 seconds
        if (System.currentTimeMillis() - lastFeedAdTime > 3000) {
            lastFeedAdTime = System.currentTimeMillis()
            val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34.0f)
            AdHelper.loadFeedAd(requireContext(), DensityUtils.px2dp(width).toFloat(), 0.0f, object : AdHelper.FeedAdCallback {
                override fun onSuccess(ad: TTFeedAd?) {
                    if (infoAdapter.data.size > 2) {
                        infoAdapter.addData(2, ad!!)
                    }
                }

                override fun onError() {}
            })
        }
    }

}
