/*
 * Handles the WeChat authorization result started by NoticeCompleteListener. On completion it
 * reads profile fields from the result map and posts them as a signed JSON bind request. It then
 * subscribes WechatBindCallback, with the avatar and openid, to handle the reply.
 */
package com.zaltavia.module_lorrorix.fragment

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

internal class WechatAuthCallback(val noticeListener: NoticeCompleteListener) : UMAuthListener {

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
        val openId = data["openid"]
        val nickname = data["name"]
        val headImgUrl = data["profile_image_url"]
        // Any gender value other than that one literal, including a missing key, maps to 2.
        val sexType = if (data["gender"] == "男") 1 else 2
        val unionId = data["unionid"]
        val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        val params = RetrofitManager
            .getInstance()
            .getParams(BindWechatCodeReq(openId, nickname, headImgUrl, sexType, unionId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign is the MD5 of the params string with its length appended; for example,
        // 20-character params are signed as params followed by "20".
        val sign = MD5Coder.encode(params + params.length)
        commonService.bindWxCode(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WechatBindCallback(this, headImgUrl, openId))
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
    }

    override fun onStart(platform: SHARE_MEDIA?) {
    }
}
