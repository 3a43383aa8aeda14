/*
 * Handles the result of a WeChat authorization through the UMeng auth listener by sending the
 * user's profile to the server to bind the account. Only onComplete does anything; cancel, error
 * and start are ignored. The bind reply goes to WechatBindSubscriber, which reads
 * userInfoObserver, userId and extra back from this listener.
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

class WechatAuthListener constructor(
    val userInfoObserver: UserInfoObserver,
    val userId: Long,
    val extra: String
) : UMAuthListener {
    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
    }

    override fun onComplete(p0: SHARE_MEDIA?, flag: Int, data: MutableMap<String, String>) {
        // Any missing key yields null, and that null is passed into the request unchanged.
        val openId = data.get("openid")
        val name = data.get("name")
        val imageUrl = data.get("profile_image_url")
        val sex = data.get("gender")
        val unionId = data.get("unionid")
        val params = RetrofitManager.getInstance()
            .getParams(BindWechatCodeReq(openId, name, imageUrl, if (sex == "男") 1 else 2, unionId))
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params) as RequestBody
        // The signature is the MD5 of the params string with its length appended; for example,
        // params "{}" is hashed as "{}2".
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WechatBindSubscriber(this,imageUrl,openId))
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
    }

    override fun onStart(p0: SHARE_MEDIA?) {
    }

}
