package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.google.gson.JsonObject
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
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import app.task.api.ZbSdk
import app.runtime.AppConfig
import okhttp3.MediaType
import okhttp3.RequestBody

class RechargeMainFragment :
    BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    var floatAnimation: TranslateAnimation? = null

    private var currentPage = 1
    private var adReady: Boolean = false
    private var hasMore = true

    var adSource = 0
    private var amount: String = ""
    var selectedTab = 0
    private var pendingFlag = false
    private var cashLoaded = false
    private var dialogShown = false
    private var cashStep = 0
    private var awardCount = 0

    var shownCount = 0
    private var clickCount = 0
    private var contentView: View? = null
    private var adContainer: ViewGroup? = null
    private var skinIndexData: YwCashSkinIndexData? = null
    private var dialogsSuppressed = false

    private val viewModelLazy = lazy { getViewModel(this@RechargeMainFragment) }

    private val calendarPermissions = arrayOf(
        android.Manifest.permission.READ_CALENDAR,
        android.Manifest.permission.WRITE_CALENDAR
    )
    private val welfareAdTypes = arrayListOf<WelfareAdTypeData>()

    companion object {
        private var pageSize = 30

        fun getPageSize(): Int = pageSize

        @JvmStatic
        fun newInstance(): RechargeMainFragment = RechargeMainFragment()

        fun setPageSize(size: Int) {
            pageSize = size
        }
    }

    private fun showCsjFeedAd(step: Int, wait: YwCashSkinIndexData.Wait_get) {
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (json.isNullOrEmpty()) {
            return
        }
        var ads2: ArrayList<AdConfig2Data.Ads>? = null
        val styles: ArrayList<AdConfig2Data.Style>? =
            JsonUtils.c(json, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            for (i2 in 0 until styles.size) {
                if (styles[i2].style_id == "40") {
                    ads2 = styles[i2].ads!!
                }
            }
        }
        var codeId = ""
        if (ads2 != null) {
            for (ads in ads2) {
                if (ads.ad_id == "1") {
                    codeId = ads.code!!
                }
            }
            var mTTAdNative: TTAdNative? = null
            val mTTAdManager: TTAdManager? = AdLogUtils.AdManagerHolder.getAdManager()
            if (mTTAdManager == null) {
                return
            }
            mTTAdNative = mTTAdManager.createAdNative(requireContext())
            mTTAdNative?.loadFeedAd(
                AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build(),
                object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("onADLoadErrorcsj--->", code.toString())
                        Log.e("onADLoadErrorcsj--->", message!!)
                        if (step == 1) {
                            showGdtAd(2, wait)
                        } else { //领取
                            val params = RetrofitManager.getInstance()
                                .getParams(YwPreTaskReq(Integer.parseInt(wait.id), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            val sign = MD5Coder.encode(params.plus(params.length))
                            RetrofitManager.getInstance()
                                .getmRetrofit()
                                .g(CommonService::class.java)
                                .getCompletePreTask(sign, body)
                                .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>())
                                .compose(RxAdapter.exceptionTransformer<BusDataDTO<YwTodayCashRewardData>>())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        cashLoaded = true
                                        viewModel.loadCashSkinIndex()
                                    }

                                })
                        }

                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        val results = ArrayList(ads) // 过滤后的集合

                        //过滤已安装的应用
                        val it = results.iterator()
                        while (it.hasNext()) {
                            val feedAd = it.next()
                            val name: String? = feedAd.getTitle()
                            if (AppInfoUtils.getAllAppName(requireContext()).contains(name)) {
                                it.remove()
                            }
                        }
                        var canLoadAd = false
                        var adToShow: TTFeedAd? = null
                        if (!results.isEmpty()) {
                            for (ad in results) {
                                // 4: download-type ad
                                if (ad.getInteractionType() == 4) {
                                    adToShow = ad
                                    canLoadAd = true
                                    break
                                }
                            }
                        }
                        if (canLoadAd) { //可以进行展示
                            LoadingDialog.cancel()
                            OperationCsjJszDialog.dialog?.run {
                                if (isShowing) {
                                    dismiss()
                                }
                            }
                            OperationCsjJszDialog.show(
                                requireContext(),
                                wait,
                                adToShow!!
                            )
                            onAdDialogShown(false)
                        } else {
                            showGdtAd(2, wait)
                        }
                    }
                })
        } else {
            if (step == 1) {
                showGdtAd(2, wait)
            } else { //领取
                val params = RetrofitManager.getInstance()
                    .getParams(YwPreTaskReq(Integer.parseInt(wait.id), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params.plus(params.length))
                RetrofitManager.getInstance()
                    .getmRetrofit()
                    .g(CommonService::class.java)
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>())
                    .compose(RxAdapter.exceptionTransformer<BusDataDTO<YwTodayCashRewardData>>())
                    .subscribe(object :
                        BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            cashLoaded = true
                            viewModel.loadCashSkinIndex()
                        }
    
                    })
            }
    
        }


    }

    private fun showGdtAd(step: Int, wait: YwCashSkinIndexData.Wait_get) {
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (json.isNullOrEmpty()) {
            return
        }
        var ads2: ArrayList<AdConfig2Data.Ads>? = null
        val styles: ArrayList<AdConfig2Data.Style>? =
            JsonUtils.c(json, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            var i2 = 0
            val size = styles.size
            while (i2 < size) {
                if (styles[i2].style_id == "40") {
                    ads2 = styles[i2].ads!!
                }
                i2++
            }
        }
        var codeId = ""
        if (ads2 != null) {
            for (ads in ads2) {
                if (ads.ad_id == "2") { //广点通
                    codeId = ads.code!!
                }
            }
            val adListener = object : NativeADUnifiedListener {
                override fun onADLoaded(nativeADDataList: MutableList<NativeUnifiedADData>) {
                    var nativeADListFilter = ArrayList(nativeADDataList) // 过滤后的集合
                    nativeADListFilter = ArrayList(nativeADListFilter.filter { it.isAppAd }) // 只保留APP推广
                    nativeADListFilter = ArrayList(nativeADListFilter.filter {
                        !AppInfoUtils.getAllAppName(requireContext()).contains(it.appMiitInfo.appName)
                    }) // 过滤已安装的应用
                    var canLoadAd = false
                    var adToShow: NativeUnifiedADData? = null
                    if (!nativeADListFilter.isEmpty()) {
                        for (ad in nativeADListFilter) {
                            Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", ad.title)

                            if (ad.isAppAd) //只展示广点通APP推广
                            {
                                adToShow = ad
                                canLoadAd = true
                                break
                            }
                        }
                    }
                    if (canLoadAd) { //可以进行展示
                        LoadingDialog.cancel()
                        OperationGdtJszDialog.dialog?.run {
                            if (isShowing) {
                                dismiss()
                            }
                        }
                        OperationGdtJszDialog.show(
                            requireContext(),
                            wait,
                            adToShow!!
                        )
                        onAdDialogShown(true)
                    } else {
                        showCsjFeedAd(2, wait)
                    }
                }

                override fun onNoAD(error: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                    )
                    if (step == 1) {
                        showCsjFeedAd(2, wait)
                    } else { //领取
                        val params = RetrofitManager.getInstance()
                            .getParams(YwPreTaskReq(Integer.parseInt(wait.id), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params.plus(params.length))
                        RetrofitManager.getInstance()
                            .getmRetrofit()
                            .g(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>())
                            .compose(RxAdapter.exceptionTransformer<BusDataDTO<YwTodayCashRewardData>>())
                            .subscribe(object :
                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    cashLoaded = true
                                    viewModel.loadCashSkinIndex()
                                }

                            })
                    }

                }
            }
            val nativeADUnifiedAd = NativeUnifiedAD(requireContext(), codeId, adListener)
            nativeADUnifiedAd.loadData(10)
        } else {
            if (step == 1) {
                showCsjFeedAd(2, wait)
            } else { //领取
                val params = RetrofitManager.getInstance()
                    .getParams(YwPreTaskReq(Integer.parseInt(wait.id), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params.plus(params.length))
                RetrofitManager.getInstance()
                    .getmRetrofit()
                    .g(CommonService::class.java)
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>())
                    .compose(RxAdapter.exceptionTransformer<BusDataDTO<YwTodayCashRewardData>>())
                    .subscribe(object :
                        BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            cashLoaded = true
                            viewModel.loadCashSkinIndex()
                        }

                    })
            }

        }

    }

    private fun ensureLoginThen(step: Int) {
        if (TokenManager.getZBToken()
                .equals("") || AppConfig.getInstance().imei.equals("")
        ) { //未登录
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val jsonObject = JsonObject()
            jsonObject.addProperty("userid", TokenManager.getUseID())
            jsonObject.addProperty("name", TokenManager.getNickname())
            jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
            jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
            jsonObject.addProperty("openid", TokenManager.getOpenid())
            ZbSdk.getInstance()
                .loadUserInfoWithCallback(jsonObject.toString()) { result ->
                    TokenManager.saveZBToken(result)
                    viewModel.loadTaskDetail(step)
                }
        } else { //已经登陆了
            viewModel.loadTaskDetail(step)
        }
    }

}
