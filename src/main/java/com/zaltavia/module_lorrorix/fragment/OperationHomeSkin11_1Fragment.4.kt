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
import okhttp3.MediaType
import okhttp3.RequestBody
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver

class OperationHomeSkin11_1Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object

    private var loadStage = 0
    private var dialogsSuppressed = false
    private var cashIndexData: YwCashIndexData? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null
    private var adLoaded = false
    private var doubleCardPending = false
    private var dialogShown = false
    private var csjAdShown = false
    private var rewardStep = 0
    private var adCount = 0
    private var adWidth = 0
    private var adHeight = 0
    private var maxRetries = 0
    private var countdownSeconds = 0
    private var adStep = 0
    private var cashTotalStep = 0
    private var loadStep = 0
    private var bonusCount = 0
    private var firstLoad = true
    private var adAllowed = true
    private var dyTaskAdapter: YwDyTaskAdapter? = null
    private var csjLoadFlag = false
    private var gdtLoadFlag = false
    private var cashIndexFlag = false
    private var cashSkinFlag = false
    private var coinBalance = 0
    private var loadStageFlag = 0
    private var exchangeCount = 0
    private var adAllowedFlag = 0
    private val permissions: Array<String> = arrayOf()

    private fun showNativeExpressAd(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val activity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(activity)
        manager.setLoadListener(NativeExpressLoadListener())
        manager.setExpressListener(NativeExpressListener())
        manager.showAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }
    private fun showNewerDialog(data: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        val dialog = OperationNewerDialog.dialog
        if (dialog != null && dialog.isShowing) {
            OperationNewerDialog.dialog?.dismiss()
        }
        OperationNewerDialog.show(requireContext(), data.max_cash_bonus, NewerDialogClickListener(this, data))
    }
    private fun loadCsjFeedAd(s: Int, wait: YwCashSkinIndexData.Wait_get) {
        var codeId = ""
        val adConfig24: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig24.isNullOrEmpty()) {
            return
        }
        var list: ArrayList<AdConfig2Data.Ads>? = null
        val styles = JsonUtils.fromJson(adConfig24, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            for (i in styles.indices) {
                if (styles[i].style_id == "40") {
                    list = styles[i].ads!!
                }
            }
        }
        if (list != null) {
            for (ads in list) {
                if (ads.ad_id == "1") {
                    codeId = ads.code!!
                }
            }
            val mTTAdNative = AdLogUtils.AdManagerHolder.getAdManager()?.createAdNative(requireContext())
            mTTAdNative?.loadFeedAd(AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build(), object : TTAdNative.FeedAdListener {
                override fun onError(p0: Int, p1: String?) {
                    Log.e("onADLoadErrorcsj--->", p0.toString())
                    Log.e("onADLoadErrorcsj--->", p1!!)
                    if (s == 1) {
                        loadGdtNativeAd(2, wait)
                    } else {
                        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance()
                            .getmRetrofit()
                            .create(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setRewardGiven(this@OperationHomeSkin11_1Fragment, true)
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                    }
                }

                override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                    // Skip ads for apps that are already installed
                    val newList = list.filter { !AppInfoUtils.getAllAppName(requireContext()).contains(it.title) }
                    if (!newList.isEmpty()) {
                        var flag = false
                        var ad: TTFeedAd? = null
                        for (element in newList) {
                            if (element.interactionType == 4) {
                                ad = element
                                flag = true
                                break
                            }
                        }
                        if (flag) {
                            LoadingDialog.cancel()
                            val dialog = OperationCsjJszDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationCsjJszDialog.dialog?.dismiss()
                            }
                            OperationCsjJszDialog.show(requireContext(), wait, ad!!)
                            setEnabled(false)
                        } else {
                            loadGdtNativeAd(2, wait)
                        }
                    } else {
                        loadGdtNativeAd(2, wait)
                    }
                }

            })
        } else if (s == 1) {
            loadGdtNativeAd(2, wait)
        } else {
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getCompletePreTask(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                    override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                        setRewardGiven(this@OperationHomeSkin11_1Fragment, true)
                        viewModel.loadCashSkinIndex()
                    }
                })
        }
    }
    private fun loadGdtNativeAd(s: Int, wait: YwCashSkinIndexData.Wait_get) {
        var codeId = ""
        val adConfig24: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig24.isNullOrEmpty()) {
            return
        }
        var list: ArrayList<AdConfig2Data.Ads>? = null
        val styles = JsonUtils.fromJson(adConfig24, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            for (i in styles.indices) {
                if (styles[i].style_id == "40") {
                    list = styles[i].ads!!
                }
            }
        }
        if (list != null) {
            for (ads in list) {
                if (ads.ad_id == "2") {
                    codeId = ads.code!!
                }
            }
            val nativeUnifiedAD = NativeUnifiedAD(requireContext(), codeId, object : NativeADUnifiedListener {
                override fun onADLoaded(list: List<NativeUnifiedADData>) {
                    var flag = false
                    var ad: NativeUnifiedADData? = null
                    val newList = ArrayList<NativeUnifiedADData>()
                    list.forEach {
                        if (it.isAppAd) {
                            newList.add(it)
                        }
                    }
                    // Skip ads for apps that are already installed
                    val filteredList = newList.filter { !AppInfoUtils.getAllAppName(requireContext()).contains(it.appMiitInfo.appName) }
                    if (!filteredList.isEmpty()) {
                        for (element in filteredList) {
                            Log.e("XXXXXXXXXXgdt", element.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", element.title)
                            if (element.isAppAd) {
                                ad = element
                                flag = true
                                break
                            }
                        }
                        if (flag) {
                            LoadingDialog.cancel()
                            val dialog = OperationGdtJszDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationGdtJszDialog.dialog?.dismiss()
                            }
                            OperationGdtJszDialog.show(requireContext(), wait, ad!!)
                            setEnabled(true)
                        } else {
                            loadCsjFeedAd(2, wait)
                        }
                    } else {
                        loadCsjFeedAd(2, wait)
                    }
                }

                override fun onNoAD(error: AdError) {
                    Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}")
                    if (s == 1) {
                        loadCsjFeedAd(2, wait)
                    } else {
                        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance()
                            .getmRetrofit()
                            .create(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setRewardGiven(this@OperationHomeSkin11_1Fragment, true)
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                    }
                }
            })
            nativeUnifiedAD.loadData(10)
        } else if (s == 1) {
            loadCsjFeedAd(2, wait)
        } else {
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getCompletePreTask(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                    override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                        setRewardGiven(this@OperationHomeSkin11_1Fragment, true)
                        viewModel.loadCashSkinIndex()
                    }
                })
        }
    }
}
