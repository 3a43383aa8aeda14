package com.zaltavia.module_lorrorix.fragment

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout

import androidx.databinding.ViewDataBinding

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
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
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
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
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin5Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var adLoadCount: Int = 0
    private var adLoading: Boolean = false
    private var cashIndexData: YwCashIndexData? = null
    private var skinIndexData: YwCashSkinIndexData? = null
    private var awaitingAward: Boolean = false
    private var cashRewarded: Boolean = false
    private var gdtAdLoaded: Boolean = false
    private var dialogShown: Boolean = false

    private var dataVersion: Int = 0
    private var indexCursor: Int = 0
    private var retryCount: Int = 0
    private var maxItems: Int = 0
    private var bonusCount = 0
    private var bonusCount2 = 0
    private var adIndex = 0
    private var labelId = 0
    private var adType = 0
    private var awardType = 0
    private var csjAdCount: Int = 0

    private var autoRefresh: Boolean = true
    private var autoShow: Boolean = true

    private lateinit var taskAdapter: YwDyTaskAdapter
    private lateinit var fastAwardAdapter: OperationFastAwardSkinAdapter
    private var indexLoaded: Boolean = false
    private var taskRunning: Boolean = false
    private var preTaskCompleted: Boolean = false

    private var dailyLimit = 0
    private var clickCount: Int = 0
    private var gdtAdCount: Int = 0
    private var taskIndex: Int = 0

    private lateinit var welfareAdTypes: ArrayList<WelfareAdTypeData>
    private lateinit var labels: Array<String>


    companion object {
        private var limit: Int = 30
    }


    //----------------------------------穿山甲或广点通轮流加载Start---------------

    private fun loadExpressAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout,
    ) {
        val activity: Activity =
            ActivityManager.getInstance().currentActivity()
        DialogNativeExpressManager(activity).apply {
            setAdLoadCallback(AdLoadCallback())
            setNativeExpressAdCallback(NativeExpressAdCallback())
        }.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }



    private fun showNewerDialog(data: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)

        val shownDialog = OperationNewerDialog.dialog
        if (shownDialog != null && shownDialog.isShowing) {
            OperationNewerDialog.dialog?.dismiss()
        }
        OperationNewerDialog.show(
            requireContext(),
            data.max_cash_bonus,
            NewerDialogClickListener(this, data)
        )
    }

    private fun loadCsjFeedAd(itemType: Int, data: YwCashSkinIndexData.Wait_get) {
        val adJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adJson.isNullOrEmpty()) {
            var ads_item: ArrayList<AdConfig2Data.Ads>? = null;
            var busData = JsonUtils.fromJson(adJson, AdConfig2Data.BusData::class.java)
            var styles = busData.getStyles()
            styles?.let {
                for (i in 0 until it.size) {
                    if(it.get(i).getStyle_id() == "40"){
                        ads_item = it.get(i).getAds()!!
                    }
                }
            }

            var codeId=""
            ads_item?.let {
                for(adItem in it){
                    if(adItem.getAd_id() == "1"){
                        codeId = adItem.getCode()!!;
                    }
                }

                val mTTAdManager: TTAdManager? = AdManagerHolder.get()
                mTTAdManager?.let{

                    var myAdList = it.createAdNative(requireContext());

                    myAdList?.loadFeedAd(
                        AdSlot.Builder()
                            .setCodeId(codeId)
                            .setImageAcceptedSize(640, 320)
                            .setAdCount(3)
                            .build(),
                        object : TTAdNative.FeedAdListener {
                            override fun onFeedAdLoad(
                                ads: List<TTFeedAd>
                            ) {
                                val filteredAds = ArrayList<TTFeedAd>()
                                for(element in ads){
                                    if(!AppInfoUtils.getAllAppName(requireContext()).contains(element.title))
                                        filteredAds.add(element)
                                }

                                if(!filteredAds.isNullOrEmpty()){
                                    var isJszShow = false

                                    var textJszJump2: TTFeedAd? = null
                                    for (ad in filteredAds) {
                                        if (ad.interactionType == 4) {
                                            isJszShow = true
                                            textJszJump2 = ad
                                            break
                                        }
                                    }

                                    if (isJszShow) {
                                        LoadingDialog.cancel()
                                        val shownDialog = OperationCsjJszDialog.dialog
                                        if (shownDialog != null && shownDialog.isShowing) {
                                            OperationCsjJszDialog.dialog?.dismiss()
                                        }
                                        OperationCsjJszDialog.show(requireContext(),
                                            data,
                                            textJszJump2!!)
                                        setEnabled(false)
                                    } else {
                                        loadGdtNativeAd(2, data)
                                    }
                                }else{
                                    loadGdtNativeAd(2, data)
                                }
                            }

                            override fun onError(op: Int, message: String?) {
                                Log.e("onADLoadErrorcsj--->", op.toString())
                                Log.e("onADLoadErrorcsj--->", message!!)
                                if (itemType == 1) {
                                    loadGdtNativeAd(2, data)
                                } else {
                                    val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                    val sign: String = MD5Coder.encode(content + content.length)
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                preTaskCompleted = true
                                                viewModel.refreshIndexData()
                                            }
                                        })
                                }
                            }

                        })


                }
            }
            if (ads_item == null) {
                if (itemType == 1) {
                    loadGdtNativeAd(2, data)
                } else {
                    val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val sign: String = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                preTaskCompleted = true
                                viewModel.refreshIndexData()
                            }
                        })
                }
            }
        }
    }

    private fun loadGdtNativeAd(itemType: Int, data: YwCashSkinIndexData.Wait_get) {
        var adJson= SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adJson.isNullOrEmpty()) {
            var ads_item: ArrayList<AdConfig2Data.Ads>? = null;
            var busData = JsonUtils.fromJson(adJson, AdConfig2Data.BusData::class.java)
            var styles = busData.getStyles()
            styles?.let {
                for (i in 0 until it.size) {
                    if(it.get(i).getStyle_id() == "40"){
                        ads_item = it.get(i).getAds()!!
                    }
                }
            }
            var codeId = ""
            ads_item?.let {
                for(adItem in it){
                    if(adItem.getAd_id() == "2"){
                        codeId = adItem.getCode()!!;
                    }
                }
                val unifiedAD = NativeUnifiedAD(requireContext(),
                    codeId,
                    object : NativeADUnifiedListener {
                        override fun onADLoaded(
                            list: List<NativeUnifiedADData>
                        ) {
                            var appAds = ArrayList<NativeUnifiedADData>()
                            for(ad in list){
                                if(ad.isAppAd()){
                                    appAds.add(ad)
                                }
                            }

                            var uninstalledAds = ArrayList<NativeUnifiedADData>()
                            for(ad in appAds){
                                if(!AppInfoUtils.getAllAppName(requireContext()).contains(ad.appMiitInfo.appName))
                                    uninstalledAds.add(ad)
                            }
                            if(!uninstalledAds.isNullOrEmpty()){
                                var isAppAdFound = false
                                var adData: NativeUnifiedADData? = null
                                for (ad in uninstalledAds) {
                                    Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                                    Log.e("XXXXXXXXXXgdt", ad.title)
                                    if (ad.isAppAd) {
                                        adData = ad
                                        isAppAdFound = true
                                        break
                                    }
                                }

                                if (isAppAdFound) {
                                    LoadingDialog.cancel()
                                    val shownDialog = OperationGdtJszDialog.dialog
                                    if (shownDialog != null && shownDialog.isShowing) {
                                        OperationGdtJszDialog.dialog?.dismiss()
                                    }
                                    OperationGdtJszDialog.show(requireContext(), data, adData!!)
                                    setEnabled(true)
                                } else {
                                    loadCsjFeedAd(2, data)
                                }
                            }else{
                                loadCsjFeedAd(2, data)
                            }
                        }

                        override fun onNoAD(adError: AdError) {
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg
                            )
                            if (itemType == 1) {
                                loadCsjFeedAd(2, data)
                            } else {
                                val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                val sign: String = MD5Coder.encode(content + content.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            preTaskCompleted = true
                                            viewModel.refreshIndexData()
                                        }
                                    })
                            }
                        }
                    })
                unifiedAD.loadData(10) // 一次拉取的广告数量
            }

            if (ads_item == null) {
                if (itemType == 1) {
                    loadCsjFeedAd(2, data)
                } else {
                    val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val sign: String = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                preTaskCompleted = true
                                viewModel.refreshIndexData()
                            }
                        })
                }
            }
        }
    }


}
