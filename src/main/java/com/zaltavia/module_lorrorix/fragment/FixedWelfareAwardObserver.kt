/*
 * Turns a fetched token into a fixed award claim: the token is hashed twice, placed in a
 * WelfareNewAwardReq with reward id 6 and type 1, and the signed request is sent with
 * AwardStatusToastObserver handling the reply.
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

class FixedWelfareAwardObserver : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(resultInfo: RespDTO<SkinTokenData>) {
        // Takes characters 10 to 39 of the first hash and 10 to 49 of the second; substring throws
        // if either hash string is too short.
        val stoken = MD5Coder.getSHA256StrJava(resultInfo.data.busData.token).substring(10, 40)
        val sstoken = MD5Coder.getSHA256StrJava(stoken).substring(10, 50)
        val rewardId = "6"
        val type = "1"
        val jsonBody = RetrofitManager.getInstance().getParams(WelfareNewAwardReq(rewardId, type, "", sstoken, 0, 0))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonBody)
        // The signature covers the exact JSON body followed by its length, so a 120-character body
        // is signed with "120" appended.
        val sign1 = MD5Coder.encode(jsonBody + jsonBody.length)
        val observable2 = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(sign1, requestBody)
        observable2.compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AwardStatusToastObserver())
    }
}
