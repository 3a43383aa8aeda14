/*
 * Turns a token from the server into a derived token and uses it to claim a welfare award. onNext
 * hashes the token twice with SHA-256 and slices each digest. It then builds a signed JSON request
 * and subscribes the nested WelfareAwardObserver, which shows a toast for two status codes.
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

class SkinTokenRequest : BaseObserver<RespDTO<SkinTokenData>>() {

    override fun onNext(t: RespDTO<SkinTokenData>) {

        val token = t.data.busData.token

        val shaNum = MD5Coder.getSHA256StrJava(token)

        // substring(10, 40) takes characters 10 through 39, which is 30 characters, so the digest
        // string must be at least 40 long or substring throws.
        val foregetToken = shaNum.substring(10, 40)

        val shaNum2 = MD5Coder.getSHA256StrJava(foregetToken)

        // The second slice, characters 10 through 49, is 40 characters long and becomes the token
        // sent in the request.
        val realToken = shaNum2.substring(10, 50)

        val welfareReq = WelfareNewAwardReq("6", "1", "", realToken, 0, 0)

        val welfarParams: String = RetrofitManager.getInstance().getParams(welfareReq)
        val welBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            welfarParams
        )
        // The sign is MD5Coder.encode of the JSON followed by its length; a 25-character body, for
        // example, is encoded as the body with "25" appended.
        val sign = MD5Coder.encode(welfarParams + welfarParams.length)

        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getWelfareAdAward(sign, welBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardObserver())
    }

    class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {

        override fun onNext(t: RespDTO<WelfareResultInfoData>) {
            // Only -3 and -1 produce a message; every other status is silent.
            when (t.data.busData.coin_status) {
                -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                -1 -> ToastUtil.showToast("未配置")
            }
        }
    }
}
