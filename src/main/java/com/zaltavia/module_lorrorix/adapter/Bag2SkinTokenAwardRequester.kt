/*
 * Turns a skin-token reply into a signed award request. It derives a 40-character value from the
 * token through two SHA-256 rounds and places it in a WelfareNewAwardReq. It then posts the JSON
 * body with an MD5 sign and passes the reply to Bag2CoinStatusObserver.
 */
package com.zaltavia.module_lorrorix.adapter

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

class Bag2SkinTokenAwardRequester : BaseObserver<RespDTO<SkinTokenData>>() {

    override fun onNext(t: RespDTO<SkinTokenData>) {

        //第一步：将token进行sha256加密
        val enStr = MD5Coder.getSHA256StrJava(t.data.busData.token)

        //第二步：将第一步加密后的字符串，截取第10位到第39位
        val subStr = enStr.substring(10, 40)

        //第三步：将第二步截取的字符串sha256加密
        val enSubStr = MD5Coder.getSHA256StrJava(subStr)

        //第四步：将第三步加密后的字符串，截取第10位到第49位
        val stadardSign = enSubStr.substring(10, 50)

        val json = RetrofitManager.getInstance().getParams(
            WelfareNewAwardReq(
                ad_type = "6",
                status = "1",
                extra_id = "",
                token = stadardSign,
                is_double = 0,
                reward_type = 0
            )
        )

        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)

        // The sign is the MD5 of the JSON text followed by its decimal length. For example, a
        // 120-character json hashes json + "120". It must come from the same json string that
        // forms the body.
        val sign = MD5Coder.encode(json + json.length)

        RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)
            .getWelfareAdAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(Bag2CoinStatusObserver())
    }
}
