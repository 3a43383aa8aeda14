/*
 * Shows five rows of pending counts: received orders, audits, complaints and appeals, unread
 * messages and unread notifications. Each row opens the matching ZbSdk screen when tapped.
 * initData calls loadTaskCounts once, and that method posts a signed request. Its onNext writes
 * each count into a TextView, marking the digits with a colored span. onResume repeats the request
 * on every return after the first. The floating publish window is added in onResume and destroyed
 * in onPause, so it is rebuilt each time the page comes back.
 */
package com.zaltavia.module_lorrorix

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltavia.frame.common.observer.BaseObserver
import app.api.AppApi
import app.task.api.ZbSdk
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbMyWaitDisposeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_lorrorix.view.PublishTaskFloatWnd
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * ARouter registers the activity under this path, so other modules can open it by path string
 * without a compile-time reference to the class.
 */
@Route(path = "/moduleCoreLorrorix/MyWaitDisposeActivity", name = "我的待处理主页面")
class MyWaitDisposeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_wait_dispose;
    }

    override fun initView() {

    }

    /**
     * This is the only load on first entry, because onResume skips its reload while resumeCount is
     * still 0.
     */
    override fun initData() {
        loadTaskCounts();
    }

    /**
     * Fetches all five pending counts in one request and fills the five rows from the single
     * response object.
     */
    private fun loadTaskCounts() {
        val params = RetrofitManagerZb.getInstance().getParamsZb(null)
        // The same params string is used both as the JSON body and as the signature input, so any
        // change to one must be made to the other.
        val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
        // The signature is the MD5 of the params text followed by its length in decimal: params
        // "{}" has length 2, so "{}2" is encoded.
        var sign: String = MD5Coder.encode(params + params.length)
        // The response goes through RxAdapter's schedulers and exception transformers before it
        // reaches the observer; only onNext is overridden here.
        RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java).getZbWaitDisposeList(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbMyWaitDisposeData>>() {
                // Every count field is compared against 0 and against fixed ranges, so each row's
                // text depends only on that one integer.
                override fun onNext(t: RespDTO<ZbMyWaitDisposeData>) {
                    val data = t.data
                    // A zero count gets a plain string with no span; the ReplaceLetterUtils texts
                    // for keys rw_r and rw_w follow the fixed wording.
                    if (data.userTaskTodo == 0) {
                        findViewById<TextView>(R.id.tv_my_order).text =
                            "你没有待处理的接单" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")
                    } else {
                        // The three range checks below do not overlap, so exactly one of them
                        // appends for a positive count. A negative count matches none, and the
                        // view is set to an empty builder.
                        val builder = SpannableStringBuilder();
                        //个位数
                        if(data.userTaskTodo in 1..9){
                            // "你有" takes indices 0 and 1, so the number starts at index 2. For 7
                            // the span 2..3 colors just the "7". SPAN_EXCLUSIVE_INCLUSIVE only
                            // matters for text inserted at the span's edges, and none is inserted
                            // here.
                            builder.append("你有"+data.userTaskTodo+"条待处理的接单"+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w"))
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                3,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        //十位数
                        if(data.userTaskTodo in 10..99){
                            // For a two-digit count such as 42, the digits sit at indices 2 and 3,
                            // so the span end moves to 4.
                            builder.append("你有"+data.userTaskTodo+"条待处理的接单"+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w"))
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                4,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        //100以上
                        if(data.userTaskTodo >=100){
                            // Counts of 100 or more are shown as the fixed text "99+". For
                            // example, 250 displays as "你有99+条…", and the span 2..5 covers the
                            // three characters "99+".
                            builder.append("你有99+条待处理的接单"+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w"))
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                5,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        // The builder is assigned only after the span is set, so the TextView
                        // receives the colored text in a single assignment.
                        findViewById<TextView>(R.id.tv_my_order).text = builder
                    }

                    // The audit row follows the same zero, one-digit, two-digit and 99+ scheme,
                    // driven by employerTaskTodo.
                    if (data.employerTaskTodo == 0) {
                        findViewById<TextView>(R.id.tv_my_audit).text = "你没有待处理的审核"+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w");
                    } else {
                        val builder = SpannableStringBuilder();
                        //个位数
                        if(data.employerTaskTodo in 1..9){
                            builder.append("你有"+data.employerTaskTodo+"条待处理的审核"+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w"))
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                3,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        //十位数
                        if(data.employerTaskTodo in 10..99){
                            builder.append("你有"+data.employerTaskTodo+"条待处理的审核"+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w"))
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                4,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        //100以上
                        if(data.employerTaskTodo >=100){
                            builder.append("你有99+条待处理的审核"+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w"))
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                5,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        findViewById<TextView>(R.id.tv_my_audit).text = builder

                    }

                    // The complaint row has no ReplaceLetterUtils suffix. The span offsets stay
                    // the same because any suffix always comes after the number.
                    if (data.reportAndAppeal == 0) {
                        findViewById<TextView>(R.id.tv_my_complaint).text = "你没有待处理的投诉申诉";
                    } else {
                        val builder = SpannableStringBuilder();
                        //个位数
                        if(data.reportAndAppeal in 1..9){
                            builder.append("你有"+data.reportAndAppeal+"条待处理的投诉申诉")
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                3,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        //十位数
                        if(data.reportAndAppeal in 10..99){
                            builder.append("你有"+data.reportAndAppeal+"条待处理的投诉申诉")
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                4,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        //100以上
                        if(data.reportAndAppeal >=100){
                            builder.append("你有99+条待处理的投诉申诉")
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                5,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        findViewById<TextView>(R.id.tv_my_complaint).text = builder
                    }

                    // The unread-message row uses the same scheme with myMessage and, like the
                    // complaint row, adds no suffix.
                    if (data.myMessage == 0) {
                        findViewById<TextView>(R.id.tv_my_message).text = "你没有待处理的未读消息";
                    } else {
                        val builder = SpannableStringBuilder();
                        //个位数
                        if(data.myMessage in 1..9){
                            builder.append("你有"+data.myMessage+"条待处理的未读消息")
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                3,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        //十位数
                        if(data.myMessage in 10..99){
                            builder.append("你有"+data.myMessage+"条待处理的未读消息")
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                4,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        //100以上
                        if(data.myMessage >=100){
                            builder.append("你有99+条待处理的未读消息")
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                5,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        findViewById<TextView>(R.id.tv_my_message).text = builder;
                    }

                    // The notification row uses the same scheme with systemMessage, and its text
                    // goes to tv_system_message.
                    if (data.systemMessage == 0) {
                        findViewById<TextView>(R.id.tv_system_message).text = "你没有待处理的未读通知";
                    } else {
                        val builder = SpannableStringBuilder();
                        //个位数
                        if(data.systemMessage in 1..9){
                            builder.append("你有"+data.systemMessage+"条待处理的未读通知")
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                3,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        //十位数
                        if(data.systemMessage in 10..99){
                            builder.append("你有"+data.systemMessage+"条待处理的未读通知")
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                4,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        //100以上
                        if(data.systemMessage >=100){
                            builder.append("你有99+条待处理的未读通知")
                            //添加项目---颜色
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#F32D2A")
                                ),
                                2,
                                5,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        findViewById<TextView>(R.id.tv_system_message).text = builder;
                    }
                }

            })
    }

    /**
     * Four rows use shared singleton listeners. The audit row uses a lambda because
     * openAuditWebView is passed this activity.
     */
    override fun initListener() {

        findViewById<LinearLayout>(R.id.ll_my_order).setOnClickListener(MyOrderClickListener)
        findViewById<LinearLayout>(R.id.ll_my_audit).setOnClickListener {
            ZbSdk.getInstance().openAuditWebView(this);
        }
        findViewById<LinearLayout>(R.id.ll_complaint).setOnClickListener(ComplaintClickListener)
        findViewById<LinearLayout>(R.id.ll_my_message).setOnClickListener(MyMessageClickListener)
        findViewById<LinearLayout>(R.id.ll_system_message).setOnClickListener(
            SystemMessageClickListener
        )
    }


    /**
     * Destroying the floating window here pairs with addToWindow in onResume, so the window is
     * never left over from an earlier visit.
     */
    override fun onPause() {
        super.onPause()
        PublishTaskFloatWnd.destroy();
    }

    override fun onResume() {
        super.onResume()
        // reload the counts when coming back to this page, not on the first resume
       if(resumeCount > 0){
           // Example: the first onResume sees 0 and skips. After the user returns from a screen
           // opened by a row tap, it sees 1 and reloads.
           loadTaskCounts();
       }
        // The increment comes after the check, so the skip applies only to the very first resume.
        resumeCount++;
        PublishTaskFloatWnd.addToWindow(this)
    }

    /**
     * Counts how many times onResume has run. It is 0 before the first resume and never resets
     * while the activity lives.
     */
    var resumeCount:Int = 0;
}
