package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import app.common.frame.base.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody

class WelfareAwardRequest : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(rsp: RespDTO<SkinTokenData>) {
        // award key: two rounds of SHA-256, each cut to a fixed range
        var token =
            MD5Coder.getSHA256StrJava(rsp.data.busData.token).substring(10, 40)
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
            .g(CommonService::class.java).getWelfareAdAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardObserver())


    }
}
