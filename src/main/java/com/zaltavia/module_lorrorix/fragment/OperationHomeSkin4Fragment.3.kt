package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.DuoyouAdManager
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
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class OperationHomeSkin4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance() = OperationHomeSkin4Fragment()
        private var pageSize = 30
        fun setPageSize(pageSize: Int) {
            Companion.pageSize = pageSize
        }

        fun getPageSize(): Int {
            return pageSize
        }
    }

    private var jsonStr: String = ""
    private var disposable: Disposable? = null
    private var page: Int = 1
    private var isRefreshing = false

    private var bonusShown = false

    private var countdownSeconds = 0

    private var dyTaskAdapter = YwDyTaskAdapter(arrayListOf())
    private var pageLimit: Int = 10

    private var firstView: View? = null
    private var floatingWindow: FloatingWindow1? = null
    private var contentView: View? = null

    private var scrollDistance = 0
    private var itemPosition = 0
    private var isFirstLoad = true
    private var clickCount = 0
    private var rewardCount = 0
    private var isLoading = false
    private var svgaParser: SVGAParser? = null
    private var cashIndexData: YwCashIndexData? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null
    private var isAdShowing = false
    private var canLoadMore = true
    private var isVideoPlaying = false
    private var isDialogShown = false
    private var isFirstResume = true
    private var hasSigned = false
    private var isPaused = false
    private var dyPage = 1
    private var isTaskFinished = false
    private var withdrawCount = 0
    private var videoCount = 0
    private var animDuration = 800L
    private var scrollState = 0
    private var adContainer: ViewGroup? = null
    private var fastAwardAdapter = OperationFastAwardSkinAdapter(arrayListOf())
    private var canShowSign = true
    private var canShowVideo = true
    private var canShowTask = true
    private var canShowWithdraw = true
    private var maxRetryCount = 3
    private var videoLimit = 10
    private var taskLimit = 5
    private var signLimit = 5
    private var taskProgress = 0
    private var videoProgress = 0
    private var signProgress = 0
    private var gameProgress = 0
    private var readProgress = 0
    private var shareProgress = 0
    private var inviteProgress = 0
    private var newsProgress = 0
    private var drawProgress = 0
    private var dramaProgress = 0
    private var withdrawProgress = 0
    val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
    private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * 请求推荐任务列表
     */
    private fun requestRecommendList(type: Int) {
        val params = HashMap<String, String>()
        val deviceIdJson = JSONObject().apply {
            put("1", DeviceIdUtils.getDeviceId())
            put("7", DeviceIdUtils.getOaid())
        }
        params["device_ids"] = deviceIdJson.toString()
        params["device_type"] = "2"
        params["media_id"] = DuoyouAdManager.duoyouAppId
        params["user_id"] = TokenManager.getUseID().toString()
        val sign = MD5Coder.generateSignature(params, DuoyouAdManager.duoyouAppSecret)
        RetrofitManager.getInstance()
            .getmRetrofit()
            .g(CommonService::class.java)
            .getDyRecommendList(
                deviceIdJson.toString(),
                "2",
                DuoyouAdManager.duoyouAppId,
                TokenManager.getUseID().toString(),
                1,
                10,
                sign
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataSubscriber(this , type))
    }

    /**
     * 请求推荐任务列表
     */
    private fun requestRecommendListAlt(type: Int) {
        val params = HashMap<String, String>()
        val deviceIdJson = JSONObject().apply {
            put("1", DeviceIdUtils.getDeviceId())
            put("7", DeviceIdUtils.getOaid())
        }
        params["device_ids"] = deviceIdJson.toString()
        params["device_type"] = "2"
        params["media_id"] = DuoyouAdManager.duoyouAppId
        params["user_id"] = TokenManager.getUseID().toString()
        val sign = MD5Coder.generateSignature(params, DuoyouAdManager.duoyouAppSecret)
        RetrofitManager.getInstance()
            .getmRetrofit()
            .g(CommonService::class.java)
            .getDyRecommendList(
                deviceIdJson.toString(),
                "2",
                DuoyouAdManager.duoyouAppId,
                TokenManager.getUseID().toString(),
                1,
                10,
                sign
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskListObserver(this , type))
    }

    /**
     * 加载广点通广告
     * type 为 1 时加载失败会改用穿山甲广告, 否则直接完成前置任务
     */
    private fun loadGdtAd(type: Int,
                            wait: YwCashSkinIndexData.Wait_get) {
        // 加载广告
        val spUtils = SPUtils.getInstance()
        val adConfig2Data = spUtils.get("ad_express_dialog_new", "")
        var codeid = ""
        if (adConfig2Data != null) {
            if (adConfig2Data.isNotEmpty()) {
                val data = JsonUtils.fromJson(adConfig2Data, AdConfig2Data.BusData::class.java)
                val styles = data.getStyles()
                var list: ArrayList<AdConfig2Data.Ads>? = null
                if (styles != null) {
                    for (i in styles.indices) {
                        if (styles[i].getStyle_id() == "40") {
                            list = styles[i].getAds()!!
                        }
                    }
                }
                if (list != null) {
                    for (ads in list) {
                        if (ads.getAd_id() == "2") {
                            codeid = ads.getCode()!!
                        }
                    }
                    //设置广告
                    val adNativeLoader = NativeUnifiedAD(requireContext(), codeid,
                        object : NativeADUnifiedListener{
                            override fun onADLoaded(adList: MutableList<NativeUnifiedADData>) {
                                var data: NativeUnifiedADData? = null
                                var isHas = false
                                for (i in adList.indices) {
                                    data = adList[i]
                                    Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                                    Log.e("XXXXXXXXXXgdt", data.title)

                                    if (!data.isAppAd) {
                                        isHas  = true
                                        break
                                    }
                                }
                                if (isHas) {
                                    LoadingDialog.cancel()
                                    if (OperationGdtDdzDialog.getDialog() != null && OperationGdtDdzDialog.getDialog()!!.isShowing) {
                                        OperationGdtDdzDialog.getDialog()?.dismiss()
                                    }
                                    OperationGdtDdzDialog.show(requireContext(), wait, data!!)
                                    this@OperationHomeSkin4Fragment.setVisible(true)
                                } else {
                                    loadCsjAd(2, wait)
                                }
                            }

                            override fun onNoAD(error: AdError) {
                                Log.e(
                                    "XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                                if (type == 1) {
                                    loadCsjAd(2, wait)
                                } else {
                                    val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                    val sign = MD5Coder.encode(content + content.length)
                                    RetrofitManager.getInstance()
                                        .getmRetrofit().g(CommonService::class.java)
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                                                getViewModel(this@OperationHomeSkin4Fragment).loadCashSkinIndex()
                                            }
                                        })
                                }
                            }
                        })
                    adNativeLoader.loadData(10)
                } else {
                    if (type == 1) {
                        loadCsjAd(2, wait)
                    } else {
                        val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                        val sign = MD5Coder.encode(content + content.length)
                        RetrofitManager.getInstance()
                            .getmRetrofit().g(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object :
                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                     setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                                     getViewModel(this@OperationHomeSkin4Fragment).loadCashSkinIndex()
                                }
                            })
                    }
                }
            }
        }
    }
    /**
     * 加载穿山甲广告
     * type 为 1 时加载失败会改用广点通广告, 否则直接完成前置任务
     */
    private fun loadCsjAd(type: Int,
                            wait: YwCashSkinIndexData.Wait_get) {
        // 加载广告
        val spUtils = SPUtils.getInstance()
        val adConfig2Data = spUtils.get("ad_express_dialog_new", "")
        var codeid = ""
        if (adConfig2Data != null) {
            if (adConfig2Data.isNotEmpty()) {
                val data = JsonUtils.fromJson(adConfig2Data, AdConfig2Data.BusData::class.java)
                val styles = data.getStyles()
                var list: ArrayList<AdConfig2Data.Ads>? = null
                if (styles != null) {
                    for (i in styles.indices) {
                        if (styles[i].getStyle_id() == "40") {
                            list = styles[i].getAds()!!
                        }
                    }
                }
                if (list != null) {
                    for (ads in list) {
                        if (ads.getAd_id() == "1") {
                            codeid = ads.getCode()!!
                        }
                    }
                    val adManager = AdLogUtils.AdManagerHolder.get()
                    if (adManager != null) {
                        val mTTAdNative = adManager.createAdNative(requireContext())
                        if (mTTAdNative != null) {
                            //设置广告
                            mTTAdNative.loadFeedAd(
                                AdSlot.Builder()
                                    .setCodeId(codeid)
                                    .setImageAcceptedSize(640, 320)
                                    .setAdCount(3)
                                    .build(), object : TTAdNative.FeedAdListener {
                                    override fun onError(code: Int, message: String?) {
                                        Log.e("onADLoadErrorcsj--->", code.toString())
                                        Log.e("onADLoadErrorcsj--->", message!!)
                                        if (type == 1) {
                                            loadGdtAd(2, wait)
                                        } else {
                                            val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
                                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                            val sign = MD5Coder.encode(content + content.length)
                                            RetrofitManager.getInstance()
                                                .getmRetrofit().g(CommonService::class.java)
                                                .getCompletePreTask(sign, body)
                                                .compose(RxAdapter.schedulersTransformer())
                                                .compose(RxAdapter.exceptionTransformer())
                                                .subscribe(object :
                                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                    override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                        setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                                                        getViewModel(this@OperationHomeSkin4Fragment).loadCashSkinIndex()
                                                    }
                                                })
                                        }
                                    }

                                    override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                                        if (ads.isNotEmpty()) {
                                            var ad: TTFeedAd? = null
                                            var isHas = false
                                            for (mad in ads) {
                                                if (mad.interactionType != 4) {
                                                    ad = mad
                                                    isHas = true
                                                    break
                                                }
                                            }
                                            if (isHas) {
                                                LoadingDialog.cancel()
                                                if (OperationCsjDdzDialog.getDialog() != null && OperationCsjDdzDialog.getDialog()!!.isShowing) {
                                                    OperationCsjDdzDialog.getDialog()?.dismiss()
                                                }
                                                OperationCsjDdzDialog.show(requireContext(), wait, ad!!)
                                                this@OperationHomeSkin4Fragment.setVisible(false)
                                            } else {
                                                loadGdtAd(2, wait)
                                            }
                                        }
                                    }
                                })
                        }
                    }
                } else {
                    if (type == 1) {
                        loadGdtAd(2, wait)
                    } else {
                        val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                        val sign = MD5Coder.encode(content + content.length)
                        RetrofitManager.getInstance()
                            .getmRetrofit().g(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object :
                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                                    getViewModel(this@OperationHomeSkin4Fragment).loadCashSkinIndex()
                                }
                            })
                    }
                }
            }
        }
    }

}
