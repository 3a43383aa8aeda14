package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object

    private val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    private var level = 0
    private var retryIndex = 0
    private var adRetryCount = 0
    private var adStyleId = 0
    private var adCount = 0
    private var adCount2 = 0
    private var clickCount = 0
    private var taskIndex = 0
    private var taskCount = 0
    private var pageIndex = 0
    private var scrollOffset = 0
    private var rewardIndex = 0
    private var adShown = false
    private var adShown2 = false
    private var gdtAdLoaded = false
    private var csjAdLoaded = false
    private var isRefreshing = false
    private var isLoaded = false
    private var hasShownNewer = false
    private var canShow = true
    private var isFirstResume = true
    private var floatingOffset = 0
    private var skinIndexData: YwCashSkinIndexData? = null
    private var floatView: View? = null

    private fun showNewerDialog(ywCashSkinIndexData: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        if (OperationNewerDialog.dialog?.isShowing == true)
            OperationNewerDialog.dialog?.dismiss()
        OperationNewerDialog.show(requireContext(), ywCashSkinIndexData.max_cash_bonus, object : OperationNewerDialog.Click {
            override fun loadNormalFeedAd() {
            }

            override fun takeReward() {
            }
        })
    }

    private var adapter2: YwDyTaskAdapter? = null

    /**
     * Loads a CSJ download feed ad for the dialog. Without an ad config on the first attempt
     * (count == 1) it falls back to GDT; otherwise the pre-task is completed right away.
     */
    private fun loadCsjFeedAd(count: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        var csjAdId = ""
        val adConfigJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfigJson != null && adConfigJson.isNotEmpty()) {
            val adConfig = JsonUtils.fromJson(adConfigJson, AdConfig2Data.BusData::class.java)
            var styleList = adConfig.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (null != styleList) {
                for (i in styleList.indices) {
                    if (styleList[i].style_id == "40") {
                        ads = styleList[i].ads!!
                    }
                }
            }
            if (null != ads) {
                for (j in ads.indices) {
                    if (ads[j].ad_id == "1") {
                        csjAdId = ads[j].code!!
                    }
                }
            } else {
                if (count == 1) {
                    loadGdtNativeAd(2, wait_get)
                } else {
                    val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                canShow = true
                                homeViewModel.loadCashSkinIndex()
                            }
                        })
                }
                return
            }
        } else {
            return
        }
        val adManager = AdLogUtils.AdManagerHolder.get()
        var adNative: TTAdNative? = null //存储请求广告的实例数据
        if (adManager != null) {
            adNative = adManager.createAdNative(requireContext())
        }
        if (adNative != null) {
            adNative.loadFeedAd(
                AdSlot.Builder()
                    .setCodeId(csjAdId) //广告位id
                    .setImageAcceptedSize(640, 320) //期望图片的宽高，单位px。代表feed广告大图的尺寸。
                    .setAdCount(3) //请求广告数量为1到3条
                    .build(),
                object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("onADLoadErrorcsj--->", code.toString()) //错误码
                        Log.e("onADLoadErrorcsj--->", message ?: "") //错误信息
                        if (count == 1) {
                            loadGdtNativeAd(2, wait_get)
                        } else {
                            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            val sign = MD5Coder.encode(params + params.length)
                            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                                .getCompletePreTask(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        canShow = true
                                        homeViewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        //广告加载成功的回调
                        val filterList = ArrayList<TTFeedAd>()
                        for (ad in ads) {
                            val appName = AppInfoUtils.getAllAppName(requireContext())
                            if (!appName.contains(ad.title)) {
                                filterList.add(ad)
                            }
                        }
                        if (filterList.isNotEmpty()) {
                            //下载是4  url是2
                            var result = false
                            var csjAd: TTFeedAd? = null
                            for (ad in filterList) {
                                if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                    csjAd = ad
                                    result = true
                                    break
                                } else {
                                    result = false
                                }
                            }
                            if (result) {
                                LoadingDialog.cancel()
                                if (OperationCsjJszDialog.dialog?.isShowing == true)
                                    OperationCsjJszDialog.dialog?.dismiss()
                                OperationCsjJszDialog.show(requireContext(), wait_get, csjAd!!)
                                setShowingGdtAd(false)
                            } else {
                                loadGdtNativeAd(2, wait_get)
                            }
                        } else {
                            loadGdtNativeAd(2, wait_get)
                        }
                    }
                })
        }
    }

    /**
     * Loads a GDT native app ad for the dialog. Without an ad config on the first attempt
     * (count == 1) it falls back to CSJ; otherwise the pre-task is completed right away.
     */
    private fun loadGdtNativeAd(count: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        var gdtAdId = ""
        val adConfigJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfigJson != null && adConfigJson.isNotEmpty()) {
            val adConfig = JsonUtils.fromJson(adConfigJson, AdConfig2Data.BusData::class.java)
            var styleList = adConfig.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (null != styleList) {
                for (i in styleList.indices) {
                    if (styleList[i].style_id == "40") {
                        ads = styleList[i].ads!!
                    }
                }
            }
            if (null != ads) {
                for (j in ads.indices) {
                    if (ads[j].ad_id == "2") {
                        gdtAdId = ads[j].code!!
                    }
                }
            } else {
                if (count == 1) {
                    loadCsjFeedAd(2, wait_get)
                } else {
                    val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                canShow = true
                                homeViewModel.loadCashSkinIndex()
                            }
                        })
                }
                return
            }

        } else {
            return
        }
        val nativeAd = NativeUnifiedAD(requireContext(), gdtAdId,
            object : NativeADUnifiedListener {

                override fun onADLoaded(adList: MutableList<NativeUnifiedADData>) {
                    val list = ArrayList<NativeUnifiedADData>()
                    for (ad in adList) {
                        if (ad.isAppAd) {
                            list.add(ad)
                        }
                    }
                    val filterList = ArrayList<NativeUnifiedADData>()
                    for (ad in list) {
                        val appName = AppInfoUtils.getAllAppName(requireContext())
                        if (!appName.contains(ad.appMiitInfo.appName)) {
                            filterList.add(ad)
                        }
                    }
                    if (filterList.isNotEmpty()) {
                        var result = false
                        var gdtAd: NativeUnifiedADData? = null
                        for (ad in filterList) {
                            Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", ad.title)
                            if (ad.isAppAd) {
                                gdtAd = ad
                                result = true
                                break
                            } else {
                                result = false
                            }
                        }
                        if (result) {
                            LoadingDialog.cancel()
                            if (OperationGdtJszDialog.dialog?.isShowing == true)
                                OperationGdtJszDialog.dialog?.dismiss()
                            OperationGdtJszDialog.show(requireContext(), wait_get, gdtAd!!)
                            setShowingGdtAd(true)
                        } else {
                            loadCsjFeedAd(2, wait_get)
                        }
                    } else {
                        loadCsjFeedAd(2, wait_get)
                    }
                }

                override fun onNoAD(error: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}"
                    )
                    if (count == 1) {
                        loadCsjFeedAd(2, wait_get)
                    } else {
                        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    canShow = true
                                    homeViewModel.loadCashSkinIndex()
                                }
                            })
                    }
                }

            })
        nativeAd.loadData(10)
    }
}
