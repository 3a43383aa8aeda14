/*
 * Once a skin token arrives, derives a value from it by two rounds of SHA-256 and requests the
 * welfare ad award with it, handing the reply to WelfareAwardResultSubscriber.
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

class WelfareAwardRequestSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(t: RespDTO<SkinTokenData>) {
        val encode = MD5Coder.getSHA256StrJava(t.data.busData.token)
        // Keeps characters 10 through 39 of the first digest, 30 characters, and hashes them
        // again.
        val substring = encode.substring(10, 40)
        val encode2 = MD5Coder.getSHA256StrJava(substring)
        // Keeps characters 10 through 49 of the second digest, 40 characters; a digest shorter
        // than 50 characters would throw here.
        val substring2 = encode2.substring(10, 50)
        
        val params = RetrofitManager.getInstance().getParams(WelfareNewAwardReq(6.toString(), 1.toString(), "","$substring2", 0, 0))
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params) as RequestBody
        // Signed the same way as the WeChat bind request: MD5 over the params string followed by
        // its length.
        val sign = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getWelfareAdAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardResultSubscriber())
    }
}
