/*
 * Takes a received token and derives a key from it with two rounds of SHA-256 and substrings. It
 * then posts a welfare award request that carries that key and a signature over the JSON body. The
 * nested observer handles the award reply and gives feedback only for two negative statuses.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder

import com.zaltavia.frame.common.observer.BaseObserver

import okhttp3.MediaType
import okhttp3.RequestBody
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.utils.ToastUtil

class SkinTokenObserver : BaseObserver<RespDTO<SkinTokenData>>() {

    override fun onNext(t: RespDTO<SkinTokenData>) {
        val data = t.data
        val busData = data.busData
        val newToken = MD5Coder.getSHA256StrJava(busData.token)
        // substring(10, 40) keeps the 30 characters at positions 10 to 39. It throws if the digest
        // string is shorter than 40.
        val l = newToken.substring(10, 40)
        // The second digest is cut to positions 10 to 49, which gives a 40-character key.
        val key_new = MD5Coder.getSHA256StrJava(l).substring(10, 50)

        val req = WelfareNewAwardReq(
            "6",
            "1",
            "",
            key_new,
            0,
            0
        )
        // getParams turns the request into the body string. The same string is both the body and
        // the sign input, so the two must not diverge.
        val request = RetrofitManager.getInstance().getParams(req)
        val requestDTOBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            request
        )
        // The sign is the encoding of the body followed by its length; for example, a
        // 120-character body is signed as body + "120".
        val sign = MD5Coder.encode(request + request.length)
        // The schedulers and exception transformers are applied before subscribing. The
        // subscription is not kept, so it cannot be disposed from here.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getWelfareAdAward(sign, requestDTOBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(
                WelfareAwardObserver()
            )
    }

    /**
     * Handles the award reply. Only coin_status -1 (not configured) and -3 (used up for today)
     * show a toast, and every other status shows nothing.
     */
    class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {

        override fun onNext(t: RespDTO<WelfareResultInfoData>) {
            val bus_data = t.data
            val coin_status = bus_data.busData.coin_status
            when (coin_status) {
                -1 -> ToastUtil.showToast("未配置")
                -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
            }
        }
    }
}
