package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.YwBigByVideoData
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwGetDoubleCardData
import com.zaltavia.frame.api.bean.YwTaskDetailData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.bean.YwWithdrawDoubleCardIndexData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import com.zaltavia.view.dialog.UpdateDialog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.math.BigDecimal
import kotlin.jvm.JvmStatic
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.task.api.ZbSdk

/**
 * Home page for skin 4. observeViewModel maps each HomeViewModel event to a dialog, a navigation
 * or a reload of the cash skin index. Most reward paths end in loadCashSkinIndex, so the page is
 * rebuilt from that response.
 */
class OperationHomeSkin4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        /**
         * Companion var: one value shared by every instance of this fragment and writable from
         * anywhere.
         */
        var PAGE_SIZE = 30

        @JvmStatic
        fun newInstance() = OperationHomeSkin4Fragment()
    }

    private var minAdCount = 0
    private var dayCount = 0
    private var selectedTab = 0
    private var autoRefresh = false
    private var bonusShown = false
    private var adEnabled = true
    /**
     * Starts true. It stays true while a newer version is pending and is cleared once the version
     * check finds none.
     */
    private var skinAwarded = true
    private var cashRewardEnabled = true
    private var requestRecommend = false
    private var autoGetCount = 0
    private var skinIndexData: YwCashSkinIndexData? = null
    private var time = 0L
    private var disposable: Disposable? = null
    private var container: ViewGroup? = null
    private val adPositions: Array<String>

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        viewModel?.loginEvent?.observe(this, ZbLoginObserver.getInstance())
        viewModel.updateVersionEvent.observe(this, object : androidx.lifecycle.Observer<UpdateVersionData.BusData> {

            override fun onChanged(busData: UpdateVersionData.BusData?) {
                // version_number is read with !!, so a null payload throws here before skinAwarded
                // changes.
                val versionCode = busData?.version_number!!
                // Only a strictly higher server version shows the update dialog, e.g. 120 against
                // an installed 118. An equal or lower version clears skinAwarded and loads the
                // cash skin index instead. The skin index is requested here only when no update is
                // pending.
                if (versionCode > AppInfoUtils.getVersionCode()) {
                    skinAwarded = true
                    // apk_url is joined to a fixed base prefix with no separator added, so it has
                    // to be a path relative to that base.
                    UpdateDialog.show(ActivityManager.getInstance().currentActivity(), "发现新版本", busData.version, busData.version_number, busData.content, "https://files.example/" + busData.apk_url, busData.update_type)
                } else {
                    skinAwarded = false
                    viewModel.loadCashSkinIndex()
                }
            }
        })
        viewModel.cashSkinIndexEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {

            override fun onChanged(resp: RespDTO<BusDataDTO<YwCashSkinIndexData>>?) {
                // Like the other handlers here, this unwraps busData with !!. A response without
                // it throws NullPointerException instead of being ignored.
                val data = resp?.data?.busData!!
                skinIndexData = data
                cashRewardEnabled = data.task_auto_get
                if (autoGetCount.equals(0)) {
                    // autoRefresh is seeded from task_auto_get only while autoGetCount is 0.
                    // cashRewardEnabled above follows task_auto_get on every load.
                    autoRefresh = data.task_auto_get
                }
                // selectedTab is one past autoGetCount, e.g. autoGetCount 0 gives 1.
                selectedTab = autoGetCount + 1
                // Only the exact string "0" counts as no double card. "0.00" or an empty string
                // goes to the else branch.
                if (data.double_card_get.amount.equals("0")) {
                    onCashSkinLoaded(data)
                } else {
                    // The stored flag defaults to true when absent, so without a saved value the
                    // data goes straight to onCashSkinLoaded.
                    val isSkin = SPUtils.getInstance().get("is_skin", true) as Boolean
                    if (isSkin) {
                        onCashSkinLoaded(data)
                    } else {
                        // Each dialog class keeps one static dialog reference. Dismissing the open
                        // one before show keeps two copies from stacking; the same pattern recurs
                        // throughout this method.
                        if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                            OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                        }
                        // Unlike the doubleCardEvent path, acquire here does not exchange. It
                        // stores the amount, sets autoRefresh from itemSpacingD, and reloads the
                        // skin index.
                        OperationDoubleCardResultSkinDialog.show(requireContext(), data.double_card_get.amount, true, object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                doubleCardAmount = data.double_card_get.amount
                                autoRefresh = itemSpacingD
                                viewModel.loadCashSkinIndex()
                            }
                        })
                    }
                }
            }
        })
        viewModel.altCashRewardEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(resp: RespDTO<BusDataDTO<YwTodayCashRewardData>>?) {
                val data = resp?.data?.busData!!
                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                }
                OperationSkinReallyAwardDialog.show(requireContext(), data.amount, object : OperationSkinReallyAwardDialog.OnClick {
                    override fun acquire() {
                        // This needs skinIndexData from an earlier cashSkinIndexEvent. If no skin
                        // index has arrived yet, acquire throws.
                        val data = skinIndexData
                        if (data == null) {
                            throw NullPointerException()
                        } else {
                            showSkinIndex(data)
                        }
                    }

                })
            }
        })
        viewModel.cashIndexEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwCashIndexData>>?) {
                val data = dto?.data?.busData!!
                cashIndexData = data
                // cashIndexData is stored on every response, but dialogs run only while isEnabled.
                // adEnabled is set back to true below either way.
                if (isEnabled) {
                    val finish = cashIndexData?.pre_tasks?.complete
                    // A response without pre_tasks.complete throws instead of counting as
                    // incomplete.
                    if (finish == null) {
                        throw NullPointerException()
                    } else {
                        if (finish) {
                            // cash_bonus wins. The double-card award dialog shows only when there
                            // is no cash bonus and last_double_card_amount is not "0". When
                            // pre_tasks is incomplete, nothing is shown.
                            if (data.cash_bonus) {
                                onCashIndexLoaded(data)
                            } else if (!data.last_double_card_amount.equals("0")) {
                                if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                                }
                                OperationDoubleCardAwardDialog.show(requireContext(), data.last_double_card_amount, true, object : OperationDoubleCardAwardDialog.OnClick {
                                    override fun acquire() {
                                        autoRefresh = itemSpacingD
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                            }
                        }
                    }
                }
                // adEnabled goes back to true on every cash index response, whatever branch ran.
                // doubleCardEvent and bigSignVideoEvent are the handlers that clear it.
                adEnabled = true
            }
        })
        viewModel.bigVideoResultEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(resp: RespDTO<BusDataDTO<YwBigByVideoData>>?) {
                val data = resp?.data?.busData!!
                if (OperationDoubleCardAwardDialog3.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog3.dialog?.dismiss()
                }
                // Only tomorrow_amount from the response reaches the dialog.
                OperationDoubleCardAwardDialog3.show(requireContext(), data.tomorrow_amount, DoubleCardAwardClickListener())
            }
        })
        viewModel.taskDetailEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<YwTaskDetailData>> {
            override fun onChanged(resp: RespDTO<YwTaskDetailData>?) {
                val data = resp?.data!!
                // Only statuses 1, 2 and -1 are handled. Any other status does nothing. Under
                // statuses 1 and 2, only types 0, 1, 3 and 4 get a dialog.
                when (data.status) {
                    1 -> {
                        when (data.type) {
                            0 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // Types 0 and 4 show data.amount and pass "0" as the last
                                // task-details argument. Type 1 uses Keyword for both. Type 3
                                // shows Keyword plus amount but passes Keyword.
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        // The dialog is dismissed only when both usage-stats and
                                        // floating-window permissions are already granted.
                                        // Otherwise it stays open while the task details are
                                        // opened.
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        // kind 1 opens ASO task details and kind 2 opens CPA task
                                        // details. Any other kind opens nothing.
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance()
                                                    .openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                        }
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, Keyword, data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(data.task_id, 0, data.type, Keyword)
                                            }
                                            2 -> {
                                                ZbSdk.getInstance()
                                                    .openCpaTaskDetails(data.task_id, 0, data.type, Keyword)
                                            }
                                        }
                                    }
                                })
                            }
                            3 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // For type 3 the shown amount is Keyword plus data.amount, summed
                                // as BigDecimal so decimal strings add exactly: "0.1" and 0.2 give
                                // "0.3", not the rounded double sum. Both must parse as decimals
                                // or the BigDecimal constructor throws NumberFormatException.
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, BigDecimal("$Keyword").add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(data.task_id, 0, data.type, Keyword)
                                            }
                                            2 -> {
                                                ZbSdk.getInstance()
                                                    .openCpaTaskDetails(data.task_id, 0, data.type, Keyword)
                                            }
                                        }
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance()
                                                    .openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }
                    2 -> {
                        // A task_id of exactly "0" takes the same path as status -1 instead of
                        // showing a task dialog.
                        if (data.task_id.equals("0")) {
                            // The subscriber gets a Boolean. true requests the recommend list for
                            // data.type, and false shows a try-later toast.
                            i.n0.a.c(this@OperationHomeSkin4Fragment).q(*adPositions).subscribe(Consumer {
                                if (it) {
                                    if (data.type == 1) {
                                        requestRecommendList(data.type)
                                    } else {
                                        requestRecommendList(data.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                }
                            })
                        } else {
                            when (data.type) {
                                0 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // Type 0 passes data.amount for both amount arguments and "0"
                                    // to the task-details calls, the same as type 4.
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance()
                                                        .openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                                }
                                            }
                                        }

                                        // exchange closes this dialog first, then calls
                                        // exchangeReward with this task's type rather than a fixed
                                        // value.
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            exchangeReward(data.type)
                                        }
                                    })
                                }
                                1 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, Keyword, Keyword, data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(data.task_id, 0, data.type, Keyword)
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance()
                                                        .openCpaTaskDetails(data.task_id, 0, data.type, Keyword)
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            exchangeReward(data.type)
                                        }
                                    })
                                }
                                3 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // As in the status-1 type-3 dialog, both amount arguments are
                                    // Keyword plus data.amount summed with BigDecimal, e.g. "0.5"
                                    // and 1.2 give "1.7". The task-details calls still pass
                                    // Keyword alone.
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, BigDecimal("$Keyword").add(BigDecimal(data.amount.toString())).toString(), BigDecimal("$Keyword").add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(data.task_id, 0, data.type, Keyword)
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance()
                                                        .openCpaTaskDetails(data.task_id, 0, data.type, Keyword)
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            exchangeReward(data.type)
                                        }
                                    })
                                }
                                4 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance()
                                                        .openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            exchangeReward(data.type)
                                        }
                                    })
                                }
                            }
                        }
                    }
                    -1 -> {
                        // Same Boolean handling as status 2 with task_id "0": true requests the
                        // recommend list, false shows the toast.
                        i.n0.a.c(this@OperationHomeSkin4Fragment).q(*adPositions).subscribe(Consumer {
                            if (it) {
                                if (data.type == 1) {
                                    requestRecommendList(data.type)
                                } else {
                                    requestRecommendList(data.type)
                                }
                            } else {
                                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                            }
                        })
                    }
                }
            }
        })
        // The reward payload is not read. Any cash reward response just reloads the skin index.
        viewModel.cashRewardEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>?) {
                viewModel.loadCashSkinIndex()
            }
        })
        viewModel.doubleCardEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            override fun onChanged(resp: RespDTO<BusDataDTO<YwGetDoubleCardData>>?) {
                // Any open double-card dialog is closed before the payload is read, so it closes
                // even when busData is missing and the next line throws.
                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardDialog.dialog?.dismiss()
                }
                val data = resp?.data?.busData!!
                // Cleared before the skin index reload. The next cash index response sets it back
                // to true.
                adEnabled = false
                viewModel.loadCashSkinIndex()
                // type 2 opens the middle package keep page with a Wait built from this card's
                // type, amount and id. Other types show the result dialog, and its acquire
                // exchanges with the fixed type 3.
                if (data.type == 2) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(data.type, data.amount, "", data.id, 0, "", ""))
                } else {
                    if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                        OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(requireContext(), data.amount, false, object : OperationDoubleCardResultSkinDialog.OnClick {
                        override fun acquire() {
                            doubleCardAmount = data.amount
                            exchangeReward(3)
                        }
                    })
                }
            }
        })
        viewModel.bigSignVideoEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwBigSignByVideoData>>?) {
                val data = t?.data?.busData!!
                // Like doubleCardEvent, this clears adEnabled and reloads the skin index before
                // showing the award dialog.
                adEnabled = false
                viewModel.loadCashSkinIndex()
                if (OperationDoubleCardAwardDialog1.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog1.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog1.show(requireContext(), data.amount, AcquireClickListener())
            }
        })
        viewModel.enterAsoEvent.observe(this, DoubleCountObserver.getInstance())
        viewModel.scanOrderEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<Any>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<Any>>?) {
                // The skin index is reloaded only when autoRefresh is set. bonusShown is reset in
                // both cases.
                if (autoRefresh) {
                    viewModel.loadCashSkinIndex()
                }
                bonusShown = false
            }
        })
        viewModel.withdrawDoubleCardIndexEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>?) {
                // The body runs only when isFastClick returns true. Otherwise the response is
                // dropped.
                if (DoubleClick.isFastClick()) {
                    val d = t?.data?.busData!!
                    // Non-empty progress opens the double package keep page with the stored
                    // double_card_id, which is null if no cash index has arrived. Empty progress
                    // loads the big video for that id instead.
                    if (d.progress.isNotEmpty()) {
                        val data = cashIndexData
                        RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data?.double_card_id)
                    } else {
                        val d = cashIndexData?.double_card_id
                        // This branch requires double_card_id. A null id throws here, and a
                        // non-numeric one makes parseInt throw NumberFormatException.
                        if (d == null) {
                            throw NullPointerException()
                        } else {
                            val data = viewModel
                            data.loadBigVideoById(Integer.parseInt(d))
                        }
                    }
                }
            }
        })
        // As with cashRewardEvent, the payload is ignored and only the skin index is reloaded.
        viewModel.bigVideoEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwBigByVideoData>>?) {
                viewModel.loadCashSkinIndex()
            }
        })
    }

    private class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog3.OnClick {

        override fun acquire() {
        }
    }

    private class AcquireClickListener : OperationDoubleCardAwardDialog1.OnClick {

        override fun acquire() {
        }
    }

}
