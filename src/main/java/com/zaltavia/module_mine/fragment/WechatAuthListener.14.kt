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
    val outer: UserInfoObserver,
    val loginType: Long,
    val extra: String?
) :
    UMAuthListener {
    override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>) {
        val opendid = map.get("openid")
        val nickName = map.get("name")
        val headImageUrl = map.get("profile_image_url")
        val sex = if (map.get("gender") == "男") 1 else 2
        val unionId = map.get("unionid")
        val bindWechatCodeReq = BindWechatCodeReq(opendid, nickName, headImageUrl, sex, unionId)
        val json: String =
            RetrofitManager.getInstance().getParams(bindWechatCodeReq)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().g(
            CommonService::class.java
        ).bindWxCode(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(BindWechatCodeObserver(this, headImageUrl, opendid))
    }

    override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
    }

    override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}

    override fun onStart(share_media: SHARE_MEDIA?) {}

}
