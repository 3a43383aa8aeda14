/*
 * Authorizes with WeChat on the direct publish path, where the notice has already been seen and
 * the account has no union id. It then binds the result on the server. onComplete turns the
 * authorization map into a signed bindWxCode request, and BindWechatCallback either forces a
 * restart or logs in. The id and nickname from the user info reply are held here so the login can
 * use them after the bind.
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
import ad.duoyou.ZbConfigManager
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils

class WechatBindAuthListener(val userInfoObserver: PublishFloatClickListener.UserInfoObserver, val id: Long, val nickname: String?) : UMAuthListener {

    /**
     * Start, error and cancel do nothing; only a completed authorization leads to a bind request.
     */
    override fun onStart(platform: SHARE_MEDIA?) {

    }

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
        val openId = data.get("openid")
        val name = data.get("name")
        val headImage = data.get("profile_image_url")
        // The exact Chinese word for male gives 1; anything else, null included, gives 2.
        val sex = if (data.get("gender") == "男") 1 else 2
        val unionId = data.get("unionid")
        val params =
                RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, name, headImage, sex, unionId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign covers the exact params string that becomes the body, with its length appended.
        val sign = MD5Coder.encode(params + params.length)
        // A CommonService is created from the Retrofit instance here, rather than using the
        // commonService property that click() calls.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(BindWechatCallback(this,headImage, openId))
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

    }

    /**
     * Finishes the WeChat bind started from the skin-2 home's publish float: on reload the token is
     * cleared and the app restarts through LucencyActivity; otherwise the user info is reloaded and
     * the task login runs with the user read before the bind.
     */
    class BindWechatCallback(private val authListener: WechatBindAuthListener, private val headImage: String?, private val openid: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            val fragment = authListener.userInfoObserver.clickListener.fragment
            if (t.data.busData.reload) {
                // The empty token is saved before the LucencyActivity route opens, and the
                // fragment's activity finishes last.
                TokenManager.saveToken("")
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                fragment.requireActivity().finish()
            } else {
                val viewModel = SkinHomePage2FragmentNew.getMineViewModel(fragment)
                viewModel.loadUserBaseInfo()
                // A null WeChat avatar or openid is replaced with an empty string for both login
                // arguments.
                viewModel.login(authListener.id.toInt(), authListener.nickname, ZbConfigManager.instance.getAppId(), headImage ?: "",
                    DeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context),
                    MD5Coder.loginSign(authListener.id.toInt(), ZbConfigManager.instance.getAppId(), ZbConfigManager.instance.getAppKey()), openid ?: "")
            }
        }
    }
}
