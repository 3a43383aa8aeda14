/*
 * After a token arrives, derives a dynamic token from it, sends the welfare-award claim with that
 * value, and shows a toast for two failure statuses of the claim result. The derivation hashes,
 * slices, hashes and slices again. The request JSON is then signed with an api_token made from its
 * MD5 with its length appended, and posted through a CommonService built from the shared Retrofit
 * instance.
 */
package com.zaltavia.module_mine.fragment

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

/**
 * 获取token后领取福利奖励
 */
class WelfareTokenSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {

    /**
     * For the slice sizes: s2 keeps indexes 10 to 39 of s1, which is 30 characters, and
     * dynamicToken keeps indexes 10 to 49 of s3, which is 40 characters. s1 needs at least 40
     * characters and s3 at least 50, or substring throws.
     */
    override fun onNext(dto: RespDTO<SkinTokenData>) {
        // token 加密
        val data = dto.data.busData

        //1 sha256加密
        val s1 = MD5Coder.getSHA256StrJava(data.token)
        //2 截取部分内容 substr(start,end)
        val s2 = s1.substring(10, 40)
        //3 sha256加密
        val s3 = MD5Coder.getSHA256StrJava(s2)
        //4 截取部分数据 substr(start,end)
        val dynamicToken = s3.substring(10, 50)

        // 不加密的json参数
        val req = RetrofitManager.getInstance().getParams(
                WelfareNewAwardReq("6"
                        , "1"
                        , ""
                        , dynamicToken
                        , 0
                        , 0))
        //参数及其长度的MD5值, 作为api_token
        val api_token = MD5Coder.encode(req + req.length)
        //创建一个RequestBody(参数1: 数据类型 参数2:String类型的json数据)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), req)
        // Creates a new CommonService from mRetrofit instead of the commonService property that
        // UserInfoClickListener uses.
        val commonService = RetrofitManager
                .getInstance().mRetrofit.create(CommonService::class.java)
        // For example, a req of 7 characters is hashed as req followed by "7", so api_token
        // changes whenever the body does.
        commonService.getWelfareAdAward(api_token,
                body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer()) //对服务器返回的结果预处理
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                        // 领取完成后
                        val data = dto.data.busData
                        // Only -3 and -1 give feedback; any other coin_status shows nothing.
                        when (data.coin_status) {
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }
                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }
                        }
                    }
                })
    }
}
