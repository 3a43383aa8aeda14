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
import app.base.config.dy.DyMediaConfig
import com.zaltavia.frame.common.observer.BaseObserver
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class OperationHomeSkin7Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        var count = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin7Fragment = OperationHomeSkin7Fragment()
    }

    private var pageCount = 0
    private var cardCount = 0
    private var isLoading = false
    private var svgaParser: SVGAParser? = null
    private var secondSvgaParser: SVGAParser? = null
    private var cashIndexData: YwCashIndexData? = null
    private var disposable: Disposable? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null
    private var doubleCardPending = false
    private var hasSignedIn = false
    private var hasAwarded = false
    private var autoPlay = false
    private var interactSkipped = false
    private var hours = 0
    private var minutes = 0
    private var seconds = 0
    private var progress = 0
    private var showLogin = false
    private var maxProgress = 0
    private var autoGetCounter = 0
    private var totalCount = 0
    private var signCount = 0
    private var currentCount = 0
    private var taskCount = 0
    private var finishedCount = 0
    private var remainCount = 0
    private var rewardCount = 0
    private var retryCount = 0
    private var floatingWindow: FloatingWindow1? = null
    private var signDays = 0
    private var headerView: View? = null
    private var calendarRequested = false
    private var adView: View? = null
    private var adContainer: ViewGroup? = null
    private var adShown = false
    private var actionCode = 0
    private var clickCount = 0
    private var autoRefresh = true
    private var page = 1
    private var firstLoad = true
    private var autoLoad = true
    private var keyword = ""
    private var taskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())
    private var pageSize = 10
    private var recommendPage = 1
    private var delayMillis = 800L
    private var fastAwardAdapter = OperationFastAwardSkinAdapter(ArrayList())
    private var firstTaskEnabled = true
    private var secondTaskEnabled = true
    private var thirdTaskEnabled = true
    private var fourthTaskEnabled = true
    private var maxAutoGetCount = 3
    private var maxClickCount = 10
    private var adInterval = 5
    private var adRetryCount = 5
    val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
    private val storagePermissions =
        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * Loads a CSJ feed ad for the dialog; on the first attempt (type 1) a failure falls back to the GDT ad,
     * otherwise the pre-task is completed directly.
     */
    private fun loadCsjFeedAd(type: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!(json == null || json.length == 0)) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "1") {
                        code = ad.code!!
                    }
                }
                TTAdManagerHolder.get()?.createAdNative(requireContext())?.loadFeedAd(
                    AdSlot.Builder().setCodeId(code).setImageAcceptedSize(640, 320).setAdCount(3).build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onFeedAdLoad(list: List<TTFeedAd>) {
                            if (!list.isEmpty()) {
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
                                    onDdzDialogShown(false)
                                    return
                                }
                                loadGdtNativeAd(2, waitGet)
                                return
                            }
                        }

                        override fun onError(errorCode: Int, message: String?) {
                            Log.e("onADLoadErrorcsj--->", errorCode.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            if (type == 1) {
                                loadGdtNativeAd(2, waitGet)
                            } else {
                                val params = RetrofitManager.getInstance()
                                    .getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                val sign = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            hasCompletedPreTask = true
                                            mViewModel.loadCashSkinIndex()
                                        }
                                    })
                            }
                        }
                    })
            } else if (type == 1) {
                loadGdtNativeAd(2, waitGet)
            } else {
                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            hasCompletedPreTask = true
                            mViewModel.loadCashSkinIndex()
                        }
                    })
            }
        }
    }

    /**
     * Loads a GDT native ad for the dialog; on the first attempt (type 1) a failure falls back to the CSJ ad,
     * otherwise the pre-task is completed directly.
     */
    private fun loadGdtNativeAd(type: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!(json == null || json.length == 0)) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        code = ad.code!!
                    }
                }
                NativeUnifiedAD(requireContext(), code, object : NativeADUnifiedListener {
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
                            onDdzDialogShown(true)
                        } else {
                            loadCsjFeedAd(2, waitGet)
                        }
                    }

                    override fun onNoAD(error: AdError) {
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                        )
                        if (type == 1) {
                            loadCsjFeedAd(2, waitGet)
                        } else {
                            val params = RetrofitManager.getInstance()
                                .getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            val sign = MD5Coder.encode(params + params.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        hasCompletedPreTask = true
                                        mViewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }
                }).loadData(10)
            } else if (type == 1) {
                loadCsjFeedAd(2, waitGet)
            } else {
                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            hasCompletedPreTask = true
                            mViewModel.loadCashSkinIndex()
                        }
                    })
            }
        }
    }

    private fun loadDyRecommendList(type: Int) {
        val paramsForSign = HashMap<String, String>()
        val deviceInfo = JSONObject()
        deviceInfo.put("1", DeviceIdUtils.getDeviceId())
        deviceInfo.put("7", DeviceIdUtils.getOaid())
        paramsForSign["device_ids"] = deviceInfo.toString()
        paramsForSign["device_type"] = "2"
        paramsForSign["media_id"] = DyMediaConfig.getMediaId()
        paramsForSign["user_id"] = TokenManager.getUseID().toString()

        val sign = MD5Coder.generateSignature(paramsForSign, DyMediaConfig.getAppSecret())

        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getDyRecommendList(
                deviceInfo.toString(),
                "2",
                DyMediaConfig.getMediaId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                sign
            ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataObserver(this, type))
    }

    private fun loadDyRecommendListRefresh(type: Int) {
        val paramsForSign = HashMap<String, String>()
        val deviceInfo = JSONObject()
        deviceInfo.put("1", DeviceIdUtils.getDeviceId())
        deviceInfo.put("7", DeviceIdUtils.getOaid())
        paramsForSign["device_ids"] = deviceInfo.toString()
        paramsForSign["device_type"] = "2"
        paramsForSign["media_id"] = DyMediaConfig.getMediaId()
        paramsForSign["user_id"] = TokenManager.getUseID().toString()

        val sign = MD5Coder.generateSignature(paramsForSign, DyMediaConfig.getAppSecret())

        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getDyRecommendList(
                deviceInfo.toString(),
                "2",
                DyMediaConfig.getMediaId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                sign
            ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataRefreshObserver(this, type))
    }

}
