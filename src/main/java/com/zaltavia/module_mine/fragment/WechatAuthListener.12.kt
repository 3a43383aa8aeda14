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
 * Receives the WeChat authorization started by PublishNoticeCompleteListener and binds the
 * returned account on the server. Start, error and cancel do nothing.
 */
class WechatAuthListener(private val owner: PublishNoticeCompleteListener) : UMAuthListener {
    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onComplete(
        platform: SHARE_MEDIA?,
        action: Int,
        data: MutableMap<String, String>
    ) {
        // Keys follow the UMeng user-info map. A missing key yields null here.
        val openid = data["openid"]
        val nickname = data["name"]
        val headimgurl = data["profile_image_url"]
        // 1 for male, 2 otherwise
        val sex = if (data["gender"] == "男") {
            1
        } else {
            2
        }
        val unionid = data["unionid"]
        val jsonStr = RetrofitManager.getInstance().getParams(
            BindWechatCodeReq(
                openid,
                nickname,
                headimgurl,
                sex,
                unionid
            )
        )
        // 将参数放入请求体
        val requestBody: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            jsonStr
        )
        // The sign is the MD5 of the JSON followed by its decimal length. For example, body "{}"
        // is signed as MD5("{}2"), so it must come from the exact string in the body.
        val sign = MD5Coder.encode(jsonStr + (jsonStr.length))
        // Avatar and openid passed on here come from this authorization, not from the earlier user
        // info.
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).bindWxCode(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(
                WechatBindAltResultObserver(
                    this, headimgurl, openid
                )
            )
    }

    override fun onError(
        platform: SHARE_MEDIA?,
        action: Int, t: Throwable?
    ) {
    }

    override fun onCancel(
        platform: SHARE_MEDIA?,
        action: Int
    ) {
    }

    fun getOwner() = owner

}
