/*
 * Reacts to a skin token reply by deriving a value from the token and claiming a welfare ad award
 * with it. The result goes to WelfareResultObserver. The value comes from two chained SHA-256
 * steps. Characters 10 to 39 of the token's hash (30 characters) are hashed again, and characters
 * 10 to 49 of that second hash (40 characters) are sent.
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
        val firstSlice: String
        val secondSlice: String
        var encrypt = MD5Coder.getSHA256StrJava(t.data.busData.token)
        // substring throws if the first hash string is shorter than 40 characters, or the second
        // one shorter than 50.
        firstSlice = encrypt.substring(10, 40)
        encrypt = MD5Coder.getSHA256StrJava(firstSlice)
        secondSlice = encrypt.substring(10, 50)
        val params =
            RetrofitManager.getInstance().getParams(WelfareNewAwardReq("6", "1", "", secondSlice, 0, 0))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(
            sign,
            body
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareResultObserver())
    }
}
