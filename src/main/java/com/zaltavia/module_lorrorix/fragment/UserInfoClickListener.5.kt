package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask8FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

/**
 * 用户信息点击监听
 */
internal class UserInfoClickListener(val fragment: OperationHomeSkin8Fragment) : PublishTask8FloatWnd.ClickListener {

    override fun click() {
        val commonService = RetrofitManager.getInstance().commonService
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        commonService.getUserBaseInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoCallback(this))
    }

    internal class UserInfoCallback(val clickListener: UserInfoClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
        override fun onNext(dto: RespDTO<UserBaseInfoRsp>) {
            val busData = dto.data.busData
            val id = busData.id
            val nickname = busData.nickname
            val openid = busData.openid
            val headImgUrl = busData.headimgurl
            val auth = busData.auth
            if (auth == 1) {
                val isClickOperation = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
                if (isClickOperation) {  //阅读过通知
                    if (busData.union_id.isEmpty()) {
                        ShareHelper.authorize(clickListener.fragment.requireActivity(),
                                SHARE_MEDIA.WEIXIN, WechatLoginAuthListener(this, id, nickname))
                    } else {
                        val imei = UTDevice.getUtdid(
                            clickListener.fragment.context
                        )
                        OperationHomeSkin8Fragment.getViewModel(clickListener.fragment).loadLoginZb(
                            id.toInt(),
                            nickname,
                            ZbConfigManager.channelId(),
                            headImgUrl,
                            YjDeviceUtils.getAndroidId(clickListener.fragment.context),
                            DeviceIdUtils.getOaid(),
                            imei,
                            MD5Coder.loginSign(
                                id.toInt(), ZbConfigManager
                                    .channelId(), ZbConfigManager.secretKey()
                            ),
                            openid
                        )
                    }
                } else {  //未阅读过通知
                    PublishNoticeDialog.show(clickListener.fragment.requireContext(),
                            NoticeCompleteListener(this, busData, id, nickname, headImgUrl, openid))
                }
            } else {  //未完成实名认证
                RealNameTipsDialog.show(clickListener.fragment.requireContext(), RealNameJumpListener())
            }
        }

        class WechatLoginAuthListener(userInfoCallback: UserInfoCallback, userId: Long, extra: String) :
                UMAuthListener {
            var userInfoCallback: UserInfoCallback
            var userId: Long
            var extra: String
            override fun onStart(share_media: SHARE_MEDIA?) {}
            override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>) {
                val openid = map["openid"]
                val name = map["name"]
                val avatarurl = map["profile_image_url"]
                val gender = if (map["gender"] == "男") 1 else 2
                var unionid = map["unionid"]
                var bindWechatCodeReq = BindWechatCodeReq(openid, name, avatarurl, gender, unionid)
                var params = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                var body: RequestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType), params
                )
                // Request signature: MD5 of the JSON body followed by its length
                var sing = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).bindWxCode(sing, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                            override fun onNext(respDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                var fragment = userInfoCallback.fragment
                                var bindWechatCodeData = respDTO.data
                                if (bindWechatCodeData.busData.reload == true) {
                                    TokenManager.saveToken("")
                                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                    fragment.requireActivity().finish()
                                } else {
                                    OperationHomeSkin8Fragment.getViewModel(fragment).loadUserBaseInfo()
                                    OperationHomeSkin8Fragment.getViewModel(fragment).loadLoginZb(userId.toInt(), extra, ZbConfigManager.getAppId(), avatarurl ?: "", YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context), MD5Coder.loginSign(userId.toInt(), ZbConfigManager.getAppId(), ZbConfigManager.getAppKey()), openid ?: "")
                                }
                            }
                        })
            }

            override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}
            override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {}

            init {
                this.userInfoCallback = userInfoCallback
                this.userId = userId
                this.extra = extra
            }
        }
    }
}
