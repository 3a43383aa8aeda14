package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.Wifi1InfoAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.OperationNewerResultDialog
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer
import java.util.Calendar
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var adLoaded = false
    private var dialogHandled = false
    private var connectRefresh = false
    private var autoLoadEnabled = false
    var permissionCount = 0
    var page = 0
    var progressK = 0
    var pendingAction = 0
    var lastAction = 0
    var progressN = 0
    var cashBonusFlag = 0
    var lastTaskStatus = 0
    var progressB = 0
    var lastState = 0
    var lastAction2 = 0
    var awarded = false
    var lastClickTime2 = 0L
    var enabled = true
        private set
    var skinStep = 0
    var extraStep = 0
    private var taskAdapter: YwDyTaskAdapter? = null
    var autoTaskCount = 0
    var counterTwo = 0
    var autoGetCount = 0
    var counterFour = 0
    val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    lateinit var infoAdapter: Wifi1InfoAdapter
        private set
    lateinit var permissions: Array<String>
        private set

    companion object {
        var currentValue = 0

        /**
         * Fragment 实例工厂。
         */
        @JvmStatic
        fun newInstance() = Wifi1MainFragment()
    }

    /**
     * 展示现金结果弹窗；选择提醒时先申请权限，授权后发送通知，最后发出 17001 事件。
     */
    private fun showCashResultDialog(data: YwCashIndexData) {
        // The dialog reference is shared through OperationNewerResultDialog, so any earlier
        // instance still showing is dismissed before a new one opens.
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus, data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    // The permissions array is lateinit and must be assigned before the user
                    // chooses to be reminded. Otherwise reading it throws
                    // UninitializedPropertyAccessException.
                    i.n0.a.c(requireActivity()).q(*permissions).subscribe(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            // The notification channel and notification are created only when the
                            // permission request reports true.
                            if (t) {
                                NotificationUtils.createChannel(context, AppInfoUtils.getAppName())
                                NotificationUtils.showNotification(context, AppInfoUtils.getAppName(), "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！", 0, 0)
                            }
                            // Event 17001 is sent whether or not permission was granted.
                            n.a.a.c.f().q(EventMessage<Any>(17001))
                        }
                    })
                } else {
                    // Declining the reminder sends the same 17001 event, so every choice in the
                    // dialog ends with that event.
                    n.a.a.c.f().q(EventMessage<Any>(17001))
                }
            }
        })
    }

    /**
     * 先调用 clearSkinCache()，再展示与现金入口相同的结果弹窗。
     */
    private fun showSkinResultDialog(data: YwCashSkinIndexData) {
        // DialogChecker is reset before the dialog opens, so the reset has already happened when
        // the user responds.
        clearSkinCache()
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus, data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    // This follows the same permission, notification and event sequence as the
                    // cash dialog.
                    i.n0.a.c(requireActivity()).q(*permissions).subscribe(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            if (t) {
                                NotificationUtils.createChannel(context, AppInfoUtils.getAppName())
                                NotificationUtils.showNotification(context, AppInfoUtils.getAppName(), "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！", 0, 0)
                            }
                            n.a.a.c.f().q(EventMessage<Any>(17001))
                        }
                    })
                } else {
                    n.a.a.c.f().q(EventMessage<Any>(17001))
                }
            }
        })
    }

    /**
     * 刷新数据后，若本地记录的日期是今天，按本地保存的状态刷新各卡片；
     * 否则把所有状态重置为 false 并显示未完成样式。
     */
    private fun updateSkinStatus() {
        // Both requests start asynchronously. The card updates below read only the locally stored
        // flags, never these responses.
        getWifiIndex()
        requestSkinConfig()
        // This is a plain string comparison with the stored date. The stored flags are trusted
        // only on the day they were recorded; any other stored value takes the reset branch below.
        if(formatDate(0) == SPUtils.getInstance().get("key_recharge_date", "")){
            if (SPUtils.getInstance().get("key_wifi1_xhzq", false) as Boolean){
                requireView().findViewById<TextView>(R.id.tv_xhzq_status).text = "强"
                requireView().findViewById<TextView>(R.id.tv_xhzq_status).setTextColor(Color.parseColor("#0D9B1C"))
            }else{
                requireView().findViewById<TextView>(R.id.tv_xhzq_status).text = "弱"
                requireView().findViewById<TextView>(R.id.tv_xhzq_status).setTextColor(Color.parseColor("#FF5501"))
            }
            if (SPUtils.getInstance().get("key_wifi1_baobiao", false) as Boolean){
                requireView().findViewById<FrameLayout>(R.id.fl_bb_xw).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_bb_aq).visibility = View.VISIBLE
            }else{
                requireView().findViewById<FrameLayout>(R.id.fl_bb_xw).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_bb_aq).visibility = View.GONE
            }
            if (SPUtils.getInstance().get("key_wifi1_aqjc", false) as Boolean){
                requireView().findViewById<FrameLayout>(R.id.fl_aqjc_xw).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_aqjc_aq).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_aqjc_content).setTextColor(Color.parseColor("#0D9B1C"))
            }else{
                requireView().findViewById<FrameLayout>(R.id.fl_aqjc_xw).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_aqjc_aq).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_aqjc_content).setTextColor(Color.parseColor("#FF5501"))
            }
            // The card shows its finished style only when all five stored flags are true. A single
            // false flag keeps the unfinished style.
            if (SPUtils.getInstance().get("key_recharge_pm", false) as Boolean
                && SPUtils.getInstance().get("key_recharge_ly", false) as Boolean
                && SPUtils.getInstance().get("key_recharge_mkf", false) as Boolean
                && SPUtils.getInstance().get("key_recharge_wx", false) as Boolean
                && SPUtils.getInstance().get("key_recharge_gps", false) as Boolean) {
                requireView().findViewById<FrameLayout>(R.id.fl_hdgl_xw).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_hdgl_aq).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_hdgl_content).setTextColor(Color.parseColor("#0D9B1C"))
            }else {
                requireView().findViewById<FrameLayout>(R.id.fl_hdgl_xw).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_hdgl_aq).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_hdgl_content).setTextColor(Color.parseColor("#FF5501"))
            }
        }else{
            // On a new day all eight flags are cleared first, so each card starts unfinished and
            // later reads on the same day see false.
            SPUtils.getInstance().put("key_wifi1_xhzq", false)
            SPUtils.getInstance().put("key_wifi1_baobiao", false)
            SPUtils.getInstance().put("key_wifi1_aqjc", false)
            SPUtils.getInstance().put("key_recharge_pm", false)
            SPUtils.getInstance().put("key_recharge_ly", false)
            SPUtils.getInstance().put("key_recharge_mkf", false)
            SPUtils.getInstance().put("key_recharge_wx", false)
            SPUtils.getInstance().put("key_recharge_gps", false)
            requireView().findViewById<TextView>(R.id.tv_xhzq_status).text = "弱"
            requireView().findViewById<TextView>(R.id.tv_xhzq_status).setTextColor(Color.parseColor("#FF5501"))
            requireView().findViewById<FrameLayout>(R.id.fl_bb_xw).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_bb_aq).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_aqjc_xw).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_aqjc_aq).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_aqjc_content).setTextColor(Color.parseColor("#FF5501"))
            requireView().findViewById<FrameLayout>(R.id.fl_hdgl_xw).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_hdgl_aq).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_hdgl_content).setTextColor(Color.parseColor("#FF5501"))
        }
    }

    private fun clearSkinCache() {
        DialogChecker.reset()
    }

    /**
     * Adds the argument as days, so 0 gives today and a negative value gives an earlier day. The
     * result is not zero-padded: a single-digit month or day appears as one digit. Any value
     * compared with this string must be written in the same format.
     */
    private fun formatDate(beforeDays: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, beforeDays)
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so 1 is added to get the usual month number.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val yearStr = year.toString()
        val monthStr = month.toString()
        val dayStr = day.toString()
        return "$yearStr.$monthStr.$dayStr"
    }

    /**
     * 请求 ID 为 "88" 的皮肤首页配置，保存返回的规则步骤。
     */
    fun requestSkinConfig() {
        val msg = RetrofitManager.getInstance().getParams(ZbIdReq("88"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), msg)
        // The signature is the MD5 of the request JSON followed by its decimal length. For a
        // 20-character msg, the hashed input is msg + "20". The body and the sign must come from
        // the same msg or they will not match.
        val sign = MD5Coder.encode(msg + msg.length)
        RetrofitManager.getInstance().getmRetrofit()
            .g(CommonService::class.java)
            .getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    // The step is kept both in the field and under "skin_current_step", so it is
                    // still available after this fragment is recreated.
                    skinStep = t.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", skinStep)
                }
            })
    }

    /**
     * This layout must contain every view id that updateSkinStatus looks up, or
     * requireView().findViewById returns null there.
     */
    override fun f0(): Int = R.layout.fragment_wifi1_main

}
