package com.zaltavia.module_mine.fragment

import android.view.View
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
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import common.core.ad.loader.AdLoader
import common.core.base.frame.observer.BaseObserver
import app.report.ReportManager
import common.core.base.frame.router.RouteNavigator
import common.core.config.app.CloseConfirmHelper
import common.core.social.ShareHelper
import common.core.social.device.YjDeviceUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage1Fragment {
    class UserInfoClickListener(private val `this$0`: SkinHomePage1Fragment) : PublishTask1FloatWnd.ClickListener {
        public override fun click() {
            val params: String = RetrofitManager.getInstance().getParams(null)
            val bodyParams: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign: String = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, bodyParams).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(respDTO: RespDTO<UserBaseInfoRsp>) {
                    val bean: UserBaseInfoRsp.BusData = respDTO.data.busData
                    val id: Long = bean.id
                    val nickname: String = bean.nickname
                    val openid: String = bean.openid
                    val headimgurl: String = bean.headimgurl
                    val auth: Int = bean.auth
                    if (auth == 1) {
                        val isLookPublishNote = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
                        //看过须知就看有没有绑定微信，没看过先弹须知
                        if (isLookPublishNote) {
                            val union_id = bean.union_id
                            if (union_id.isEmpty()) {
                                ShareHelper.authorize(`this$0`.requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                    public override fun onStart(share_media: SHARE_MEDIA?) {}
                                    public override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>) {
                                        val openId = map.get("openid")
                                        val name = map.get("name")
                                        val profile_image_url = map.get("profile_image_url")
                                        val gender = if (map.get("gender") == "男") 1 else 2
                                        val unionId = map.get("unionid")
                                        val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, name, profile_image_url, gender, unionId))
                                        val bodyParams: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                        val sign: String = MD5Coder.encode(params + params.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, bodyParams).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                if (t.data.busData.reload) {
                                                    TokenManager.saveToken("")
                                                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                    `this$0`.requireActivity().finish()
                                                } else {
                                                    `this$0`.mineViewModel.loadUserBaseInfo()
                                                    `this$0`.mineViewModel.login(id.toInt(), nickname, CloseConfirmHelper.getType(), if (profile_image_url == null) "" else profile_image_url, YjDeviceUtils.getAndroidId(`this$0`.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(`this$0`.context), MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.getType(), CloseConfirmHelper.getSecret()), if (openId == null) "" else openId)
                                                }
                                            }
                                        })
                                    }

                                    public override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}
                                    public override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {}
                                })
                            } else {
                                `this$0`.mineViewModel.login(id.toInt(), nickname, CloseConfirmHelper.getType(), headimgurl, YjDeviceUtils.getAndroidId(`this$0`.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(`this$0`.context), MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.getType(), CloseConfirmHelper.getSecret()), openid)
                            }
                        } else {
                            PublishNoticeDialog.show(`this$0`.requireContext(), object : PublishNoticeDialog.CompleteListener {
                                public override fun complete() {
                                    val union_id = bean.union_id
                                    if (union_id.isEmpty()) {
                                        ShareHelper.authorize(`this$0`.requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                            public override fun onStart(share_media: SHARE_MEDIA?) {}
                                            public override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>) {
                                                val openId = map.get("openid")
                                                val name = map.get("name")
                                                val profile_image_url = map.get("profile_image_url")
                                                val gender = if (map.get("gender") == "男") 1 else 2
                                                val unionId = map.get("unionid")
                                                val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, name, profile_image_url, gender, unionId))
                                                val bodyParams: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                                val sign: String = MD5Coder.encode(params + params.length)
                                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, bodyParams).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                        if (t.data.busData.reload) {
                                                            TokenManager.saveToken("")
                                                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                            `this$0`.requireActivity().finish()
                                                        } else {
                                                            `this$0`.mineViewModel.loadUserBaseInfo()
                                                            `this$0`.mineViewModel.login(id.toInt(), nickname, CloseConfirmHelper.getType(), if (profile_image_url == null) "" else profile_image_url, YjDeviceUtils.getAndroidId(`this$0`.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(`this$0`.context), MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.getType(), CloseConfirmHelper.getSecret()), if (openId == null) "" else openId)
                                                        }
                                                    }
                                                })
                                            }

                                            public override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}
                                            public override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {}
                                        })
                                    } else {
                                        `this$0`.mineViewModel.login(id.toInt(), nickname, CloseConfirmHelper.getType(), headimgurl, YjDeviceUtils.getAndroidId(`this$0`.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(`this$0`.context), MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.getType(), CloseConfirmHelper.getSecret()), openid)
                                    }
                                }
                            })
                        }
                    } else {
                        RealNameTipsDialog.show(`this$0`.requireContext(), object : RealNameTipsDialog.OnClick {
                            override fun jump() {
                                RouteNavigator.navigate("/moduleMine/RealNameActivity")
                            }
                        })
                    }
                }
            })
        }
    }

    object StealCoinClickListener : View.OnClickListener {
        public override fun onClick(view: View) {
            RouteNavigator.navigate("/moduleMine/StealCoinActivity")
        }
    }

    class SkinTokenObserver : BaseObserver<RespDTO<SkinTokenData>>() {
        public override fun onNext(skinTokenDataRespDTO: RespDTO<SkinTokenData>) {
            //由 token 两次 SHA-256 后截取得到请求参数
            val skin_token: String = skinTokenDataRespDTO.data.busData.token
            val skin_token_sha256: String = MD5Coder.getSHA256StrJava(skin_token)
            val substring: String = skin_token_sha256.substring(10, 40)
            val substring_sha256: String = MD5Coder.getSHA256StrJava(substring)
            val substring_sha256_40: String = substring_sha256.substring(10, 50)
            val params: String = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("6", "1", "", substring_sha256_40, 0, 0))
            val bodyParams: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign: String = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(sign, bodyParams).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                public override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
                    val coin_status: Int = respDTO.data.busData.coin_status
                    when (coin_status) {
                        -1 -> ToastUtil.showToast("未配置")
                        -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                    }
                }
            })
        }
    }

    class CanAwardObserver2(private val `this$0`: SkinHomePage1Fragment, private val id: String, private val type: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        public override fun onNext(skinCanAwardDataRespDTO: RespDTO<SkinCanAwardData>) {
            val can: Int = skinCanAwardDataRespDTO.data.busData.can
            when (can) {
                0 -> {
                    val isReward = booleanArrayOf(false)
                    LoadingDialog.show(`this$0`.requireContext())
                    AdLoader(`this$0`.requireActivity()).apply {
                        setLoadListener(object : AdLoader.AdLoadListener {
                            override fun onLoad(adPlatform: String?) {
                                ReportManager.reportAdRequest(adPlatform!!, 1)
                            }

                        })
                        setRewardListener(
                                object : AdLoader.AdEventListener {
                                    override fun onSigmobSuccess() {
                                        ReportManager.reportAdComplete("3", 1)
                                    }

                                    override fun onCsjSuccess() {
                                        ReportManager.reportAdComplete("1", 1)
                                        `this$0`.requestAward(isReward.get(0), id, type)

                                    }

                                    override fun onCsjShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onGdtShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun fail() {
                                        LoadingDialog.cancel()
                                        ToastUtil.showToast("视频加载失败，请稍后再试")
                                    }

                                    override fun onReward() {
                                        isReward[0] = true
                                    }

                                    override fun onGdtSuccess() {
                                        ReportManager.reportAdComplete("2", 1)
                                        `this$0`.requestAward(isReward.get(0), id, type)
                                    }

                                    override fun onRsSuccess() {
                                        ReportManager.reportAdComplete("4", 1)

                                    }

                                    override fun onSigmobShow() {
                                        LoadingDialog.cancel()
                                        `this$0`.requestAward(isReward.get(0), id, type)
                                    }

                                    override fun onRsShow() {
                                        LoadingDialog.cancel()
                                        `this$0`.requestAward(isReward.get(0), id, type)
                                    }
                                }
                        )
                    }.load()
                }
                1 -> ToastUtil.showToast("请稍后再来")
                2 -> ToastUtil.showToast("今日已领完，请明日再来")
            }
        }
    }
}
