/*
 * Takes the token from a SkinTokenData response and derives a request token through two rounds of
 * SHA-256 hashing and slicing. It then posts a welfare award request carrying that token, and
 * WelfareAwardResultObserver handles the result.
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

class WelfareTokenObserver : BaseObserver<RespDTO<SkinTokenData>>(){
    override fun onNext(t: RespDTO<SkinTokenData>) {
        val requesetToken = MD5Coder.getSHA256StrJava(t.data.busData.token)
        // Keeps the 30 characters at indices 10 to 39, so the hash string must be at least 40
        // characters long or this throws.
        val s = requesetToken.substring(10, 40)
        val requesetTokenNew = MD5Coder.getSHA256StrJava(s)
        // Keeps 40 characters, indices 10 to 49, and needs at least 50.
        val z = requesetTokenNew.substring(10, 50)
        val params =
            RetrofitManager.getInstance().getParams(WelfareNewAwardReq("6", "1", "", z, 0, 0));
        val requesetBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The header comes from MD5Coder.encode over the JSON body followed by its length, so any
        // change to params also changes the header.
        val headers = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getWelfareAdAward(headers, requesetBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardResultObserver())
    }
}
