/*
 * Turns a fetched skin token into a welfare award request. The token is hashed and cut twice, then
 * wrapped in a WelfareNewAwardReq, signed and posted. The award reply is checked for two failure
 * statuses.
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

class SkinTokenObserver : BaseObserver<RespDTO<SkinTokenData>>() {

    override fun onNext(t: RespDTO<SkinTokenData>) {

        //token 两次 SHA256 并截取后作为请求参数
        var token = MD5Coder.getSHA256StrJava(t.data.busData.token)
        // Keeps characters 10 to 39, 30 in all, so the hash string must be at least 40 long; the
        // second cut keeps 10 to 49, 40 characters, and needs at least 50.
        token = token.substring(10, 40)
        token = MD5Coder.getSHA256StrJava(token)
        token = token.substring(10, 50)

        val params = RetrofitManager.getInstance()
            .getParams(WelfareNewAwardReq("6", "1", "", token, 0, 0))
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign covers the JSON plus its length as text: params of 7 characters are encoded as
        // params followed by "7".
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getWelfareAdAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardObserver())
    }

    class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {
        override fun onNext(rsp: RespDTO<WelfareResultInfoData>) {
            // Only -3 and -1 show a toast; any other status passes silently.
            when (rsp.data.busData.coin_status) {
                -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                -1 -> ToastUtil.showToast("未配置")
            }
        }
    }
}
