/*
 * Turns the token from a welfare reply into a derived token and claims the ad award with it. The
 * token is hashed twice with SHA-256 and cut down, then sent in a fixed WelfareNewAwardReq. The
 * request is signed the same way as the WeChat bind request, and CoinStatusSubscriber handles the
 * award reply.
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
        val token = t.data.busData.token
        // substring(10, 40) keeps 30 characters. The hash string must be at least 40 characters
        // long, or StringIndexOutOfBoundsException is thrown.
        val userToken = MD5Coder.getSHA256StrJava(token).substring(10, 40)

        // The second hash is taken of the 30-character cut, not of the raw token. substring(10,
        // 50) keeps 40 characters, so it needs a hash at least 50 characters long.
        val secondLevelToken =
            MD5Coder.getSHA256StrJava(userToken).substring(10, 50)

        val params = RetrofitManager.getInstance().getParams(
            WelfareNewAwardReq(
                group_id = "6",
                task_type = "1",
                device_token = "",
                token = secondLevelToken,
                contingent = 0,
                count = 0
            )
        )

        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val str = params + params.length
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getWelfareAdAward(
                MD5Coder.encode(
                    str
                ), body
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CoinStatusSubscriber())
    }
}
