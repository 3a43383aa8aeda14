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
 * WeChat auth callback. Cancel, error and start do nothing, so no bind request is sent in those
 * cases.
 */
class WechatAuthListener(val loginClick: WechatLoginClick) : UMAuthListener {

    override fun onComplete(p0: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
        val openid = data["openid"]
        val name = data["name"]
        val imageUrl = data["profile_image_url"]
        val gender = data["gender"]
        val unionid = data["unionid"]

        // A gender of "男" maps to 1. Any other value, including a missing one, maps to 2.
        val content = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid,name,imageUrl,if(gender=="男"){1}else{2},unionid))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        // The sign is the MD5 of the JSON text followed by its length. A 20-character body is
        // hashed as body + "20", so it must use the same content string as the body.
        val sign = MD5Coder.encode(content + content.length)

        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .bindWxCode(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WechatBindSubscriber(this,imageUrl,openid))

    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
    }

    override fun onStart(p0: SHARE_MEDIA?) {
    }
}
