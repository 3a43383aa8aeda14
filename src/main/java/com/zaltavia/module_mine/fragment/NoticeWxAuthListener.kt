/*
 * Receives the WeChat authorization result started from PublishNoticeCompleteListener, posts the
 * profile to the bind endpoint and hands the reply to NoticeBindWxSubscriber. The cancel, error
 * and start callbacks do nothing.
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

class NoticeWxAuthListener(val completeListener: PublishNoticeCompleteListener) : UMAuthListener {
    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>) {
        val openid = p2["openid"]
        val nickname = p2["name"]
        val headimgurl = p2["profile_image_url"]
        // Only the exact value 男 gives 1; any other value, including a missing gender, gives 2.
        val gender = if (p2["gender"] == "男") 1 else 2
        val unionId = p2["unionid"]
        val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, nickname, headimgurl, gender, unionId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The first argument hashes the params string followed by its length; for example, a
        // 7-character params string s is hashed as s followed by 7.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(MD5Coder.encode(params + params.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(NoticeBindWxSubscriber(this, headimgurl, openid))
    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
    }

    override fun onStart(p0: SHARE_MEDIA?) {
    }
}
