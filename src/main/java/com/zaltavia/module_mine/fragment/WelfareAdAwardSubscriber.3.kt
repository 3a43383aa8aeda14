/*
 * Uses a token from the first response to request the ad welfare award. It derives a nonce from
 * the token through two SHA-256 rounds, posts a signed WelfareNewAwardReq and lets
 * CoinAwardSubscriber report the result.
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

class WelfareAdAwardSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(t: RespDTO<SkinTokenData>) {
        // Characters 10 to 39 of the token's SHA-256 string, 30 in all, form webSignToken; hashing
        // that gives characters 10 to 49, a 40-character nonce.
        val webSignToken = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
        val nonce = MD5Coder.getSHA256StrJava(webSignToken).substring(10, 50)
        val reqInfo = RetrofitManager.getInstance()
            .getParams(WelfareNewAwardReq("6", "1", "", nonce, 0, 0))
        val reqBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            reqInfo
        )
        // Signed the same way as the bind request: MD5 of the JSON body followed by its length.
        val sign = MD5Coder.encode(reqInfo + reqInfo.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getWelfareAdAward(sign, reqBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CoinAwardSubscriber())
    }
}
