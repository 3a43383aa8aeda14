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

class WechatAuthListener(
    val noticeListener: NoticeCompleteListener
) : UMAuthListener {

    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onComplete(platform: SHARE_MEDIA?, code: Int, data: MutableMap<String, String>) {
        val openid = data["openid"]
        val name = data["name"]
        val imageUrl = data["profile_image_url"]
        val gender = if ("男" == data["gender"]) 1 else 2
        val unionId = data["unionid"]
        val params: String = RetrofitManager.getInstance().getParams(
            BindWechatCodeReq(
                openid,
                name,
                imageUrl,
                gender,
                unionId
            )
        )
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signed = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .bindWxCode(signed, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(BindWechatObserver(this, imageUrl, openid))
    }

    override fun onError(platform: SHARE_MEDIA?, code: Int, error: Throwable?) {
    }

    override fun onCancel(platform: SHARE_MEDIA?, code: Int) {
    }
}
