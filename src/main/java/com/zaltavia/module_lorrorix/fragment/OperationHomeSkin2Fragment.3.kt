package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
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
import com.zaltavia.frame.api.bean.WelfareAdTypeData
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

// Cash-skin home page fragment; loads CSJ and GDT native ads for the task dialogs.
class OperationHomeSkin2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var isLoading = false
    private var skinIndexData: YwCashSkinIndexData? = null
    private var isRequesting = false
    private var isTaskStarted = false
    private var isAdShowing = false
    private var isRewarded = false
    private var currentIndex = 0
    private var lastIndex = 0
    private var taskId = 0
    private var taskType = 0
    private var rewardCount = 0
    private var videoCount = 0
    private var watchedCount = 0
    private var maxCount = 0
    private var progress = 0
    private var totalProgress = 0
    private var remainingTime = 0
    private var headerView: View? = null
    private var isFirstLoad = true
    private var isClickable = true
    private var taskAdapter: YwDyTaskAdapter? = null
    private var isCsjLoaded = false
    private var isGdtLoaded = false
    private var adType = 0
    private var retryCount = 0
    private var pageIndex = 0
    private val adTypeList: ArrayList<WelfareAdTypeData>
    private val tabTitles: Array<String>

    private fun showNativeExpressDialog(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val mActivity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(mActivity)
        dialogNativeExpressManager.setLoadListener(object : NativeExpressLoadListener {
            override fun onAdReady() {

            }

            override fun onAdFailed(code: Int, msg: String?) {

            }

        })
        dialogNativeExpressManager.setExpressCallback(object : NativeExpressCallback {
            override fun onRenderSuccess() {

            }

            override fun onAdClick() {

            }

            override fun onAdShow() {
                if (OperationCsjJszDialog.getDialog() != null) {
                    if (OperationCsjJszDialog.getDialog()!!.isShowing) {
                        OperationCsjJszDialog.getDialog()!!.dismiss()
                    }
                }
            }

            override fun onRenderFail() {
                if (OperationCsjJszDialog.getDialog() != null) {
                    if (OperationCsjJszDialog.getDialog()!!.isShowing) {
                        OperationCsjJszDialog.getDialog()!!.dismiss()
                    }
                }
            }

            override fun onAdDismiss() {

            }

        })
        dialogNativeExpressManager.loadExpressAd(fl_layout, fl_container,fl_layout_csj,fl_container_csj)
    }

    private fun showNewerDialog(dataBean: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        if (OperationNewerDialog.getDialog() != null) {
            if (OperationNewerDialog.getDialog()!!.isShowing) {
                OperationNewerDialog.getDialog()!!.dismiss()
            }
        }
        OperationNewerDialog.show(requireContext(), dataBean.max_cash_bonus, object : OperationNewerDialog.OnDiaLogClickListener {
            override fun onClick(fromDialog: Boolean) {
            }
        })
    }

    private fun loadCsjFeedAd(state: Int, wait_get: YwCashSkinIndexData.Wait_get) {

        var csjAdPostId = ""
        val newAdConfigNew: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!newAdConfigNew.isNullOrEmpty()) {
            val parseObject = JsonUtils.fromJson(newAdConfigNew, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (parseObject.styles != null) {
                for (i in 0 until parseObject.styles!!.size) {
                    if (parseObject.styles!![i].style_id == "40"){
                        ads = parseObject.styles!![i].ads!!
                    }
                }
            }
            if (ads != null) {
                ads.forEach {
                    if (it.ad_id == "1") {
                        csjAdPostId = it.code!!
                    }
                }
                val mTTAdNative = AdManagerHolder.getAdManager()?.createAdNative(requireContext())
                mTTAdNative?.loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(csjAdPostId) //广告位id
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(3)
                        .build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {
                            Log.e("onADLoadErrorcsj--->", code.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            if (state == 1) {
                                loadGdtNativeAd(2, wait_get)
                            } else {
                                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                val sign = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            isFirstLoad = true
                                            mViewModel.loadCashSkinIndex()
                                        }
                                    })
                            }
                        }

                        override fun onFeedAdLoad(adList: List<TTFeedAd>) {


                            val filterAdList = ArrayList<TTFeedAd>()

                            for (ad in adList) {
                                if (!AppInfoUtils.getAllAppName(requireContext()).contains(ad.title)) {
                                    filterAdList.add(ad)
                                }
                            }

                            if (filterAdList.isNotEmpty()) {
                                var result: TTFeedAd? = null
                                var isInTen = false
                                for (ad in filterAdList) {
                                    if (ad.interactionType == 4) {
                                        isInTen = true
                                        result = ad
                                        break
                                    }
                                }
                                if (isInTen) {
                                    LoadingDialog.cancel()
                                    if (OperationCsjJszDialog.getDialog() != null) {
                                        if (OperationCsjJszDialog.getDialog()!!.isShowing) {
                                            OperationCsjJszDialog.getDialog()!!.dismiss()
                                        }
                                    }
                                    OperationCsjJszDialog.show(requireContext(), wait_get, result!!)
                                    setEnabled(false)

                                } else {
                                    loadGdtNativeAd(2, wait_get)
                                }
                            } else {
                                loadGdtNativeAd(2, wait_get)
                            }
                        }

                    })
            } else {
                if (state == 1) {
                    loadGdtNativeAd(2, wait_get)
                } else {
                    val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                isFirstLoad = true
                                mViewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

    private fun loadGdtNativeAd(state: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        var gdtAdPostId = ""

        val newAdConfigNew: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!newAdConfigNew.isNullOrEmpty()) {
            val parseObject = JsonUtils.fromJson(newAdConfigNew, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (parseObject.styles != null) {
                for (i in 0 until parseObject.styles!!.size) {
                    if (parseObject.styles!![i].style_id == "40"){
                        ads = parseObject.styles!![i].ads!!
                    }
                }
            }
            if (ads != null) {
                ads.forEach {
                    if (it.ad_id == "2") {
                        gdtAdPostId = it.code!!
                    }
                }
                //loadData的参数表示拉取广告的条数
                val unifiedAD = NativeUnifiedAD(
                    requireContext(),
                    gdtAdPostId,
                    object : NativeADUnifiedListener {
                        override fun onADLoaded(adList: List<NativeUnifiedADData>) {
                            val filterGdtList = ArrayList<NativeUnifiedADData>()
                            for (ad in adList) {
                                if (ad.isAppAd) {
                                    filterGdtList.add(ad)
                                }
                            }
                            val filterAdList = ArrayList<NativeUnifiedADData>()
                            for (ad in filterGdtList) {
                                if (!AppInfoUtils.getAllAppName(requireContext()).contains(ad.appMiitInfo.appName)) {
                                    filterAdList.add(ad)
                                }
                            }
                            if (filterAdList.isNotEmpty()) {
                                var result: NativeUnifiedADData? = null
                                var isInTen = false
                                for (ad in filterAdList) {
                                    Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                                    Log.e("XXXXXXXXXXgdt", ad.title)
                                    if (ad.isAppAd) {
                                        isInTen = true
                                        result = ad
                                        break
                                    }
                                }
                                if (isInTen) {
                                    LoadingDialog.cancel()
                                    if (OperationGdtJszDialog.getDialog() != null) {
                                        if (OperationGdtJszDialog.getDialog()!!.isShowing) {
                                            OperationGdtJszDialog.getDialog()!!.dismiss()
                                        }
                                    }
                                    OperationGdtJszDialog.show(requireContext(), wait_get, result!!)
                                    setEnabled(true)
                                } else {
                                    loadCsjFeedAd(2, wait_get)
                                }
                            } else {
                                loadCsjFeedAd(2, wait_get)
                            }
                        }

                        override fun onNoAD(error: AdError) {
                            Log.e("XXXXXXXXXX",
                                "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}"
                            )
                            if (state == 1) {
                                loadCsjFeedAd(2, wait_get)
                            } else {
                                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                val sign = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            isFirstLoad = true
                                            mViewModel.loadCashSkinIndex()
                                        }
                                    })
                            }
                        }

                    })
                unifiedAD.loadData(10)
            } else {
                if (state == 1) {
                    loadCsjFeedAd(2, wait_get)
                } else {
                    val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                isFirstLoad = true
                                mViewModel.loadCashSkinIndex()
                            }
                        })
                }
            }

        }
    }

}
