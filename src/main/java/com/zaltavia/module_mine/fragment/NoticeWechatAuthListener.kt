/*
 * Takes the WeChat authorization result from the Umeng SDK, builds a bind request from the
 * returned profile fields and posts it to bindWxCode. The reply goes to NoticeBindWechatSubscriber
 * with the profile image and openid so it can log in afterwards. Cancel, error and start do
 * nothing, so a failed authorization shows no message.
 */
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

class NoticeWechatAuthListener(val noticeListener: NoticeCompleteListener) : UMAuthListener {

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
        val openId = data.get("openid")
        val name = data.get("name")
        val profileImage = data.get("profile_image_url")
        // Any other gender value, including a missing key, is sent as 2.
        val sex = if (data.get("gender") == "男") 1 else 2
        val unionId = data.get("unionid")
        val content = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, name, profileImage, sex, unionId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        // The sign covers the exact JSON that is sent, with its length appended: a 40-character
        // body is hashed as the body followed by "40".
        val temp = content + content.length
        val sign = MD5Coder.encode(temp)

        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .bindWxCode(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(NoticeBindWechatSubscriber(this, profileImage, openId))

    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {}

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {}

    override fun onStart(p0: SHARE_MEDIA?) {}

}
