package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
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
import com.zaltavia.utils.json.JsonUtils
import app.core.ad.util.AdManagerHolder
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin6Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var cashStep = 0
    private var needRefresh = false
    private var cashIndexData: YwCashIndexData? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null
    private var isAnimating = false
    private var hasGotNewer = false
    private var isPageVisible = false
    private var isDialogShowing = false
    private var requestCount = 0
    private var showRewardRetry = 0
    private var videoState = 0
    private var currentIndex = 0
    private var taskIndex = 0
    private var rewardCount = 0
    private var countdownSeconds = 0
    private var clickCount = 0
    private var retryCount = 0
    private var adShowCount = 0
    private var canShowNewer = true
    private var canRefresh = true
    private var dyTaskAdapter: YwDyTaskAdapter? = null
    private var isTaskRunning = false
    private var isAdLoading = false
    private var isPaused = false
    private var isNewerShown = false
    private var scrollOffset = 0
    private var bannerIndex = 0
    private var marqueeIndex = 0
    private var tabIndex = 0
    private val currentTabTitles: Array<String>

    private fun setupNativeExpressAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val dialogNativeExpressManager = DialogNativeExpressManager(
            ActivityManager.getInstance().currentActivity()
        )
        dialogNativeExpressManager.setAdLoadCallback(EmptyAdLoadListener())
        dialogNativeExpressManager.setExpressAdCallback(EmptyNativeExpressListener())
        dialogNativeExpressManager.loadAds(
            fl_layout, fl_container, fl_layout_csj, fl_container_csj
        )
    }

    private fun showNewerDialog(data: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
            OperationNewerDialog.dialog?.dismiss()
        }
        val click = SkinNewerRewardClick(this, data)
        OperationNewerDialog.show(requireContext(), data.max_cash_bonus, click)
    }

    // Loads a CSJ feed ad of style 40; falls back to GDT or completes the pre-task directly.
    private fun loadCsjFeedAd2(adType: Int, taskData: YwCashSkinIndexData.Wait_get) {
        var codeId = ""
        val appAdvert = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (appAdvert != null && appAdvert.isNotEmpty()) {
            val busData = JsonUtils.fromJson(appAdvert, AdConfig2Data.BusData::class.java)
            val styleList = busData.styles
            var type40AdArray: ArrayList<AdConfig2Data.Ads>? = null
            if (styleList != null) {
                for (i in 0 until styleList.size) {
                    if (styleList[i].style_id == "40") {
                        type40AdArray = styleList[i].ads!!
                    }
                }
            }
            if (type40AdArray != null) {
                for (ads in type40AdArray) {
                    if (ads.ad_id == "1") codeId = ads.code!!
                }
                val adManager = AdManagerHolder.getAdManager()
                if (adManager != null) {
                    val mTTAdNative = adManager.createAdNative(requireContext())
                    if (mTTAdNative != null) {
                        mTTAdNative.loadFeedAd(
                            AdSlot.Builder()
                                .setCodeId(codeId)
                                .setImageAcceptedSize(640, 320)
                                .setAdCount(3).build(),
                            object : TTAdNative.FeedAdListener {
                                override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                                    val loadBaiduAd = ArrayList<TTFeedAd>()
                                    for (ad in ads) {
                                        if (!AppInfoUtils.getAllAppName(requireContext()).contains(ad.title)) {
                                            loadBaiduAd.add(ad)
                                        }
                                    }
                                    if (loadBaiduAd.isEmpty()) {
                                        loadGdtNativeAd(2, taskData)
                                        return
                                    }
                                    var need = false
                                    var data: TTFeedAd? = null
                                    for (ad in loadBaiduAd) {
                                        if (ad.interactionType == 4) {
                                            need = true
                                            data = ad
                                            break
                                        }
                                    }
                                    if (need) {
                                        LoadingDialog.cancel()
                                        if (OperationCsjJszDialog.dialog != null && OperationCsjJszDialog.dialog!!.isShowing) {
                                            OperationCsjJszDialog.dialog?.dismiss()
                                        }
                                        OperationCsjJszDialog.show(requireContext(), taskData, data!!)
                                        isLoaded = false
                                    } else {
                                        loadGdtNativeAd(2, taskData)
                                    }
                                }

                                override fun onError(code: Int, message: String?) {
                                    Log.e("onADLoadErrorcsj--->", code.toString())
                                    Log.e("onADLoadErrorcsj--->", message!!)
                                    if (adType == 1) {
                                        loadGdtNativeAd(2, taskData)
                                    } else {
                                        val content = RetrofitManager.getInstance()
                                            .getParams(YwPreTaskReq(taskData.id.toInt(), false))
                                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                        val sign = MD5Coder.encode(content + content.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                            .getCompletePreTask(sign, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    needRefresh = true
                                                    viewModel.loadCashSkinIndex()
                                                }
                                            })
                                    }
                                }
                            })
                    }
                }
            } else {
                if (adType == 1) {
                    loadGdtNativeAd(2, taskData)
                } else {
                    val content = RetrofitManager.getInstance()
                        .getParams(YwPreTaskReq(taskData.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val sign = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                needRefresh = true
                                viewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

    // Loads a GDT native ad of style 40; falls back to CSJ or completes the pre-task directly.
    private fun loadGdtNativeAd(adType: Int, taskData: YwCashSkinIndexData.Wait_get) {
        var codeId = ""
        val appAdvert = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (appAdvert != null && appAdvert.isNotEmpty()) {
            val busData = JsonUtils.fromJson(appAdvert, AdConfig2Data.BusData::class.java)
            val styleList = busData.styles
            var type40AdArray: ArrayList<AdConfig2Data.Ads>? = null
            if (styleList != null) {
                for (i in 0 until styleList.size) {
                    if (styleList[i].style_id == "40") {
                        type40AdArray = styleList[i].ads!!
                    }
                }
            }
            if (type40AdArray != null) {
                for (ads in type40AdArray) {
                    if (ads.ad_id == "2") codeId = ads.code!!
                }
                val adListener = object : NativeADUnifiedListener {
                    override fun onADLoaded(list: List<NativeUnifiedADData>) {
                        val list2 = ArrayList<NativeUnifiedADData>()
                        for (temp in list) {
                            if (temp.isAppAd) {
                                list2.add(temp)
                            }
                        }
                        val loadNativeAd = ArrayList<NativeUnifiedADData>()
                        for (ad in list2) {
                            if (!AppInfoUtils.getAllAppName(requireContext()).contains(ad.appMiitInfo.appName)) {
                                loadNativeAd.add(ad)
                            }
                        }
                        if (loadNativeAd.isEmpty()) {
                            loadCsjFeedAd2(2, taskData)
                            return
                        }
                        var need = false
                        var data: NativeUnifiedADData? = null
                        for (ad in loadNativeAd) {
                            Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", ad.title)
                            if (ad.isAppAd) {
                                need = true
                                data = ad
                                break
                            }
                        }
                        if (need) {
                            LoadingDialog.cancel()
                            if (OperationGdtJszDialog.dialog != null && OperationGdtJszDialog.dialog!!.isShowing) {
                                OperationGdtJszDialog.dialog?.dismiss()
                            }
                            OperationGdtJszDialog.show(requireContext(), taskData, data!!)
                            isLoaded = true
                        } else {
                            loadCsjFeedAd2(2, taskData)
                        }
                    }

                    override fun onNoAD(error: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                        if (adType == 1) {
                            loadCsjFeedAd2(2, taskData)
                        } else {
                            val content = RetrofitManager.getInstance()
                                .getParams(YwPreTaskReq(taskData.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                            val sign = MD5Coder.encode(content + content.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        needRefresh = true
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }
                }

                val adManager = NativeUnifiedAD(requireContext(), codeId, adListener)

                adManager.loadData(10)
            } else {
                if (adType == 1) {
                    loadCsjFeedAd2(2, taskData)
                } else {
                    val content = RetrofitManager.getInstance()
                        .getParams(YwPreTaskReq(taskData.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val sign = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                needRefresh = true
                                viewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }
}
