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
import com.zaltavia.module_lorrorix.adapter.OperationHomeSkin2_2Adapter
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
import com.zaltavia.utils.json.JsonUtils
import app.core.ad.util.AdManagerHolder
import ad.duoyou.DuoyouAdManager
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class OperationHomeSkin2_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var cashSkinIndexData: YwCashSkinIndexData? = null
    private var cashIndexData: YwCashIndexData? = null
    private var svgaParser: SVGAParser? = null
    private var floatingWindow: FloatingWindow1? = null
    private var headerView: View? = null
    private var footerView: View? = null
    private var adContainer: ViewGroup? = null


    private var adapter = OperationHomeSkin2_2Adapter(arrayListOf())


    private var isCsjShown: Boolean = false

    private fun loadCsjAd(type: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        val extraAdJson = SPUtils.getInstance()
                .get("ad_express_dialog_new", "")

        if (extraAdJson != null&&extraAdJson.isNotEmpty()) {
            val busData: AdConfig2Data.BusData = JsonUtils.fromJson(extraAdJson, AdConfig2Data.BusData::class.java)
            val list = busData.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var codeId = ""
            if (list != null) {
                for (t in list.indices) {
                    if (list.get(t).style_id == "40") {
                        val style = list.get(t)
                        ads = list.get(t).ads!!
                    }
                }
            }
            if (ads != null) {
                for (r in ads.indices) {
                    if (ads.get(r).ad_id == "1") {
                        codeId = ads.get(r).code!!
                    }
                }
                val _adManager = AdManagerHolder.getManager()

                if (_adManager != null) {

                    val mTTAdNative = _adManager.createAdNative(requireContext());

                    if (mTTAdNative != null) {
                        val adSlot =
                                AdSlot.Builder().setCodeId(codeId) //广告位id
                                        .setImageAcceptedSize(640, 320)
                                        .setAdCount(3).build()
                        mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                            override fun onError(code: Int, message: String?) {
                                Log.e("onADLoadErrorcsj--->", code.toString())
                                Log.e("onADLoadErrorcsj--->", message!!)
                                if (type == 1) {
                                    loadGdtAd(2, wait_get)
                                } else {
                                    val params = RetrofitManager.getInstance()
                                            .getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                            .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    setShouldRefresh(true)
                                                    getViewModel().refreshData()
                                                }

                                            })

                                }

                            }

                            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                                if (ads.isNotEmpty()) {
                                    var noneAction = false
                                    var mTTFeedAd: TTFeedAd? = null
                                    // The first ad whose interaction type is not 4 is shown
                                    for (temp in ads) {
                                        mTTFeedAd = temp
                                        if (temp.getInteractionType() != 4) {
                                            noneAction = true
                                            break
                                        }
                                    }
                                    if (noneAction) {
                                        LoadingDialog.cancel()
                                        val shownDialog = OperationCsjDdzDialog.dialog
                                        if (shownDialog != null && shownDialog.isShowing()) {
                                            OperationCsjDdzDialog.dialog?.dismiss();//这里注意dismiss()和cancel()的区别
                                        }

                                        OperationCsjDdzDialog.show(requireContext(), wait_get, mTTFeedAd!!);
                                        setVisibleToUser(false)

                                    } else {

                                        loadGdtAd(2, wait_get)
                                    }
                                }
                            }

                        })
                    }
                }
            } else {
                if (type == 1) {
                    loadGdtAd(2, wait_get)
                } else {
                    val params = RetrofitManager.getInstance()
                            .getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setShouldRefresh(true)
                                    getViewModel().refreshData()
                                }

                            })

                }
            }
        }
    }

    //广点通

    private fun loadGdtAd(type: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        val extraAdJson = SPUtils.getInstance()
                .get("ad_express_dialog_new", "")

        if (extraAdJson != null&&extraAdJson.isNotEmpty()) {
            val busData: AdConfig2Data.BusData = JsonUtils.fromJson(extraAdJson, AdConfig2Data.BusData::class.java)
            val list = busData.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var codeId = ""
            if (list != null) {
                for (t in list.indices) {
                    if (list.get(t).style_id == "40") {
                        val style = list.get(t)
                        ads = list.get(t).ads!!
                    }
                }
            }
            if (ads != null) {
                for (r in ads.indices) {
                    if (ads.get(r).ad_id == "2") {
                        codeId = ads.get(r).code!!
                    }
                }
                val iv_poster: NativeUnifiedAD = NativeUnifiedAD(requireContext(), codeId, object : NativeADUnifiedListener {
                    override fun onADLoaded(nativeAds: MutableList<NativeUnifiedADData>) {
                        var noneAction = false
                        var ad: NativeUnifiedADData? = null
                        // The first ad that is not an app ad is shown
                        for (temp in nativeAds) {
                            ad = temp
                            Log.e("XXXXXXXXXXgdt", temp.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", temp.title)
                            if (!temp.isAppAd) {
                                noneAction = true
                                break
                            }
                        }

                        if (noneAction) {
                            LoadingDialog.cancel()

                            val shownDialog = OperationGdtDdzDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing()) {
                                OperationGdtDdzDialog.dialog?.dismiss();//这里注意dismiss()和cancel()的区别
                            }

                            OperationGdtDdzDialog.show(requireContext(), wait_get, ad!!);
                            setVisibleToUser(true)
                        } else {
                            loadCsjAd(2, wait_get)
                        }


                    }

                    override fun onNoAD(error: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                        if (type == 1) {
                            loadCsjAd(2, wait_get)
                        } else {
                            val params = RetrofitManager.getInstance()
                                    .getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            setShouldRefresh(true)
                                            getViewModel().refreshData()
                                        }

                                    })

                        }

                    }

                })
                iv_poster.loadData(10)
            } else {
                if (type == 1) {
                    loadCsjAd(2, wait_get)
                } else {
                    val params = RetrofitManager.getInstance()
                            .getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setShouldRefresh(true)
                                    getViewModel().refreshData()
                                }

                            })

                }
            }
        }
    }

    // Requests the signed Duoyou recommended task list
    private fun loadDyTaskList(type: Int) {
        val map: MutableMap<String, String> = HashMap()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = DuoyouAdManager.getMediaId()
        map["user_id"] = TokenManager.getUseID().toString()
        val sign = MD5Coder.generateSignature(map, DuoyouAdManager.getAppKey())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getDyRecommendList(json.toString(), "2", DuoyouAdManager.getMediaId(), TokenManager.getUseID().toString(), 1, 10, sign)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<DyTaskData>() {
                    override fun onNext(data: DyTaskData) {
                    }
                })
    }

    // Requests the signed Duoyou recommended task list
    private fun refreshDyTaskList(type: Int) {
        val map: MutableMap<String, String> = HashMap()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = DuoyouAdManager.getMediaId()
        map["user_id"] = TokenManager.getUseID().toString()
        val sign = MD5Coder.generateSignature(map, DuoyouAdManager.getAppKey())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getDyRecommendList(json.toString(), "2", DuoyouAdManager.getMediaId(), TokenManager.getUseID().toString(), 1, 10, sign)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<DyTaskData>() {
                    override fun onNext(data: DyTaskData) {
                    }
                })
    }

    private var page: Int = 1
    private var isLoading: Boolean = false
    private var hasMore: Boolean = false
    private var loadCount = 1
    private var isFirstLoad = true
    private var canLoadMore = true
    private var isFirstShow = true
    private var canShowCsj = true
    private var canShowGdt = true
    private var canClick = true
    private var isFirstResume = true
    private var isGdtShown = false
    private var isRefreshing = false
    private var isDialogShowing = false
    private var isViewCreated = false

    private var currentTaskId = ""
    private var pageSize = 10
    private var clickDelay = 800L
    private var maxRetryCount = 3
    private var maxTaskCount = 10
    private var csjInterval = 5
    private var gdtInterval = 5

    private var selectedIndex = 0
    private var taskIndex = 0
    private var rewardIndex = 0
    private var clickCount = 0
    private var listScrollY = 0
    private var headerHeight = 0
    private var footerHeight = 0
    private var retryCount = 0
    private var csjShowCount = 0
    private var gdtShowCount = 0
    private var csjClickCount = 0
    private var gdtClickCount = 0
    private var csjErrorCount = 0
    private var gdtErrorCount = 0
    private var videoCount = 0
    private var taskCount = 0
    private var waitSeconds = 0


    private var refreshDisposable: Disposable? = null
    private var isPaused = false

    private var adPosition = 0

    private var taskAdapter = YwDyTaskAdapter(arrayListOf<DyTaskData.BusData>())

    private var fastAwardAdapter = OperationFastAwardSkinAdapter(arrayListOf())
    private var isAdLoaded = false
    private var actionCount = 0

    val welfareAdTypes: ArrayList<WelfareAdTypeData> = ArrayList()

    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")


    companion object {
        var countdown = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin2_2Fragment {
            val intent = OperationHomeSkin2_2Fragment()
            return intent
        }
    }



}
