package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.base.ad.helper.AdManager
import ad.duoyou.AdConfig
import com.zaltavia.frame.common.observer.BaseObserver
import app.task.api.ZbSdk
import app.runtime.AppConfig
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        /**
         * interval lives in the companion object, so every instance of this fragment shares the
         * same value.
         */
        var interval = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin2Fragment =
            OperationHomeSkin2Fragment()
    }

    private var autoPlay = true
    private var page = 1
    private var autoPlay2 = true

    private var lastAction: Int = 0

    private var adState = 0

    private var doubleCardAmount = ""
    private var gdtAdShown: Boolean = false
    private lateinit var cashIndexData: YwCashIndexData
    private lateinit var cashSkinIndexData: YwCashSkinIndexData
    private var lastStatus: Int = 0
    private var lastSkinId: Int = 0
    private var adShown = false
    private var canRefresh = false
    private var canLoadMore = true
    private lateinit var headerView: View
    private var adContainer: ViewGroup? = null
    val calendarPermissions: Array<String> = arrayOf()
    private val permissions: Array<String> = arrayOf()

    /**
     * The network calls run only when overTimer is true. Otherwise the user only sees a failure
     * toast and nothing is sent.
     */
    private fun claimSkinAward(overTimer: Boolean, id: String, i: Int) {
        if (overTimer) {
            val mapOf = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                mapOf
            );

            // The request header is the MD5 of the JSON body followed by its own length. For
            // example, a body of "{}" (length 2) is hashed as "{}2". The same body string must be
            // used for both the header and the request, so it is built once and reused.
            val encode = MD5Coder.encode(mapOf + mapOf.length)
            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .getToken(encode, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // The award sign is derived from the token by hashing it twice
                        val token = t.data.busData.token
                        // Both SHA-256 results are cut by fixed index ranges, so each hash string
                        // must be at least 50 characters long or substring throws. The first cut
                        // keeps 30 characters (indices 10 to 39) and the second keeps 40 (indices
                        // 10 to 49), which become the sign.
                        val sha256StrJava = MD5Coder.getSHA256StrJava(token)
                        val tmp = sha256StrJava.substring(10, 40)
                        val sha256StrJava1 = MD5Coder.getSHA256StrJava(tmp)
                        val sign = sha256StrJava1.substring(10, 50)

                        // The sign from the fresh token goes with id and i in the award request,
                        // so the award call always waits for a new token and is never sent on its
                        // own.
                        val mapOf = RetrofitManager.getInstance()
                            .getParams(SkinCanAwardReq(id, i, sign))
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            mapOf
                        );

                        val encode = MD5Coder.encode(mapOf + mapOf.length)
                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                            .skinGetAward(encode, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
                                    // Only statuses -1, -2, 0 and -3 are handled. Any other value
                                    // does nothing, and the skin config is not reloaded.
                                    when (t.data.busData.coin_status) {
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinConfig()
                                        }
                                        -2, 0 -> {
                                            // For -2 and 0 the config reload waits until the coin
                                            // dialog reports complete, instead of running right
                                            // away as the other branches do.
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                t.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {

                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }

                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        setupAdLayouts(
                                                            this@OperationHomeSkin2Fragment,
                                                            fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj
                                                        )
                                                    }
                                                }
                                            )
                                        }
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()
                                        }
                                    }
                                }
                            })
                    }
                })
        } else {
           // The message prefix comes from two replaceText lookups joined to the fixed text.
           ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

    private fun prepareZbSdkAndRun(type: Int) {
        // If either the ZB token or the imei is empty, the user is registered with ZbSdk again.
        // After the callback saves the token, this path loads the task detail instead of going to
        // DialogChecker.handleStep.
        if (TokenManager.getZBToken() == "" || AppConfig.getInstance().imei == "") {
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val jsonObject = JsonObject()
            jsonObject.addProperty("userid", TokenManager.getUseID())
            jsonObject.addProperty("name", TokenManager.getNickname())
            jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
            jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
            jsonObject.addProperty("openid", TokenManager.getOpenid())
            ZbSdk.getInstance()
                .loadUserInfoWithCallback(
                    jsonObject.toString(),
                    object : ZbSdk.StringResultCallback {
                        // The token from the callback is saved as given, even if it is null.
                        override fun onStringResult(t: String?) {
                            TokenManager.saveZBToken(t)
                            getHomeViewModel(this@OperationHomeSkin2Fragment).loadTaskDetail(type)
                        }
                    })
        } else {
            DialogChecker.handleStep(type)
        }
    }

    private fun handleIndexData(data: YwCashSkinIndexData) {

        // When pre-tasks are done, cash_bonus without has_tomorrow_cash shows the newer dialog.
        // Every other finished case either moves on to the next dialog or runs the ad follow-up
        // below.
        if (data.pre_tasks.complete) {
            if (data.cash_bonus) {
                if (!data.has_tomorrow_cash) {
                    showNewerDialog(data)
                } else {
                    DialogChecker.showNext()
                }
            } else {
                // gdtAdShown works as a one-shot flag. It is cleared after use, so the ZbSdk step
                // runs once for each ad shown.
                if (gdtAdShown) {
                    doubleCardAmount = data!!.double_card_amount
                    // A double card amount of exactly "0" runs step type 0, and any other value
                    // runs type 3.
                    if (data!!.double_card_amount == "0") {
                        prepareZbSdkAndRun(0)
                    } else {
                        prepareZbSdkAndRun(3)
                    }
                    gdtAdShown = false
                } else {
                    DialogChecker.showNext()
                }

            }
        } else {
            // Pre-tasks that are not complete switch the view from the replacement frame to the
            // SVGA animation.
            val svg: SVGAImageView = requireView().findViewById(R.id.svg)
            svg.visibility = View.VISIBLE
            val fl_svg_replace: FrameLayout = requireView().findViewById(R.id.fl_svg_replace)
            fl_svg_replace.visibility = View.GONE

            // Only the first waiting pre-task decides which dialog or ad is shown. An empty list
            // shows nothing.
            if (autoPlay2) {
                if (data.pre_tasks.wait_get.isNotEmpty()) {
                    when (data.pre_tasks.wait_get[0].action) {
                        1 -> {
                            // Any dialog already on screen is closed before a new one is shown, so
                            // they never stack.
                            if (OperationOpenPermissionDialog.dialog != null && OperationOpenPermissionDialog.dialog!!.isShowing) {
                                OperationOpenPermissionDialog.dialog?.dismiss()
                            }
                            OperationOpenPermissionDialog.show(
                                requireContext(),
                                data.pre_tasks.wait_get[0]
                            )
                        }

                        2 -> {
                            // Cancelling first leaves only one loading dialog on screen before the
                            // ad starts loading.
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            // canLoadMore picks the Csj loader when true and the Gdt loader when
                            // false, for both reward (action 2) and feed (action 3) ads.
                            if (canLoadMore) {
                                loadCsjAd(
                                    1,
                                    data.pre_tasks.wait_get[0],
                                )
                            } else {
                                loadGdtAd(
                                    1,
                                    data.pre_tasks.wait_get[0],
                                )
                            }
                        }
                        3 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            if (canLoadMore) {
                                loadCsjFeedAd(
                                    1,
                                    data.pre_tasks.wait_get[0]
                                )
                            } else {
                                loadGdtNativeAd(
                                    1,
                                    data.pre_tasks.wait_get[0]
                                )
                            }
                        }

                        4 -> {
                            LoadingDialog.cancel()
                            if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                            }
                            OperationSkinHomeWithdrawDialog.show(
                                requireContext(),
                                data.pre_tasks.wait_get[0].has,
                                data.pre_tasks.wait_get[0].need,
                                object : OperationSkinHomeWithdrawDialog.OnClick {
                                    override fun acquire() {
                                        val mapOf =
                                            RetrofitManager.getInstance().getParams(
                                                YwPreTaskReq(
                                                    data.pre_tasks.wait_get!![0].id.toInt(),
                                                    true
                                                )
                                            )
                                        val body = RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            mapOf
                                        );

                                        val encode = MD5Coder.encode(mapOf + mapOf.length)
                                        RetrofitManager.getInstance().getmRetrofit().g(
                                            CommonService::class.java
                                        ).getCompletePreTask(encode, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }

                                                    OperationPreWithdrawTaskAwardDialog.show(
                                                        requireContext(),
                                                        t.data.busData.amount,
                                                        PreWithdrawRefreshClick()
                                                    )
                                                }
                                            })
                                    }

                                    override fun playVideo() {
                                        LoadingDialog.show(requireContext())
                                        // isReward is set only by onReward. Closing the video
                                        // before the reward shows a toast and creates no order.
                                        var isReward = false
                                        AdManager.instance
                                            .showRewardVideo(
                                                requireContext(),
                                                AdConfig.AdConfigProvider.getRewardVideoId(),
                                                object : AdManager.AdListener {
                                                    override fun onAdShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onAdClose(ecpm: String) {
                                                        LoadingDialog.cancel()
                                                        if (isReward) {
                                                            if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                            }
                                                            // These flags are set before the order is created.
                                                            // canRefresh being true lets the next index update
                                                            // run the automatic pre-task dialogs again.
                                                            autoPlay = false
                                                            adShown = true
                                                            canRefresh = true
                                                            getHomeViewModel(this@OperationHomeSkin2Fragment).createScanOrder(
                                                                2
                                                            )
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onAdSkip() {

                                                    }

                                                    override fun onAdVideoBarClick() {

                                                    }

                                                    override fun onReward(b: Boolean) {
                                                        LoadingDialog.cancel()
                                                        isReward = true

                                                    }

                                                    // An ad error takes the same path as a rewarded
                                                    // close, so the order is still created when the
                                                    // video cannot play.
                                                    override fun onError() {
                                                        LoadingDialog.cancel()
                                                        if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                        }
                                                        autoPlay = false
                                                        adShown = true
                                                        canRefresh = true
                                                        getHomeViewModel(this@OperationHomeSkin2Fragment).createScanOrder(
                                                            2
                                                        )
                                                    }

                                                    override fun onAdComplete() {
                                                        LoadingDialog.cancel()
                                                    }
                                                })
                                    }
                                })
                        }
                    }
                }

            }
        }
        // This runs at the end of every call, including the completed branch. Because canRefresh
        // starts false, only the first call can auto-open a pre-task dialog. Later calls do so
        // only after a rewarded or failed video has set canRefresh.
        autoPlay2 = canRefresh

    }

    class PreWithdrawRefreshClick : OperationPreWithdrawTaskAwardDialog.RefreshClick {
        override fun refresh() {

        }

    }
}
