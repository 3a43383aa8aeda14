/*
 * Reacts to a skin token response by deriving a sign from its token and posting a welfare award
 * request that carries it. RetrofitManager turns the request into a parameter string, which is
 * sent as a JSON body along with a header hashed from that string and its length. The user sees
 * the award reply only through toasts for two coin_status codes.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinAwardSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(t: RespDTO<SkinTokenData>) {

        // the award sign is SHA-256 applied twice to slices of the server token
        val sign = MD5Coder.getSHA256StrJava(MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)).substring(10, 50)


        // Characters 10 to 39 of the first digest feed the second digest, whose characters 10 to
        // 49 form the 40-character sign; a digest shorter than 50 characters makes substring
        // throw.
        RetrofitManager.getInstance().getParams(WelfareNewAwardReq("6", "1", "", sign, 0, 0)).apply {
            val requestBody: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                this
            )
            // Inside apply, this is the parameter string, so the header hashes it with its length
            // appended; for example, a 120-character string is encoded as the string followed by
            // "120".
            val header = MD5Coder.encode(this + length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(header, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(t: RespDTO<WelfareResultInfoData>) {

                        // Only -1 and -3 produce a toast; any other coin_status is ignored here.
                        when (t.data.busData.coin_status) {
                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }
                        }

                    }
                })
        }
    }
}
