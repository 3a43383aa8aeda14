/*
 * Continues a publish click after the notice dialog completes. A user who already has a union id
 * goes straight to publishLogin on the fragment's view model, and one without it goes through
 * WeChat authorization first. On authorization success, the WeChat profile fields are posted to
 * bindWxCode. BindWechatObserver then either resets the session and leaves the screen, or reloads
 * user info and runs the same publishLogin with the id and nickname held here. The nested classes
 * reach the fragment only through back references, ending at UserInfoClickListener.fragment.
 */
package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import shared.base.module.helper.CloseConfirmHelper
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import okhttp3.MediaType
import okhttp3.RequestBody
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

/**
 * Holds the user fields taken from the user info reply so that either login path can use them
 * later.
 */
class NoticeCompleteListener(
    val userInfoObserver: UserInfoObserver,
    private val busData: UserBaseInfoRsp.BusData,
    val id: Long,
    val nickname: String,
    private val headimgurl: String,
    private val openid: String
) : PublishNoticeDialog.CompleteListener {

    override fun complete() {
        // With no union_id, login waits for WeChat authorization, and the flow carries on in
        // WechatAuthListener.onComplete.
        if (busData.union_id.isEmpty()) {
            ShareHelper.authorize(
                userInfoObserver.clickListener.fragment.requireActivity(),
                SHARE_MEDIA.WEIXIN,
                WechatAuthListener(this@NoticeCompleteListener)
            )
        } else {
            // The id is narrowed with toInt both here and inside loginSign, so the sign always
            // matches the id sent; a Long above Int.MAX_VALUE would wrap in both places.
            SkinHomePage3Fragment.getViewModel(userInfoObserver.clickListener.fragment)
                .publishLogin(
                    id.toInt(),
                    nickname,
                    CloseConfirmHelper.getAppId(),
                    headimgurl,
                    YjDeviceUtils.getAndroidId(userInfoObserver.clickListener.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(userInfoObserver.clickListener.fragment.context),
                    MD5Coder.loginSign(
                        id.toInt(),
                        CloseConfirmHelper.getAppId(),
                        CloseConfirmHelper.getAppKey()
                    ),
                    openid
                )
        }
    }

    /**
     * Start, error and cancel are empty, so a failed or cancelled authorization ends the flow with
     * no login and no message.
     */
    class WechatAuthListener(
        val noticeListener: NoticeCompleteListener
    ) : UMAuthListener {

        override fun onStart(platform: SHARE_MEDIA?) {
        }

        /**
         * Profile fields are read by key; a missing key gives null, and that null is carried into
         * the bind request.
         */
        override fun onComplete(platform: SHARE_MEDIA?, code: Int, data: MutableMap<String, String>) {
            val openid = data["openid"]
            val name = data["name"]
            val imageUrl = data["profile_image_url"]
            // Any value other than the exact string 男, including a missing one, maps to 2.
            val gender = if ("男" == data["gender"]) 1 else 2
            val unionId = data["unionid"]
            // This params string is sent as the JSON body and also feeds the signature, so both
            // must come from the same value.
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
            // The signature is the MD5 encoding of params followed by its length; for example, a
            // 42-character params string is signed as params + "42".
            val signed = MD5Coder.encode(params + params.length)
            // The reply goes to BindWechatObserver with the image url and openid from WeChat, not
            // the ones from the stored user info.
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

        /**
         * The image url and openid come straight from the WeChat data, so either may be null.
         */
        class BindWechatObserver(
            private val wechatAuthListener: WechatAuthListener,
            private val headimgurl: String?,
            private val openid: String?
        ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                val skinHomeFragment = wechatAuthListener.noticeListener.userInfoObserver.clickListener.fragment
                // When reload is true, the saved token is overwritten, the app navigates to
                // LucencyActivity and the hosting activity finishes, so no login is attempted on
                // this path.
                if (t.data.busData.reload) {
                    TokenManager.saveToken("")
                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                    skinHomeFragment.requireActivity().finish()
                } else {
                    // Otherwise, user info is reloaded and publishLogin follows with the id and
                    // nickname from NoticeCompleteListener.
                    SkinHomePage3Fragment.getViewModel(skinHomeFragment).loadUserBaseInfo()
                    // A null image url or openid is sent as an empty string.
                    SkinHomePage3Fragment.getViewModel(skinHomeFragment).publishLogin(
                        wechatAuthListener.noticeListener.id.toInt(),
                        wechatAuthListener.noticeListener.nickname,
                        CloseConfirmHelper.getAppId(),
                        headimgurl ?: "",
                        YjDeviceUtils.getAndroidId(skinHomeFragment.context),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(skinHomeFragment.context),
                        MD5Coder.loginSign(
                            wechatAuthListener.noticeListener.id.toInt(),
                            CloseConfirmHelper.getAppId(),
                            CloseConfirmHelper.getAppKey()
                        ),
                        openid ?: ""
                    )
                }
            }
        }
    }
}
