package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.app.Activity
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
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin7Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private val permissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    companion object {
        private var countdownSeconds = 30
    }

    private var clickCount = 0
    private var requestCode = 0
    private var isLoading = false
    private var cashIndexData: YwCashIndexData? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null

    private var awardSkipped = false

    private var doubleCardPending = false
    private var autoLoadDefault = false

    private var isHaveFragment = false
    private var isProductHaveFragment = false

    private var flagP: Boolean = false

    private var adRetryCount = 0
    private var adMaxRetry = 0
    private var adDelayCount: Int = 0
    private var adShownCount: Int = 0
    private var adShownCount2: Int = 0
    private var adClickCount: Int = 0
    private var adLoadCount: Int = 0
    private var adRequestCount: Int = 0
    private var adFailCount: Int = 0
    private var autoLoad=true
    private var autoPlay=true

    private var taskAdapter: YwDyTaskAdapter? = null
    private var fastAwardAdapter: OperationFastAwardSkinAdapter? = null
    private var andMaiLiang = false
    private var uuidStatus = false
    private var newUserCount = 0
    private var newUserVideoCount = 0
    private var newUserTaskCount = 0

    private fun showNativeExpressAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        var ac: Activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(ac)
        dialogNativeExpressManager.setAdLoadCallback(NewerAdLoadListener())
        dialogNativeExpressManager.setExpressAdCallback(NativeExpressAdListener())
        dialogNativeExpressManager.load(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * 新手红包弹框
     */
    private fun showNewerDialog(newUserValue: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        if (OperationNewerDialog.getDialog()?.isShowing == true)
            OperationNewerDialog.getDialog()?.dismiss()
        OperationNewerDialog.show(
            requireContext(),
            newUserValue.max_cash_bonus,
            object :
                OperationNewerDialog.OnNewerDialogListener {

                override fun onNewerDialog(status: Int) {
                    showNewerNext(newUserValue)
                }
            })
    }

    /**
     * csj信息流广告
     */
    private fun loadCsjFeedAd2Skin(flag: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        var ccodeId = ""
        val adConfig2Data = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig2Data.isNullOrEmpty()) {
            val fromJson =
                JsonUtils.fromJson(adConfig2Data, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            fromJson.styles?.let {
                for (item in it.indices) {
                    if (it[item].style_id == "40") {
                        ads = it[item].ads!!
                    }
                }
            }
            if (ads != null) {
                for (item in ads!!) {
                    if (item.ad_id == "1") {
                        ccodeId = item.code!!
                    }
                }
                val mTTAdNative: TTAdNative? = AdLogUtils.AdManagerHolder.getAdManager()
                    ?.createAdNative(requireContext())
                mTTAdNative?.loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(ccodeId)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(3)
                        .build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(i: Int, msg: String?) {
                            Log.e("onADLoadErrorcsj--->", i.toString())
                            Log.e("onADLoadErrorcsj--->", msg!!)
                            if (flag == 1) {
                                loadGdtNativeAdSkin(2, waitGet)

                            } else {
                                val content = RetrofitManager.getInstance()
                                    .getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                //请求参数签名
                                val sign = MD5Coder.encode(content + content.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(data: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            autoPlay = true
                                            mViewModel.loadCashSkinIndex()
                                        }
                                    })
                            }
                        }

                        override fun onFeedAdLoad(ranAdListsCsj: MutableList<TTFeedAd>) {
                            val ranAdLists: MutableList<TTFeedAd> = ArrayList()
                            for (item in ranAdListsCsj) {
                                if (!AppInfoUtils.getAllAppName(requireContext())
                                        .contains(item.title)
                                ) {
                                    ranAdLists.add(item)
                                }
                            }
                            //优先使用下载类型的广告
                            if (ranAdLists.isNotEmpty()) {
                                var flag = false
                                var resultAdItem: TTFeedAd? = null
                                for (item in ranAdLists) {
                                    if (item.interactionType == 4) {
                                        flag = true
                                        resultAdItem = item
                                        break
                                    }
                                }
                                if (flag) {
                                    LoadingDialog.cancel()
                                    if (OperationCsjJszDialog.getDialog()?.isShowing == true)
                                        OperationCsjJszDialog.getDialog()?.dismiss()
                                    OperationCsjJszDialog.show(
                                        requireContext(),
                                        waitGet,
                                        resultAdItem!!
                                    )
                                    setEnabled(false)
                                } else {
                                    loadGdtNativeAdSkin(2, waitGet)

                                }
                            } else {
                                loadGdtNativeAdSkin(2, waitGet)
                            }
                        }
                    }
                )
            } else {
                if (flag == 1) {
                    loadGdtNativeAdSkin(2, waitGet)
                } else {
                    val content = RetrofitManager.getInstance()
                        .getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    //请求参数签名
                    val sign = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(data: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                autoPlay = true
                                mViewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

    /**
     * gdt信息流广告
     */
    private fun loadGdtNativeAdSkin(flag: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        var ccodeId = ""
        val adConfig2Data = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig2Data.isNullOrEmpty()) {
            val fromJson =
                JsonUtils.fromJson(adConfig2Data, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            fromJson.styles?.let {
                for (item in it.indices) {
                    if (it[item].style_id == "40") {
                        ads = it[item].ads!!
                    }
                }
            }
            if (ads != null) {
                for (item in ads!!) {
                    if (item.ad_id == "2") {
                        ccodeId = item.code!!
                    }
                }

                val adListener: NativeADUnifiedListener = object : NativeADUnifiedListener {
                    override fun onADLoaded(ranAdLists: MutableList<NativeUnifiedADData>) {
                        val ranAdLists: MutableList<NativeUnifiedADData> = ranAdLists
                        val resultAdLists: MutableList<NativeUnifiedADData> = ArrayList()
                        for (item in ranAdLists) {
                            if (item.isAppAd) {
                                resultAdLists.add(item)
                            }
                        }
                        val ranAdLists2: MutableList<NativeUnifiedADData> = ArrayList()
                        for (item in resultAdLists) {
                            if (!AppInfoUtils.getAllAppName(requireContext())
                                    .contains(item.appMiitInfo.appName)
                            ) {
                                ranAdLists2.add(item)
                            }
                        }

                        //优先使用下载类型的广告
                        if (ranAdLists2.isNotEmpty()) {
                            var flag = false
                            var resultAdItem: NativeUnifiedADData? = null
                            for (item in ranAdLists2) {
                                Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                                Log.e("XXXXXXXXXXgdt", item.title)
                                if (item.isAppAd) {
                                    flag = true
                                    resultAdItem = item
                                    break
                                }
                            }
                            if (flag) {
                                LoadingDialog.cancel()
                                if (OperationGdtJszDialog.getDialog()?.isShowing == true)
                                    OperationGdtJszDialog.getDialog()?.dismiss()
                                OperationGdtJszDialog.show(
                                    requireContext(),
                                    waitGet,
                                    resultAdItem!!
                                )
                                setEnabled(true)
                            } else {
                                loadCsjFeedAd2Skin(2, waitGet)

                            }
                        } else {
                            loadCsjFeedAd2Skin(2, waitGet)

                        }
                    }

                    override fun onNoAD(error: AdError) {
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                        )
                        if (flag == 1) {
                            loadCsjFeedAd2Skin(2, waitGet)
                        } else {
                            val content = RetrofitManager.getInstance()
                                .getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                            //请求参数签名
                            val sign = MD5Coder.encode(content + content.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(data: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        autoPlay = true
                                        mViewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }

                }
                val nativeUnifiedAD =
                    NativeUnifiedAD(
                        requireContext(),
                        ccodeId,
                        adListener
                    )
                nativeUnifiedAD.loadData(10)
            } else {
                if (flag == 1) {
                    loadCsjFeedAd2Skin(2, waitGet)
                } else {
                    val content = RetrofitManager.getInstance()
                        .getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    //请求参数签名
                    val sign = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(data: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                autoPlay = true
                                mViewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

}
