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
 * Receives the WeChat authorization result and binds it to the account; start, error and cancel do
 * nothing.
 */
class WechatBindAuthListener(private val listener: PublishNoticeCompleteListener) : UMAuthListener {

    override fun onStart(platform: SHARE_MEDIA?) {

    }

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
        // Map lookups can return null, and these values go into the bind request unchanged.
        val openid = data["openid"]
        val nickname = data["name"]
        val avatar = data["profile_image_url"]
        // Any gender other than "男", including a missing one, maps to 2.
        val gender = if (data["gender"] == "男") 1 else 2
        val unionId = data["unionid"]
        val params =
            RetrofitManager.getInstance().getParams(
                BindWechatCodeReq(
                    openid, nickname, avatar, gender, unionId
                )
            )
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Same signing rule as the other requests: the MD5 of the body with its length appended.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).bindWxCode(
            sign, body
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(BindWechatAltSubscriber(this, avatar, openid))


    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {

    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

    }


}
