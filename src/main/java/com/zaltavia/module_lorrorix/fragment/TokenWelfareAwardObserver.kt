/*
 * Claims an award once a token arrives. The token is hashed twice into a request field. The
 * request, built from id, source and type, is then signed and posted. AwardResultObserver handles
 * the reply and uses this observer to reach the fragment and type.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class TokenWelfareAwardObserver(val fragment: OperationSignPackage2Fragment, val id: String, val source: String, val type: Int) : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(resultInfo: RespDTO<SkinTokenData>) {
        val stoken = MD5Coder.getSHA256StrJava(resultInfo.data.busData.token).substring(10, 40)
        val sstoken = MD5Coder.getSHA256StrJava(stoken).substring(10, 50)
        // Unlike FixedWelfareAwardObserver, id, source and type come from the constructor; type
        // also later picks the AdMoreCoinDialog variant.
        val jsonBody = RetrofitManager.getInstance().getParams(WelfareNewAwardReq(id, source, "", sstoken, type, 0))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonBody)
        val sign1 = MD5Coder.encode(jsonBody + jsonBody.length)
        val observable2 = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(sign1, requestBody)
        observable2.compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AwardResultObserver(this))
    }
}
