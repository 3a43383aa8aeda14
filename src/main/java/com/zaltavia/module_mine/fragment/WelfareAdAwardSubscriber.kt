/*
 * Takes a token from the reply, derives a key from it and sends a welfare award request. That
 * request's reply is handled by WelfareCoinSubscriber. The second request is chained inside
 * onNext, so it runs only after the token reply has arrived.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import com.zaltavia.frame.common.observer.BaseObserver

internal class WelfareAdAwardSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(respDTO: RespDTO<SkinTokenData>) {
        val token = respDTO.data.busData.token
        // User key: slices of two chained SHA-256 digests of the token
        var signKey =
            MD5Coder.getSHA256StrJava(token).substring(10, 40)
        // substring(10, 50) needs the first digest's string to be at least 50 characters long, or
        // it throws.
        signKey =
            MD5Coder.getSHA256StrJava(signKey).substring(10, 50)
        // Every argument here is fixed except signKey.
        val req = WelfareNewAwardReq("6", "1", "", signKey, 0, 0)
        val params =
            RetrofitManager.getInstance().getParams(req)
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign is MD5Coder.encode applied to the JSON params with their length appended. For
        // example, params of 42 characters are hashed with "42" added at the end.
        val sign =
            MD5Coder.encode(params + params.length)
        // The scheduler transformer is applied before the exception one. Calling subscribe is what
        // starts the request.
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getWelfareAdAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareCoinSubscriber())
    }
}
