package com.zaltavia.module_lorrorix.fragment

import ad.duoyou.ZbConfigManager
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.share.ShareHelper
import com.zaltavia.utils.DeviceUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin2_2Fragment {
    class VideoAwardCallback(
        private val fragment: OperationHomeSkin2_2Fragment,
        private val adType: String,
        private val position: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(t: RespDTO<SkinCanAwardData>) {
            when (t.data.busData.can) {
                0 -> {
                    var rewarded = false
                    LoadingDialog.show(fragment.requireContext())
                    val adLoader = AdLoader(fragment.requireActivity())
                    adLoader.setOnLoadListener(object : AdLoader.AdLoadListener {
                        override fun onLoad(ad_id: String?) {
                            ReportManager.reportAdRequest(ad_id!!, 1)
                        }
                    })
                    adLoader.setAdEventListener(object : AdLoader.AdEventListener {
                        override fun onReward() {
                            rewarded = true
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                            handleReward(fragment, rewarded, adType, position)
                        }

                        override fun onSigmobSuccess() {
                            ReportManager.reportAdComplete("3", 1)
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onCsjSuccess() {
                            ReportManager.reportAdComplete("1", 1)
                            handleReward(fragment, rewarded, adType, position)
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtSuccess() {
                            ReportManager.reportAdComplete("2", 1)
                            handleReward(fragment, rewarded, adType, position)
                        }

                        override fun onRsShow() {
                            LoadingDialog.cancel()
                            handleReward(fragment, rewarded, adType, position)
                        }

                        override fun onRsSuccess() {
                            ReportManager.reportAdComplete("4", 1)
                        }

                        override fun fail() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }
                    })
                    adLoader.load()
                }

                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }

                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    class SkinAwardCallback() : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(t: RespDTO<SkinCanAwardData>) {
            when (t.data.busData.can) {
                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }

                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog1.OnClick {
        override fun acquire() {

        }
    }

    class FloatClickHandler(private val fragment: OperationHomeSkin2_2Fragment) : PublishTask2FloatWnd.ClickListener {
        override fun click() {
            val params = RetrofitManager.getInstance().getParams(null)
            RetrofitManager.getInstance().getCommonService()
                .getUserBaseInfo(
                    MD5Coder.encode(params + params.length),
                    RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoCallback(this))
        }

        class UserInfoCallback(private val handler: FloatClickHandler) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                val busData = t.data.busData
                val id = busData.id
                val nickname = busData.nickname
                val openid = busData.openid
                val headimgurl = busData.headimgurl

                when (busData.auth) {
                    1 -> {// 已实名

                        val isLookPublishNote =
                            SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
                        if (isLookPublishNote) {// 已看过发布须知
                            if (busData.union_id.isEmpty()) {
                                ShareHelper.authorize(
                                    handler.fragment.requireActivity(),
                                    SHARE_MEDIA.WEIXIN,
                                    WechatAuthListener(this, id, nickname)
                                )
                            } else {
                                getViewModel(handler.fragment).loadLoginZb(
                                    id.toInt(),
                                    nickname,
                                    ZbConfigManager.getAppId(),
                                    headimgurl,
                                    DeviceUtils.getAndroidId(handler.fragment.context),
                                    DeviceIdUtils.getOaid(),
                                    UTDevice.getUtdid(handler.fragment.context),
                                    MD5Coder.loginSign(
                                        id.toInt(),
                                        ZbConfigManager.getAppId(),
                                        ZbConfigManager.getAppKey()
                                    ),
                                    openid
                                )
                            }
                        } else {// 未读发布须知
                            PublishNoticeDialog.show(
                                handler.fragment.requireContext(),
                                NoticeCompleteListener(this, busData, id, nickname, headimgurl, openid)
                            )
                        }
                    }

                    else -> {// 未实名
                        RealNameTipsDialog.show(handler.fragment.requireContext(), RealNameJumpListener())
                    }
                }
            }

            class RealNameJumpListener : RealNameTipsDialog.OnClick {
                override fun jump() {
                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                }
            }

            class NoticeCompleteListener(
                private val callback: UserInfoCallback,
                private val busData: UserBaseInfoRsp.BusData,
                private val id: Long,
                private val nickname: String,
                private val headimgurl: String,
                private val openid: String
            ) : PublishNoticeDialog.CompleteListener {
                override fun complete() {
                    if (busData.union_id.isEmpty()) {
                        ShareHelper.authorize(
                            callback.handler.fragment.requireActivity(),
                            SHARE_MEDIA.WEIXIN,
                            NoticeWechatAuthListener(this)
                        )
                    } else {
                        getViewModel(callback.handler.fragment).loadLoginZb(
                            id.toInt(),
                            nickname,
                            ZbConfigManager.getAppId(),
                            headimgurl,
                            DeviceUtils.getAndroidId(callback.handler.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(callback.handler.fragment.context),
                            MD5Coder.loginSign(
                                id.toInt(),
                                ZbConfigManager.getAppId(),
                                ZbConfigManager.getAppKey()
                            ),
                            openid
                        )
                    }
                }

                class NoticeWechatAuthListener(private val callback: NoticeCompleteListener) : UMAuthListener {
                    override fun onStart(p0: SHARE_MEDIA?) {

                    }

                    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                        val openid = data["openid"]
                        val nickname = data["name"]
                        val userPic = data["profile_image_url"]
                        val sex = if (data["gender"] == "男") {
                            1
                        } else {
                            2
                        }
                        val unionId = data["unionid"]
                        val params = RetrofitManager.getInstance().getParams(
                            BindWechatCodeReq(openid, nickname, userPic, sex, unionId)
                        )
                        RetrofitManager
                            .getInstance()
                            .mRetrofit
                            .g(CommonService::class.java)
                            .bindWxCode(
                                MD5Coder.encode(params + params.length),
                                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            )
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(NoticeBindCallback(this, userPic, openid))
                    }

                    class NoticeBindCallback(
                        private val listener: NoticeWechatAuthListener,
                        private val headimgurl: String?,
                        private val openid: String?
                    ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                            if (t.data.busData.reload) {
                                TokenManager.saveToken("")
                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                listener.callback.callback.handler.fragment.requireActivity().finish()
                            } else {
                                getViewModel(listener.callback.callback.handler.fragment).loadUserBaseInfo()
                                getViewModel(listener.callback.callback.handler.fragment).loadLoginZb(
                                    listener.callback.id.toInt(),
                                    listener.callback.nickname,
                                    ZbConfigManager.getAppId(),
                                    headimgurl ?: "",
                                    DeviceUtils.getAndroidId(listener.callback.callback.handler.fragment.context),
                                    DeviceIdUtils.getOaid(),
                                    UTDevice.getUtdid(listener.callback.callback.handler.fragment.context),
                                    MD5Coder.loginSign(
                                        listener.callback.id.toInt(),
                                        ZbConfigManager.getAppId(),
                                        ZbConfigManager.getAppKey()
                                    ),
                                    openid ?: ""
                                )
                            }
                        }
                    }

                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                    }
                }
            }

            class WechatAuthListener(
                private val callback: UserInfoCallback,
                private val id: Long,
                private val nickname: String
            ) : UMAuthListener {
                override fun onStart(p0: SHARE_MEDIA?) {

                }

                override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                    val openid = data["openid"]
                    val nickname = data["name"]
                    val userPic = data["profile_image_url"]
                    val sex = if (data["gender"] == "男") {
                        1
                    } else {
                        2
                    }
                    val unionId = data["unionid"]
                    val params = RetrofitManager.getInstance().getParams(
                        BindWechatCodeReq(openid, nickname, userPic, sex, unionId)
                    )
                    RetrofitManager
                        .getInstance()
                        .mRetrofit
                        .g(CommonService::class.java)
                        .bindWxCode(
                            MD5Coder.encode(params + params.length),
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(LoginSubscriber(this, userPic, openid))
                }

                class LoginSubscriber(
                    private val listener: WechatAuthListener,
                    private val headimgurl: String?,
                    private val openid: String?
                ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        if (t.data.busData.reload) {
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            listener.callback.handler.fragment.requireActivity().finish()
                        } else {
                            getViewModel(listener.callback.handler.fragment).loadUserBaseInfo()
                            getViewModel(listener.callback.handler.fragment).loadLoginZb(
                                listener.id.toInt(),
                                listener.nickname,
                                ZbConfigManager.getAppId(),
                                headimgurl ?: "",
                                DeviceUtils.getAndroidId(listener.callback.handler.fragment.context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(listener.callback.handler.fragment.context),
                                MD5Coder.loginSign(
                                    listener.id.toInt(),
                                    ZbConfigManager.getAppId(),
                                    ZbConfigManager.getAppKey()
                                ),
                                openid ?: ""
                            )
                        }
                    }
                }

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                }
            }
        }
    }
}
