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
 * Sends the WeChat profile to the bind endpoint; WechatBindObserver then either forces a relogin
 * or continues the login.
 */
class WechatAuthListener(val observer: UserInfoObserver, val userId: Long, val nickname: String?) : UMAuthListener {
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: Map<String, String>) {
        val openid = map["openid"]
        // This shadows the constructor's nickname: the bind request sends the WeChat name, while
        // the later login uses the constructor value.
        val nickname = map["name"]
        val avatar = map["profile_image_url"]
        // Any value other than "男", including a missing one, maps to 2.
        val gender = if (map["gender"] == "男") 1 else 2
        val unionid = map["unionid"]

        val param_json = RetrofitManager.getInstance()
            .getParams(BindWechatCodeReq(openid, nickname, avatar, gender, unionid))

        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param_json)
        // The MD5 input is the JSON followed by its length; for example "{}" is signed as "{}2".
        val sign = MD5Coder.encode(param_json + param_json.length)
        RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java).bindWxCode(sign, body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(WechatBindObserver(this, avatar, openid))
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

    }

    override fun onStart(platform: SHARE_MEDIA?) {

    }
}
