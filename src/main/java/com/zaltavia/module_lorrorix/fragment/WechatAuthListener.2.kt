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
 * Reached after WeChat authorization, which PublishNoticeCompleteListener starts only when the
 * user has no union_id.
 */
class WechatAuthListener(private val publishNoticeCompleteListener: PublishNoticeCompleteListener) : UMAuthListener {
    override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: MutableMap<String, String>) {
        val openid: String? = map["openid"]
        val nickname = map["name"]
        val headimgurl = map["profile_image_url"]
        val sex: String? = map["gender"]
        // Only "男" gives 1; any other value, including a missing gender key, gives 2.
        val gender = if (sex == "男") 1 else 2
        val union_id = map["unionid"]
        val param = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, nickname, headimgurl, gender,
                union_id))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        // The sign is MD5 of the body string followed by its length; for "{}" it hashes "{}2".
        val sign = MD5Coder.encode(param + param.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).bindWxCode(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(BindWechatAltObserver(this, headimgurl, openid))
    }

    /**
     * Cancel, start and error do nothing, so the bind request is sent only on success.
     */
    override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
    }

    override fun onStart(share_media: SHARE_MEDIA?) {
    }

    override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
    }
}
