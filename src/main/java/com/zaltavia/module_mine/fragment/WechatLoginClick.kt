/*
 * Links a WeChat account before publish login. A tap starts WeChat authorization, and the auth
 * listener posts the returned profile fields to the bind endpoint with a signed JSON body. The
 * bind subscriber then either resets the token and restarts at another route, or reloads user info
 * and starts publish login with the stored id and nickname and the returned avatar and openid.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_mine.fragment.Mine95Fragment.UserInfoObserver
import android.view.View
import com.umeng.socialize.bean.SHARE_MEDIA
import app.core.share.ShareHelper
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.ZbConfigManager
import app.common.util.device.YjDeviceUtils

class WechatLoginClick(val observer: UserInfoObserver, val id: Long, val nickname: String?) : View.OnClickListener {
    override fun onClick(view: View) {
        ShareHelper.authorize(observer.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this))
    }


    class WechatAuthListener(val loginClick: WechatLoginClick) : UMAuthListener {

        /**
         * Missing keys in the map yield null fields; these go into the request unchanged.
         */
        override fun onComplete(p0: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
            val openid = data["openid"]
            val name = data["name"]
            val imageUrl = data["profile_image_url"]
            val gender = data["gender"]
            val unionid = data["unionid"]

            // Gender is 1 only when the returned value equals the compared literal; any other
            // value, including null, becomes 2.
            val content = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid,name,imageUrl,if(gender=="男"){1}else{2},unionid))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
            // Same signing as the invite-code request: MD5 of the body text followed by its
            // length.
            val sign = MD5Coder.encode(content + content.length)

            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .bindWxCode(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WechatBindSubscriber(this,imageUrl,openid))

        }

        /**
         * Cancel, error and start do nothing, so a failed or dismissed authorization leaves the
         * screen as it was.
         */
        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        }

        override fun onStart(p0: SHARE_MEDIA?) {
        }

        class WechatBindSubscriber(private val authListener: WechatAuthListener,private val headImgUrl: String?, private val openId: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                val fragment = authListener.loginClick.observer.fragment
                // When reload is true, the stored token is replaced by an empty string before
                // routing to the LucencyActivity path and finishing the current activity.
                if(t.data.busData.reload){
                    TokenManager.saveToken("")
                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                    fragment.requireActivity().finish()
                }else{
                    fragment.mineViewModel()!!.loadUserBaseInfo()
                    // Null avatar and openid are sent as empty strings here, while PublishClick
                    // passes them through as they are; id.toInt() keeps only the low 32 bits.
                    fragment.mineViewModel()!!.login(
                        authListener.loginClick.id.toInt(),
                        authListener.loginClick.nickname,
                        ZbConfigManager.zbType,
                        headImgUrl?:"",
                        YjDeviceUtils.getAndroidId(fragment.context),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(fragment.context),
                        MD5Coder.loginSign(authListener.loginClick.id.toInt(),ZbConfigManager.zbType, ZbConfigManager.getZbAppkey()),
                        openId?:""
                    )
                }

            }
        }
    }
}
