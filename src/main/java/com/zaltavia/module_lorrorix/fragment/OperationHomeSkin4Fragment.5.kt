package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import app.runtime.AppConfig
import app.task.api.ZbSdk
import ad.duoyou.AdConfig
import com.base.ad.helper.AdManager
import com.zaltavia.frame.common.observer.BaseObserver
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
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
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Set elsewhere and read once in handleSkinIndex, which clears it after choosing the task.
     */
    private var doubleCardPending = false

    private var skinIndexData: YwCashSkinIndexData? = null

    private var cashIndexData: YwCashIndexData? = null

    private var displayAmount = ""

    private var cashRewardEnabled = false

    private var doubleCardCount = 0

    /**
     * Gates the automatic pre-task prompts in handleSkinIndex. It is reset to cashRewardEnabled at
     * the end of each call.
     */
    private var autoRefresh = true

    private var contentView: View? = null

    private var firstView: View? = null

    private var enabled = true

    private var adShown = false

    private var container: ViewGroup? = null

    private var viewCache: HashMap<Int, View>? = null

    private val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    private var adEnabled = true

    private var count = 0

    private var clickCount = 0

    private var currentIndex = 0

    private var currentPosition = 0

    private var page = 1

    private val requiredPermissions: Array<String> = arrayOf()

    private val adPositions: Array<String> = arrayOf()

    companion object {
        // Held in the companion, so a change is shared by every instance of this fragment.
        var pageSize = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin4Fragment = OperationHomeSkin4Fragment()
    }

    /**
     * When isReward is false no request is sent; only the failure toast is shown.
     */
    private fun requestSkinAward(isReward: Boolean, id: String, type: Int) {
        if (isReward) {
            // The token request carries only the common params, with no business payload.
            val stSignJsonStr = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), stSignJsonStr)
            // Every request here is signed the same way: the MD5 of the JSON body with its length
            // appended. The body and the sign must come from the same string.
            val sign = MD5Coder.encode(stSignJsonStr + stSignJsonStr.length)
            RetrofitManager.getInstance()
                    .getmRetrofit()
                    .g(CommonService::class.java)
                    .getToken(sign, requestBody)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                        override fun onNext(dto: RespDTO<SkinTokenData>) {
                            // 由token经两次SHA256截取得到校验串
                            val sha256StrJava =
                                    MD5Coder.getSHA256StrJava(dto.data.busData.token)
                            // Chars 10 to 39 of the first digest (30 chars) are hashed again. This
                            // needs a digest of at least 40 chars, or substring throws.
                            val substring = sha256StrJava.substring(10, 40)
                            val sha256StrJava1 = MD5Coder.getSHA256StrJava(substring)
                            // Chars 10 to 49 of the second digest (40 chars) become the check
                            // string sent with the award request. The digest must be at least 50
                            // chars long.
                            val substring1 = sha256StrJava1.substring(10, 50)
                            val stSignJsonStr = RetrofitManager.getInstance().getParams(
                                    SkinCanAwardReq(id, type, substring1)
                            )
                            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), stSignJsonStr)
                            val sign = MD5Coder.encode(stSignJsonStr + stSignJsonStr.length)
                            RetrofitManager.getInstance()
                                    .getmRetrofit()
                                    .g(CommonService::class.java)
                                    .skinGetAward(sign, requestBody)
                                    .compose(RxAdapter.schedulersTransformer()) // 工作转移
                                    .compose(RxAdapter.exceptionTransformer()) // 异常处理
                                    .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                        override fun onNext(dto: RespDTO<SkinAwardData>) {
                                            // Only -3, -2, 0 and -1 are handled. Any other status
                                            // shows nothing and does not reload the skin config.
                                            when (dto.data.busData.coin_status) {
                                                -3 -> {
                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                    // The config is reloaded so the page shows the
                                                    // sold-out state.
                                                    loadSkinHomeConfig()
                                                }
                                                -2, 0 -> {
                                                    AccountDialog3_2.show(
                                                            requireContext(),
                                                            1,
                                                            dto.data.busData.coin,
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
                                                                    // The dialog's ad containers are handed to
                                                                    // bindLayouts, so the dialog itself never fills
                                                                    // them.
                                                                    bindLayouts(
                                                                            fl_layout,
                                                                            fl_container,
                                                                            fl_layout_csj,
                                                                            fl_container_csj
                                                                    )
                                                                }
                                                            }
                                                    )
                                                }
                                                -1 -> {
                                                    ToastUtil.showToast("未配置")
                                                    loadSkinHomeConfig()
                                                }
                                                else -> {

                                                }
                                            }
                                        }
                                    })
                        }
                    })
        } else {
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

    private fun ensureZbTokenAndRun(taskId: Int) {
        // An empty ZB token or an empty imei forces a new token. In that case loadTaskDetail waits
        // for the callback, so it runs with the freshly saved token.
        if (TokenManager.getZBToken() == "" || AppConfig.getInstance().imei == "") {
            //重新生成并保存
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val jsonObject = JsonObject()
            jsonObject.addProperty("userid", TokenManager.getUseID())
            jsonObject.addProperty("name", TokenManager.getNickname())
            jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
            jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
            jsonObject.addProperty("openid", TokenManager.getOpenid())
            ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString(), object : ZbSdk.StringResultCallback {
                override fun onStringResult(s: String?) {
                    TokenManager.saveZBToken(s)
                    mViewModel.loadTaskDetail(taskId)
                }
            })

        } else {
            //执行业务
            mViewModel.loadTaskDetail(taskId)
        }
    }

    /**
     * When pre-tasks are complete, the flow goes to the cash bonus, the double card or the next
     * step. Otherwise the first waiting pre-task is shown by its action code.
     */
    private fun handleSkinIndex(data: YwCashSkinIndexData) {

        if (data.pre_tasks.complete) {
            if (data.cash_bonus) {
                // A cash bonus shows its dialog only when has_tomorrow_cash is false. Otherwise
                // the flow moves straight on.
                if (!data.has_tomorrow_cash) {
                    showCashBonusDialog(data)
                } else {
                    mViewModel.loadNextStep()
                }
            } else {
                // doubleCardPending is consumed once. It is cleared after the task starts, so a
                // later index result goes to loadNextStep instead.
                if (doubleCardPending) {
                    displayAmount = data.double_card_amount
                    // The amount is compared as the literal string "0". Task 0 is loaded for it,
                    // and task 3 for any other amount.
                    if (data.double_card_amount == "0") {
                        ensureZbTokenAndRun(0)
                    } else {
                        ensureZbTokenAndRun(3)
                    }
                    doubleCardPending = false
                } else {
                    mViewModel.loadNextStep()
                }
            }

        } else {
            //预任务
            val svg = findCachedViewById(R.id.svg) as SVGAImageView
            svg.visibility = View.VISIBLE
            // When autoRefresh is false, pre-task prompts are skipped, but the svg still becomes
            // visible.
            if (autoRefresh) {
                val data1 = data.pre_tasks.wait_get
                // Only the first waiting pre-task is acted on. An empty list does nothing.
                if (data1.isNotEmpty()) {
                    when (data1[0].action) {
                        1 -> { //展示开启任务权限弹框
                            // Any dialog already showing is dismissed first, so a repeated index
                            // result never stacks two copies.
                            OperationOpenPermissionDialog.dialog?.apply {
                                if (isShowing) {
                                    dismiss()
                                }
                            }
                            OperationOpenPermissionDialog.show(requireContext(), data1[0])
                        }
                        2 -> {
                            // Cancelling before showing keeps a single loading dialog when this
                            // branch runs again.
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            // enabled picks the loadCsjAd path; otherwise the loadGdtAd path is
                            // used.
                            if (enabled) {
                                loadCsjAd(1, data1[0])
                            } else {
                                loadGdtAd(1, data1[0])
                            }
                        }
                        3 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            if (enabled) {
                                loadCsjAdForWait(1, data1[0])
                            } else {
                                loadGdtAdForWait(1, data1[0])
                            }
                        }
                        4 -> {//展示提现提示弹框
                            // Action 4 only clears the loading dialog. Its own dialog replaces it.
                            LoadingDialog.cancel()
                            OperationSkinHomeWithdrawDialog.dialog?.apply {
                                if (isShowing) {
                                    dismiss()
                                }
                            }
                            OperationSkinHomeWithdrawDialog.show(requireContext(), data1[0].has, data1[0].need, object : OperationSkinHomeWithdrawDialog.OnClick {
                                //领取奖励
                                override fun acquire() {
                                    val stSignJsonStr = RetrofitManager.getInstance().getParams(
                                            YwPreTaskReq(data1[0].id.toInt(), true)
                                    )
                                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), stSignJsonStr)
                                    val sign = MD5Coder.encode(stSignJsonStr + stSignJsonStr.length)
                                    RetrofitManager.getInstance()
                                            .getmRetrofit()
                                            .g(CommonService::class.java)
                                            .getCompletePreTask(sign, requestBody)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    // The withdraw dialog closes only after the server
                                                    // confirms. A failed request leaves it open.
                                                    OperationSkinHomeWithdrawDialog.dialog?.apply {
                                                        if (isShowing) {
                                                            dismiss()
                                                        }
                                                    }
                                                    //弹出奖励金额弹框
                                                    OperationPreWithdrawTaskAwardDialog.show(requireContext(), dto.data.busData.amount, PreWithdrawTaskClickListener())
                                                }
                                            })
                                }

                                //看视频领取
                                override fun playVideo() {
                                    // Local to one playVideo call. Only onReward sets it, and
                                    // onAdClose reads it to decide whether the video counts as
                                    // watched.
                                    var isComplete = false
                                    LoadingDialog.show(requireContext())
                                    AdManager.loadRewardVideo(requireContext(), AdConfig.AdConfigProvider.getRewardVideoCode(), object : AdManager.AdListener {
                                        override fun onAdShow() {
                                            LoadingDialog.cancel()
                                        }

                                        override fun onAdVideoBarClick() {

                                        }

                                        // A load or play error takes the same path as a fully
                                        // watched video: the dialog is dismissed, the flags are
                                        // set, and a scan order of type 2 is created.
                                        override fun onError() {
                                            LoadingDialog.cancel()
                                            OperationSkinHomeWithdrawDialog.dialog?.apply {
                                                if (isShowing) {
                                                    dismiss()
                                                }
                                            }
                                            // These flags are set before createScanOrder so the
                                            // handling of its result sees them. autoRefresh = true
                                            // lets the next pre-task prompt show.
                                            adEnabled = false
                                            adShown = true
                                            autoRefresh = true
                                            mViewModel.createScanOrder(2)
                                        }

                                        override fun onAdClose(ecpm: String) {
                                            LoadingDialog.cancel()
                                            if (isComplete) {
                                                OperationSkinHomeWithdrawDialog.dialog?.apply {
                                                    if (isShowing) {
                                                        dismiss()
                                                    }
                                                }
                                                adEnabled = false
                                                adShown = true
                                                autoRefresh = true
                                                mViewModel.createScanOrder(2)
                                            } else {
                                                // Closing early leaves the withdraw dialog open, so
                                                // the user can try again.
                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                            }
                                        }

                                        override fun onAdSkip() {

                                        }

                                        override fun onAdComplete() {
                                            LoadingDialog.cancel()
                                        }

                                        override fun onReward(isReward: Boolean) {
                                            LoadingDialog.cancel()
                                            isComplete = true
                                        }

                                    })

                                }
                            })
                        }
                        else -> {}
                    }
                }
            }
        }
        // Runs on every call, so a true autoRefresh set by the ad callbacks only lasts until the
        // next index result; after that it falls back to cashRewardEnabled.
        autoRefresh = cashRewardEnabled
    }

}
