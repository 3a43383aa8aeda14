package com.zaltavia.module_lorrorix.fragment

import android.Manifest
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
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import ad.duoyou.DuoyouAdManager
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class OperationHomeSkin6Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        /**
         * Lives in the companion object, so one value is shared by every instance of this
         * fragment.
         */
        var defaultCount = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin6Fragment {
            return OperationHomeSkin6Fragment()
        }
    }

    private var autoGetCount: Int = 0
    private var lastVisibleCount: Int = 0
    private var itemCount = 0
    private var adState: Int = 0
    private var autoOpen: Boolean = false
    private var svgaParser: SVGAParser? = null
    private var cashIndexData: YwCashIndexData? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null
    private var hasLoaded = false
    private var adShownFlag = false
    private var isGdtAdShown = false
    private var isCsjAdShown = false
    private var isDialogShowing = false
    private var dyPageNumber: Int = 0
    private var dayIndex: Int = 0
    private var rewardType = 0
    private var adRetryCount = 0
    private var isLoading = false
    private var jumpType = 0
    private var cashStep = 0
    private var lastTaskCountdown: Int = 0
    private var fourthIndex = 0
    private var fifthIndex = 0
    private var taskIndex = 0
    private var skinIndex = 0
    private var withdrawIndex = 0
    private var countdown = 0
    private var clickCount = 0
    private var floatingWindow: FloatingWindow1? = null
    private var showCount = 0
    private var headerView: View? = null
    private var isVisibleToUser = false
    private var adView: View? = null
    private var disposable: Disposable? = null
    private var adContainer: ViewGroup? = null
    private var isFirstResume = false
    private var autoPlay = true
    private var pageIndex = 1
    private var canRefresh = true
    private var isGdtDialogShown = true
    private var cashCode = ""
    private var taskAdapter = YwDyTaskAdapter(mutableListOf<DyTaskData.BusData>())
    private var pageSize = 10
    private var currentPage = 1
    private var clickInterval = 800L
    private var adapter = OperationFastAwardSkinAdapter(ArrayList())
    private var canLoad = true
    private var isActivityResume = true
    private var isFirstLoad = true
    private var isFirstShow = true
    private var adDuration = 3
    private var maxCount = 10
    private var firstInterval = 5
    private var secondInterval = 5
    private val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    private val calendarPermissions = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )
    private val PERMISSION = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Shows a CSJ feed ad in a dialog for a pending item. Status 1 means this is the first network
     * tried, so a load error falls back to GDT. Status 2 means the other network already ran, so
     * an error reports the pre-task as not done and refreshes.
     */
    private fun loadCsjFeedAd(
        status: Int,
        item: YwCashSkinIndexData.Wait_get
    ) {
        var adCode = ""
        val configData = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // With no stored config the method does nothing: no ad, no fallback and no pre-task
        // report.
        if (!configData.isNullOrEmpty()) {
            var list: ArrayList<AdConfig2Data.Ads>? = null
            val adConfigData = JsonUtils.fromJson(configData, AdConfig2Data.BusData::class.java)
            val styleList = adConfigData.styles
            // If several styles have id "40", the last one's ads list is used.
            if (styleList != null) {
                for (i in styleList.indices) {
                    if (styleList[i].style_id == "40") {
                        list = styleList[i].ads!!
                    }
                }
            }

            if (list != null) {

                // forEach runs over the whole list, so if several entries have ad_id "1", the last
                // one's code is used.
                run breaking@{
                    list.forEach {
                        if (it.ad_id == "1") {
                            adCode = it.code!!
                        }
                    }
                }
                val mTTAdNative = TTAdManagerHolder.instance.get()?.createAdNative(requireContext())
                //step4:创建广告请求参数AdSlot
                val adSlot = AdSlot.Builder()
                    .setCodeId(adCode) //广告位id
                    .setImageAcceptedSize(640, 320) //期望的图片尺寸
                    .setAdCount(3) //请求3条广告
                    .build()

                //step5:请求广告，对请求回调的广告作渲染处理
                mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        // An empty result returns at once, without trying GDT or reporting the
                        // pre-task.
                        if (ads.isEmpty()) {
                            return
                        }

                        // 查找第一个 interactionType 不为 4 的广告
                        var selectedAd: TTFeedAd? = null
                        // Ads with interactionType 4 are skipped. Only the first remaining ad of
                        // the three requested is shown.
                        for (ad in ads) {
                            if (ad.interactionType != 4) {
                                selectedAd = ad
                                break
                            }
                        }


                        // 根据检查结果执行不同操作
                        if (selectedAd != null) {
                            // 取消加载对话框
                            LoadingDialog.cancel()
                            // Dismisses an open CSJ dialog so that show() does not stack a second
                            // one on top.
                            if (OperationCsjDdzDialog.dialog?.isShowing == true) {
                                OperationCsjDdzDialog.dialog?.dismiss()
                            }
                            OperationCsjDdzDialog.show(
                                requireContext(),
                                item,
                                selectedAd
                            )
                            setActive(false)

                        } else {
                            // A "no suitable ad" result always hands off to GDT with status 2,
                            // whatever status this call got. Only load errors look at status.
                            loadGdtFeedAd(2, item)
                        }

                    }

                    override fun onError(code: Int, message: String?) {
                        Log.e("onADLoadErrorcsj--->", "$code")
                        Log.e("onADLoadErrorcsj--->", message!!)
                        if (status == 1) {
                            loadGdtFeedAd(2, item)
                        } else {
                            val content = RetrofitManager.getInstance().getParams(
                                YwPreTaskReq(
                                    item.id.toInt(),
                                    false
                                )
                            )
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                content
                            )
                            // The first argument is the MD5 of the JSON body with its character
                            // count appended. For a 12-character body, that is MD5 of the body
                            // followed by "12". The body must be built from this same content
                            // string, or the digest will not match it.
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(
                                    MD5Coder.encode(content + content.length),
                                    body
                                )
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(dtoBusDataDTORespDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        // canRefresh is set again before refresh() so the reloaded
                                        // page is allowed to update.
                                        canRefresh = true
                                        mViewModel.refresh()
                                    }
                                })
                        }

                    }


                })
            } else {
                // Same status branching as onError, used when the config has no style "40".
                if (status == 1) {
                    loadGdtFeedAd(2, item)
                } else {
                    val content = RetrofitManager.getInstance().getParams(
                        YwPreTaskReq(
                            item.id.toInt(),
                            false
                        )
                    )
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        content
                    )
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(
                            MD5Coder.encode(content + content.length),
                            body
                        )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(dtoBusDataDTORespDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                canRefresh = true
                                mViewModel.refresh()
                            }
                        })
                }

            }
        }
    }

    /**
     * GDT mirror of loadCsjFeedAd, with the same status rules: 1 falls back to CSJ on no ad, 2
     * reports the pre-task as not done and refreshes.
     */
    private fun loadGdtFeedAd(
        status: Int,
        item: YwCashSkinIndexData.Wait_get
    ) {
        var adCode = ""
        val configData = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // With no stored config the method does nothing: no ad, no fallback and no pre-task
        // report.
        if (configData != null && configData.length != 0) {
            var list: ArrayList<AdConfig2Data.Ads>? = null
            val adConfigData = JsonUtils.fromJson(configData, AdConfig2Data.BusData::class.java)
            val styleList: ArrayList<AdConfig2Data.Style>? = adConfigData.styles

            if (styleList != null) {
                for (i in styleList.indices) {
                    if (styleList[i].style_id == "40") {
                        list = styleList[i].ads!!
                    }
                }
            }

            if (list != null) {

                // forEach runs over the whole list, so if several entries have ad_id "2", the last
                // one's code is used.
                run breaking@{
                    list.forEach {
                        if (it.ad_id == "2") {
                            adCode = it.code!!
                        }
                    }
                }
                val adListener: NativeADUnifiedListener = object : NativeADUnifiedListener {
                    override fun onADLoaded(list: List<NativeUnifiedADData>) {
                        var selectedAd: NativeUnifiedADData? = null
                        for (ad in list) {
                            Log.e(
                                "XXXXXXXXXXgdt",
                                "" + ad.isAppAd
                            )

                            Log.e("XXXXXXXXXXgdt", ad.title)
                            // App-download ads are skipped. Only the first other ad of the ten
                            // requested is shown.
                            if (!ad.isAppAd) { // 不是APP下载类型
                                selectedAd = ad
                                break
                            }
                        }

                        if (selectedAd != null) {

                            LoadingDialog.cancel()
                            // Dismisses an open GDT dialog so that show() does not stack a second
                            // one on top.
                            if (OperationGdtDdzDialog.dialog?.isShowing == true) {
                                OperationGdtDdzDialog.dialog?.dismiss()
                            }
                            OperationGdtDdzDialog.show(
                                requireContext(),
                                item,
                                selectedAd
                            )
                            setActive(true)
                        } else {

                            // A "no suitable ad" result always hands off to CSJ with status 2,
                            // whatever status this call got. Only onNoAD looks at status.
                            loadCsjFeedAd(2, item)
                        }


                    }

                    override fun onNoAD(adError: AdError) {
                        Log.e(
                            "XXXXXXXXXX", "onNoAd error codegdt: " +
                                    adError.errorCode + ", error msg: " + adError.errorMsg
                        )
                        if (status == 1) {
                            loadCsjFeedAd(2, item)
                        } else {
                            val content = RetrofitManager.getInstance().getParams(
                                YwPreTaskReq(
                                    item.id.toInt(),
                                    false
                                )
                            )
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                content
                            )
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(
                                    MD5Coder.encode(content + content.length),
                                    body
                                )
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(dtoBusDataDTORespDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        canRefresh = true
                                        mViewModel.refresh()
                                    }
                                })
                        }

                    }
                }
                val adManager: NativeUnifiedAD =
                    NativeUnifiedAD(requireContext(), adCode, adListener)
                // Asks for up to ten ads. onADLoaded picks one of them.
                adManager.loadData(10)

            } else {
                // Same status branching as onNoAD, used when the config has no style "40".
                if (status == 1) {
                    loadCsjFeedAd(2, item)
                } else {
                    val content = RetrofitManager.getInstance().getParams(
                        YwPreTaskReq(
                            item.id.toInt(),
                            false
                        )
                    )
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        content
                    )
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(
                            MD5Coder.encode(content + content.length),
                            body
                        )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(dtoBusDataDTORespDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                canRefresh = true
                                mViewModel.refresh()
                            }
                        })
                }

            }
        }
    }

    /**
     * Requests the first page of ten recommended tasks and hands the result to TaskDataObserver,
     * together with isrefresh.
     */
    private fun loadDyRecommendList(isrefresh: Int) {
        val params = HashMap<String, String>()
        val deviceIds = JSONObject()
        deviceIds.put("1", DeviceIdUtils.getDeviceId())
        deviceIds.put("7", DeviceIdUtils.getOaid())
        params["device_ids"] = deviceIds.toString();
        params["device_type"] = "2".toString();
        params["media_id"] = DuoyouAdManager.instance.getDuoyouAppId()
        params["user_id"] = TokenManager.getUseID().toString();
        // The signature covers only device_ids, device_type, media_id and user_id, keyed with the
        // app secret. Page number and size are sent unsigned. The values passed to
        // getDyRecommendList must match the ones in this map, or the signature will not fit them.
        val sign = MD5Coder.generateSignature(
            params,
            DuoyouAdManager.instance.getDuoyouAppSecret()
        )
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getDyRecommendList(
            deviceIds.toString(),
            "2",
            DuoyouAdManager.instance.getDuoyouAppId(),
            TokenManager.getUseID().toString(),
            1,
            10,
            sign
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataObserver(this, isrefresh))
    }

    /**
     * Same request and signature as loadDyRecommendList. The only difference is that results go to
     * TaskDataObserver2.
     */
    private fun loadDyRecommendList2(isrefresh: Int) {
        val params = HashMap<String, String>()
        val deviceIds = JSONObject()
        deviceIds.put("1", DeviceIdUtils.getDeviceId())
        deviceIds.put("7", DeviceIdUtils.getOaid())
        params["device_ids"] = deviceIds.toString();
        params["device_type"] = "2".toString();
        params["media_id"] = DuoyouAdManager.instance.getDuoyouAppId()
        params["user_id"] = TokenManager.getUseID().toString();
        val sign = MD5Coder.generateSignature(
            params,
            DuoyouAdManager.instance.getDuoyouAppSecret()
        )
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getDyRecommendList(
            deviceIds.toString(),
            "2",
            DuoyouAdManager.instance.getDuoyouAppId(),
            TokenManager.getUseID().toString(),
            1,
            10,
            sign
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataObserver2(this, isrefresh))
    }

}
