/*
 * Uses a skin token response to request a welfare award. The token is hashed twice, and a slice of
 * the second hash becomes the request's token. The request is serialized once, then used as the
 * JSON body and for its signature. The reply goes to WelfareAwardObserver.
 */
package com.zaltavia.module_lorrorix.adapter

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

class SkinTokenObserver: BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(t: RespDTO<SkinTokenData>) {
        val token = t.data.busData.token
        // token 两次 SHA256 并截取，作为领奖请求的 token
        val tokenSha256 = MD5Coder.getSHA256StrJava(token)
        // Keeps characters 10 to 39, which is 30 characters. The hash string must be at least 40
        // long, or this throws.
        val tokenCut = tokenSha256.substring(10, 40)
        val tokenSha2562 = MD5Coder.getSHA256StrJava(tokenCut)
        // Keeps characters 10 to 49, which is 40 characters, so the second hash must be at least
        // 50 long.
        val shaCut = tokenSha2562.substring(10, 50)
        val request = WelfareNewAwardReq("6", "1", "", shaCut, 0, 0)
        val params = RetrofitManager.getInstance().getParams(request)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType), //    通过params 生成requestBody
            params
        )
        // The signature is an MD5 encoding of params followed by its own length. A 20-character
        // params string is encoded as params plus "20". It must use the same string as the body.
        val signParams = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getWelfareAdAward(signParams, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardObserver())
    }
}
