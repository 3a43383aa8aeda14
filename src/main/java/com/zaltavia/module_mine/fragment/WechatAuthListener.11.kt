package com.zaltavia.module_mine.fragment

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

class WechatAuthListener(val userInfoObserver: UserInfoObserver, val loginType: Long, val openId :String?) :
    UMAuthListener {

    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
        val openid = data.get("openid")
        val nickname = data.get("name")
        val headImage = data.get("profile_image_url")
        val sex = data.get("gender")
        val sexint = if (sex == "男") 1 else 2
        val unionid = data.get("unionid")
        val request = RetrofitManager.getInstance().getParams(
            BindWechatCodeReq(
                openid,
                nickname,
                headImage,
                sexint,
                unionid
            )
        )
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            request
        )
        val sign = MD5Coder.encode(request + request.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).bindWxCode(
            sign,
            requestBody
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(
                WechatBindResultObserver(
                    this,
                    headImage,
                    openid
                )
            )
    }


    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
    }

    override fun onStart(p0: SHARE_MEDIA?) {
    }
}
