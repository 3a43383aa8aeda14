/*
 * Records a report action when tapped, then sends the shared request parameters to the ad-award
 * config endpoint and passes the reply to SkinAdAwardResponseSubscriber. As a stateless object,
 * the single instance can be attached to any number of views.
 */
package com.zaltavia.module_lorrorix.adapter

import android.view.View

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder

import app.report.ReportManager

import okhttp3.MediaType
import okhttp3.RequestBody

object SkinAdAwardRequestClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-极速领奖")

        val param_header: String = RetrofitManager.getInstance().getParams(null)
        val rb: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param_header)
        // The signature is the MD5 of the parameter string with its length appended: a
        // 30-character body is hashed as that body plus "30".
        val s: String = MD5Coder.encode(param_header + param_header.length)

        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getAdAwardNewConfig(s, rb)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAdAwardResponseSubscriber())
    }
}
