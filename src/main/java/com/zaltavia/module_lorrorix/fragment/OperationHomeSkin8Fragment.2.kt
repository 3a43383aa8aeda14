package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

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
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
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

import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.manager.ActivityManager
import ad.duoyou.DuoyouAdManager

import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class OperationHomeSkin8Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {


    private val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    )



    val calendarPermissions = arrayOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    )
    private var autoGetCount = 3
    private var floatingWindow: FloatingWindow1? = null
    private var dialogShown = false

    val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    private var adCount = 10
    private var currentIndex = 0
    private var clickCount = 0
    private var maxRetry = 5
    private var loadCount = 0
    private var retryTimes = 0
    private var gdtView: View? = null
    private var adView: View? = null
    private var adContainer: ViewGroup? = null
    private var svgaParser: SVGAParser? = null
    private var svgaParser2: SVGAParser? = null
    private var disposable: Disposable? = null
    private var cashIndex: YwCashIndexData? = null
    private var isAutoRefresh = false
    private var autoShowDialog = true
    private var coinReward = 5
    companion object {
        @JvmStatic
        fun newInstance(): OperationHomeSkin8Fragment {
            return OperationHomeSkin8Fragment()
        }
        /**
         * This value lives in the companion object, so every instance shares it and it persists
         * across fragment recreation within the process. The default is 30.
         */
        private var countdownSeconds = 30

        fun applyRefreshInterval(seconds: Int) {
            countdownSeconds = seconds
        }

        /**
         * Returns the value last passed to applyRefreshInterval, or 30 if it was never called.
         */
        fun getPageSize(): Int {
            return countdownSeconds
        }

    }


    private var cashSkinIndex: YwCashSkinIndexData? = null

    private var exchangeCount = 0
    private var csjLoadedCount = 0
    private var gdtLoadedCount = 0
    private var canShowAd = false
    private var adLoaded = false
    private var hasMore = false
    private var isLoading = false
    private var isTaskLoading = false
    private var isFloatShown = false
    private var isPageVisible = false
    private var pageIndex = 1

    private var displayAmount = ""
    private var jumpState = 0

    private var enabledFlag: Boolean = true

    private var enableRefresh = true

    private var dyTaskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())
    private var taskPageSize = 10
    private var taskPage = 1
    private var intervalMillis = 800L
    private var fastAwardAdapter = OperationFastAwardSkinAdapter(ArrayList())
    private var firstLoad = true
    private var firstResume = true
    private var canLoadAd = true
    private var canRefreshTask = true
    private var taskCount = 0
    private var finishedTaskCount = 0
    private var coinCount = 0
    private var rewardCount = 0
    private var signDays = 0
    private var videoCount = 0
    private var adShowCount = 0
    private var adClickCount = 0
    private var remainTimes = 0
    private var totalTimes = 0
    private var progress = 0

    private fun loadCsjFeedAd(position: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        var spUtils = SPUtils.getInstance();
        val jsonString = spUtils.get("ad_express_dialog_new", "")
        // With no saved config nothing loads, and neither the fallback nor the pre-task report
        // runs.
        if (jsonString.isNullOrEmpty()) {
            return
        }
        var styles: ArrayList<AdConfig2Data.Style>? =
                JsonUtils.fromJson<AdConfig2Data.BusData>(
                        jsonString,
                        AdConfig2Data.BusData::class.java
                ).styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var code = ""
        styles?.let { its ->
            for (i in its.indices) {
                // No break, so if several styles share id "40" the last one wins. A matching style
                // with null ads throws on the !!.
                if (its.get(i).style_id == "40") {
                    ads = its.get(i).ads!!
                }
            }
        }

        ads?.let { its ->
            for (i in its.indices) {
                // The ad_id "1" entry supplies the code id passed to the CSJ slot. The last match
                // wins, and a null code throws.
                if (its.get(i).ad_id == "1") {
                    code = its.get(i).code!!
                }
            }
        } ?: let {
            // This branch runs only when no style "40" entry was found. A first attempt (position
            // 1) hands over to GDT with position 2. A second attempt stops trying ads, reports the
            // pre-task with false and reloads the skin index so the page can offer the award.
            if (position == 1) {
                //可以加载
                loadGdtFeedAd(2, wait_get)
            } else {
                // The request is signed by hashing the params string with its own length appended.
                // For example, a 20-character signMap is hashed as signMap + "20".
                // Integer.parseInt throws NumberFormatException if wait_get.id is not numeric.
                var signMap =
                        RetrofitManager.getInstance()
                                .getParams(YwPreTaskReq(Integer.parseInt(wait_get.id), false))
                var taskBody =
                        RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                signMap
                        )
                RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                        .getCompletePreTask(MD5Coder.encode(signMap + signMap.length), taskBody)
                        .compose(RxAdapter.schedulersTransformer())            //线程调度
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                // setCanAward(true) runs before the index reload, so the award
                                // state is set when the refreshed data arrives.
                                setCanAward(true)
                                viewModel.loadCashSkinIndex()
                            }
                        })
            }
            return
        }
        var nativeAdApi: TTAdNative? =
                AdLogUtils.AdManagerHolder.get()?.createAdNative(requireContext())
        // The image size asks for a 2:1 creative, 640 by 320.
        var feedtAdSlot = AdSlot.Builder()
                .setCodeId(code)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3) //请求广告数量为1到3条
                .build()
        // If AdManagerHolder returns no instance, nothing is requested and no listener ever fires.
        nativeAdApi?.loadFeedAd(feedtAdSlot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("onADLoadErrorcsj--->", code.toString())
                Log.e("onADLoadErrorcsj--->", message!!)
                // Same hand-over rule as the config branch. A first attempt moves to GDT, and a
                // second reports the pre-task and reloads the index. A null message makes the line
                // above throw before this point.
                if (position == 1) {
                    //可以加载
                    loadGdtFeedAd(2, wait_get)
                } else {
                    var signMap =
                            RetrofitManager.getInstance()
                                    .getParams(
                                            YwPreTaskReq(
                                                    Integer.parseInt(wait_get.id),
                                                    false
                                            )
                                    )
                    var taskBody =
                            RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    signMap
                            )
                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                            .getCompletePreTask(
                                    MD5Coder.encode(signMap + signMap.length),
                                    taskBody
                            )
                            .compose(RxAdapter.schedulersTransformer())            //线程调度
                            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setCanAward(true)
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                }
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                if (ads.isNotEmpty()) {
                    var mTTAd: TTFeedAd? = null
                    var isAppDownload = false
                    for (i in ads.indices) {
                        // The first ad whose interactionType is not 4 is shown, and the rest are
                        // dropped. If every returned ad has type 4, GDT is tried with position 2
                        // whatever this call's position was. An empty list leaves this callback
                        // without showing, falling back or reporting.
                        if (ads.get(i).interactionType != 4) {
                            isAppDownload = true
                            mTTAd = ads.get(i)
                            break;
                        }
                    }
                    if (isAppDownload) {
                        LoadingDialog.cancel()
                        // Any dialog this class still has open is dismissed first, so only one CSJ
                        // dialog is up at a time.
                        if (OperationCsjDdzDialog.getDialog()?.isShowing == true) {
                            OperationCsjDdzDialog.getDialog()?.dismiss()
                        }
                        // requireContext() throws IllegalStateException if the fragment has been
                        // detached by the time the ad arrives.
                        OperationCsjDdzDialog.show(requireContext(), wait_get, mTTAd!!)
                        setVisible(false)
                    } else {
                        loadGdtFeedAd(2, wait_get)
                    }
                }
            }
        })
    }

    private fun loadGdtFeedAd(position: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        var spUtils = SPUtils.getInstance();
        val jsonString = spUtils.get("ad_express_dialog_new", "")
        if (jsonString.isNullOrEmpty()) {
            return
        }
        var styles: ArrayList<AdConfig2Data.Style>? =
                JsonUtils.fromJson<AdConfig2Data.BusData>(
                        jsonString,
                        AdConfig2Data.BusData::class.java
                ).styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var code = ""
        styles?.let { its ->
            for (i in its.indices) {
                if (its.get(i).style_id == "40") {
                    ads = its.get(i).ads!!
                }
            }
        }

        ads?.let { its ->
            for (i in its.indices) {
                // The ad_id "2" entry supplies the code id for the GDT unified ad. The last match
                // wins.
                if (its.get(i).ad_id == "2") {
                    code = its.get(i).code!!
                }
            }
        } ?: let {
            // A first GDT attempt hands over to CSJ with position 2. A second one reports the
            // pre-task with false and reloads the index.
            if (position == 1) {
                //可以加载
                loadCsjFeedAd(2, wait_get)
            } else {
                var signMap =
                        RetrofitManager.getInstance()
                                .getParams(YwPreTaskReq(Integer.parseInt(wait_get.id), false))
                var taskBody =
                        RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                signMap
                        )
                RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                        .getCompletePreTask(MD5Coder.encode(signMap + signMap.length), taskBody)
                        .compose(RxAdapter.schedulersTransformer())            //线程调度
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                setCanAward(true)
                                viewModel.loadCashSkinIndex()
                            }
                        })
            }
            return
        }
        var nativeExpressAD = NativeUnifiedAD(requireContext(), code, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                var ad: NativeUnifiedADData? = null
                var isAppDownload = false
                for (i in ads.indices) {
                    Log.e("XXXXXXXXXXgdt", ads.get(i).isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", ads.get(i).title)
                    // The first ad with isAppAd false is shown. If all are app ads, CSJ is tried
                    // with position 2 whatever this call's position was.
                    if (!ads.get(i).isAppAd) {
                        isAppDownload = true
                        ad = ads.get(i)
                        break
                    }
                }
                if (isAppDownload) {
                    LoadingDialog.cancel()
                    // Any open GDT dialog is dismissed first, so only one is up at a time.
                    if (OperationGdtDdzDialog.getDialog()?.isShowing == true) {
                        OperationGdtDdzDialog.getDialog()?.dismiss()
                    }
                    OperationGdtDdzDialog.show(requireContext(), wait_get, ad!!)
                    setVisible(true)
                } else {
                    loadCsjFeedAd(2, wait_get)
                }
            }

            override fun onNoAD(error: AdError) {
                Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                )
                // Same hand-over rule as above when GDT returns no ad.
                if (position == 1) {
                    //可以加载
                    loadCsjFeedAd(2, wait_get)
                } else {
                    var signMap =
                            RetrofitManager.getInstance()
                                    .getParams(
                                            YwPreTaskReq(
                                                    Integer.parseInt(wait_get.id),
                                                    false
                                            )
                                    )
                    var taskBody =
                            RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    signMap
                            )
                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                            .getCompletePreTask(
                                    MD5Coder.encode(signMap + signMap.length),
                                    taskBody
                            )
                            .compose(RxAdapter.schedulersTransformer())            //线程调度
                            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setCanAward(true)
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                }

            }
        })
        // Asks for up to 10 ads, since onADLoaded scans the whole batch for a non-app ad.
        nativeExpressAD.loadData(10)

    }


    private fun fetchRecommendList(taskType: Int) {
        var signParams = HashMap<String, String>()
        val jsonObject = JSONObject()
        jsonObject.put(
            "1",
            DeviceIdUtils.getDeviceId()
        )
        jsonObject.put(
            "7",
            DeviceIdUtils.getOaid()
        )
        var deviceId = jsonObject.toString()
        signParams.put("device_ids", deviceId)
        signParams.put("device_type", "2")
        signParams.put(
            "media_id",
            DuoyouAdManager.duoyouAppId
        )
        signParams.put(
            "user_id",
            TokenManager.getUseID().toString()
        )
        // The signature covers exactly these four fields plus the app secret. The same device
        // JSON, type "2", app id and user id must be sent in the request below, or they will not
        // match what was signed.
        val signature = MD5Coder.generateSignature(
            signParams,
            DuoyouAdManager.duoyouAppSecret
        )
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .getDyRecommendList(
                jsonObject.toString(),
                "2",
                DuoyouAdManager.duoyouAppId,
                TokenManager.getUseID().toString(),
                1,
                10,
                signature
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                BaseObserver<DyTaskData>() {
                override fun onNext(t: DyTaskData) {
                    val records = t.data ?: return
                    // taskType 1 replaces the adapter's list, and any other value appends to it.
                    // Page 1 and size 10 are fixed, so appending repeats the first page. A null
                    // data field leaves the adapter untouched.
                    if (taskType == 1) {
                        dyTaskAdapter.setList(records)
                    } else {
                        dyTaskAdapter.addData(records)
                    }
                }
            })
    }

    private fun fetchRecommendListRetry(taskType: Int) {
        var signParams = HashMap<String, String>()
        val jsonObject = JSONObject()
        jsonObject.put(
            "1",
            DeviceIdUtils.getDeviceId()
        )
        jsonObject.put(
            "7",
            DeviceIdUtils.getOaid()
        )
        var deviceId = jsonObject.toString()
        signParams.put("device_ids", deviceId)
        signParams.put("device_type", "2")
        signParams.put(
            "media_id",
            DuoyouAdManager.duoyouAppId
        )
        signParams.put(
            "user_id",
            TokenManager.getUseID().toString()
        )
        val signature = MD5Coder.generateSignature(
            signParams,
            DuoyouAdManager.duoyouAppSecret
        )
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .getDyRecommendList(
                jsonObject.toString(),
                "2",
                DuoyouAdManager.duoyouAppId,
                TokenManager.getUseID().toString(),
                1,
                10,
                signature
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                BaseObserver<DyTaskData>() {
                override fun onNext(t: DyTaskData) {
                    // Same request as fetchRecommendList, but the records are shuffled so a
                    // repeated first page shows in a new order.
                    val records = t.data?.shuffled() ?: return
                    if (taskType == 1) {
                        dyTaskAdapter.setList(records)
                    } else {
                        dyTaskAdapter.addData(records)
                    }
                }
            })
    }


    class DialogAdLoadListener : AdLoadListener {
        override fun onFinish() {
        }

        override fun onFail() {
        }

        override fun onExceptionToAd() {
        }
    }

    class NativeExpressAdCallback : DialogNativeExpressAdCallback {
        override fun onAdRenderSuccess(view: View?, awardCoins: Int) {
        }

        override fun onAdRenderFailed(code: Int, message: String?) {

        }

        override fun onAdClosed() {

        }

        override fun onAdClick(view: View?) {

        }

        override fun onAdShow(view: View?, awardCoins: Int) {
        }

        override fun onAdClosedv3() {
        }

    }

    private fun initDialogNativeAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // The ad manager is bound to the activity ActivityManager reports as current, not to this
        // fragment's context.
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        DialogNativeExpressManager(activity).let { mNativeExpressManager ->
            mNativeExpressManager.setAdLoadListener(DialogAdLoadListener())
            mNativeExpressManager.setExpressAdCallback(NativeExpressAdCallback())
            // The GDT and CSJ container pairs are passed together, so the manager can fill
            // whichever network loads.
            mNativeExpressManager.loadAd(
                fl_layout,
                fl_container,
                fl_layout_csj,
                fl_container_csj
            )

        }

    }

}
