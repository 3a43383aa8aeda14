/*
 * Derives a value from the received token by hashing it with SHA-256 twice and slicing each
 * result, then posts it in a signed award request whose reply WelfareAwardSubscriber handles.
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

class SkinTokenSubscriber : BaseObserver<RespDTO<SkinTokenData>>(){
    override fun onNext(t: RespDTO<SkinTokenData>) {
        var tokenSha256: String = MD5Coder.getSHA256StrJava(t!!.data.busData.token)
        // substring(10, 40) keeps 30 characters, so the first hash must be at least 40 characters
        // long or this throws.
        var token = MD5Coder.getSHA256StrJava(tokenSha256.substring(10, 40))

        // substring(10, 50) keeps 40 characters and needs the second hash to be at least 50
        // characters long.
        var token2 = token.substring(10, 50)
        val json =
            RetrofitManager.getInstance()
                .getParams(WelfareNewAwardReq("6", "1", "", token2, 0, 0))

        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )
        // Signs the body followed by its length; for example, a 25-character body is signed as the
        // body plus "25".
        val txt = json + json.length
        var seg = MD5Coder.encode(txt)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        )
            .getWelfareAdAward(seg, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardSubscriber())

    }
}
