package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import com.zaltavia.dy.config.DyConfig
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
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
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
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class OperationHomeSkin3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        private var countdownSeconds: Int = 30

        fun count() = countdownSeconds

        @JvmStatic
        fun newInstance(): OperationHomeSkin3Fragment {
            return OperationHomeSkin3Fragment()
        }

        fun setLevel(level: Int) {
            countdownSeconds = level
        }
    }

    private var firstIndex: Int = 0
    private var index: Int = 0
    private var isShowAward: Boolean = true
    private var countTime: Int = 0
    private var memCount: Int = 0
    private var isPause: Boolean = false
    private var svgaParser: SVGAParser? = null
    private var indexData: YwCashIndexData? = null
    private var skinIndexData: YwCashSkinIndexData? = null
    private var initWithdrawDialog1 = false
    private var anim = 1
    private var isLoadedTimeSkin: Boolean = true
    private var isShowWithdraw1: Boolean = false
    private var isThirdAdClick: Boolean = false
    private var isFirstLoad: Boolean = true
    private var isReqError = false
    private var isChange = false
    private var cashAmount = ""

    //精品推荐
    private var adapter2 = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())
    private var pageSize = 10
    private var page = 1
    private var isNeedFirstPrize: Boolean = false
    private var thirdTaskCount: Int = 0
    private var reqWithdrawCount: Int = 0
    private var mGoldAmount: Int = 0
    private var animDuration = 800L
    private var clickCSJCount: Int = 0
    private var floatingWindow: FloatingWindow1? = null
    private var headerView: View? = null
    private var isCanDrawCount = false
    private var startAnimator: Disposable? = null
    private var fastAwardAdapter = OperationFastAwardSkinAdapter(ArrayList())
    private var isFirstInterstitial = true
    private var isFirstExpress = true
    private var isFirstReward = true
    private var isFirstFeed = true
    private var csjClickLimit = 3
    private var rewardVideoLimit = 10
    private var feedAdInterval = 5
    private var expressAdInterval = 5
    private var nowBoxCoin = 0
    private var nextBoxCoin = 0
    private var finalBoxCoin = 0
    private var clickCount = 0
    private var totalCoin = 0
    private var signDays = 0
    private var withdrawCount = 0
    private var videoCount = 0
    private var taskCount = 0
    private var feedCount = 0
    private var expressCount = 0
    val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    private var expressView: View? = null
    private var adContainer: ViewGroup? = null
    private var isPreTaskCompleted = false
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
    private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * 穿山甲信息流弹窗广告，失败时 type 为 1 则改用广点通
     */
    private fun loadCsjFeedAd(type: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        val instance = SPUtils.getInstance()
        var codeId = ""
        val json = instance.get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var adsList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "40") {
                        adsList = styles[i].ads!!
                    }
                }
            }
            if (adsList != null) {
                for (ads in adsList) {
                    if (ads.ad_id == "1") {
                        codeId = ads.code!!
                    }
                }
                val manager: TTAdManager? = TTAdManagerHolder.get()
                if (manager != null) {
                    val adNative = manager.createAdNative(requireContext())
                    if (adNative != null) {
                        adNative.loadFeedAd(AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(640, 320).setAdCount(3)
                                .build(), object : TTAdNative.FeedAdListener {
                            override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                                if (list.isNotEmpty()) {
                                    var feedAd: TTFeedAd? = null
                                    var found = false
                                    for (item in list) {
                                        //跳过下载类广告
                                        if (item.interactionType != 4) {
                                            feedAd = item
                                            found = true
                                            break
                                        }
                                    }
                                    if (found) {
                                        LoadingDialog.cancel()
                                        val shownDialog = OperationCsjDdzDialog.dialog
                                        if (shownDialog != null && shownDialog.isShowing) {
                                            OperationCsjDdzDialog.dialog?.dismiss()
                                        }
                                        OperationCsjDdzDialog.show(requireContext(), waitGet, feedAd!!)
                                        onDdzDialogShown(false)
                                        return
                                    }
                                    loadGdtNativeAd(2, waitGet)
                                    return
                                }
                            }

                            override fun onError(code: Int, message: String?) {
                                Log.e("onADLoadErrorcsj--->", code.toString())
                                Log.e("onADLoadErrorcsj--->", message!!)
                                if (type == 1) {
                                    loadGdtNativeAd(2, waitGet)
                                } else {
                                    val instance2 = RetrofitManager.getInstance()
                                    val content = instance2.getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                    val sign = MD5Coder.encode(content + content.length)
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                            .getCompletePreTask(sign, body).compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    isPreTaskCompleted = true
                                                    viewModel.loadSkinIndex()
                                                }
                                            })
                                }
                            }
                        })
                    }
                }
            } else if (type == 1) {
                loadGdtNativeAd(2, waitGet)
            } else {
                val instance1 = RetrofitManager.getInstance()
                val content = instance1.getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                val sign = MD5Coder.encode(content + content.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                isPreTaskCompleted = true
                                viewModel.loadSkinIndex()
                            }
                        })
            }
        }
    }

    /**
     * 广点通自渲染弹窗广告，失败时 type 为 1 则改用穿山甲
     */
    private fun loadGdtNativeAd(type: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        val instance = SPUtils.getInstance()
        var codeId = ""
        val json = instance.get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var adsList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "40") {
                        adsList = styles[i].ads!!
                    }
                }
            }
            if (adsList != null) {
                for (ads in adsList) {
                    if (ads.ad_id == "2") {
                        codeId = ads.code!!
                    }
                }
                NativeUnifiedAD(requireContext(), codeId, object : NativeADUnifiedListener {
                    override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                        var adData: NativeUnifiedADData? = null
                        var found = false
                        for (item in list) {
                            Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", item.title)
                            //跳过下载类广告
                            if (!item.isAppAd) {
                                adData = item
                                found = true
                                break
                            }
                        }
                        if (found) {
                            LoadingDialog.cancel()
                            val shownDialog = OperationGdtDdzDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationGdtDdzDialog.dialog?.dismiss()
                            }
                            OperationGdtDdzDialog.show(requireContext(), waitGet, adData!!)
                            onDdzDialogShown(true)
                        } else {
                            loadCsjFeedAd(2, waitGet)
                        }
                    }

                    override fun onNoAD(error: AdError) {
                        Log.e("XXXXXXXXXX",
                                "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                        if (type == 1) {
                            loadCsjFeedAd(2, waitGet)
                        } else {
                            val instance2 = RetrofitManager.getInstance()
                            val content = instance2.getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                            val sign = MD5Coder.encode(content + content.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, body).compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            isPreTaskCompleted = true
                                            viewModel.loadSkinIndex()
                                        }
                                    })
                        }
                    }
                }).loadData(10)
            } else if (type == 1) {
                loadCsjFeedAd(2, waitGet)
            } else {
                val instance1 = RetrofitManager.getInstance()
                val content = instance1.getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                val sign = MD5Coder.encode(content + content.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                isPreTaskCompleted = true
                                viewModel.loadSkinIndex()
                            }
                        })
            }
        }
    }

    /**
     * 获取第三方推荐任务列表
     */
    private fun loadDyRecommendList(type: Int) {
        val map: MutableMap<String, String> = HashMap()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = DyConfig.mediaId()
        map["user_id"] = TokenManager.useID.toString()
        val sign = MD5Coder.generateSignature(map, DyConfig.appSecret())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getDyRecommendList(json.toString(), "2", DyConfig.mediaId(), TokenManager.useID.toString(), 1, 10, sign)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<DyTaskData>() {
                    override fun onNext(t: DyTaskData) {
                        if (type == 1) adapter2.setList(t.data) else adapter2.addData(t.data)
                    }
                })
    }

    /**
     * 重新获取第三方推荐任务列表
     */
    private fun reloadDyRecommendList(type: Int) {
        val map: MutableMap<String, String> = HashMap()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = DyConfig.mediaId()
        map["user_id"] = TokenManager.useID.toString()
        val sign = MD5Coder.generateSignature(map, DyConfig.appSecret())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getDyRecommendList(json.toString(), "2", DyConfig.mediaId(), TokenManager.useID.toString(), 1, 10, sign)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<DyTaskData>() {
                    override fun onNext(t: DyTaskData) {
                        if (type == 1) adapter2.setList(t.data) else adapter2.addData(t.data)
                    }
                })
    }

    /**
     * 加载弹窗模板广告
     */
    private fun loadExpressAd(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout,
                              fl_container_csj: FrameLayout) {
        val activity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(activity)
        manager.setCsjCallback { }
        manager.setGdtCallback { }
        manager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

}
