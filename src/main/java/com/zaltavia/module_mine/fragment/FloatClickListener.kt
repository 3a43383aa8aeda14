package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.floatView.PublishTask1FloatWnd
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
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import com.zaltavia.utils.DeviceUtils

class FloatClickListener(val fragment: SkinHomePage10Fragment) : PublishTask1FloatWnd.ClickListener {
    override fun click() {
        val json = RetrofitManager.getInstance().getParams(null)
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val token = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().commonService
            .getUserBaseInfo(token, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UserInfoObserver(this))
    }

    class UserInfoObserver(val floatClickListener: FloatClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
        override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
            val user = t.data.busData
            val userId = user.id
            val nickname = user.nickname
            val openid = user.openid
            val headimgurl = user.headimgurl
            val auth = user.auth
            if (auth == 1) {
                val isLookPublishNote = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
                if (isLookPublishNote) {
                    if (user.union_id.isEmpty()) {
                        ShareHelper.authorize(
                            floatClickListener.fragment.requireActivity(),
                            SHARE_MEDIA.WEIXIN,
                            UserInfoAuthListener(this, userId, nickname)
                        )
                    } else {
                        SkinHomePage10Fragment.getMineViewModel(floatClickListener.fragment).login(
                            userId.toInt(),
                            nickname,
                            ZbConfigManager.channelId,
                            headimgurl,
                            DeviceUtils.getAndroidId(floatClickListener.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(floatClickListener.fragment.context),
                            MD5Coder.loginSign(
                                userId.toInt(),
                                ZbConfigManager.channelId,
                                ZbConfigManager.appKey
                            ),
                            openid
                        )
                    }
                } else {
                    PublishNoticeDialog.show(
                        floatClickListener.fragment.requireContext(),
                        PublishNoticeCompleteListener(this, user, userId, nickname, headimgurl, openid)
                    )
                }
            } else {
                RealNameTipsDialog.show(
                    floatClickListener.fragment.requireContext(),
                    RealNameTipsClickListener()
                )
            }
        }

        class PublishNoticeCompleteListener(val userInfoObserver: UserInfoObserver, private val busData: UserBaseInfoRsp.BusData, val userId: Long, val nickname: String, private val headimgurl: String, private val openid: String) : PublishNoticeDialog.CompleteListener {
            override fun complete() {
                if (busData.union_id.isEmpty()) {
                    ShareHelper.authorize(
                        userInfoObserver.floatClickListener.fragment.requireActivity(),
                        SHARE_MEDIA.WEIXIN,
                        WechatAuthListener(this)
                    )
                } else {
                    SkinHomePage10Fragment.getMineViewModel(userInfoObserver.floatClickListener.fragment).login(
                        userId.toInt(),
                        nickname,
                        ZbConfigManager.channelId,
                        headimgurl,
                        DeviceUtils.getAndroidId(userInfoObserver.floatClickListener.fragment.context),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(userInfoObserver.floatClickListener.fragment.context),
                        MD5Coder.loginSign(
                            userId.toInt(),
                            ZbConfigManager.channelId,
                            ZbConfigManager.appKey
                        ), openid
                    )
                }
            }
        }
    }
}
