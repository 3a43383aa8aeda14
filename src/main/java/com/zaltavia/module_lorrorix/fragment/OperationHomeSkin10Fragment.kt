/*
 * Handles a home-screen fragment's callbacks through nested listener and observer classes. A
 * floating-window click fetches the user's base info, then steps through a real-name check, a
 * publish notice and, when no union id is on record, an authorization on the WEIXIN platform,
 * before calling login on the HomeViewModel. Requests are built the same way throughout:
 * RetrofitManager parameters go out as a JSON body with a sign derived from them, and replies pass
 * through the scheduler and exception transformers before reaching a BaseObserver subclass. Inner
 * classes capture the fragment, so they can reach mViewModel, requireActivity and values carried
 * from earlier steps. The reward observers read a numeric code to decide whether to play a
 * rewarded ad or show a toast, and the remaining listeners post EventBus messages.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.YwEnterAsoData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.reward.FloatingWindow4
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import shared.base.module.helper.CloseConfirmHelper
import app.report.ReportManager
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin10Fragment : BaseFragment<HomeViewModel>() {

    /**
     * Entry point of the user-info flow; each nested class below handles one later step and keeps
     * a reference to this fragment instance.
     */
    inner class FloatClickListener : PublishTask1FloatWnd.ClickListener {
        override fun click() {
            // Passing null asks RetrofitManager for its parameters with no request-specific
            // payload; the same string is both the body and the input to the sign.
            val params = RetrofitManager.getInstance().getParams(null)
            val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The sign is the MD5 of the parameter string with its own length appended, so a
            // params string of "{}" would be encoded as "{}2".
            val sign = MD5Coder.encode(params + params.length)
            // The scheduler transformer is applied before the exception transformer, and the reply
            // lands in UserInfoObserver.onNext.
            RetrofitManager.getInstance()
                .commonService
                .getUserBaseInfo(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoObserver())
        }

        inner class UserInfoObserver : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            /**
             * Picks one of three branches: users with auth other than 1 get the real-name dialog;
             * users with auth 1 who have not seen the publish notice get the notice dialog; the
             * rest go on to either authorization or login.
             */
            public override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                val busData = t.data.busData
                val id = busData.id
                val nickname = busData.nickname
                val auth = busData.auth//认证，1：是
                val openid = busData.openid
                val headimgurl = busData.headimgurl
                if (auth == 1) {
                    // 是否看过发布通知
                    val is_look_publish_note = SPUtils.getInstance()["is_look_publish_note", false] as Boolean
                    if (is_look_publish_note) {
                        //是否已绑定微信:0：是，1:否
                        val is_wx = if (busData.union_id.isEmpty()) 1 else 0
                        if (is_wx == 1) {
                            // This listener only stores id and nickname, and its callbacks have
                            // empty bodies, so no request follows from this path.
                            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(id, nickname))
                        } else {
                            // id is a Long and toInt keeps only its low 32 bits, so an id above
                            // Int.MAX_VALUE arrives wrapped; the login sign is computed from the
                            // same converted id, the close type and the close tag.
                            mViewModel.loadLoginZb(
                                id.toInt(),
                                nickname, CloseConfirmHelper.getCloseType(), headimgurl,
                                androidId = YjDeviceUtils.getAndroidId(context),
                                oaid = DeviceIdUtils.getOaid(), utdid = UTDevice.getUtdid(context),
                                sign = MD5Coder.loginSign(
                                    id.toInt(), CloseConfirmHelper.getCloseType(), CloseConfirmHelper.getCloseTag()
                                ), channel_code = openid
                            )
                        }
                    } else {
                        // The values needed later are copied into the listener now, because the
                        // dialog calls back only after the user finishes reading.
                        PublishNoticeDialog.show(requireContext(),
                            NoticeCompleteListener(
                                busData = busData,
                                id = id,
                                nickname = nickname,
                                headimgurl = headimgurl,
                                openid = openid
                            )
                        )
                    }
                } else {
                    RealNameTipsDialog.show(
                        requireContext(),
                        RealNameJumpListener()
                    )
                }
            }

            /**
             * Repeats the bind-or-login decision after the notice is dismissed, using the busData
             * captured when the dialog was opened.
             */
            inner class NoticeCompleteListener(
                private val busData: UserBaseInfoRsp.BusData,
                private val id: Long,
                private val nickname: String?,
                private val headimgurl: String?,
                private val openid: String?
            ) :
                PublishNoticeDialog.CompleteListener {
                override fun complete() {
                    //是否已经绑定微信1否0是
                    val is_wx = if (busData.union_id.isEmpty()) 1 else 0
                    if (is_wx == 1) {
                        // This nested WechatAuthListener has no constructor arguments; it reads id
                        // and nickname from the enclosing NoticeCompleteListener.
                        ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener())
                    } else {
                        mViewModel.loadLoginZb(
                            id.toInt(),
                            nickname, CloseConfirmHelper.getCloseType(), headimgurl,
                            androidId = YjDeviceUtils.getAndroidId(context),
                            oaid = DeviceIdUtils.getOaid(), utdid = UTDevice.getUtdid(context),
                            sign = MD5Coder.loginSign(
                                id.toInt(), CloseConfirmHelper.getCloseType(), CloseConfirmHelper.getCloseTag()
                            ), channel_code = openid
                        )
                    }
                }

                inner class WechatAuthListener : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {

                    }

                    /**
                     * Turns the authorization result into a bind request; any key missing from the
                     * map comes through as null, and every gender value other than the male marker
                     * is sent as 2.
                     */
                    override fun onComplete(
                        platform: SHARE_MEDIA?,
                        action: Int,
                        data: MutableMap<String, String>
                    ) {
                        val openid = data["openid"]
                        val screen_name = data["name"]
                        val avatar = data["profile_image_url"]
                        val sex = if (data["gender"] == "男") 1 else 2//1男 2女
                        val unionid = data["unionid"]

                        //绑定微信
                        val params =
                            RetrofitManager.getInstance()
                                .getParams(
                                    BindWechatCodeReq(
                                        open_id = openid,
                                        nick_name = screen_name,
                                        sex = sex,
                                        headimgurl = avatar,
                                        unionid = unionid
                                    )
                                )
                        // This request is built exactly like the user-info call: the body and the
                        // sign come from the same parameter string.
                        val requestBody: RequestBody =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        // Unlike the user-info call, the service here is created directly from the
                        // Retrofit instance rather than taken from the manager's commonService.
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .bindWxCode(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(BindWechatCodeObserver(avatar, openid))
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                    }

                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                    }

                    /**
                     * headimgurl and openid may be null here, so they are replaced with empty
                     * strings when passed to login.
                     */
                    inner class BindWechatCodeObserver(
                        private val headimgurl: String?,
                        private val openid: String?
                    )
                        : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                            val busData = t.data.busData
                            val reload = busData.reload
                            // When reload is true, the stored token is replaced, navigation goes
                            // to the LucencyActivity route and the hosting activity is finished,
                            // so the login call is skipped.
                            if (reload) {
                                TokenManager.saveToken("")
                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                requireActivity().finish()
                            } else {
                                // Otherwise the base user info is requested again first, and then
                                // login runs with the id and nickname taken from
                                // NoticeCompleteListener.
                                mViewModel.loadUserBaseInfo()
                                mViewModel.loadLoginZb(
                                    id.toInt(),
                                    nickname, CloseConfirmHelper.getCloseType(),
                                    headimgurl ?: "",
                                    androidId = YjDeviceUtils.getAndroidId(context),
                                    oaid = DeviceIdUtils.getOaid(), utdid = UTDevice.getUtdid(context),
                                    sign = MD5Coder.loginSign(
                                        id.toInt(), CloseConfirmHelper.getCloseType(), CloseConfirmHelper.getCloseTag()
                                    ), channel_code = openid ?: ""
                                )
                            }
                        }
                    }
                }
            }

            /**
             * Only routes to the real-name screen; nothing in this flow runs again when that
             * screen returns.
             */
            inner class RealNameJumpListener : RealNameTipsDialog.OnClick {
                override fun jump() {
                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                }
            }

            inner class WechatAuthListener(
                private val id: Long,
                private val nickname: String?
            ) : UMAuthListener {
                override fun onStart(platform: SHARE_MEDIA?) {

                }

                override fun onComplete(
                    p0: SHARE_MEDIA?,
                    p1: Int,
                    p2: MutableMap<String, String>?
                ) {

                }

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                }
            }
        }
    }

    /**
     * Handles the reply to a reward-eligibility check; adId and adType are kept so that every ad
     * callback can pass them to callHandleSkinReward.
     */
    inner class AdAwardObserver(
        private val adId: String?,
        private val adType: Int
    ) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(t: RespDTO<SkinCanAwardData>) {
            val can = t.data.busData.can
            // A can value of 0 starts an ad, 1 and 2 show different toasts, and any other value
            // does nothing.
            when (can) {
                0 -> {
                    // 可领取
                    val isCallback = booleanArrayOf(false)
                    // The loading dialog stays up until one of the show callbacks or fail cancels
                    // it.
                    LoadingDialog.show(requireContext())
                    val floatingWindow = FloatingWindow4(requireActivity())
                    // Both listeners are attached before loadAd is called.
                    floatingWindow.setLoadListener(AdLoadListener())
                    floatingWindow.setRewardCallback(AdRewardListener(isCallback))
                    floatingWindow.loadAd()
                }
                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }
                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }

        inner class AdRewardListener(private val isCallback: BooleanArray) : FloatingWindow4.AdRewardCallback {
            /**
             * Sigmob and Rs success only report completion; for those two sources,
             * callHandleSkinReward is called from their show callbacks instead.
             */
            override fun onSigmobSuccess() {
                ReportManager.reportAdComplete("3", 1)
            }

            override fun onRsSuccess() {
                ReportManager.reportAdComplete("4", 1)
            }

            override fun onGdtSuccess() {
                ReportManager.reportAdComplete("2", 1)
                // The flag is read when this callback runs, so it is true only if onReward already
                // ran.
                callHandleSkinReward(this@OperationHomeSkin10Fragment, isCallback[0], adId, adType)
            }

            override fun onCsjSuccess() {
                ReportManager.reportAdComplete("1", 1)
                callHandleSkinReward(this@OperationHomeSkin10Fragment, isCallback[0], adId, adType)
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                // Called when the ad appears, so the flag passed here reflects only an onReward
                // that came before the show.
                callHandleSkinReward(this@OperationHomeSkin10Fragment, isCallback[0], adId, adType)
            }

            override fun onRsShow() {
                LoadingDialog.cancel()
                callHandleSkinReward(this@OperationHomeSkin10Fragment, isCallback[0], adId, adType)
            }

            override fun onReward() {
                isCallback[0] = true
            }

            override fun fail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

        }

        inner class AdLoadListener : FloatingWindow4.AdLoadListener {
            /**
             * The non-null assertion throws if the ad id is null, before anything is reported.
             */
            override fun onLoad(ad_id: String?) {
                ReportManager.reportAdRequest(
                    ad_id!!,
                    1
                )
            }
        }
    }

    /**
     * Has the same toast texts as AdAwardObserver, but a can value of 0 does nothing here.
     */
    class SkinAwardObserver : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(t: RespDTO<SkinCanAwardData>) {
            val can = t.data.busData.can
            when (can) {
                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }
                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    class CategoryObserver : BaseObserver<RespDTO<CategoryData>>() {
        override fun onNext(t: RespDTO<CategoryData>) {
            // Picks one random item from the list. An empty list opens nothing.
            val randomData = t.data.busData.shuffled().firstOrNull() ?: return
            // Only five fields are copied from the chosen item into a new BusData, which is passed
            // as the route argument.
            RouteNavigator.navigate(
                "/moduleCaipu/MenuDetailsActivity",
                CategoryData.BusData(
                    contentFoodClassify = randomData.contentFoodClassify,
                    recipeStep = randomData.recipeStep,
                    likeCount = randomData.likeCount,
                    title = randomData.title,
                    imageUrl = randomData.imageUrl
                )
            )
        }
    }

    class DoubleCardAwardListener : OperationDoubleCardAwardDialog1.OnClick {
        override fun acquire() {
        }
    }

    class AwardAcquireListener : OperationTaskAcquireAwardDialog.OnClick {
        /**
         * Only posts event 17001 to the default bus; the reaction depends on its subscribers.
         */
        override fun acquire() {
            EventBus.getDefault().post(EventMessage(17001))
        }
    }

    /**
     * The constructor is private, so instance is the only way to get one, and that single object
     * is shared by every caller.
     */
    class YwEnterObserver<T> private constructor() : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {
        override fun onChanged(t: RespDTO<BusDataDTO<YwEnterAsoData>>) {
            val busData = t.data.busData
            // When get_double_count10 is true, event 6014 is posted; otherwise a toast is shown
            // whose middle text comes from four ReplaceLetterUtils lookups joined in order.
            if (busData.get_double_count10) {
                EventBus.getDefault().post(EventMessage(6014))
            } else {
                ToastUtil.showToast("您还有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未领取")
            }
        }

        companion object {
            val instance: YwEnterObserver<RespDTO<BusDataDTO<YwEnterAsoData>>> = YwEnterObserver()
        }
    }
}
