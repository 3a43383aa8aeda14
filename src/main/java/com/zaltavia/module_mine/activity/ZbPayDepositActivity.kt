/*
 * Handles a deposit top-up screen. The user types an amount, and a tap on the pay button asks
 * MineViewModel to create an order. The order id that comes back is sent in a WeChat pay request,
 * and that request's response starts the payment. On start, initView fills two explanatory labels
 * and requests withdraw info, whose rate is shown as the fee note when it arrives. The only state
 * shared between callbacks is textLength, which the text watcher sets and the pay button reads.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.ZbWxPayBaseData
import com.zaltavia.utils.coder.MD5Coder

import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.module.utils.WxPayResultHandler

import kotlinx.android.synthetic.main.activity_zb_pay_deposit.*

import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleMine/ZbPayDepositActivity", name = "众包保证金充值页面")
class ZbPayDepositActivity : BaseMvvmActivity<ViewDataBinding, MineViewModel>() {

    var selectedPosition = 0
    /**
     * Holds the length of the amount field after each edit. 0 means empty and blocks order
     * creation; any non-empty text, even whitespace, passes the check.
     */
    var textLength = 0

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zb_pay_deposit
    }

    override fun getToolbarTitle(): String {
        return "保证金充值"
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val tx_t = ReplaceLetterUtils.replaceText("tx_t")
        val tx_x = ReplaceLetterUtils.replaceText("tx_x")
        // Both labels join ReplaceLetterUtils fragments with fixed Chinese text; tx_t and tx_x are
        // fetched once and reused in both strings.
        tv_tx1.text = "通过信用卡、花呗充值" + ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e") + "不支持" + tx_t + tx_x + "，其他充 可" + tx_t + tx_x + "，请确认后充值。 "
        tv_tx2.text = "充值无最低额度限制，请根据发布" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "的单价和 数量确定充值金额，" + ReplaceLetterUtils.replaceText("zh_z") + ReplaceLetterUtils.replaceText("zh_h") + ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e") + "可" + tx_t + tx_x + "，但会收取 一定的手续费，详情抢参阅《任务发布规则》和 《用户协议》。"
        // The result arrives through the withdrawInfo observer, which writes the fee rate into
        // tv_step3.
        viewModel.loadWithdrawInfo(2)
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        viewModel.withdrawInfo.observe(this, Observer {
            val tx_t = ReplaceLetterUtils.replaceText("tx_t")
            val tx_x = ReplaceLetterUtils.replaceText("tx_x")
            // Example: a rate of 0.6 makes the note end in 收0.6%。
            tv_step3.text = "充值" + tx_t + tx_x + "手续费说明：收" + it.rate + "%。"
        })

        // Each emitted order, produced by the pay button's createOrder call, immediately starts a
        // payment request with its id.
        viewModel.order.observe(this, Observer {
            //发起支付
            requestWechatPay(it.id)
        })
    }

    override fun initData() {
    }

    override fun initListener() {
        et_amount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                textLength = s.length
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        tv_pay.setOnClickListener {
            // Only the length is checked; the amount is not parsed or range-checked here.
            if (textLength == 0) {
                ToastUtil.showToast("请输入充值金额")
            } else {
                // The raw field text goes to createOrder as a string.
                viewModel.createOrder(et_amount.text.toString(), 2, 1)
            }
        }
    }


    override fun getExtraLayoutId(): Int {
        return 0
    }


    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws NullPointerException if getInstance returns null.
        return MineModelFactory.getInstance(application)!!
    }

    /**
     * 调用微信支付
     * @param id 订单id
     */
    private fun requestWechatPay(id: Int) {
        // The body and the sign come from the same params string. The sign is the MD5 of params
        // followed by its decimal length, so a 20-character params is hashed as params plus "20".
        // The order id is passed to wechatPay separately.
        val params = RetrofitManagerZb.getInstance().getParamsZb(null)
        val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        // The response goes through RxAdapter's scheduler and exception transformers before
        // WxPayObserver receives it.
        RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java).wechatPay(id, sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(WxPayObserver())
    }


    /**
     * This is a nested class, not inner, so it holds no reference to this activity; it finds the
     * activity to pay from through ActivityManager when the response arrives.
     */
    private class WxPayObserver : BaseObserver<RespDTO<ZbWxPayBaseData>>() {

        override fun onNext(respDTO: RespDTO<ZbWxPayBaseData>) {
            //调起微信支付
            val zbWxPayBaseData: ZbWxPayBaseData? = respDTO.data
            WxPayResultHandler().pay(ActivityManager.getInstance().currentActivity(), zbWxPayBaseData)
        }

    }
}
