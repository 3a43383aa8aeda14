package com.zaltavia.module_mine.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.VideoAwardDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask6FloatWnd
import i.v0.b.b.j.RouteNavigator
import i.v0.b.b.l.BaseObserver
import app.report.ReportManager
import i.v0.g.f.AdLoader
import ad.duoyou.CloseConfirmHelper
import i.v0.z.ShareHelper
import i.v0.z.k.YjDeviceUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage6Fragment : Fragment() {

    private val mMineViewModel: MineViewModel by lazy {
        return@lazy ViewModelProvider(requireActivity()).get(MineViewModel::class.java)
    }

    companion object {
        /**
         * 请求某个广告任务的奖励
         */
        private fun requestRewardFor(
            fragment: SkinHomePage6Fragment, rewarded: Boolean, adId: String?, type: Int
        ) {
            if (rewarded) {
                val s = MD5Coder.getSHA256StrJava(MD5Coder.encode(adId + type))
                val s1 = MD5Coder.getSHA256StrJava(s.substring(10, 40))
                val s2 = MD5Coder.getSHA256StrJava(s1.substring(10, 50))
                val params = RetrofitManager.getInstance().getParams(VideoAwardDTO("6", "2", adId, "", s2, type))
                val toRequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getVideoAwardForSkinTest(sign, toRequestBody)
                    .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                        override fun onNext(data: RespDTO<WelfareResultInfoData>) {
                            ToastUtil.showToast(data.data.busData.coin_status)
                        }
                    })
            } else {
                ToastUtil.showToast("您已中断观看,如需成功领取，则请完整观看视频")
            }
        }
    }

    class StealCoinClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/StealCoinActivity")
        }
    }


    class UserInfoClickListener(val fragment: SkinHomePage6Fragment) :
        PublishTask6FloatWnd.ClickListener {
        /*
        获取用户基础信息后再决定登录流程
         */
        override fun click() {
            val params = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoObserver(this))
        }
    }

    class UserInfoObserver(val listener: UserInfoClickListener) :
        BaseObserver<RespDTO<UserBaseInfoRsp>>() {
        override fun onNext(data: RespDTO<UserBaseInfoRsp>) {
            val infoData = data.data.busData
            val userId = infoData.id
            val nickname = infoData.nickname
            val openid = infoData.openid
            val headimgUrl = infoData.headimgurl
            val realNameAuth = infoData.auth
            if (realNameAuth == 1) {
                val alreadyLook =
                    SPUtils.getInstance().get("is_look_publish_note", false)
                if (!alreadyLook) {
                    PublishNoticeDialog.show(listener.fragment.requireContext(),
                        PublishNoticeCompleteListener(
                            this,
                            infoData,
                            userId,
                            nickname,
                            headimgUrl,
                            openid
                        )
                    )
                } else {
                    //获取union_id，如果已有，则直接使用，否则需要微信认证
                    if (infoData.union_id.isEmpty()) {
                        ShareHelper.authorize(
                            listener.fragment.requireActivity(),
                            SHARE_MEDIA.WEIXIN,
                            UserInfoWechatAuthListener(this, userId, nickname)
                        )
                    } else {
                        listener.fragment.mMineViewModel.login(
                            userId.toInt(),
                            nickname,
                            CloseConfirmHelper.loginTime(),
                            headimgUrl,
                            YjDeviceUtils.getAndroidId(listener.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(listener.fragment.context),
                            MD5Coder.loginSign(
                                userId.toInt(),
                                CloseConfirmHelper.loginTime(),
                                CloseConfirmHelper.loginSalt()
                            ),
                            openid = openid
                        )
                    }
                }
            } else {
                RealNameTipsDialog.show(listener.fragment.requireContext(), RealNameJumpListener())
            }
        }
    }

    class UserInfoWechatAuthListener(
        val observer: UserInfoObserver,
        val userId: Long,
        val nickname: String
    ) : UMAuthListener {
        override fun onComplete(share: SHARE_MEDIA?, p1: Int, result: MutableMap<String, String>) {
            val openid = result["openid"]
            val name = result["name"]
            val profileUrl = result["profile_image_url"]
            val sex = result["gender"]
            val if_sex = if (sex == "男") {
                1
            } else {
                2
            }
            val unionId = result["unionid"]
            val params = RetrofitManager.getInstance().getParams(
                BindWechatCodeReq(
                    openid, name, profileUrl, if_sex, unionId
                )
            )
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .bindWxCode(sign, requestBody).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(data: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        val fragment = observer.listener.fragment
                        if (data.data.busData.reload) {
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            fragment.requireActivity().finish()
                        } else {
                            fragment.mMineViewModel.loadUserBaseInfo()
                            fragment.mMineViewModel.login(
                                userId.toInt(),
                                nickname,
                                CloseConfirmHelper.loginTime(),
                                profileUrl ?: "",
                                YjDeviceUtils.getAndroidId(fragment.context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(fragment.context),
                                MD5Coder.loginSign(
                                    userId.toInt(),
                                    CloseConfirmHelper.loginTime(),
                                    CloseConfirmHelper.loginSalt()
                                ),
                                openid = openid ?: ""
                            )
                        }
                    }
                })
        }

        override fun onCancel(share: SHARE_MEDIA?, p1: Int) {
        }

        override fun onError(share: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        }

        override fun onStart(p0: SHARE_MEDIA?) {
        }
    }

    class PublishNoticeCompleteListener(
        val observer: UserInfoObserver,
        val busData: UserBaseInfoRsp.BusData,
        val userId: Long,
        val nickname: String,
        val headimgUrl: String,
        val openid: String
    ) : PublishNoticeDialog.CompleteListener {
        override fun complete() {
            //获取union_id，如果已有，则直接使用，否则需要微信认证
            if (busData.union_id.isEmpty()) {
                ShareHelper.authorize(
                    observer.listener.fragment.requireActivity(),
                    SHARE_MEDIA.WEIXIN,
                    WechatAuthListener(this)
                )
            } else {
                observer.listener.fragment.mMineViewModel.login(
                    userId.toInt(),
                    nickname,
                    CloseConfirmHelper.loginTime(),
                    headimgUrl,
                    YjDeviceUtils.getAndroidId(observer.listener.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(observer.listener.fragment.context),
                    MD5Coder.loginSign(
                        userId.toInt(),
                        CloseConfirmHelper.loginTime(),
                        CloseConfirmHelper.loginSalt()
                    ),
                    openid = openid
                )
            }
        }
    }

    class WechatAuthListener(
        val owner: PublishNoticeCompleteListener
    ) : UMAuthListener {
        override fun onComplete(share: SHARE_MEDIA?, p1: Int, result: MutableMap<String, String>) {
            val openid = result["openid"]
            val name = result["name"]
            val profileUrl = result["profile_image_url"]
            val sex = result["gender"]
            val if_sex = if (sex == "男") {
                1
            } else {
                2
            }
            val unionId = result["unionid"]
            val params = RetrofitManager.getInstance().getParams(
                BindWechatCodeReq(
                    openid, name, profileUrl, if_sex, unionId
                )
            )
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .bindWxCode(sign, requestBody).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(BindWechatSubscriber(this, profileUrl, openid))

        }

        override fun onCancel(share: SHARE_MEDIA?, p1: Int) {
        }

        override fun onError(share: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        }

        override fun onStart(p0: SHARE_MEDIA?) {
        }
    }

    class BindWechatSubscriber(
        val authListener: WechatAuthListener, val headimg: String?, val openid: String?
    ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
        override fun onNext(data: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            if (data.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                authListener.owner.observer.listener.fragment.requireActivity().finish()
            } else {
                authListener.owner.observer.listener.fragment.mMineViewModel.loadUserBaseInfo()
                authListener.owner.observer.listener.fragment.mMineViewModel.login(
                    authListener.owner.userId.toInt(),
                    authListener.owner.nickname,
                    CloseConfirmHelper.loginTime(),
                    headimg ?: "",
                    YjDeviceUtils.getAndroidId(authListener.owner.observer.listener.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(authListener.owner.observer.listener.fragment.context),
                    MD5Coder.loginSign(
                        authListener.owner.userId.toInt(),
                        CloseConfirmHelper.loginTime(),
                        CloseConfirmHelper.loginSalt()
                    ),
                    openid = openid ?: ""
                )
            }

        }
    }

    class RealNameJumpListener : RealNameTipsDialog.OnClick {
        override fun jump() {
            //跳转实名认证
            RouteNavigator.navigate("/moduleMine/RealNameActivity")
        }
    }

    class WelfareAwardSubscriber : BaseObserver<RespDTO<WelfareResultInfoData>>() {
        override fun onNext(data: RespDTO<WelfareResultInfoData>) {
            when (data.data.busData.coin_status) {
                -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                -1 -> ToastUtil.showToast("未配置")
            }
        }
    }

    /**
     * 获取token，再次请求奖励接口
     */
    class SkinTokenAwardObserver : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(data: RespDTO<SkinTokenData>) {
            val token = data.data.busData.token
            val s = MD5Coder.getSHA256StrJava(token)
            val s1 = MD5Coder.getSHA256StrJava(s.substring(10, 40))
            val signKey = MD5Coder.getSHA256StrJava(s1.substring(10, 50))
            val params = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("6", "1", "", signKey, 0, 0))
            val toRequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .getWelfareAdAward(sign, toRequestBody).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer()).subscribe(WelfareAwardSubscriber())
        }
    }

    /**
     * 获取可领取状态
     */
    class CanAwardObserver(
        val fragment: SkinHomePage6Fragment, val adId: String?, val type: Int
    ) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(data: RespDTO<SkinCanAwardData>) {
            val canStatus = data.data.busData.can
            when (canStatus) {
                0 -> {
                    var rewarded = false
                    LoadingDialog.show(fragment.requireContext())
                    AdLoader(fragment.requireActivity()).run {
                        //广告请求监听
                        setOnLoadListener(object : AdLoader.AdLoadListener{
                            override fun onLoad(adPlatform: String?) {
                                ReportManager.reportAdRequest(adPlatform!!,1)
                            }
                        })
                        //广告执行步骤监听
                        setOnAdListener(object : AdLoader.AdListener {
                            override fun onGdtSuccess() {
                                ReportManager.reportAdComplete("2",1)
                                requestRewardFor(fragment, rewarded, adId, type)
                            }

                            override fun onGdtShow() {
                                LoadingDialog.cancel()
                            }

                            override fun onCsjSuccess() {
                                ReportManager.reportAdComplete("1",1)
                                requestRewardFor(fragment, rewarded, adId, type)
                            }

                            override fun onCsjShow() {
                                LoadingDialog.cancel()
                            }

                            override fun onSigmobSuccess() {
                                ReportManager.reportAdComplete("3",1)
                            }

                            override fun onRsSuccess() {
                                ReportManager.reportAdComplete("4",1)
                            }

                            override fun onReward() {
                                rewarded = true
                            }

                            override fun onSigmobShow() {
                                LoadingDialog.cancel()
                                requestRewardFor(fragment, rewarded, adId, type)
                            }

                            override fun onRsShow() {
                                LoadingDialog.cancel()
                                requestRewardFor(fragment, rewarded, adId, type)
                            }

                            override fun fail() {
                                LoadingDialog.cancel()
                                ToastUtil.showToast("视频加载失败，请稍后再试")
                            }

                        })
                        load()
                    }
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
}
