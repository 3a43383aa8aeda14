/*
 * Handles a WeChat authorization result by sending the returned profile to the bind-WeChat
 * endpoint. onComplete builds a BindWechatCodeReq from the auth map, serializes and signs it, then
 * subscribes WechatBindObserver2 with the icon and open id. That observer reaches the fragment
 * through this listener's publisher. Cancel, error and start do nothing.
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

class WechatAuthListener2(val publisher: PublishCompleteListener) : UMAuthListener {
    override fun onCancel(platform: SHARE_MEDIA?, status: Int) {
    }

    override fun onComplete(platform: SHARE_MEDIA?, status: Int, data: Map<String, String>) {
        val openId = data["openid"]
        val name = data["name"]
        val icon = data["profile_image_url"]
        val sex = data["gender"]
        // Any gender other than the exact string "男", including a missing one, maps to 2.
        val sexFlag = if ("男" == sex) 1 else 2
        val unionId = data["unionid"]
        val bindWechatCodeReq = BindWechatCodeReq(openId, name, icon, sexFlag, unionId)

        val body = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        // The sign is the MD5 of the JSON body followed by its length, e.g. body "{}" is hashed as
        // "{}2".
        val sign = MD5Coder.encode(body + body.length)
        val bindWxCode =
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, requestBody)
        // The adapter's scheduler transformer is applied first and then its exception transformer,
        // before WechatBindObserver2 receives the result.
        bindWxCode.compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WechatBindObserver2(this, icon, openId))
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
    }

    override fun onStart(p0: SHARE_MEDIA?) {
    }
}
