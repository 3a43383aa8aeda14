package com.zaltavia.module_mine.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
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
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask7FloatWnd
import app.common.base.core.router.RouteNavigator
import app.common.base.core.observer.BaseObserver
import app.report.ReportManager
import app.common.ad.loader.AdLoader
import app.common.util.ShareHelper
import app.common.util.device.YjDeviceUtils
import ad.duoyou.ZbConfigManager
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 *皮肤 7 个人中心
 *
 *MineFragment
 **/
class SkinHomePage7Fragment : BaseSkinFragment() {

    private var mViewModel: MineViewModel? = null

    override val canAnim: Boolean = true


    override fun getLayoutResId(): Int {
        return R.layout.fragment_skin_mine
    }

    override fun initView(savedInstanceState: Bundle?) {
        // mViewModel stays null until this runs, so every mViewModel?. call made before initView
        // is silently skipped.
        mViewModel = getSharedViewModel(MineViewModel::class.java)
    }


    /**
     * Holds the fragment as a plain field and uses it for every context, activity and view-model
     * access. requireContext and requireActivity throw if a response arrives after the fragment
     * has detached.
     */
    private class UserInfoClickListener(private val fragment: SkinHomePage7Fragment) :
        PublishTask7FloatWnd.ClickListener {
        override fun click() {
            // A null payload still yields the common parameter string. The header sign is MD5 of
            // that string followed by its length, e.g. a 2-character body "{}" is signed as "{}2".
            val params: String = RetrofitManager.getInstance().getParams(null)
            val body: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            RetrofitManager.getInstance()
                .commonService
                .getUserBaseInfo(
                    MD5Coder.encode(params + params.length),
                    body
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                    // A real-name auth value of 1 leads to the publish-account login. Every other
                    // value opens the real-name tips dialog.
                    override fun onNext(respDTO: RespDTO<UserBaseInfoRsp>) {
                        val busData: UserBaseInfoRsp.BusData = respDTO.data.busData
                        val id: Long = busData.id
                        val nickname: String = busData.nickname
                        val openid: String = busData.openid
                        val headimgurl: String = busData.headimgurl
                        val auth: Int = busData.auth
                        if (auth == 1) {
                            // Defaults to false, so the publish notice dialog is shown unless this
                            // flag has been stored as true.
                            val publishNote: Boolean =
                                SPUtils.getInstance()["is_look_publish_note", false]


                            // Shared by both the direct branch and the dialog branch. It is only
                            // invoked when the user has no stored union_id and WeChat
                            // authorization is started.
                            val listener: UMAuthListener = object : UMAuthListener {

                                override fun onStart(p0: SHARE_MEDIA?) {
                                }

                                override fun onComplete(
                                    p0: SHARE_MEDIA?,
                                    p1: Int,
                                    data: MutableMap<String, String>
                                ) {
                                    // These shadow the busData openid and headimgurl with the
                                    // values returned by WeChat authorization, and they may be
                                    // null. id and nickname still come from busData.
                                    val openid: String? = data.get("openid")
                                    val nick: String? = data.get("name")
                                    val headimgurl: String? = data.get("profile_image_url")
                                    // Only "男" maps to 1. Any other value, including a missing
                                    // gender, maps to 2.
                                    val gender: Int =
                                        if (data.get("gender") == "男") 1 else 2
                                    val unionid: String? = data.get("unionid")
                                    val params: String = RetrofitManager.getInstance().getParams(
                                        BindWechatCodeReq(
                                            openid,
                                            nick,
                                            headimgurl,
                                            gender,
                                            unionid
                                        )
                                    )
                                    val body: RequestBody = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        params
                                    )
                                    //做个网络请求bindWxCode
                                    RetrofitManager.getInstance().mRetrofit.create(
                                        CommonService::class.java
                                    ).bindWxCode(
                                        MD5Coder.encode(params + params.length),
                                        body
                                    )
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                            override fun onNext(bindRsp: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                //先判断换过微信了
                                                if (bindRsp.data.busData.reload) {
                                                    // The token is cleared before navigating and
                                                    // finishing, so the next screen starts without the
                                                    // old token. The publish login below is not
                                                    // attempted in this case.
                                                    TokenManager.saveToken("")
                                                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                    fragment.requireActivity().finish()
                                                } else {
                                                    // User info is reloaded after binding, and login
                                                    // then uses the freshly authorized openid and
                                                    // avatar. Null values are sent as empty strings.
                                                    fragment.mViewModel?.loadUserBaseInfo()
                                                    val androidid: String =
                                                        YjDeviceUtils.getAndroidId(fragment.context)
                                                    val oaid: String = DeviceIdUtils.getOaid()
                                                    val utdid: String =
                                                        UTDevice.getUtdid(fragment.context)
                                                    // toInt keeps only the low 32 bits of the Long id,
                                                    // and the same truncated value feeds the login sign.
                                                    fragment.mViewModel?.loginPublishAccount(
                                                        id.toInt(),
                                                        nickname,
                                                        ZbConfigManager.appId(),
                                                        headimgurl ?: "",
                                                        androidid,
                                                        oaid,
                                                        utdid,
                                                        MD5Coder.loginSign(
                                                            id.toInt(),
                                                            ZbConfigManager.appId(),
                                                            ZbConfigManager.appKey()
                                                        ), openid ?: ""
                                                    )
                                                }

                                            }
                                        })
                                }


                                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                }

                                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                                }
                            }


