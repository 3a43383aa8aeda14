/*
 * Chains two requests. On receiving a token response, it derives an award key from that token and
 * posts a welfare award request. The nested observer then checks the reply's coin status. Body and
 * sign are built as in the other calls here, with the sign being the MD5 of the JSON followed by
 * its length.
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

class WelfareAwardRequest : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(rsp: RespDTO<SkinTokenData>) {
        // award key: two rounds of SHA-256, each cut to a fixed range
        var token =
            MD5Coder.getSHA256StrJava(rsp.data.busData.token).substring(10, 40)
        // The first cut keeps characters 10 to 39, 30 in all, and this cut keeps 40, so the hash
        // strings need at least 40 and 50 characters respectively or substring throws.
        token =
            MD5Coder.getSHA256StrJava(token).substring(10, 50)
        val welfareNewAwardReq =
            WelfareNewAwardReq("6", "1", "", token, 0, 0)
        val json: String =
            RetrofitManager.getInstance().getParams(welfareNewAwardReq)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java).getWelfareAdAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardObserver())


    }

    /**
     * Reports the outcome only through toasts and changes no state.
     */
    class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {

        override fun onNext(t: RespDTO<WelfareResultInfoData>) {
            val busData = t.data.busData

            val canAwardStatus = busData.coin_status
            // Only -3 and -1 show a toast; every other status is silent here.
            when (canAwardStatus) {
                -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                -1 -> ToastUtil.showToast("未配置")
            }
        }
    }
}
