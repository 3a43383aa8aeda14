/*
 * On a tap, reports the click action, then sends the common request parameters as a JSON body to
 * the award-config endpoint with an MD5 sign. The response goes to AnswerBubbleAwardSubscriber
 * through the RxAdapter scheduler and exception transformers.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import app.report.ReportManager
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * A singleton with no state, so one instance can serve every view it is set on.
 */
object AnswerBubbleClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        ReportManager.reportAction("点击"+ ReplaceLetterUtils.replaceText("fl_f") +ReplaceLetterUtils.replaceText("fl_l")+"天天赚-极速领奖")


        val content = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        // The sign is the MD5 of the body text followed by its decimal length, so a 42-character
        // body is signed as MD5(body + "42"). It must come from the same content string that is
        // sent.
        val sign = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardNewConfig(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(AnswerBubbleAwardSubscriber())
    }
}
