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

class WechatAuthListener(
    val userInfoObserver: UserInfoObserver,
    val id: Long,
    val nickname: String
) : UMAuthListener {
    override fun onComplete(
        p0: SHARE_MEDIA?,
        p1: Int,
        data: Map<String, String>
    ) {
        // Any missing key in the auth result comes through as null and is passed on to the bind
        // request.
        val openId = data["openid"]
        val name = data["name"]
        val headImgUrl = data["profile_image_url"]
        // Only the exact value "男" gives 1. Any other value, or a missing gender, gives 2.
        val sex = if (data["gender"]=="男"){1}else{2}
        val unionid = data["unionid"]
        val json =
            RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, name, headImgUrl, sex, unionid))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The sign is the MD5 of the JSON followed by its length. For example, a 42-character body
        // is signed over the body plus "42".
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .bindWxCode(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WechatBindObserver(this,headImgUrl,openId))
    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
    }

    override fun onStart(p0: SHARE_MEDIA?) {
    }
}
