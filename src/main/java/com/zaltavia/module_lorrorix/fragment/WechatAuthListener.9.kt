/*
 * Receives the result of a social-platform authorization and binds the account. onComplete builds
 * a BindWechatCodeReq from the returned profile map, serializes it, signs it and posts it through
 * CommonService.bindWxCode. BindWechatLoginObserver handles the reply. It receives this listener
 * so it can read flag and tag and reach the fragment through owner. Cancel, error and start
 * callbacks do nothing, so no request is sent in those cases.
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

/**
 * flag and tag are not used here; they are carried for BindWechatLoginObserver's login call.
 */
class WechatAuthListener(val owner: OperationHomeSkin9Fragment.UserInfoObserver, val flag: Long, val tag: String): UMAuthListener{
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
        val openid = data["openid"]
        val name = data["name"]
        val profileImageUrl = data["profile_image_url"]


        val gender=data["gender"]
        // Only the exact value "男" maps to 1; any other value, including a missing gender, maps to
        // 2.
        val sex = if (gender == "男") {
            1
        } else{
            2
        }
        val unionid = data["unionid"]
        val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid,name,profileImageUrl, sex, unionid))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signed text is the JSON body with its own length appended, for example "{}" becomes
        // "{}2".
        val sign = MD5Coder.encode(params + params.length)
        // The schedulers transformer is applied before the exception transformer, and subscribing
        // starts the request.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .bindWxCode(sign,body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(BindWechatLoginObserver(this,profileImageUrl,openid))
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

    }

    override fun onStart(platform: SHARE_MEDIA?) {

    }

}
