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
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import lib.common.config.media.MediaConfig
import com.zaltavia.frame.common.observer.BaseObserver
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class OperationHomeSkin5Fragment :
    BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        var defaultCount = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin5Fragment = OperationHomeSkin5Fragment()
    }

    private var clickCount = 0
    private var bonusCount = 0
    var autoRefresh = true
    private var adRequestCount = 0
    var adIndex = 0
    private var preTaskCompleted = false

    private var svgaParser: SVGAParser? = null //SVGA解析器

    private var svgaParser2: SVGAParser? = null //SVGA解析器

    private var cashIndexData: YwCashIndexData? = null
    private var requestDisposable: Disposable? = null
    var skinIndexData: YwCashSkinIndexData? = null
    var loadingFlag = false
    private var isTaskLoading = false
    private var hasShownAward = false
    private var isPaused = false
    private var hasLoadedTask = false
    private var entity1Count = 0
    private var entity2Count = 0
    private var entity3Count = 0
    private var signCount = 0
    private var isRewardShowing = false
    private var rewardCount = 0
    var awardType = 0
    private var withdrawCount = 0
    var autoGetCount = 0
    private var videoShowCount = 0
    private var csjShowCount = 0
    private var gdtShowCount = 0
    private var boxCount = 0
    var autoReward = 0
    private var shareCount = 0
    private var indexCursor = 0
    private var floatingWindow: FloatingWindow1? = null
    private var inviteCount = 0
    private var contentView: View? = null
    var isReset = false
    private var adView: View? = null
    private var adContainer: ViewGroup? = null
    var indexByMoney = false
    private var page = 1
    var autoShow = true
    var awaitingReward = true
    private var cardAmount: String = ""
    var taskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())
    var pageSize = 10
    var pendingCount = 1
    private var delayMillis = 800L
    var fastAwardAdapter = OperationFastAwardSkinAdapter(ArrayList())
    var showTaskEnabled = true
    var autoCashFlag = true
    var autoShowAward = true
    var firstResume = true
    var cashIndex = 3
    val maxItems = 10
    private var rewardLimit = 5
    private var videoLimit = 5
    val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
    private val phonePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    // Loads a CSJ feed ad; falls back to GDT, or completes the pre-task when nothing can be shown
    private fun loadCsjFeedAd(type: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        var codeId = ""
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!config.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                val size = styles.size
                for (i in 0 until size) {
                    if (styles[i].style_id == "40") {
                        val style = styles[i]
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "1") {
                        codeId = ad.code!!
                    }
                }
                val manager = TTAdManagerHolder.get()
                if (manager != null) {
                    val adNative = manager.createAdNative(requireContext())
                    adNative?.loadFeedAd(
                        AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(640, 320).setAdCount(3).build(),
                        object : TTAdNative.FeedAdListener {
                            override fun onFeedAdLoad(list: List<TTFeedAd>) {
                                if (list.isNotEmpty()) {
                                    var feedAd: TTFeedAd? = null
                                    var found = false
                                    for (item in list) {
                                        if (item.interactionType != 4) {
                                            feedAd = item
                                            found = true
                                            break
                                        }
                                    }
                                    if (found) {
                                        LoadingDialog.cancel()
                                        val dialog = OperationCsjDdzDialog.dialog
                                        if (dialog != null && dialog.isShowing) {
                                            OperationCsjDdzDialog.dialog?.dismiss()
                                        }
                                        OperationCsjDdzDialog.show(requireContext(), waitGet, feedAd!!)
                                        onDialogAdShown(false)
                                        return
                                    }
                                    loadGdtNativeAd(2, waitGet)
                                    return
                                }
                            }

                            override fun onError(code: Int, message: String?) {
                                Log.e("onADLoadErrorcsj--->", code.toString())
                                Log.e("onADLoadErrorcsj--->", message ?: "")
                                if (type == 1) {
                                    loadGdtNativeAd(2, waitGet)
                                } else {
                                    val retrofitManager = RetrofitManager.getInstance()
                                    val taskId = waitGet.id.toInt()
                                    val params = retrofitManager.getParams(YwPreTaskReq(taskId, false))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    val sign = MD5Coder.encode(params + params.length)
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                preTaskCompleted = true
                                                mViewModel.refreshData()
                                            }
                                        })
                                }
                            }
                        })
                }
            } else if (type == 1) {
                loadGdtNativeAd(2, waitGet)
            } else {
                val retrofitManager = RetrofitManager.getInstance()
                val taskId = waitGet.id.toInt()
                val params = retrofitManager.getParams(YwPreTaskReq(taskId, false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            preTaskCompleted = true
                            mViewModel.refreshData()
                        }
                    })
            }
        }
    }

    // Loads a GDT native ad; falls back to CSJ, or completes the pre-task when nothing can be shown
    private fun loadGdtNativeAd(type: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        var codeId = ""
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!config.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                val size = styles.size
                for (i in 0 until size) {
                    if (styles[i].style_id == "40") {
                        val style = styles[i]
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        codeId = ad.code!!
                    }
                }
                NativeUnifiedAD(requireContext(), codeId, object : NativeADUnifiedListener {
                    override fun onADLoaded(list: List<NativeUnifiedADData>) {
                        var adData: NativeUnifiedADData? = null
                        var found = false
                        for (item in list) {
                            Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", item.title)
                            if (!item.isAppAd) {
                                adData = item
                                found = true
                                break
                            }
                        }
                        if (found) {
                            LoadingDialog.cancel()
                            val dialog = OperationGdtDdzDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationGdtDdzDialog.dialog?.dismiss()
                            }
                            OperationGdtDdzDialog.show(requireContext(), waitGet, adData!!)
                            onDialogAdShown(true)
                        } else {
                            loadCsjFeedAd(2, waitGet)
                        }
                    }

                    override fun onNoAD(error: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}")
                        if (type == 1) {
                            loadCsjFeedAd(2, waitGet)
                        } else {
                            val retrofitManager = RetrofitManager.getInstance()
                            val taskId = waitGet.id.toInt()
                            val params = retrofitManager.getParams(YwPreTaskReq(taskId, false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            val sign = MD5Coder.encode(params + params.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        preTaskCompleted = true
                                        mViewModel.refreshData()
                                    }
                                })
                        }
                    }
                }).loadData(10)
            } else if (type == 1) {
                loadCsjFeedAd(2, waitGet)
            } else {
                val retrofitManager = RetrofitManager.getInstance()
                val taskId = waitGet.id.toInt()
                val params = retrofitManager.getParams(YwPreTaskReq(taskId, false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            preTaskCompleted = true
                            mViewModel.refreshData()
                        }
                    })
            }
        }
    }

    private fun requestDyRecommendList(type: Int) {
        val map: MutableMap<String, String> = HashMap()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = MediaConfig.getMediaId()
        map["user_id"] = TokenManager.useID.toString()
        val sign = MD5Coder.generateSignature(map, MediaConfig.getSignKey())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(json.toString(), "2", MediaConfig.getMediaId(), TokenManager.useID.toString(), 1, 10, sign)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<DyTaskData>>() {
                override fun onNext(t: RespDTO<DyTaskData>) {
                    val list = t.data.busData
                    if (list.isNullOrEmpty()) return
                    taskAdapter.setList(list)
                }
            })
    }

    private fun requestDyRecommendListAgain(type: Int) {
        val map: MutableMap<String, String> = HashMap()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = MediaConfig.getMediaId()
        map["user_id"] = TokenManager.useID.toString()
        val sign = MD5Coder.generateSignature(map, MediaConfig.getSignKey())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(json.toString(), "2", MediaConfig.getMediaId(), TokenManager.useID.toString(), 1, 10, sign)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<DyTaskData>>() {
                override fun onNext(t: RespDTO<DyTaskData>) {
                    val list = t.data.busData
                    if (list.isNullOrEmpty()) return
                    taskAdapter.addData(list)
                }
            })
    }
}
