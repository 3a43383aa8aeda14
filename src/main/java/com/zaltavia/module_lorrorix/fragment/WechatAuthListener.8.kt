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
 * Receives the WeChat authorization result and binds the returned profile through bindWxCode.
 * Cancel, error and start do nothing.
 */
class WechatAuthListener(
  private val fragment: OperationHomeSkin7Fragment,
  private val id: Long,
  private val nickname: String,
) : UMAuthListener {

  override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
    val openId = data["openid"]
    // This shadows the constructor nickname. The WeChat name is bound, while this.nickname is used
    // for login.
    val nickname = data["name"]
    val icon = data["profile_image_url"]
    // Any gender other than 男 (male), including a missing one, maps to 2.
    val sex = when (data["gender"]) {
      "男" -> 1
      else -> 2
    }
    val unionId = data["unionid"]
    val params =
      RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, nickname, icon, sex, unionId))
    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
    RetrofitManager.getInstance().getmRetrofit()
      .create(CommonService::class.java)
      .bindWxCode(MD5Coder.encode(params + params.length), body)
      .compose(RxAdapter.schedulersTransformer())
      .compose(RxAdapter.exceptionTransformer())
      .subscribe(BindWechatSubscriber(fragment, id, this.nickname, icon, openId))
  }

  override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
  }

  override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
  }

  override fun onStart(platform: SHARE_MEDIA?) {
  }
}
