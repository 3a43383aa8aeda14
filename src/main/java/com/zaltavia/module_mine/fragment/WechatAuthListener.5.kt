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

class WechatAuthListener(val share: ZbfbShareClickListener):UMAuthListener {
    override fun onStart(p0: SHARE_MEDIA?) {
    }

    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>) {
        var openid = p2["openid"]
        var nickname = p2["name"]
        var headImage = p2["profile_image_url"]
        var gender = p2["gender"]
        var unionId = p2["unionid"]
        gender = if (gender == "男") {
            "1"
        } else {
            "2"
        }
        val dto = BindWechatCodeReq(openid, nickname, headImage, gender?.toInt(), unionId)
        val params = RetrofitManager.getInstance().getParams(dto)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sig = MD5Coder.encode("$params${params.length}")
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .bindWxCode(sig, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(BindWechatSubscriber(this, headImage ?: "", openid ?: ""))
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
    }
}
