/*
 * On receiving a skin-token reply, derives an award key from the token and posts a welfare
 * ad-award request, handing the reply to WelfareAwardSubscriber. The request body is the JSON
 * params of a WelfareNewAwardReq, and the sign travels as a separate argument.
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

internal class WelfareAdAwardRequester :BaseObserver<RespDTO<SkinTokenData>>(){
    override fun onNext(t: RespDTO<SkinTokenData>) {
        // The award key is cut from a double SHA-256 of the skin token
        val token: String = MD5Coder.getSHA256StrJava(t.data.busData.token)
        // Hashes the 30 characters at indexes 10 through 39 of the first digest.
        val wl_flow = MD5Coder.getSHA256StrJava(token.substring(10, 40))
        // The key is the 40 characters at indexes 10 through 49 of the second digest.
        val key = wl_flow.substring(10, 50)
        val bean = WelfareNewAwardReq( "6", "1", "", key,
            0, 0)
        val params =  RetrofitManager.getInstance().getParams(bean)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign is computed over the params string followed by its own length; for example, a
        // 7-character params string is encoded as params + "7".
        val mSign = MD5Coder.encode(params + params.length)
        val apiService =  RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        apiService.getWelfareAdAward(mSign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardSubscriber())
    }
}
