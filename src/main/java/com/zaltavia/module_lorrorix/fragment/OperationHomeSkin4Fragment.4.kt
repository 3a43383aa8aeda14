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
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private val requiredPermissions: Array<String>
    private var cashIndexData: YwCashIndexData? = null
    private var skinIndexData: YwCashSkinIndexData? = null


    private var isShowTip = false
    private var coinCount = 0
    private var adIndex = 0


    private var adBatchSize = 0
    private var minItems = 0
    private var minAdCount = 0

    private var isShowBanner = false
    private var scrollOffset = 0
    private var hasMore = false
    private var hasPendingCash = false
    private var leftMargin = 0
    private var itemSpacingA = 0
    private var itemSpacingC = 0
    private var itemSpacingD = 0
    private var isRequesting = false
    private var autoRefresh = true

    private var autoGetCount = 0
    private var isDoubleCardShown = false
    private var cashRewardEnabled = false
    private var autoGetLimit = 0
    private var bonusShown = false
    private var cashBonusCount = 0
    private var dyTaskAdapter: YwDyTaskAdapter? = null
    private var dayCount = 0
    private var adEnabled = true
    private var pendingCount = 0
    private var doubleCardPending = false


    private fun initNativeExpressManager(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCs: FrameLayout,
        flContainerCs: FrameLayout
    ) {
        val manager = DialogNativeExpressManager(
            ActivityManager.getInstance().currentActivity()
        )
        manager.setLoadListener(NativeExpressLoadListener())
        manager.setAdListener(NativeExpressAdListener())
        manager.load(flLayout, flContainer, flLayoutCs, flContainerCs)
    }

    private fun showNewerDialog(skinX: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        val newerDialog = OperationNewerDialog.getDialog()
        if (newerDialog != null && newerDialog.isShowing) {
            OperationNewerDialog.getDialog()?.dismiss()
        }
        OperationNewerDialog.show(requireContext(), skinX.max_cash_bonus, object :
            OperationNewerDialog.OnDialogClickListener {
            override fun onCloseClick() {
                setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                viewModel.loadCashSkinIndex()
            }

            override fun onOpenClick() {
                loadCsjFeedAd(1, skinX.new_wait_get!![adIndex])
            }

        })
    }

    // Loads a GDT app ad; on failure falls back to CSJ on the first attempt, else completes the task.
    private fun loadGdtData(adId: Int, wait_get_i: YwCashSkinIndexData.Wait_get) {
        var adView1: String = ""
        val s: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (s.isNullOrEmpty()) {
            return
        }
        val busData = JsonUtils.fromJson(s, AdConfig2Data.BusData::class.java)
        val styles = busData.styles
        var adB: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (i in 0 until styles.size) {
                if (styles[i].style_id == "40") {
                    adB = styles[i].ads!!
                }
            }
        }
        if (adB != null) {
            adB.forEach {
                if (it.ad_id == "2") {
                    adView1 = it.code!!
                }
            }
            val nativeDataAd =
                NativeUnifiedAD(requireContext(), adView1, object : NativeADUnifiedListener {
                    override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                        var varA = false
                        var itemA: NativeUnifiedADData? = null
                        var videoView =
                            p0.filter { it.isAppAd }
                        videoView =
                            videoView.filter {
                                !AppInfoUtils.getAllAppName(
                                    requireContext()
                                )
                                    .contains(
                                        it.appMiitInfo.appName
                                    )
                            }
                        if (!videoView.isNullOrEmpty()) {
                            label@ for (item in videoView) {
                                Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                                Log.e("XXXXXXXXXXgdt", item.title)
                                if (item.isAppAd) {
                                    itemA = item
                                    varA = true
                                    break@label
                                }
                            }
                        }
                        if (varA) {
                            LoadingDialog.cancel()

                            val gdtDialog = OperationGdtJszDialog.getDialog()
                            if (gdtDialog != null && gdtDialog.isShowing) {
                                OperationGdtJszDialog.getDialog()?.dismiss()
                            }
                            OperationGdtJszDialog.show(
                                requireContext(),
                                wait_get_i,
                                itemA!!
                            )
                            setVisible(true)
                        } else {
                            loadCsjFeedAd(2, wait_get_i)
                        }

                    }

                    override fun onNoAD(p0: AdError) {
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: " + p0.errorCode + ", error msg: " + p0.errorMsg
                        )
                        if (adId == 1) {
                            loadCsjFeedAd(2, wait_get_i)
                        } else {
                            val preTaskReq = YwPreTaskReq(wait_get_i.id.toInt(), false)
                            val params = RetrofitManager.getInstance().getParams(preTaskReq)
                            val requestBody: RequestBody =
                                RequestBody.create(
                                    MediaType.get(
                                        RetrofitManager.JsonMediaType
                                    ),
                                    params
                                )
                            val sign = MD5Coder.encode(params + params.length)
                            val mRetrofit = RetrofitManager.getInstance().getmRetrofit().create(
                                CommonService::class.java
                            )
                            mRetrofit.getCompletePreTask(sign, requestBody).compose(
                                RxAdapter
                                    .schedulersTransformer()
                            )
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }

                })
            nativeDataAd.loadData(10)
        } else if (adId == 1) {
            loadCsjFeedAd(2, wait_get_i)
        } else {
            val preTaskReq = YwPreTaskReq(wait_get_i.id.toInt(), false)
            val params = RetrofitManager.getInstance().getParams(preTaskReq)
            val requestBody: RequestBody =
                RequestBody.create(
                    MediaType.get(
                        RetrofitManager.JsonMediaType
                    ),
                    params
                )
            val sign = MD5Coder.encode(params + params.length)
            val mRetrofit = RetrofitManager.getInstance().getmRetrofit().create(
                CommonService::class.java
            )
            mRetrofit.getCompletePreTask(sign, requestBody).compose(
                RxAdapter
                    .schedulersTransformer()
            )
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                        setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                        viewModel.loadCashSkinIndex()
                    }
                })
        }
    }

    // Loads a CSJ feed ad; on failure falls back to GDT on the first attempt, else completes the task.
    private fun loadCsjFeedAd(adId: Int, wait_get_i: YwCashSkinIndexData.Wait_get) {
        var adView1: String = ""
        val s: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (s.isNullOrEmpty()) {
            return
        }
        val busData = JsonUtils.fromJson(s, AdConfig2Data.BusData::class.java)
        val styles = busData.styles
        var adB: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (i in 0 until styles.size) {
                if (styles[i].style_id == "40") {
                    adB = styles[i].ads!!
                }
            }
        }
        if (adB != null) {
            adB.forEach {
                if (it.ad_id == "1") {
                    adView1 = it.code!!
                }
            }

            val adManager =
                AdLogUtils.AdManagerHolder.getAdManager()
            if (adManager != null) {
                val mTTAdNative = adManager.createAdNative(requireContext())
                mTTAdNative?.loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(adView1)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(3)
                        .build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {
                            Log.e("onADLoadErrorcsj--->", code.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            if (adId == 1) {
                                loadGdtData(2, wait_get_i)
                            } else {
                                val preTaskReq = YwPreTaskReq(wait_get_i.id.toInt(), false)
                                val params = RetrofitManager.getInstance().getParams(preTaskReq)
                                val requestBody: RequestBody =
                                    RequestBody.create(
                                        MediaType.get(
                                            RetrofitManager.JsonMediaType
                                        ),
                                        params
                                    )
                                val sign = MD5Coder.encode(params + params.length)
                                val mRetrofit = RetrofitManager.getInstance().getmRetrofit().create(
                                    CommonService::class.java
                                )
                                mRetrofit.getCompletePreTask(sign, requestBody).compose(
                                    RxAdapter
                                        .schedulersTransformer()
                                )
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {

                                            setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                                            viewModel.loadCashSkinIndex()

                                        }
                                    })
                            }
                        }

                        override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                            var dList = ads
                            dList =
                                dList.filter {
                                    !AppInfoUtils.getAllAppName(
                                        requireContext()
                                    )
                                        .contains(
                                            it.title
                                        )
                                }
                            if (!dList.isNullOrEmpty()) {
                                var varA = false
                                var itemA: TTFeedAd? = null
                                label@ for (item in dList) {
                                    if (item.interactionType == 4) {
                                        itemA = item
                                        varA = true
                                        break@label
                                    }
                                }
                                if (varA) {
                                    LoadingDialog.cancel()
                                    val csjDialog = OperationCsjJszDialog.getDialog()
                                    if (csjDialog != null && csjDialog.isShowing) {
                                        OperationCsjJszDialog.getDialog()?.dismiss()
                                    }
                                    OperationCsjJszDialog.show(
                                        requireContext(),
                                        wait_get_i,
                                        itemA!!
                                    )
                                    setVisible(false)
                                } else {
                                    loadGdtData(
                                        2,
                                        wait_get_i
                                    )
                                }
                            } else {
                                loadGdtData(2, wait_get_i)
                            }
                        }
                    })
            }
        } else {
            if (adId == 1) {
                loadGdtData(2, wait_get_i)
            } else {
                val preTaskReq = YwPreTaskReq(wait_get_i.id.toInt(), false)
                val params = RetrofitManager.getInstance().getParams(preTaskReq)
                val requestBody: RequestBody =
                    RequestBody.create(
                        MediaType.get(
                            RetrofitManager.JsonMediaType
                        ),
                        params
                    )
                val sign = MD5Coder.encode(params + params.length)
                val mRetrofit = RetrofitManager.getInstance().getmRetrofit().create(
                    CommonService::class.java
                )
                mRetrofit.getCompletePreTask(sign, requestBody).compose(
                    RxAdapter
                        .schedulersTransformer()
                )
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object :
                        BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                            viewModel.loadCashSkinIndex()
                        }
                    })
            }
        }
    }

}
