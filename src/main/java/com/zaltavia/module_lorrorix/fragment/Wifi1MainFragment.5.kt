package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.GromoreAwardConfigData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.AnswerAwardByGReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import com.base.ad.helper.AdManager
import app.core.module.dialog.RewardDialog
import com.zaltavia.utils.json.JsonUtils
import app.core.ad.util.AdManagerHolder
import app.common.config.ad.code.AdCodes
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var isRewardPending = false
    private var awardClaimed = false
    private var adEnabled = false
    private var skinIndexData: YwCashSkinIndexData? = null
    private var autoTaskCount = 0
    private var autoGetCount = 0
    private var taskAdapter: YwDyTaskAdapter? = null
    private var fastAwardSkinAdapter: OperationFastAwardSkinAdapter? = null
    private var retryCount = 0
    private var autoLoadEnabled = false
    private var autoShowAd = true
    private var autoRefresh = true
    private var waitSeconds = 0
    private var autoGetEnabled = false
    private var adLoaded = false
    private var lastTaskStatus = 0
    private var cashIndex: YwCashIndexData? = null
    private var permissionCount = 0
    private var page = 0
    private var loaded = false
    private var progress = 0
    private var counter = 0
    private var stepCount = 0
    private var tickCount = 0


    private val permissions2: Array<String?>
    private var connectRefresh = false
    private var pendingAction = 0
    private var lastAction = 0
    private var cashBonusFlag = 0

    private val requiredPermissions: Array<String?>


    companion object {


        var countdown: Int =30

        @JvmStatic
        fun newInstance(): Wifi1MainFragment {
            return Wifi1MainFragment()
        }
    }


    /**
     * 请求金币任务完成的奖励
     */
    private fun requestGromoreAward() {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getGromoreAwardConfig(sign, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<GromoreAwardConfigData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<GromoreAwardConfigData>>) {
                    val data = t.data.busData
                    when (data.status) {
                        0 -> {

                            var verify = false
                            LoadingDialog.show(requireContext())
                            AdManager.showRewardVideo(
                                requireContext(),
                                AdCodes.getRewardVideoCode(),
                                object : AdManager.AdListener {
                                    override fun onAdShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onAdComplete() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onReward(reward: Boolean) {
                                        verify = reward
                                    }

                                    override fun onAdClose(ecpm: String) {
                                        LoadingDialog.cancel()
                                        if (verify) {
                                            val ecpm = ecpm.toDouble().toInt()
                                            val extra_info = ecpm + TokenManager.getUseID() + ConfigManager.getAppId()
                                                .toInt() + 100
                                            val sign = MD5Coder.encode(
                                                (ecpm.toString() + "" + TokenManager.getUseID()
                                                    .toString() + ConfigManager.getAppId() + TokenManager.getUseID()
                                                    .toString())
                                            )


                                            val params = RetrofitManager.getInstance().getParams(
                                                AnswerAwardByGReq(
                                                    1,
                                                    1,
                                                    ecpm,
                                                    extra_info,
                                                    sign
                                                )
                                            )
                                            val body = RequestBody.create(
                                                MediaType.get(RetrofitManager.JsonMediaType),
                                                params
                                            )
                                            val sign2 = MD5Coder.encode(params + params.length)
                                            RetrofitManager.getInstance()
                                                .getmRetrofit()
                                                .create(CommonService::class.java)
                                                .completeGromoreAward(sign2, body)
                                                .compose(RxAdapter.schedulersTransformer())
                                                .compose(RxAdapter.exceptionTransformer())
                                                .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                                    override fun onNext(t: RespDTO<SkinAwardData>) {
                                                        RewardDialog.show(
                                                            requireContext(),
                                                            t.data.busData.coin,
                                                            true,
                                                            object : RewardDialog.Callback {
                                                                override fun complete() {
                                                                    viewModel.loadUserBaseInfo()
                                                                }

                                                                override fun showNativeExpress(
                                                                    fl_layout: FrameLayout,
                                                                    fl_container: FrameLayout,
                                                                    fl_layout_csj: FrameLayout,
                                                                    fl_container_csj: FrameLayout
                                                                ) {

                                                                    showNativeExpressAd(
                                                                        fl_layout,
                                                                        fl_container,
                                                                        fl_layout_csj,
                                                                        fl_container_csj
                                                                    )
                                                                }
                                                            })
                                                    }
                                                })

                                        }
                                    }

                                    override fun onAdSkip() {

                                    }

                                    override fun onAdVideoBarClick() {

                                    }

                                    override fun onError() {
                                        LoadingDialog.cancel()
                                        ToastUtil.showToast("视频加载失败，请稍后再试")
                                    }

                                })

                        }
                        1 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        2 -> {
                            ToastUtil.showToast("请" + data.count_down + "秒后再来")
                        }
                    }
                }
            })
    }

    /*** 信息流广告*/
    private fun showNativeExpressAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val activity = ActivityManager.getInstance().currentActivity()
        var dialogNativeExpressManager = DialogNativeExpressManager(activity)
        dialogNativeExpressManager.setAdLoadCallback(ExpressAdLoadListener())
        dialogNativeExpressManager.setExpressAdCallback(ExpressAdCallbackAdapter())
        dialogNativeExpressManager.showNativeExpress(
            fl_layout,
            fl_container,
            fl_layout_csj,
            fl_container_csj
        )
    }


    /**
     * 操作拿快钱皮肤 新人蒙层弹窗
     */
    private fun showNewerDialog(data: YwCashSkinIndexData) {
        //拿快钱皮肤 新人福利弹窗已弹出过
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        val _dialog = OperationNewerDialog.getDialog()
        if (_dialog != null) {
            if (_dialog.isShowing) {
                val _dialog = OperationNewerDialog.getDialog()
                _dialog?.dismiss()
            }
        }

        OperationNewerDialog.show(requireContext(), data.max_cash_bonus, NewerDialogListener(this, data))

    }

    /**
     * 加载穿山甲信息流广告，有下载类广告时弹窗展示
     */
    private fun loadExpressAd(isGetIndex: Int, data: YwCashSkinIndexData.Wait_get) {
        var csj1Id = ""
        val modelStr =
            SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (modelStr.isNullOrEmpty()) {
            return
        }
        var csjAds: ArrayList<AdConfig2Data.Ads>? = null
        val styleInfos = JsonUtils.fromJson(modelStr, AdConfig2Data.BusData::class.java).styles

        if (styleInfos != null) {
            for (i in styleInfos.indices) {
                if (styleInfos[i].style_id == "40") {
                    val csjItemData = styleInfos[i]
                    csjAds = styleInfos[i].ads!!
                }
            }
        }

        if (csjAds == null) {
            if (isGetIndex == 1) {
                loadExpressAd2(2, data)
            } else {
                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
                val body = RequestBody.create(
                    MediaType.get(RetrofitManager.JsonMediaType),
                    params
                )
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getCompletePreTask(sign, body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            loaded = true
                            viewModel.refreshIndexData()
                        }
                    })
            }
            return
        }
        csjAds.forEach {
            if (it.ad_id == "1") csj1Id = it.code!!
        }

        val mTTAdManager: TTAdManager? = AdManagerHolder.getAdManager()
        val mTTAdNative = mTTAdManager?.createAdNative(requireContext())
        val slotId = csj1Id
        val adSlot = AdSlot.Builder()
            .setCodeId(slotId)
            .setImageAcceptedSize(640, 320)
            .setAdCount(3)
            .build()

        mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {

            override fun onError(code: Int, message: String?) {

                Log.e("onADLoadErrorcsj--->", code.toString())
                Log.e("onADLoadErrorcsj--->", message!!)

                if (isGetIndex == 1) {
                    loadExpressAd2(2, data)
                } else {
                    val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        params
                    )
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                loaded = true
                                viewModel.refreshIndexData()
                            }
                        })
                }
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                val feedAds = ArrayList<Any>()
                ads.forEach {
                    val add = it as TTNativeAd
                    if (!AppInfoUtils.getAllAppName(requireContext()).contains(add.title)) {
                        feedAds.add(it)
                    }
                }
                if (feedAds.isEmpty()) {
                    loadExpressAd2(2, data)
                    return
                }
                var hasDownloadMode = false
                var renderAdList: TTFeedAd? = null
                for (item in feedAds) {
                    val ad = item as TTFeedAd
                    if (ad.interactionType == 4) {
                        hasDownloadMode = true
                        renderAdList = ad
                        break
                    }
                }

                if (hasDownloadMode) {
                    LoadingDialog.cancel()
                    val _dialog = OperationCsjJszDialog.getDialog()
                    if (_dialog != null) {
                        if (_dialog.isShowing) {
                            val _dialog = OperationCsjJszDialog.getDialog()
                            _dialog?.dismiss()
                        }
                    }
                    OperationCsjJszDialog.show(
                        requireContext(),
                        data,
                        renderAdList!!
                    )

                    setEnabled(false)
                } else {
                    loadExpressAd2(2, data)
                }
            }

        })

    }

}
