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

class WechatAuthListener(val publishNoticeCompleteListener: PublishNoticeCompleteListener) : UMAuthListener {
    override fun onComplete(platform: SHARE_MEDIA?, i: Int, map: MutableMap<String, String>) {
        val openid = map["openid"]
        val nickName = map["name"]
        val headImgURL = map["profile_image_url"]
        val sex = if (map["gender"] == "男") 1 else 2
        val unionId = map["unionid"]
        val json = RetrofitManager.getInstance().getParams(
            BindWechatCodeReq(
                openid,
                nickName,
                headImgURL,
                sex,
                unionId
            )
        )
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val token = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java).bindWxCode(token, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(BindWxCodeSubscriber(this, headImgURL, openid))
    }

    override fun onError(platform: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}

    override fun onCancel(platform: SHARE_MEDIA?, i: Int) {}

    override fun onStart(platform: SHARE_MEDIA?) {

    }
}
