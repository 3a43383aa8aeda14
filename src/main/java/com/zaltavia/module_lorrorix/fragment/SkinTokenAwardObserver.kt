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

class SkinTokenAwardObserver(val fragment: OperationSignPackageFragment, val typeId: String, val sourceId: String, val adMode: Int) : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(respDTO: RespDTO<SkinTokenData>) {
        // The request token is a slice of a double SHA-256 hash of the server token
        val token = MD5Coder.getSHA256StrJava(respDTO.data.busData.token)
        // This takes characters 10 to 39, 30 in all. The hash string needs at least 40 characters
        // or substring throws.
        val token1 = token.substring(10, 40)
        // Characters 10 to 49 give 40 in all, so the second hash needs at least 50.
        val token2 = MD5Coder.getSHA256StrJava(token1).substring(10, 50)
        val params: String = RetrofitManager.getInstance().getParams(WelfareNewAwardReq(typeId, sourceId, "", token2, adMode, 0))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The header hashes the exact body text with its length appended, so a 25-character body
        // gets "25" added. It must be built from the final params.
        val veri = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getWelfareAdAward(veri, body)
                .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
                .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
                .subscribe(WelfareAwardObserver(this))
    }
}
