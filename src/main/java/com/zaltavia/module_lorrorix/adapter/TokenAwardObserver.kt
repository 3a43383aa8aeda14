/*
 * Turns a fetched token into a welfare award request. The token is hashed with SHA-256, then a
 * slice of that result is hashed again and sliced. The final value goes into a WelfareNewAwardReq
 * that is serialized to JSON. The JSON is signed and posted through CommonService, and
 * WelfareResultObserver handles the reply.
 */
package com.zaltavia.module_lorrorix.adapter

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

class TokenAwardObserver : BaseObserver<RespDTO<SkinTokenData>>() {

    override fun onNext(t: RespDTO<SkinTokenData>) {

        val sha256 = MD5Coder.getSHA256StrJava(t.data.busData.token)
        // substring(10, 40) keeps 30 characters. The hash string must be at least 40 characters
        // long, or this throws StringIndexOutOfBoundsException.
        val encrypt = sha256.substring(10, 40)
        val token =
            MD5Coder.getSHA256StrJava(encrypt).substring(10, 50)
        val json = RetrofitManager.getInstance()
            .getParams(
                WelfareNewAwardReq(
                    ad_type = "6",
                    status = "1",
                    extra_id = "",
                    token = token,
                    is_double = 0,
                        reward_type = 0
                )
            )
        val sign =
            MD5Coder.encode(json + json.length)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType), json
        )
        // The request passes through the shared scheduler and exception transformers before
        // WelfareResultObserver receives it.
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getWelfareAdAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareResultObserver())
    }

}
