package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.animation.TranslateAnimation
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.task.api.ZbSdk
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ArithUtils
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
import kotlinx.android.synthetic.main.fragment_recharge_main.*
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Screen driven entirely by HomeViewModel events. Most handlers either show a dialog or request
 * cashSkinIndex again, so the skin index response is the main point where this screen refreshes.
 */
class RechargeMainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        /**
         * Lives in the companion object, so the value is shared by every instance of this fragment
         * in the process and survives recreation.
         */
        var currentPosition = 0

        @JvmStatic
        fun newInstance(): RechargeMainFragment = RechargeMainFragment()
    }

    private var skinIndexData: YwCashSkinIndexData? = null
    private var isReady = false
    private var position = 0
    private var index = 0
    private var selectType = 0
    private var state = 0
    private var times = 0
    private var total = 0
    private var step = 0
    private var page = 0
    private var offset = 0
    private var isFirst = false
    private var disposable: Disposable? = null
    private var isShown = false
    private var translateAnimation: TranslateAnimation? = null
    private var lastTime = 0L
    private var isAwardVisible = false
    private var progress = 0
    private var level = 0
    private var currentIndex = 0
    private var count = 0
    private val adTypeList: ArrayList<WelfareAdTypeData>
    private val titles: Array<String>

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {

        viewModel.userInfoEvent.observe( this, Observer { data ->
            tv_amount.text = ArithUtils.formatTwo(data.balance)
            // coin_balance must parse as an integer, or toInt throws. From 10000 up it is shown in
            // whole ten-thousands with truncation, e.g. 25800 becomes "2W+" and 9999 is shown as
            // is.
            tv_coin.text = if(data.coin_balance.toInt() >= 10000){
                "${data.coin_balance.toInt() / 10000}W+"
            }else{
                data.coin_balance
            }
        })

        viewModel.updateVersionEvent.observe( this, Observer{ data ->
            if (data.version_number > AppInfoUtils.getVersionCode()) {
                hasNewVersion = true
                viewModel.loadUserBaseInfo()
                UpdateDialog.show(ActivityManager.getInstance().currentActivity(), "发现新版本", data.version, data.version_number, data.content, "https://downloads.example/${data.apk_url}", data.update_type)
            } else{
                hasNewVersion = false
                viewModel.cashSkinIndex()
            }
        })

        viewModel.cashSkinIndexEvent.observe( this, Observer{ resp ->
            viewModel?.loadUserBaseInfo()
            val data = resp.data.busData
            // Kept for altCashRewardEvent, which reads it with !! and so needs at least one skin
            // index response first.
            skinIndexData = data
            setTaskAccept(data.task_auto_get)
            // isFirst takes task_auto_get only from the first response. Later responses leave it
            // alone unless a dialog callback sets it.
            if (count == 0) {
                isFirst = data.task_auto_get
            }
           count++
                if (data.double_card_get.amount != "0") {
                    // An unset "is_skin" flag counts as true, so the data is rendered directly and
                    // no result dialog appears.
                    if (SPUtils.getInstance().get("is_skin", true) as Boolean) {
                        cashIndexData(data)
                    } else {
                        // Each dialog is held in a static field, so an open one is dismissed
                        // before showing a new one. This keeps two of the same kind from stacking.
                        if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                            OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                        }
                        OperationDoubleCardResultSkinDialog.show(requireContext(), data.double_card_get.amount,  true,object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                setTitle(data.double_card_get.amount)
                                // Set before the refresh so the next response keeps this value,
                                // because count is already past 0.
                                isFirst = isReady
                                viewModel.cashSkinIndex()//礼包打开提示金币成功之后再请求刷新接口
                            }
                        })
                    }
                } else {
                    cashIndexData(data)
                }
        })

        viewModel.altCashRewardEvent.observe( this, Observer{ next ->
            val data = next.data.busData
            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
            }
            OperationSkinReallyAwardDialog.show(requireContext(), data.amount, object : OperationSkinReallyAwardDialog.OnClick {
                override fun acquire() {
                    // Throws if no skin index response has arrived yet.
                    refreshSkinIndex(skinIndexData!!)
                }
            })
        })

        viewModel.cashIndexEvent.observe( this, Observer{ resp ->
            val data = resp.data.busData
            cashIndexData = data
            // The first response after isAwardVisible becomes false only stores the data. Dialogs
            // appear from the second response on, since the flag is set true at the end.
            if (isAwardVisible) {
                // Throws if pre_tasks or complete is null.
                if(cashIndexData?.pre_tasks?.complete!!){
                    if(data.cash_bonus){
                        data.run {
                            cashIndexData(this)
                        }
                    } else {
                        // Also an exact compare against "0", as above.
                        if (data.last_double_card_amount != "0") {//领取大额奖励弹窗
                            if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                                OperationDoubleCardAwardDialog.dialog?.dismiss()
                            }
                            OperationDoubleCardAwardDialog.show(requireContext(), data.last_double_card_amount, true, object : OperationDoubleCardAwardDialog.OnClick {
                                override fun acquire() {
                                    isFirst = isReady
                                    viewModel.cashSkinIndex()//领取奖励之后再请求刷新接口
                                }
                            })
                        }
                    }
                }

            }
            // Reset to false by doubleCardEvent and bigSignVideoEvent, which silences the next
            // response.
            isAwardVisible = true
        })

        viewModel.bigVideoResultEvent.observe( this, Observer{ resp ->
            val data = resp.data.busData
            if (OperationDoubleCardAwardDialog3.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog3.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog3.show(requireContext(), data.tomorrow_amount, object : OperationDoubleCardAwardDialog3.OnClick {
                override fun acquire() {
                }
            })
        })

        viewModel.taskDetailEvent.observe( this, Observer{ resp ->
            val data = resp.data
            // Status -1, and status 2 with task_id "0", run the same Boolean callback flow. Status
            // 1 shows the in-progress dialog, and status 2 with a task shows the get-task dialog
            // with an exchange option.
            when (data.status) {
                -1 -> {
                    i.n0.a.c(this).q(*titles).subscribe(object : io.reactivex.functions.Consumer<Boolean>{
                        override fun accept(granted: Boolean?) {
                            // Throws if the callback delivers null. When the value is false, only
                            // a toast is shown.
                            if (granted!!) {
                                if (data.type == 1) {
                                    enterAso(data.type)
                                } else {
                                    enterAso(data.type)
                                }
                            } else {
                                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                            }
                        }
                    })
                }
                1 -> {
                    // By type, the amount shown is: 0 and 4 show amount and pass "0" to the SDK; 1
                    // shows keyword and passes keyword; 3 shows keyword plus amount and passes
                    // keyword.
                    when (data.type) {
                        0 ->{
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, "${data.amount}", data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    // The dialog closes only when both the usage-stats and the
                                    // floating permission are held. The task screen is opened
                                    // either way.
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    // kind 1 opens the ASO task details and kind 2 the CPA ones.
                                    // Any other kind opens nothing.
                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                        }
                                    }
                                }
                            })
                        }
                        1 ->{
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, keyword, data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,keyword)
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,keyword)
                                        }
                                    }
                                }
                            })
                        }
                        3 ->{
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            // Added with BigDecimal to avoid binary rounding, e.g. keyword "1.5"
                            // and amount 0.3 give "1.8". A null keyword becomes the text "null",
                            // and a non-numeric one makes BigDecimal throw NumberFormatException.
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, BigDecimal("${keyword}").add(BigDecimal("${data.amount}")).toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,keyword)
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,keyword)
                                        }
                                    }
                                }
                            })
                        }
                        4 -> {
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, "${data.amount}", data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
                2 -> {
                    // task_id "0" takes the same path as status -1, and no get-task dialog is
                    // shown.
                    if (data.task_id != "0") {
                        when (data.type) {
                            0 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, "${data.amount}", "${data.amount}", data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                        }
                                    }

                                    // exchange closes the dialog and hands the task type to
                                    // exchangePosition. The type must not be null here, because of
                                    // the !!.
                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        // Throws if type is null.
                                        exchangePosition(data.type!!)
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, keyword, keyword, data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,keyword)
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,keyword)
                                            }
                                        }

                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        exchangePosition(data.type!!)
                                    }
                                })
                            }
                            3 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // Same keyword plus amount sum as type 3 above, used for both
                                // amount arguments.
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, BigDecimal("${keyword}").add(BigDecimal("${data.amount}")).toString(), BigDecimal("${keyword}").add(BigDecimal("${data.amount}")).toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,keyword)
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,keyword)
                                            }
                                        }

                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        exchangePosition(data.type!!)
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, "${data.amount}", "${data.amount}", data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                        }

                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        exchangePosition(data.type!!)
                                    }
                                })
                            }
                        }
                    } else {
                        i.n0.a.c(this).q(*titles).subscribe(object : io.reactivex.functions.Consumer<Boolean> {
                            override fun accept(granted: Boolean?) {
                                if (granted!!) {
                                    if (data.type == 1) {
                                        enterAso(data.type)
                                    } else {
                                        enterAso(data.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                }
                            }
                        })
                    }
                }
            }
        })

        viewModel.cashRewardEvent.observe(this, Observer { next ->
            viewModel.cashSkinIndex()//领取奖励之后再请求刷新接口
        })

        viewModel.doubleCardEvent.observe(this, Observer { next ->
            if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                OperationDoubleCardDialog.dialog?.dismiss()
            }
            val data = next.data.busData
            // Makes the next cashIndexEvent silent, so no award dialog overlaps the one shown
            // here.
            isAwardVisible = false
            // The refresh is requested before either branch, so it runs whether the result opens a
            // screen or a dialog.
            viewModel.cashSkinIndex()//领取奖励之后再请求刷新接口
            // Type 2 opens the keep screen with a Wait built from this result. Any other type
            // shows the result dialog instead.
            if (data.type == 2) {
                RouteNavigator.navigate("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(data.type,data.amount,"",data.id,0,"","",))
            } else {
                if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                    OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                }
                OperationDoubleCardResultSkinDialog.show(requireContext(), data.amount,false,object : OperationDoubleCardResultSkinDialog.OnClick {
                    override fun acquire() {
                        setTitle(data.amount)
                        // Switches to position 3 only after the user accepts the result dialog.
                        exchangePosition(3)
                    }
                })
            }
        })

        viewModel.bigSignVideoEvent.observe(this, Observer {
            var data = it.data.busData
            // Silences the next cashIndexEvent in the same way as doubleCardEvent.
            isAwardVisible = false
            viewModel.cashSkinIndex()//领取奖励之后再请求刷新接口
            if (OperationDoubleCardAwardDialog1.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog1.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog1.show(requireContext(), data.amount,  object : OperationDoubleCardAwardDialog1.OnClick {
                override fun acquire() {
                }
            })
        })

        viewModel.enterAsoEvent.observe(this, Observer { })

        viewModel.scanOrderEvent.observe(this, Observer { it ->
            if (isShown) {
                viewModel.cashSkinIndex()
            }
            isShown = false
        })

        viewModel.withdrawDoubleCardIndexEvent.observe(this, Observer {
            // The body runs only when DoubleClick.isFastClick() returns true. Otherwise the event
            // is dropped.
            if (DoubleClick.isFastClick()) {
                // A non-empty progress opens the keep screen with double_card_id, which may be
                // null there. An empty one requests the video by id.
                if (!it.data.busData.progress.isEmpty()) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", cashIndexData?.double_card_id)
                } else {
                    // Throws if cashIndexData or double_card_id is null, so a cashIndexEvent must
                    // have arrived first.
                    viewModel.bigVideoById(cashIndexData?.double_card_id!!.toInt())
                }
            }
        })

        viewModel.bigVideoEvent.observe(this, Observer {
            var data = it.data.busData
            // The result is unused. Only the skin index is reloaded.
            viewModel.cashSkinIndex()//领取奖励之后再请求刷新接口
        })
    }

}
