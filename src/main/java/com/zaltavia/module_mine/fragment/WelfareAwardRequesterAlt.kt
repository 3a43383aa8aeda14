/*
 * Builds and sends a welfare award request from a token response. getSHA256StrJava is applied to
 * the token, then to characters 10 to 39 of its output. Characters 10 to 49 of that second output
 * fill a WelfareNewAwardReq, which is serialized, signed and sent; WelfareAwardResultObserverAlt
 * handles the reply.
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

class WelfareAwardRequesterAlt : BaseObserver<RespDTO<SkinTokenData>>() {



    override fun onNext(t: RespDTO<SkinTokenData>) {
        val oneTokenStr = MD5Coder.getSHA256StrJava(t.data.busData.token)
        // Both substring calls throw if their input string is shorter than the end index.
        val twoTokenStr = MD5Coder.getSHA256StrJava(oneTokenStr.substring(10,40))
        val dto = WelfareNewAwardReq("6","1","",twoTokenStr.substring(10,50),0,0)
        val params = RetrofitManager.getInstance().getParams(dto)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),params)
        // The signature input appends the params length as text; for example, params of 35
        // characters end with "35".
        val signature = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getWelfareAdAward(signature,requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardResultObserverAlt())
    }
}
