/*
 * Turns the token from a first welfare response into a second request that claims the award; that
 * reply goes to WelfareResultObserver.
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

    override fun onNext(dto: RespDTO<SkinTokenData>) {
        // 对服务端token两次SHA256并截取，得到领奖请求的token
        val result = MD5Coder.getSHA256StrJava(dto.data.busData.token).substring(10, 40)
        // substring(10, 50) keeps the 40 characters at indices 10 to 49 of the second hash.
        val token = MD5Coder.getSHA256StrJava(result).substring(10, 50)
        val params = RetrofitManager.getInstance().getParams(
            WelfareNewAwardReq("6", "1", "", token, 0, 0)
        )
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Signed like the other requests: the MD5 of the params text followed by its length.
        val apiToken = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getWelfareAdAward(
                apiToken,
                requestBody
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareResultObserver())
    }
}
