/*
 * Checks the feedback text, then builds a parameter string from the text and contact. That string
 * is sent as a JSON body along with an MD5 value derived from it. Only a response delivered to
 * onNext shows the thanks toast and closes the page.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SuggestionReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Feedback (/moduleMine/SuggestionActivity, the mine pages' 意见反馈 row): the text and an optional
 * contact go to the server; the page closes once it took them.
 */
@Route(path = "/moduleMine/SuggestionActivity")
class SuggestionActivity : BaseActivity() {

    override fun getToolbarTitle(): String = "意见反馈"

    override fun getLayoutId(): Int = R.layout.activity_suggestion

    override fun initListener() {
        findViewById<View>(R.id.tv_submit).setOnClickListener { submit() }
    }

    private fun submit() {
        // The text is trimmed first, so input made only of spaces counts as empty and is not sent.
        val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        if (content.isEmpty()) {
            ToastUtil.showToast("请填写反馈内容")
            return
        }
        // The contact is optional; an empty string is sent as it is.
        val contact = findViewById<EditText>(R.id.et_contact).text.toString().trim()
        val params = RetrofitManager.getInstance().getParams(SuggestionReq(content, contact))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The first argument is the MD5 of params followed by its length in decimal. A
        // 20-character params string, for example, is hashed as params + "20".
        RetrofitManager.getInstance().getCommonService().submitSuggestion(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<Any>>() {
                // The page closes only here, so it stays open with the typed text unless a
                // response arrives.
                override fun onNext(t: RespDTO<Any>) {
                    ToastUtil.showToast("提交成功，感谢反馈")
                    finish()
                }
            })
    }
}
