package com.zaltavia.module_lorrorix.fragment

import android.util.Log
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
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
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
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin8Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var enableRefresh: Boolean = true
    private var currentIndex: Int = 0
    private var cashIndexData: YwCashIndexData? = null
    private var loadCount2: Int = 0
    private var fastAwardAdapter: OperationFastAwardSkinAdapter? = null
    private var taskAdapter: YwDyTaskAdapter? = null
    private val adTypeList = ArrayList<WelfareAdTypeData>()

    private var adLoaded: Boolean = false
    private var fastEnabled: Boolean = false
    private var canAward: Boolean = false
    private var isRequesting: Boolean = false
    private var isPaused: Boolean = false
    private var hasNewerTask: Boolean = false
    private var isRefreshing: Boolean = false

    private var loadCount: Int = 0
    private var taskCount: Int = 0
    private var finishedCount: Int = 0
    private var rewardCount: Int = 0
    private var videoCount: Int = 0
    private var clickCount: Int = 0
    private var retryCount: Int = 0
    private var pageIndex: Int = 0
    private var adIndex: Int = 0
    private var signCount: Int = 0

    companion object {
        private var countdownSeconds = 30
    }

    private fun showNewerDialog(data: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        OperationNewerDialog.let {
            if (it.dialog?.isShowing == true) it.dialog?.dismiss()
            OperationNewerDialog.show(
                requireContext(),
                data.max_cash_bonus, NewerRewardClickListener(this, data)
            )
        }
    }

    /**
     * 加载穿山甲信息流广告，没有可用广告时转到广点通
     */
    private fun loadCsjFeedAd2(c: Int, b: YwCashSkinIndexData.Wait_get) {

        val adJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adJson.isNullOrEmpty()) {
            return
        }
        val busData = JsonUtils.fromJson(adJson, AdConfig2Data.BusData::class.java)
        var ads2: MutableList<AdConfig2Data.Ads>? = null
        busData.styles?.let { list ->
            val size = list.size
            for (i in 0 until size) {
                if (list[i].style_id == "40") {
                    ads2 = list[i].ads!!
                }
            }
        }
        var codeId1 = ""
        val adList = ads2
        if (adList != null) {
            for (ad in adList) {
                if (ad.ad_id == "1") {
                    codeId1 = ad.code!!
                }
            }
            val mTTAdNative = AdLogUtils.getInstance()?.createAdNative(requireContext())
            mTTAdNative?.loadFeedAd(
                AdSlot.Builder()
                    .setCodeId(codeId1)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build(),
                object : TTAdNative.FeedAdListener {
                    override fun onFeedAdLoad(feedAds: MutableList<TTFeedAd>) {
                        val installBundleId = feedAds.filter { ad ->
                            AppInfoUtils.getAllAppName(requireContext()).contains(ad.title) == false
                        }

                        if (!installBundleId.isNullOrEmpty()) {

                            val containsAppAd = installBundleId.any { ad ->
                                ad.interactionType == 4
                            }
                            if (containsAppAd) {
                                val ttFeedAd = installBundleId.find {
                                    it.interactionType == 4
                                }

                                LoadingDialog.cancel()

                                OperationCsjJszDialog.let {
                                    if (it.dialog?.isShowing == true) it.dialog?.dismiss()
                                    OperationCsjJszDialog.show(
                                        requireContext(),
                                        b,
                                        ttFeedAd!!
                                    )
                                }
                                setVisible(false)
                            } else {
                                loadGdtNativeAd(2, b)
                            }

                        } else {
                            loadGdtNativeAd(2, b)
                        }

                    }

                    override fun onError(code: Int, message: String?) {
                        Log.e("onADLoadError" + "csj--->", code.toString())
                        Log.e("onADLoadError" + "csj--->", message!!)

                        if (c == 1) {
                            loadGdtNativeAd(2, b)

                        } else {
                            // 完成用户做的预备任务
                            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            RetrofitManager.getInstance().getmRetrofit()
                                .g(CommonService::class.java)
                                .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        canAward = true
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }

                    }
                })
        } else if (c == 1) {
            loadGdtNativeAd(2, b)
        } else {
            // 完成用户做的预备任务
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            RetrofitManager.getInstance().getmRetrofit()
                .g(CommonService::class.java)
                .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                        canAward = true
                        viewModel.loadCashSkinIndex()
                    }
                })
        }

    }

    /**
     * 加载广点通自渲染广告，没有可用广告时转到穿山甲
     */
    private fun loadGdtNativeAd(c: Int, b: YwCashSkinIndexData.Wait_get) {

        val adJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adJson.isNullOrEmpty()) {
            return
        }
        val busData = JsonUtils.fromJson(adJson, AdConfig2Data.BusData::class.java)
        var ads2: MutableList<AdConfig2Data.Ads>? = null
        busData.styles?.let { list ->
            val size = list.size
            for (i in 0 until size) {
                if (list[i].style_id == "40") {
                    ads2 = list[i].ads!!
                }
            }
        }
        var codeId2 = ""
        val adList2 = ads2
        if (adList2 != null) {
            for (ad in adList2) {
                if (ad.ad_id == "2") {
                    codeId2 = ad.code!!
                }
            }
            val mNativeUnifiedAD =
                NativeUnifiedAD(requireContext(), codeId2, object : NativeADUnifiedListener {
                    override fun onADLoaded(adDataList: MutableList<NativeUnifiedADData>) {
                        val adList = adDataList.filter {
                            it.isAppAd
                        }
                        val installList = adList.filter {
                            AppInfoUtils.getAllAppName(requireContext()).contains(it.appMiitInfo.appName) == false
                        }
                        if (installList.isNullOrEmpty().not()) {


                            if (installList.any {
                                    Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                                    Log.e("XXXXXXXXXXgdt", it.title)
                                    return@any it.isAppAd
                                }) {

                                val ttFeedAd = installList.find {
                                    it.isAppAd
                                }

                                LoadingDialog.cancel()

                                OperationGdtJszDialog.let {
                                    if (it.dialog?.isShowing == true) it.dialog?.dismiss()
                                    OperationGdtJszDialog.show(
                                        requireContext(),
                                        b,
                                        ttFeedAd!!
                                    )
                                }
                                setVisible(true)
                            } else {
                                loadCsjFeedAd2(2, b)
                            }
                        } else {
                            loadCsjFeedAd2(2, b)

                        }
                    }

                    override fun onNoAD(error: AdError) {
                        Log.e(
                            "XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode
                                    + ", error msg: " + error.errorMsg
                        )
                        if (c == 1) {
                            loadCsjFeedAd2(2, b)
                        } else {
                            // 完成用户做的预备任务
                            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            RetrofitManager.getInstance().getmRetrofit()
                                .g(CommonService::class.java)
                                .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        canAward = true
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }

                    }
                })
            mNativeUnifiedAD.loadData(10)
        } else if (c == 1) {
            loadCsjFeedAd2(2, b)
        } else {
            // 完成用户做的预备任务
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            RetrofitManager.getInstance().getmRetrofit()
                .g(CommonService::class.java)
                .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                        canAward = true
                        viewModel.loadCashSkinIndex()
                    }
                })
        }
    }
}
