/*
 * Receives the result of a third-party login through UMAuthListener and sends the returned profile
 * to the server to bind it to the account. onComplete reads the profile fields from the result
 * map, builds a signed JSON request and subscribes a BindWechatObserver. That observer uses this
 * listener's fragment, userId and nickname along with the avatar and openId. The cancel, error and
 * start callbacks do nothing.
 */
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

class WechatAuthListener(val fragment: SkinHomePage3Fragment, val userId: Long, val nickname: String) : UMAuthListener {

    override fun onComplete(
        platform: SHARE_MEDIA?,
        action: Int,
        data: MutableMap<String, String>
    ) {
        // A missing key yields null here, and that null goes into the request unchanged.
        val openId = data["openid"]

        var name = data["name"]

        val avatar = data["profile_image_url"]

        // Gender is 1 only when the value equals the literal shown; any other value, including a
        // missing key, maps to 2.
        val gender = if (data["gender"] == "男") 1 else 2

        val unionId = data["unionid"]

        val bindWechatCodeReq = BindWechatCodeReq(
            openId, name, avatar, gender, unionId
        )
        val bindWechatCodeParams =
            RetrofitManager.getInstance().getParams(bindWechatCodeReq)
        val bodyBindWechatCode = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            bindWechatCodeParams
        )
        // The sign is MD5Coder.encode of the JSON body followed by its character count, the same
        // scheme SkinTokenRequest uses.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .bindWxCode(
                MD5Coder.encode(bindWechatCodeParams + bindWechatCodeParams.length),
                bodyBindWechatCode
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(BindWechatObserver(this, avatar, openId))
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

    }

    override fun onStart(platform: SHARE_MEDIA?) {

    }

}
