/*
 * Turns a skin token from the server into a welfare ad award request, sends it, and hands the
 * response to WelfareCoinObserver. The token is hashed twice with SHA-256, and each digest is
 * trimmed, before the result fills the fourth field of WelfareNewAwardReq. The JSON params string
 * serves as the request body. With its length appended, it is also the MD5 input for the header.
 */
package com.zaltavia.module_lorrorix.fragment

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

class WelfareTokenObserver : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(t: RespDTO<SkinTokenData>) {
        val sha256StrJavaDevice1 = MD5Coder.getSHA256StrJava(t.data.busData.token)
        // This keeps 30 characters and throws if the digest string is shorter than 40 characters.
        val sha1 = sha256StrJavaDevice1.substring(10, 40)
        val sha256StrJavaDevice2 = MD5Coder.getSHA256StrJava(sha1)
        // This keeps 40 characters and needs a second digest string of at least 50 characters.
        val sha2 = sha256StrJavaDevice2.substring(10, 50)
        val newAwardReq = WelfareNewAwardReq("6", "1", "", sha2, 0, 0)
        val paramsMap = RetrofitManager.getInstance().getParams(newAwardReq)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            paramsMap
        )
        // For a params string of 120 characters, the hashed input is that string followed by
        // "120".
        val newHeader = MD5Coder.encode(paramsMap + paramsMap.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).getWelfareAdAward(
            newHeader,
            body
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareCoinObserver())
    }
}
