package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.os.Build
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
import com.zaltavia.frame.common.observer.BaseObserver
import com.base.data.config.AdConfigProvider
import app.task.api.ZbSdk
import app.runtime.AppConfig as ConfigManager
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin8Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Runtime permissions listed for this screen. WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE are
     * restricted or ignored on newer Android versions.
     */
    val permissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CAMERA
    )

    private var autoShowDialog = true

    private var svgaParser: SVGAParser? = null

    private var cashIndexData: YwCashIndexData? = null

    private var cashSkinIndex: YwCashSkinIndexData? = null

    private var adLoaded = false

    private var isAusv = false

    private var showAward = false

    private var isCanAward = false

    private var amount = ""

    private var floatingWindow: FloatingWindow1? = null

    private var contentView: View? = null

    /**
     * READ_CALENDAR is requested at runtime only on API 23 and above. Below that the array is
     * empty.
     */
    private val calendarPermissions = if (Build.VERSION.SDK_INT >= 23) arrayOf(Manifest.permission.READ_CALENDAR) else arrayOf()

    private var containerView: ViewGroup? = null

    private var canShowAd = false

    private var cacheMap: HashMap<Any, Any>? = null

    private var isReward = true

    private var page = 1

    private var isVideo = true

    private var count = 0

    companion object {

        /**
         * The companion holds this value, so it is shared by every instance of the fragment. It
         * starts at 30 until setTime changes it.
         */
        private var refreshTime = 30

        fun getTime(): Int {
            return refreshTime
        }

        /**
         * 获取新的实例
         */
        @JvmStatic
        fun newInstance(): OperationHomeSkin8Fragment {
            return OperationHomeSkin8Fragment()
        }

        fun setTime(time: Int) {
            refreshTime = time
        }
    }

    private var ausvType = 0
    /**
     * Fetches a token, derives a check value from it, then claims the award. When isReward is
     * false, no request is made and only the failure toast is shown.
     */
    private fun requestAward(isReward: Boolean, id: String, type: Int) {
        if (isReward) {
            var params = RetrofitManager.getInstance().getParams(null)
            var body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The signature is the MD5 of the JSON body followed by its length, so for params "{}"
            // it hashes "{}2". It must be computed from the same string that goes into the body.
            var encode = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getToken(encode, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(data: RespDTO<SkinTokenData>) {

                        // token 两次 SHA256 后截取，作为领取校验值
                        var token =
                            MD5Coder.getSHA256StrJava(data.data.busData.token).substring(10, 40)
                        // The second hash runs over the 30-character slice from the first hash,
                        // and substring(10, 50) sends 40 characters. This needs a digest string of
                        // at least 50 characters, or substring throws.
                        var sha256StrJava = MD5Coder.getSHA256StrJava(token).substring(10, 50)
                        var params = RetrofitManager.getInstance().getParams(
                            SkinCanAwardReq(
                                id,
                                type,
                                sha256StrJava
                            )
                        )
                        var body =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        // This is signed with the same body-plus-length rule as the token request,
                        // but over the award params.
                        var encode1 = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance()
                            .getmRetrofit()
                            .create(CommonService::class.java)
                            .skinGetAward(encode1, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(data1: RespDTO<SkinAwardData>) {
                                    // Only statuses -3, -2, -1 and 0 are handled. Any other value
                                    // shows nothing and does not reload the skin config.
                                    when (data1.data.busData.coin_status) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            // The config is reloaded after every handled status,
                                            // so the page reflects the new award state.
                                            loadSkinConfig()
                                        }
                                        -2 -> {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                data1.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }

                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        initAdLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }
                                                })
                                        }
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinConfig()
                                        }
                                        0 -> {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                data1.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }

                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        initAdLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }
                                                })
                                        }
                                    }
                                }
                            })
                    }


                })
        } else {
            ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}领取失败，请重新领取")
        }

    }


    /**
     * Makes sure both the ZB token and the SDK user token exist, then loads ZB tasks of the given
     * type.
     */
    private fun ensureLoginThenLoad(type: Int) {
        val tokenManager = TokenManager
        val zbToken = tokenManager.getZBToken()
        // Logs in again if either token store is empty. The task load then waits for the callback,
        // so it runs only after the new ZB token has been saved.
        if (zbToken == "" || ConfigManager.getInstance().getUserToken() == "") {
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val jsonObject = JsonObject().apply {
                addProperty("userid", tokenManager.getUseID())
                addProperty("name", tokenManager.getNickname())
                addProperty("head_img", tokenManager.getHeadimgurl())
                addProperty("oaid", DeviceIdUtils.getOaid())
                addProperty("openid", tokenManager.getOpenid())
            }
            // The returned value is stored as the ZB token before loadZbTask reads it. Swapping
            // these two lines would load tasks with the old, empty token.
            ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString()) {
                tokenManager.saveZBToken(it)
                viewModel.loadZbTask(type)
            }
        } else {
            viewModel.loadZbTask(type)
        }
    }

    /**
     * Routes skin index data. Finished pre-tasks lead to the next dialog or a task load.
     * Unfinished ones show the animation and, when allowed, the dialog for the first pending task.
     */
    private fun handleSkinData(it: YwCashSkinIndexData) {
        if (it.pre_tasks.complete) {
            // A cash bonus with tomorrow's cash already queued moves on to the next dialog.
            // Otherwise the newer-user dialog is shown.
            if (it.cash_bonus) {
                if (it.has_tomorrow_cash) {
                    viewModel.checkNextDialog()
                } else {
                    showNewerDialog(it)
                }
            } else if (adLoaded) {
                amount = it.double_card_amount
                // This is a string comparison, so only exactly "0" selects type 0. A value such as
                // "0.00" selects type 3.
                if (it.double_card_amount == "0") {
                    ensureLoginThenLoad(0)
                } else {
                    ensureLoginThenLoad(3)
                }
                // Clearing adLoaded means this branch runs once per ad load. Later skin data with
                // an unfinished cash bonus goes to checkNextDialog instead.
                adLoaded = false

            } else {
                viewModel.checkNextDialog()
            }
        } else {
            (findCachedView(R.id.svg) as SVGAImageView).visibility = View.VISIBLE
            if (autoShowDialog) {
                // Only the first pending pre-task is acted on. An empty list shows no dialog.
                if (it.pre_tasks.wait_get.isNotEmpty()) {
                    when (it.pre_tasks.wait_get[0].action) {
                        1 -> {
                            // Any open instance is dismissed first, so repeated skin data never
                            // stacks two permission dialogs.
                            if (OperationOpenPermissionDialog.getDialog()?.isShowing == true) {
                                OperationOpenPermissionDialog.getDialog()?.dismiss()
                            }
                            OperationOpenPermissionDialog.show(
                                requireContext(),
                                it.pre_tasks.wait_get[0]
                            )

                        }
                        2 -> {
                            // Cancelling before showing leaves exactly one loading dialog. The
                            // feed ad loaders are expected to cancel it.
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            // isReward picks the ad loader: the Csj loaders when true, the Gdt
                            // loaders otherwise. Task type 2 and type 3 each have their own pair.
                            if (isReward) {
                                loadCsjFeedAd(1, it.pre_tasks.wait_get[0])
                            } else {
                                loadGdtFeedAd(1, it.pre_tasks.wait_get[0])
                            }
                        }
                        3 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            if (isReward) {
                                loadCsjFeedAd2(1, it.pre_tasks.wait_get[0])
                            } else {
                                loadGdtNativeAd(1, it.pre_tasks.wait_get[0])
                            }
                        }
                        4 -> {
                            LoadingDialog.cancel()
                            // Dismisses an already visible withdraw dialog so the new has/need
                            // values replace it instead of stacking.
                            if (OperationSkinHomeWithdrawDialog.getDialog()?.isShowing == true) {
                                OperationSkinHomeWithdrawDialog.getDialog()?.dismiss()
                            }
                            OperationSkinHomeWithdrawDialog.show(
                                requireContext(),
                                it.pre_tasks.wait_get[0].has,
                                it.pre_tasks.wait_get[0].need,
                                object : OperationSkinHomeWithdrawDialog.OnClick {
                                    override fun acquire() {
                                        val params =
                                            RetrofitManager.getInstance().getParams(
                                                YwPreTaskReq(
                                                    it.pre_tasks.wait_get[0].id.toInt(),
                                                    true
                                                )
                                            )
                                        val body = RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            params
                                        )
                                        // 得到签名
                                        val encode = MD5Coder.encode(params + params.length)
                                        RetrofitManager.getInstance()
                                            .getmRetrofit().create(CommonService::class.java)
                                            .getCompletePreTask(encode, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(
                                                    dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>
                                                ) {
                                                    // The withdraw dialog is closed before the award
                                                    // dialog opens, so the two never show together.
                                                    if (OperationSkinHomeWithdrawDialog.getDialog()?.isShowing == true) {
                                                        OperationSkinHomeWithdrawDialog.getDialog()
                                                            ?.dismiss()
                                                    }
                                                    OperationPreWithdrawTaskAwardDialog.show(
                                                        requireContext(),
                                                        dto.data.busData.amount,
                                                        object : OperationPreWithdrawTaskAwardDialog.OnClick {
                                                            override fun playAgain() {
                                                            }

                                                            override fun back() {
                                                            }
                                                        }
                                                    )
                                                }
                                            })
                                    }

                                    override fun playVideo() {
                                        // Set only in onReward. onAdClose reads it to tell a fully
                                        // watched video from one closed early.
                                        var result = false
                                        LoadingDialog.show(requireContext())
                                        AdManager.instance.showRewardVideo(requireContext(), AdConfigProvider.getRewardVideoCode(), object : AdManager.AdListener {
                                            override fun onAdSkip() {

                                            }

                                            override fun onReward(s: Boolean) {
                                                LoadingDialog.cancel()
                                                result = true

                                            }

                                            // A load or play error takes the same path as a
                                            // rewarded close. The dialog is dismissed and the skin
                                            // index is reloaded with type 2.
                                            override fun onError() {
                                                LoadingDialog.cancel()
                                                OperationSkinHomeWithdrawDialog.getDialog()?.apply {
                                                    if (isShowing) {
                                                        dismiss()
                                                    }

                                                }
                                                // These flags are set before loadSkinIndex(2) so the
                                                // reloaded data is handled as a completed video
                                                // award.
                                                isVideo = false
                                                isAusv = true
                                                isCanAward = true
                                                viewModel.loadSkinIndex(2)
                                            }

                                            override fun onAdClose(s: String) {
                                                LoadingDialog.cancel()
                                                // Closing without a reward keeps the withdraw dialog
                                                // open and only asks the user to watch to the end.
                                                if (result) {
                                                    OperationSkinHomeWithdrawDialog.getDialog()?.apply {
                                                        if (isShowing) {
                                                            dismiss()
                                                        }

                                                    }
                                                    isVideo = false
                                                    isAusv = true
                                                    isCanAward = true
                                                    viewModel.loadSkinIndex(2)
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onAdVideoBarClick() {

                                            }

                                            override fun onAdComplete() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onAdShow() {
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
        // Automatic dialogs are allowed on the next call only when showAward is true. After the
        // first call, the pre-task dialog is no longer forced open.
        autoShowDialog = showAward
    }
}