                            // Once the notice has been seen, login proceeds immediately. Otherwise
                            // it proceeds only after the notice dialog completes.
                            if (publishNote) {
                                //unionId为空，跳转微信登录
                                //unionId不为空，直接获取信息
                                if (busData.union_id.isEmpty()) {
                                    // With no union_id the account must first be bound via WeChat.
                                    // Login then happens inside the bind response, not here.
                                    ShareHelper.authorize(
                                        fragment.requireActivity(),
                                        SHARE_MEDIA.WEIXIN,
                                        listener
                                    )
                                } else {
                                    // An account that is already bound logs in straight away with
                                    // the openid and avatar from busData.
                                    val androidid: String = YjDeviceUtils.getAndroidId(fragment.context)
                                    val oaid: String = DeviceIdUtils.getOaid()
                                    val utdid: String = UTDevice.getUtdid(fragment.context)
                                    fragment.mViewModel?.loginPublishAccount(
                                        id.toInt(),
                                        nickname,
                                        ZbConfigManager.appId(),
                                        headimgurl,
                                        androidid,
                                        oaid,
                                        utdid,
                                        MD5Coder.loginSign(
                                            id.toInt(),
                                            ZbConfigManager.appId(),
                                            ZbConfigManager.appKey()
                                        ), openid
                                    )
                                }
                            } else {
                                // Same decision as the branch above, deferred until the user
                                // completes the notice.
                                PublishNoticeDialog.show(
                                    fragment.requireContext(),
                                    object : PublishNoticeDialog.CompleteListener {
                                        override fun complete() {
                                            //unionId为空，跳转微信登录
                                            //unionId不为空，直接获取信息
                                            if (busData.union_id.isEmpty()) {
                                                ShareHelper.authorize(
                                                    fragment.requireActivity(),
                                                    SHARE_MEDIA.WEIXIN,
                                                    listener
                                                )
                                            } else {
                                                val androidid: String =
                                                    YjDeviceUtils.getAndroidId(fragment.context)
                                                val oaid: String = DeviceIdUtils.getOaid()
                                                val utdid: String =
                                                    UTDevice.getUtdid(fragment.context)
                                                fragment.mViewModel?.loginPublishAccount(
                                                    id.toInt(),
                                                    nickname,
                                                    ZbConfigManager.appId(),
                                                    headimgurl,
                                                    androidid,
                                                    oaid,
                                                    utdid,
                                                    MD5Coder.loginSign(
                                                        id.toInt(),
                                                        ZbConfigManager.appId(),
                                                        ZbConfigManager.appKey()
                                                    ), openid
                                                )
                                            }
                                        }
                                    })
                            }
                        } else {
                            //跳转实名认证页面
                            RealNameTipsDialog.show(
                                fragment.requireContext(),
                                object : RealNameTipsDialog.OnClick {
                                    override fun jump() {
                                        RouteNavigator.navigate("/moduleMine/RealNameActivity")
                                    }

                                })
                        }
                    }
                })
        }
    }

    /**
     * Handles the eligibility check for an award. awardId and awardType are passed through
     * unchanged to requestAwardOf.
     */
    private class CanAwardSubscriber(
        private val fragment: SkinHomePage7Fragment,
        private val awardId: String,
        private val awardType: Int
    ) :
        BaseObserver<RespDTO<SkinCanAwardData>>() {

        override fun onNext(respDTO: RespDTO<SkinCanAwardData>) {
            // 0 means a rewarded video is played, 1 means too soon, and 2 means today's quota is
            // used up. Any other value does nothing.
            when (respDTO.data.busData.can) {
                0 -> {
                    // Set only by onReward. requestAwardOf receives the value as it is at the
                    // moment of each call, not a live reference.
                    var rewarded: Boolean = false
                    // The loading dialog is dismissed on a show callback or on fail. The success
                    // callbacks never dismiss it.
                    LoadingDialog.show(fragment.requireContext())
                    val adLoader: AdLoader = AdLoader(fragment.requireActivity())
                    adLoader.setAdLoadListener(object : AdLoader.AdLoadListener {
                        override fun onLoad(adv: String?) {
                            // !! throws if the loader reports a null ad identifier.
                            ReportManager.reportAdRequest(adv!!, 1)
                            //广告请求上报
                        }
                    })
                    adLoader.setRewardAdListener(object : AdLoader.RewardAdListener {
                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        // For this network the award request is made when the ad shows. It
                        // proceeds only if onReward has already fired by then.
                        override fun onRsShow() {
                            LoadingDialog.cancel()
                            requestAwardOf(fragment,rewarded, awardId, awardType)
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                            requestAwardOf(fragment,rewarded, awardId, awardType)
                        }

                        // For these two networks the award request is made on completion rather
                        // than on show.
                        override fun onCsjSuccess() {
                            //广告成功上报
                            ReportManager.reportAdComplete("1", 1)
                            requestAwardOf(fragment,rewarded, awardId, awardType)
                        }

                        override fun onGdtSuccess() {
                            //广告成功上报
                            ReportManager.reportAdComplete("2", 1)
                            requestAwardOf(fragment,rewarded, awardId, awardType)
                        }

                        // Only reports completion. The award for this network is requested in
                        // onRsShow.
                        override fun onRsSuccess() {
                            //广告成功上报
                            ReportManager.reportAdComplete("4", 1)
                        }

                        override fun onSigmobSuccess() {
                            //广告成功上报
                            ReportManager.reportAdComplete("3", 1)

                        }

                        // This flag is the only gate that requestAwardOf checks before spending
                        // the award.
                        override fun onReward() {
                            rewarded = true
                        }

                        override fun fail() {
                            LoadingDialog.cancel()
                            //广告失败
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                    })
                    adLoader.load()
                }

                1 -> {
                    //请稍后
                    ToastUtil.showToast("请稍后再来")
                }

                2 -> {
                    //已发完
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    private object StealCoinClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/StealCoinActivity")
        }
    }




    private object BusDataObserver : Observer<UserBaseInfoRsp.BusData> {
        override fun onChanged(busData: UserBaseInfoRsp.BusData?) {
        }
    }

    /**
     * Turns the server token into signV and then requests the welfare award. Only coin_status
     * values -3 and -1 show a message.
     */
    private class AwardTokenSubscriber :
        BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(respDTO: RespDTO<SkinTokenData>) {
            // Characters 10 to 39 of the SHA-256 string give 30 characters. An input shorter than
            // 40 characters makes substring throw.
            val token: String? =
                MD5Coder.getSHA256StrJava(respDTO.data.busData.token).substring(10, 40)
            // The hash is applied a second time, and characters 10 to 49 give the 40-character
            // signV.
            val signV: String = MD5Coder.getSHA256StrJava(token).substring(10, 50)
            val welfareNewAwardReq: WelfareNewAwardReq =
                WelfareNewAwardReq("6", "1", "", signV, 0, 0)
            val params: String = RetrofitManager.getInstance().getParams(welfareNewAwardReq)
            val body: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)
                .getWelfareAdAward(
                    MD5Coder.encode(params + params.length),
                    body
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
                        when (respDTO.data.busData.coin_status) {
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }

                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }
                        }
                    }
                })
        }
    }

    companion object {

        /**
         * Kept in the companion so that every listener, including the ones for nested objects,
         * calls the same code path with the fragment passed in explicitly.
         */
        private fun requestAwardOf(
            fragment: SkinHomePage7Fragment,
            rewarded: Boolean,
            awardId: String,
            awardType: Int
        ) {
            // Returns without any request when the reward was not earned.
            if (rewarded) {
                when (awardType) {
                    // Only award type 8 is handled. Any other type does nothing even when
                    // rewarded.
                    8 -> {
                        //抢币
                        val androidid: String = YjDeviceUtils.getAndroidId(fragment.context)
                        val oaid: String = DeviceIdUtils.getOaid()
                        val utdid: String = UTDevice.getUtdid(fragment.context)
                        // The sign is built with user id 0 here, unlike the publish login, which
                        // uses the account id.
                        RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)
                            .stealCoinConsumeToken(
                                androidid,
                                MD5Coder.loginSign(
                                    0,
                                    ZbConfigManager.appId(),
                                    ZbConfigManager.appKey()
                                ),
                                awardId,
                                androidid,
                                oaid,
                                utdid
                            )
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(AwardTokenSubscriber())
                    }


                }
            }
        }


    }

}
