/*
 * Turns a server token response into a fast-award request. It derives a request token from the
 * token, posts it with type "6", source "1" and ad mode 0, and passes the result to
 * AwardStatusToastObserver. That observer gives feedback only for statuses -3 and -1, so a
 * successful award shows nothing here.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody

class FastAwardTokenObserver : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(respDTO: RespDTO<SkinTokenData>) {
        // The request token is a slice of a double SHA-256 hash of the server token
        val token = MD5Coder.getSHA256StrJava(respDTO.data.busData.token)
        // Keeps characters 10 to 39, 30 in all. The digest needs at least 40 characters or
        // substring throws.
        val token1 = token.substring(10, 40)
        // Keeps characters 10 to 49 of the second digest, giving 40 characters.
        val token2 = MD5Coder.getSHA256StrJava(token1).substring(10, 50)
        val params: String = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("6", "1", "", token2, 0, 0))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // veri is the MD5 of the JSON text with its length appended, e.g. 120-character params
        // hash params+"120". It must come from the same string as the body.
        val veri = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(veri, body)
                .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
                .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
                .subscribe(AwardStatusToastObserver())
    }
}
