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

/**
 * Only onComplete acts. Start, cancel and error are ignored, so a cancelled authorization just
 * leaves the user where they were.
 */
class WechatAuthListener (val completeListener: PublishNoticeCompleteListener) : UMAuthListener {

    override fun onStart(p0: SHARE_MEDIA?) {}

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {}

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {}

    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>

    ) {
        val openId = p2["openid"]
        val userName = p2["name"]
        val userPhoto = p2["profile_image_url"]
        // Any gender value other than "男", including a missing key, maps to 2.
        val gender = if (p2["gender"] == "男") 1 else 2
        val unionId = p2["unionid"]
        // A key that is absent from the result map becomes a null field in the bind request.
        val params = RetrofitManager.getInstance().getParams(
            BindWechatCodeReq(
                open_id = openId,
                user_name = userName,
                user_photo = userPhoto,
                gender = gender,
                union_id = unionId
            )
        )
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // This uses the same signature scheme as the other requests: MD5 of the body followed by
        // its length.
        val api = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .bindWxCode(api, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WechatBindObserver(this, userPhoto, openId))
    }


}
