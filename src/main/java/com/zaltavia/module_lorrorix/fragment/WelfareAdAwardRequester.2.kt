/*
 * On a skin token reply, derives an out_trade_no from the token and posts a welfare ad award
 * request whose result goes to WelfareAwardObserver.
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
    override fun onNext(t: RespDTO<SkinTokenData>) {
        // out_trade_no is derived from the token by hashing twice with SHA-256
        var out_trade_no = MD5Coder.getSHA256StrJava(t.data.busData.token)
        // Characters 10 to 39 of the first hash are rehashed, and characters 10 to 49 of the
        // second give a 40-character out_trade_no.
        val substring = out_trade_no.substring(10, 40)
        out_trade_no = MD5Coder.getSHA256StrJava(substring)
        out_trade_no = out_trade_no.substring(10, 50)

        val params = RetrofitManager.getInstance().getParams(WelfareNewAwardReq(
            "6", "1", "", out_trade_no, 0, 0))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign encodes the params string with its own length appended; for example, a
        // 20-character params is encoded as params followed by "20".
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getWelfareAdAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardObserver())
    }
}
