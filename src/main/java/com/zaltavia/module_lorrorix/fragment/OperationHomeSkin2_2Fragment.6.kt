package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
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
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationHomeSkin2_2Adapter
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
import app.task.api.ZbSdk
import app.runtime.AppConfig
import com.zaltavia.frame.common.observer.BaseObserver
import app.common.ad.video.RewardVideoAdManager
import app.common.config.ad.code.AdCodes
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin2_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    var svgaParser: SVGAParser? = null
    private var page = 1
    private var canShowAd = true
    private var canAward = true
    private var cashIndexData: YwCashIndexData? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null
    private var amountText = ""
    private var lastAction = 0
    private var autoScroll = false
    private var attemptCount = 0
    private var adCount = 0
    var bannerShown = false
    var adLoaded = false

    private var adapter = OperationHomeSkin2_2Adapter(ArrayList())
    var container: ViewGroup? = null

    var loaded = false

    private var isFirstLoad = true

    private var floatingWindow: FloatingWindow1? = null

    private val tabTitles = arrayOf( "未使用","使用中")

    private val calendarPermissions =
        arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)


    /**
     * With isReward false this only shows a toast and sends nothing. Otherwise it chains two
     * requests: a token fetch, then the award request signed with that token.
     */
    private fun requestSkinAward(isReward: Boolean, b: String, c: Int) {
        if (isReward) {
            val postData = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), postData)
            // The header value is the MD5 of the JSON body followed by its length. For example,
            // the body "{}" is hashed as "{}2". Every request in this file builds its header the
            // same way.
            val md5 = MD5Coder.encode(postData + postData.length)
            RetrofitManager.getInstance()
                .getmRetrofit()
                .g(CommonService::class.java)
                .getToken(md5, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // the award sign is cut from two rounds of SHA-256 over the token
                        var token =
                            MD5Coder.getSHA256StrJava(t.data.busData.token)
                                .substring(10, 40)
                        var time =
                            MD5Coder.getSHA256StrJava(token).substring(10, 50)
                        // The derived 40-character string is sent as the request's time field,
                        // together with the caller's b and c.
                        val rq = SkinCanAwardReq(b, c, time)
                        val postSkinData = RetrofitManager.getInstance().getParams(rq)
                        val body =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), postSkinData)
                        val md5 =
                            MD5Coder.encode(postSkinData + postSkinData.length)
                        RetrofitManager.getInstance()
                            .getmRetrofit()
                            .g(CommonService::class.java)
                            .skinGetAward(md5, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
                                    // Statuses -3, -1, -2 and 0 are handled below. Any other
                                    // status falls to else, which returns without a toast or a
                                    // reload.
                                    when (t.data.busData.coin_status) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinHomeConfig()
                                        }
                                        -2, 0 -> {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                t.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinHomeConfig()
                                                    }

                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        initLayouts(
                                                            fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj
                                                        )
                                                    }
                                                })
                                        }
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinHomeConfig()
                                        }
                                         else -> { return }

                                    }
                                }
                            })
                    }
                })
        } else {
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }


    /**
     * Both paths end in loadDoubleCard(b). The login path runs it only inside the SDK callback,
     * after the returned user info has been stored as the ZB token.
     */
    private fun ensureLoginThenAward(b: Int) {
        // with a saved token and SDK config the card can be loaded directly, otherwise log in first
        if (TokenManager.getZBToken() != "" && AppConfig.getInstance().imei != "") {
            viewModel.loadDoubleCard(b)
            return
        }
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        var t = JsonObject()
        t.addProperty("userid", TokenManager.getUseID())
        t.addProperty("name", TokenManager.getNickname())
        t.addProperty("head_img", TokenManager.getHeadimgurl())
        t.addProperty("oaid", DeviceIdUtils.getOaid())
        t.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().loadUserInfoWithCallback(t.toString(), object : ZbSdk.StringResultCallback {
            override fun onStringResult(userInfo: String?) {
                TokenManager.saveZBToken(userInfo)
                viewModel.loadDoubleCard(b)
            }
        })
    }

    /**
     * Routes the skin index result. If the pre-tasks are complete, it shows the newer dialog,
     * requests a double card or checks dialogs. If not, it shows the SVGA view and acts on the
     * first waiting task.
     */
    private fun handleSkinIndexData(b: YwCashSkinIndexData) {
        if (b.pre_tasks.complete) {
            if (b.cash_bonus) {
                if (!b.has_tomorrow_cash) {
                    showNewerDialog(b)
                } else {
                    viewModel.checkDialogs()
                }
            } else {
                if (adLoaded) {
                    amountText = b.double_card_amount
                    // This is an exact string match. Only "0" selects card 0, and any other text,
                    // including "0.00", selects card 3.
                    if (b.double_card_amount == "0") {
                        ensureLoginThenAward(0)
                    } else {
                        ensureLoginThenAward(3)
                    }
                    adLoaded = false
                } else {
                    viewModel.checkDialogs()
                }
            }
        } else {
            requireView().findViewById<SVGAImageView>(R.id.svg).visibility = View.VISIBLE
            // Only wait_get[0] is acted on. An empty list, or canAward being false, shows nothing
            // beyond the SVGA view.
            if (canAward && b.pre_tasks.wait_get.isNotEmpty()) {
                when (b.pre_tasks.wait_get[0].action) {
                    1 -> {
                        // These dialogs are held in static fields, so an open instance is
                        // dismissed first to keep only one on screen.
                        if (OperationOpenPermissionDialog.dialog?.isShowing == true) {
                            OperationOpenPermissionDialog.dialog?.dismiss()
                        }
                        OperationOpenPermissionDialog.show(
                            requireContext(),
                            b.pre_tasks.wait_get[0]
                        )
                    }
                    2 -> {
                        // Cancelling before showing leaves a single loading dialog, even if a
                        // previous one is still up.
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        // isFirstLoad picks the Csj loader, otherwise the Gdt one. Nothing in this
                        // file clears isFirstLoad.
                        if (isFirstLoad)
                            loadCsjAd(1, b.pre_tasks.wait_get[0])
                        else
                            loadGdtAd(1, b.pre_tasks.wait_get[0])
                    }
                    3 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (isFirstLoad)
                            loadCsjFeedAd(1, b.pre_tasks.wait_get[0])
                        else
                            loadGdtAd2(1, b.pre_tasks.wait_get[0])
                    }
                    4 -> {
                        LoadingDialog.cancel()
                        if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                        }

                        OperationSkinHomeWithdrawDialog.show(requireContext(),
                            b.pre_tasks.wait_get[0].has,
                            b.pre_tasks.wait_get[0].need,
                            object : OperationSkinHomeWithdrawDialog.OnClick {
                                override fun acquire() {
                                    val req = YwPreTaskReq(
                                        b.pre_tasks.wait_get[0].id.toInt(), true
                                    )
                                    RetrofitManager.getInstance().getParams(req).let {
                                        val body =
                                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), it)
                                        val md5 = MD5Coder.encode(it + it.length)
                                        RetrofitManager.getInstance()
                                            .getmRetrofit()
                                            .g(CommonService::class.java)
                                            .getCompletePreTask(md5, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    // The withdraw dialog is closed before the award
                                                    // dialog opens, so the two never overlap.
                                                    if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    OperationPreWithdrawTaskAwardDialog.show(
                                                        requireContext(),
                                                        t.data.busData.amount,
                                                        PreWithdrawAwardRefreshListener()
                                                    )
                                                }
                                            })
                                    }
                                }

                                override fun playVideo() {
                                    LoadingDialog.show(requireContext())
                                    // This flag is set only by onReward, whatever isReward it
                                    // receives. onAdClose reads it to tell a finished view from an
                                    // early close.
                                    var showed = false

                                    RewardVideoAdManager.showRewardVideo(requireContext(), AdCodes.getRewardVideoCode(), object : RewardVideoAdManager.AdListener {
                                        override fun onReward(isReward: Boolean) {
                                            LoadingDialog.cancel()
                                            showed = true
                                        }

                                        override fun onAdVideoBarClick() {
                                        }

                                        override fun onAdShow() {
                                            LoadingDialog.cancel()
                                        }

                                        override fun onAdClose(ecpm: String) {
                                            LoadingDialog.cancel()
                                            if (showed) {
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                // After a finished video the flags are reset and the
                                                // index is reloaded with argument 2, the same as in
                                                // onError.
                                                canShowAd = false
                                                autoScroll = true
                                                canAward = true
                                                viewModel.loadSkinIndex(2)
                                            } else {
                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                            }
                                        }

                                        // An ad error takes the same path as a completed view, so
                                        // a failed load does not leave the user stuck on the
                                        // withdraw dialog.
                                        override fun onError() {
                                            LoadingDialog.cancel()
                                            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                            }
                                            canShowAd = false
                                            autoScroll = true
                                            canAward = true
                                            viewModel.loadSkinIndex(2)
                                        }

                                        override fun onAdSkip() {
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
        // This runs after every branch. canAward therefore ends up equal to loaded, and a true set
        // in the ad callbacks lasts only until the next call here.
        canAward = loaded
    }

    /**
     * This is an inner class so onRefresh can reach the fragment's viewModel after the award
     * dialog closes.
     */
    internal inner class PreWithdrawAwardRefreshListener : OperationPreWithdrawTaskAwardDialog.PreWithdrawAwardRefreshListener {
        override fun onRefresh() {
            viewModel.loadSkinHomeConfig()
        }
    }

    companion object {
        var defaultLimit = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin2_2Fragment {
            return OperationHomeSkin2_2Fragment()
        }
    }

}
