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
    val userInfoObserver: UserInfoObserver,
    val source_id: Long,
    val loginCode: String?
) : UMAuthListener {
    override fun onComplete(share_media: SHARE_MEDIA?, i: Int, data: Map<String, String>) {
        val openId = data["openid"]
        val nickName = data["name"]
        val headImgUrl = data["profile_image_url"]
        val sex = if (data["gender"] == "男") 1 else 2
        val unionId = data["unionid"]
        val reqInfo = RetrofitManager.getInstance()
            .getParams(BindWechatCodeReq(openId, nickName, headImgUrl, sex, unionId))
        val reqBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            reqInfo
        )
        val sign: String = MD5Coder.encode(reqInfo + reqInfo.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .bindWxCode(sign, reqBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WechatBindSubscriber(this, headImgUrl, openId))
    }

    override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {

    }

    override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {

    }

    override fun onStart(share_media: SHARE_MEDIA?) {
    }
}
