/*
 * Decides where a publish float click leads, based on the user base info the server returns. A
 * user whose auth is not 1 gets the real-name tips dialog. An authorized user who has not seen the
 * publish note gets PublishNoticeDialog, whose PublishCompleteListener resumes the flow. All other
 * users go straight to WeChat authorization when there is no union id, or to loadLoginZb when
 * there is one. WechatAuthListener turns a finished authorization into a bind request, and
 * WechatBindObserver receives the reply.
 */
package com.zaltavia.module_lorrorix.fragment

import shared.base.module.helper.CloseConfirmHelper
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import okhttp3.MediaType
import okhttp3.RequestBody

class UserBaseInfoSubscriber(val parent: PublishTaskClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {

    override fun onNext(dto: RespDTO<UserBaseInfoRsp>) {
        val busData = dto.data.busData
        val id = busData.id
        val nickname = busData.nickname
        val openId = busData.openid
        val headImgUrl = busData.headimgurl
        if (busData.auth == 1) {
            // The flag defaults to false, so a user with no stored value sees the publish notice
            // dialog first.
            val isLookPublishNote = SPUtils.getInstance().get("is_look_publish_note", false)
            if (isLookPublishNote) {
                // Without a union id the user has to authorize WeChat first
                if (busData.union_id.isEmpty()) {
                    // The flow continues in WechatAuthListener.onComplete, which binds the
                    // authorized WeChat account.
                    ShareHelper.authorize(parent.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this, id, nickname))
                } else {
                    // This builds the same loadLoginZb call as PublishCompleteListener.complete,
                    // and id is narrowed with toInt for both the call and the signature.
                    OperationHomeSkin2Fragment.getHomeViewModel(parent.fragment)
                        .loadLoginZb(
                            id.toInt(),
                            nickname,
                            CloseConfirmHelper.appId(),
                            headImgUrl,
                            YjDeviceUtils.getAndroidId(parent.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(parent.fragment.context),
                            MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.appId(), CloseConfirmHelper.signKey()), openId
                        )
                }
            } else {
                PublishNoticeDialog.show(parent.fragment.requireContext(), PublishCompleteListener(this, busData, id, nickname, headImgUrl, openId))
            }
        } else {
            RealNameTipsDialog.show(parent.fragment.requireContext(), RealNameJumpListener())
        }
    }


    /**
     * Turns a completed WeChat authorization into a signed bind request. Start, error and cancel
     * do nothing, so a failed or cancelled authorization ends the flow without any message.
     */
    class WechatAuthListener(val subscriber: UserBaseInfoSubscriber, val userId: Long, val source: String) : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {

        }

        override fun onComplete(platform: SHARE_MEDIA?, status: Int, data: Map<String, String>) {
            val openId = data["openid"]
            val name = data["name"]
            val icon = data["profile_image_url"]
            val sex = data["gender"]
            // Only the gender value "男" (male) maps to 1; any other value, including a missing
            // one, maps to 2.
            val sexFlag = if ("男" == sex) 1 else 2
            val unionId = data["unionid"]
            // Map entries that are missing stay null and are passed into BindWechatCodeReq as
            // null.
            val bindWechatCodeReq = BindWechatCodeReq(openId, name, icon, sexFlag, unionId)

            val body = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
            // The signing rule is the same as for the user info request: the MD5 of the JSON body
            // followed by its length.
            val sign = MD5Coder.encode(body + body.length)
            // The service comes from create on the shared Retrofit instance instead of the
            // commonService property.
            val bindWxCode =
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, requestBody)
            bindWxCode.compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(WechatBindObserver(this, icon, openId))
        }

        override fun onError(platform: SHARE_MEDIA?, status: Int, t: Throwable?) {
        }

        override fun onCancel(platform: SHARE_MEDIA?, status: Int) {

        }

    }
}
