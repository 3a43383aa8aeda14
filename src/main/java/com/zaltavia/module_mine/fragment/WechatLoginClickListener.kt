/*
 * Starts WeChat authorization on click and, when authorization completes, posts the returned
 * profile to the server as a bind request. WechatLoginClickListener hands itself to
 * WechatAuthListener, which builds the signed request body and subscribes
 * BindWechatCodeSubscriber. That subscriber reaches back through loginListener for the user id,
 * token and fragment.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.umeng.socialize.bean.SHARE_MEDIA
import app.core.share.ShareHelper
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * userId and token are not sent with the bind request; they are kept for the login that follows a
 * successful bind.
 */
internal class WechatLoginClickListener(val observer: UserInfoObserver, val userId: Long, val token: String) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        ShareHelper.authorize(observer.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this))
    }

    /**
     * Only onComplete acts, so cancel, error and start events leave everything unchanged.
     */
    internal class WechatAuthListener(val loginListener: WechatLoginClickListener) : UMAuthListener {
        override fun onComplete(share_media: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
            // Keys missing from the auth data give null values, which go into the request
            // unchanged.
            val openId = data["openid"]
            val nickName = data["name"]
            val imageUrl = data["profile_image_url"]
            // sex is 1 when gender equals this literal and 2 otherwise, including when gender is
            // absent, because equals on a null String? returns false.
            val sex = if (data["gender"].equals("男")) {
                1
            } else {
                2
            }
            val unionId = data["unionid"]
            val bindWechatCodeReq = BindWechatCodeReq(openId, nickName, imageUrl, sex, unionId)
            val params = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // Signed the same way as the invite-code request: MD5Coder.encode over the params with
            // their length appended.
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .bindWxCode(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(BindWechatCodeSubscriber(this, imageUrl, openId))
        }

        override fun onCancel(share_media: SHARE_MEDIA?, action: Int) {
        }

        override fun onError(share_media: SHARE_MEDIA?, action: Int, error: Throwable?) {
        }

        override fun onStart(share_media: SHARE_MEDIA?) {
        }
    }
}
