/*
 * Derives a token from the skin token response and posts a welfare award request with it, leaving
 * the outcome to WelfareToastObserver. The request body and its signature are built from the same
 * params string, as in the other requests here.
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

class WelfareAwardObserver : BaseObserver<RespDTO<SkinTokenData>>() {

    override fun onNext(t: RespDTO<SkinTokenData>) {
        // 对服务端 token 做两轮 SHA-256 并截取，得到领奖请求所用的 token
        val sha256StrJava1 = MD5Coder.getSHA256StrJava(t.data.busData.token)
        // The second hash input is characters 10 to 39 of the first hash, thirty characters in
        // all; substring throws if the first hash is shorter than 40.
        val sha256StrJava2 = MD5Coder.getSHA256StrJava(
            sha256StrJava1.substring(
                10,
                40
            )
        )
        // This keeps characters 10 to 49, forty characters, so the second hash must be at least 50
        // long.
        val token = sha256StrJava2.substring(10, 50)
        val params: String = RetrofitManager.getInstance()
            .getParams(
                WelfareNewAwardReq(
                    "6", "1", "", token,
                    0, 0
                )
            )
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Signed as MD5 of params followed by its length.
        val signed = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getWelfareAdAward(signed, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareToastObserver())
    }
}
