/*
 * Collects a real name, ID number, phone number and SMS code, checks them locally, and sends them
 * in two signed requests: one that sends the SMS code and one that submits the verification. On
 * load it also fetches the user's base info to show a nickname. Four text watchers store each
 * input's length in shared fields, and those lengths drive both the submit button's style and the
 * checks in the click handlers. A successful SMS request starts a 60-second SmsCountDownTimer that
 * locks the code button, and a successful submit opens the result screen by route and closes this
 * one.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.GetSmsReq
import com.zaltavia.frame.api.dto.RealNameReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_mine.R
import com.zaltavia.utils.InfoVerify
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.android.synthetic.main.activity_real_name.*
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleMine/RealNameActivity", name = "实名认证主页面")
class RealNameActivity : BaseActivity() {

    /**
     * Holds the single live countdown; it is replaced on each successful SMS send and cancelled in
     * onDestroy so that no tick touches the view after teardown.
     */
    private var countDownTimer: SmsCountDownTimer? = null
    val commonService = RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * These are the current lengths of the name, ID, phone and SMS code inputs, written only by
     * the text watchers in initListener; 0 means the field is empty.
     */
    var nameLength = 0
    var identifyNumLength = 0
    var phoneLength = 0
    var smsCodeLength = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_real_name
    }

    /**
     * The submit button starts unclickable, then base info is requested with null params; the
     * first argument is MD5 of the params string followed by its decimal length, so a 40-character
     * params string is hashed as that string plus "40".
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)

        tv_submit.setClickable(false)

        val newParams = RetrofitManager.getInstance().getParams(null)
        //请求body
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            newParams
        )
        //MD5(参数 + 参数长度)
        var encode = MD5Coder.encode(newParams + newParams.length)
        RetrofitManager.getInstance()
            .commonService
            .getUserBaseInfo(
                encode, requestBody
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(respDTO: RespDTO<UserBaseInfoRsp>) {
                    // Only the nickname from the response's busData is used on this screen.
                    tv_wechat_nickname.text = respDTO.data.busData.nickname
                }
            })
    }

    override fun initListener() {
        iv_back.setOnClickListener(object :android.view.View.OnClickListener{
            override fun onClick(v: android.view.View?) {
                finish()
            }

        })

        // Checks stop at the first failing rule, so each tap shows at most one toast; the empty ID
        // check comes before the format check so an empty field gets its own prompt, and the phone
        // is checked only for a length of 11.
        tv_acquire_code.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                when {
                    nameLength == 0 -> {
                        ToastUtil.showToast("请输入真实姓名")
                    }
                    identifyNumLength == 0 -> {
                        ToastUtil.showToast("请输入真实身份证号")
                    }
                    !InfoVerify.isIDCard(et_identify_num.text.toString()) -> {
                        ToastUtil.showToast("身份证号码有误，请重新输入")
                    }
                    phoneLength == 0 -> {
                        ToastUtil.showToast("请输入手机号")
                    }
                    phoneLength != 11 -> {
                        ToastUtil.showToast("手机号码有误，请重新输入")
                    }
                    else -> {

                        // The SMS request carries the phone and ID numbers and is signed the same
                        // way as the base-info request.
                        val newParams = RetrofitManager.getInstance().getParams(GetSmsReq(et_phone_num.text.toString(),et_identify_num.text.toString()))
                        //请求body
                        val requestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            newParams
                        )
                        //MD5(参数 + 参数长度)
                        var encode = MD5Coder.encode(newParams + newParams.length)
                        RetrofitManager.getInstance()
                            .commonService
                            .jmSendSms(
                                encode, requestBody
                            )
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<Any>>() {
                                // Any successful response starts a fresh timer of 1000*60 ms
                                // ticking every 1000 ms; an existing timer is cancelled first,
                                // because a replaced but still running timer would keep calling
                                // onTick and onFinish on the same button.
                                override fun onNext(t: RespDTO<Any>) {
                                    if (countDownTimer == null) {
                                        countDownTimer =
                                            SmsCountDownTimer(
                                                1000*60,
                                                1000,
                                                tv_acquire_code
                                            )
                                        countDownTimer?.start()
                                    } else {
                                        countDownTimer?.cancel()
                                        countDownTimer =
                                            SmsCountDownTimer(
                                                1000*60,
                                                1000,
                                                tv_acquire_code
                                            )
                                        countDownTimer?.start()
                                    }
                                }

                            })
                    }
                }
            }

        })

        // Runs the same ordered checks as the code button, then requires a non-empty SMS code; the
        // name and the code are checked only for emptiness, not format.
        tv_submit.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                when {
                    nameLength == 0 -> {
                        ToastUtil.showToast("请输入真实姓名")
                    }
                    identifyNumLength == 0 -> {
                        ToastUtil.showToast("请输入真实身份证号")
                    }
                    !InfoVerify.isIDCard(et_identify_num.text.toString()) -> {
                        ToastUtil.showToast("身份证号码有误，请重新输入")
                    }
                    phoneLength == 0 -> {
                        ToastUtil.showToast("请输入手机号")
                    }
                    phoneLength != 11 -> {
                        ToastUtil.showToast("手机号码有误，请重新输入")
                    }
                    smsCodeLength == 0 -> {
                        ToastUtil.showToast("请输入验证码")
                    }
                    else -> {

                        // Sends all four inputs in one request, signed like the other requests.
                        val newParams = RetrofitManager.getInstance().getParams(
                            RealNameReq(
                                et_phone_num.text.toString(), et_identify_num.text.toString(),
                                et_name.text.toString(), et_sms_code.text.toString()
                            )
                        )
                        //请求body
                        val requestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            newParams
                        )
                        //MD5(参数 + 参数长度)
                        val encode = MD5Coder.encode(newParams + newParams.length)
                        RetrofitManager.getInstance()
                            .commonService
                            .jmRealName(
                                encode, requestBody
                            )
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<Any>>() {
                                // Opens the screen whose route is declared on
                                // RealNameResultActivity, then finishes so this form is not left
                                // on the back stack.
                                override fun onNext(t: RespDTO<Any>) {
                                    RouteNavigator.navigate("/moduleMine/RealNameResultActivity")
                                    finish()
                                }

                            })
                    }
                }
            }

        })
        // Each of the four watchers records its own field's length and then re-checks all four:
        // submit gets the bg1 style and becomes clickable only when every length is above zero,
        // otherwise bg2 and unclickable. The rule is copied into each watcher, so a change to it
        // must be made in all four.
        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                nameLength = s.length
                if (nameLength > 0 && identifyNumLength > 0 && phoneLength > 0 && smsCodeLength > 0) {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.setClickable(true)
                } else {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.setClickable(false)
                }
            }

            // The TextWatcher interface requires this callback and onTextChanged; all four
            // watchers leave both empty.
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

        })
        et_identify_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                identifyNumLength = s.length
                if (nameLength > 0 && identifyNumLength > 0 && phoneLength > 0 && smsCodeLength > 0) {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.setClickable(true)
                } else {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.setClickable(false)
                }
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

        })
        et_phone_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                phoneLength = s.length
                if (nameLength > 0 && identifyNumLength > 0 && phoneLength > 0 && smsCodeLength > 0) {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.setClickable(true)
                } else {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.setClickable(false)
                }
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

        })
        et_sms_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                smsCodeLength = s.length
                if (nameLength > 0 && identifyNumLength > 0 && phoneLength > 0 && smsCodeLength > 0) {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.setClickable(true)
                } else {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.setClickable(false)
                }
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

        })
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The notice is built from fixed fragments with ReplaceLetterUtils results spliced between
        // them, using the keys exactly as written.
        tv_tx.text = "实名姓名、身份证号、"+ReplaceLetterUtils.replaceText("wx_w")+ReplaceLetterUtils.replaceText("wx_x")+"实名信息必须保持一致，否则不能"+ReplaceLetterUtils.replaceText("tx_t")+ReplaceLetterUtils.replaceText("tx_x")+"，请输入正确的实名信息。"
    }

    /**
     * Drives the code button: while counting it is unclickable with the bg2 style, and when done
     * it is clickable again with bg1 and a resend label.
     */
    class SmsCountDownTimer (millisInFuture: Long, countDownInterval: Long, val acquireCodeView: TextView) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            acquireCodeView.isClickable = true
            acquireCodeView.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
            acquireCodeView.setText("重新发送")
        }

        /**
         * The shown seconds use integer division of millisUntilFinished by 1000, so 59 400 ms
         * shows 59; CountDownTimer delivers its first tick right after start with close to the
         * full 60 000 ms left.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            acquireCodeView.isClickable = false
            acquireCodeView.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
            acquireCodeView.setText("重发（${millisUntilFinished / 1000}s)")
        }

    }

    /**
     * Cancels before super.onDestroy so the timer cannot update the button of a finished screen.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * The base-class hooks get false for login required and an empty page title.
     */
    override fun isLoginRequired(): Boolean {
        return false
    }

    override fun getPageTitle(): String {
        return ""
    }
}
