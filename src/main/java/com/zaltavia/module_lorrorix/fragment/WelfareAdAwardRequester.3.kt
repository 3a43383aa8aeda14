/*
 * On receiving a token response, derives a business key from the token, builds the award request
 * from it, and subscribes WelfareAwardSubscriber to the result, so this is the second request of a
 * two-request flow.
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

class WelfareAdAwardRequester : BaseObserver<RespDTO<SkinTokenData>>() {

    override fun onNext(t: RespDTO<SkinTokenData>?) {
        // The token is hashed, then characters 10 to 39 of that hash (30 chars) are hashed again,
        // and characters 10 to 49 of the second hash (40 chars) are kept; a hash string that is
        // too short throws StringIndexOutOfBoundsException.
        val businessHashKey = MD5Coder.getSHA256StrJava(t!!.data.busData.token)
        val businessHashKey1 = MD5Coder.getSHA256StrJava(businessHashKey.substring(10, 40))
        val SKIN_BUSINESS_KEY = businessHashKey1.substring(10, 50)
        val skinNewReqJson =
            RetrofitManager.getInstance().getParams(
                WelfareNewAwardReq(
                    "6",
                    "1",
                    "",
                    SKIN_BUSINESS_KEY,
                    0,
                    0
                )
            )
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            skinNewReqJson
        )
        // The header value encodes the JSON followed by its length; for example, a 120-character
        // body is encoded as the JSON with "120" appended.
        val requestString = MD5Coder.encode(skinNewReqJson + skinNewReqJson.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).getWelfareAdAward(requestString, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardSubscriber())
    }
}
