/*
 * Claims a welfare ad award in two chained requests. The token from the first response is hashed
 * twice to derive one field of a second, signed request, and WelfareAwardObserver turns two
 * failure statuses of that reply into toasts.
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
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.utils.ToastUtil

internal class WelfareAdAwardSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {

    override fun onNext(t: RespDTO<SkinTokenData>) {

        // substring(10, 40) keeps 30 characters (indices 10 to 39). The hash string must be at
        // least 40 characters long, or it throws StringIndexOutOfBoundsException.
        val sha256_token = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)

        // The second hash is taken over the 30-character slice, not the raw token. Its
        // substring(10, 50) keeps 40 characters, so that string must be at least 50 long.
        val sha256_time: String = MD5Coder.getSHA256StrJava(sha256_token).substring(10, 50)

        val newAwardReq =
            WelfareNewAwardReq("6", "1", "", sha256_time, 0, 0)

        val params = RetrofitManager
            .getInstance()
            .getParams(newAwardReq)

        val requestBody = RequestBody
            .create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )

        // The sign is built the same way as for the other signed requests: a hash of the
        // serialized body with its length appended.
        val sign = MD5Coder.encode(params + params.length)

        RetrofitManager
            .getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getWelfareAdAward(sign ,requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardObserver())
    }

    internal class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {

        override fun onNext(t: RespDTO<WelfareResultInfoData>) {
            // Only -1 and -3 produce a toast. Every other coin_status, including success, gives no
            // visible feedback here.
            when(t.data.busData.coin_status){
                -1 -> ToastUtil.showToast("未配置")
                -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
            }
        }
    }
}
