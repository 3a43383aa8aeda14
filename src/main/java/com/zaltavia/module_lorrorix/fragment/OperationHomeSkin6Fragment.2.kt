package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.YwEnterAsoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask6FloatWnd
import kotlin.jvm.internal.Ref
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.frame.common.router.RouteNavigator
import shared.base.module.helper.CloseConfirmHelper
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import n.a.a.c
import okhttp3.MediaType
import okhttp3.RequestBody

@SuppressLint("CheckResult", "SetTextI18n, ClickableViewAccessibility")
class OperationHomeSkin6Fragment : BaseLazyLoadFragment<OperationHomeSkinViewModel, FindFragmentSkin6OperationBinding>() {

    /**
     * Reacts to the double-count lookup. A true get_double_count10 posts event 6014; false shows a
     * toast built from replaced text. A null response, busData or flag makes enter!! throw.
     */
    private class DoubleCountObserver : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {

        override fun onChanged(data: RespDTO<BusDataDTO<YwEnterAsoData>>) {
            val count: YwEnterAsoData? = data.data?.busData
            val enter: Boolean? = count?.get_double_count10
            if (enter!!) {
                val eventMessage = EventMessage<Any>(6014)
                c.f().q(eventMessage)
            } else {
                val i = ReplaceLetterUtils.replaceText("xj_x")
                val j = ReplaceLetterUtils.replaceText("xj_j")
                val h = ReplaceLetterUtils.replaceText("hb_h")
                val b = ReplaceLetterUtils.replaceText("hb_b")
                ToastUtil.showToast("您还有$i$j$h$b未领取")
            }
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    internal class UserInfoClickListener(private val mFragment: OperationHomeSkin6Fragment) : PublishTask6FloatWnd.ClickListener {

        override fun click() {
            val params: String = RetrofitManager.getInstance().getParams(null)
            val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The signature is the MD5 of the params followed by their length, e.g. params "{}"
            // (length 2) is hashed as "{}2".
            val encodeStr = params + params.length
            val sign: String = MD5Coder.encode(encodeStr)
            RetrofitManager.getInstance().getCommonService()
                .getUserBaseInfo(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoSubscriber(this))
        }

        internal class UserInfoSubscriber(private val mClickListener: UserInfoClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            public override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                // A response without data or busData throws here, before any dialog or login.
                val busData: UserBaseInfoRsp.BusData = t.data!!.busData!!
                val id: Long = busData.id
                val nickName = busData.nickname
                val openid = busData.openid
                val headImgUrl = busData.headimgurl
                val auth: Int = busData.auth
                // Only auth == 1 continues to login; any other value sends the user to the
                // real-name prompt instead.
                if (auth == 1) {
                    // Stored as a Boolean with a default of false, so until the flag is set, the
                    // notice dialog is shown first.
                    val isLook: Boolean = SPUtils.getInstance().get<Any>("is_look_publish_note", false) as Boolean
                    if (isLook) {
                        // An empty union_id means WeChat authorization runs before login;
                        // otherwise login runs directly with the known fields.
                        if (busData.union_id.length == 0) {
                            ShareHelper.authorize(mClickListener.mFragment.requireActivity(), SHARE_MEDIA.WEIXIN,
                                WechatAuthListener(this, id, nickName))
                        } else {
                            // id is narrowed with toInt() for both the login call and loginSign,
                            // so both get the same value even when the Long exceeds the Int range.
                            mClickListener.mFragment.getHomeViewModel()
                                .loadLoginZb(id.toInt(), nickName, CloseConfirmHelper.getLoginType(),
                                    headImgUrl, YjDeviceUtils.getAndroidId(mClickListener.mFragment.context),
                                    DeviceIdUtils.getOaid(), UTDevice.getUtdid(mClickListener.mFragment.context),
                                    MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.getLoginType(), CloseConfirmHelper.getSignKey()), openid)
                        }
                    } else {
                        // Login continues from PublishNoticeCompleteListener only after the notice
                        // dialog completes.
                        PublishNoticeDialog.show(mClickListener.mFragment.requireContext(),
                            PublishNoticeCompleteListener(this, busData, id, nickName, headImgUrl, openid))
                    }
                } else {
                    RealNameTipsDialog.show(mClickListener.mFragment.requireContext(), RealNameJumpListener())
                }
            }

            //发布通知完成
            internal class PublishNoticeCompleteListener(
                private val mSubscriber: UserInfoSubscriber,
                private val mBusData: UserBaseInfoRsp.BusData,
                private val mId: Long,
                private val mNickName: String?,
                private val mHeadImgUrl: String?,
                private val mOpenId: String?
            ) : PublishNoticeDialog.CompleteListener {
                override fun complete() {
                    // Repeats the union_id branch above, using the fields captured when the dialog
                    // was opened.
                    if (mBusData.union_id.length == 0) {
                        ShareHelper.authorize(mSubscriber.mClickListener.mFragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListenerCopy(this))
                    } else {
                        mSubscriber.mClickListener.mFragment.getHomeViewModel()
                            .loadLoginZb(mId.toInt(), mNickName, CloseConfirmHelper.getLoginType(),
                                mHeadImgUrl, YjDeviceUtils.getAndroidId(mSubscriber.mClickListener.mFragment.context),
                                DeviceIdUtils.getOaid(), UTDevice.getUtdid(mSubscriber.mClickListener.mFragment.context),
                                MD5Coder.loginSign(mId.toInt(), CloseConfirmHelper.getLoginType(), CloseConfirmHelper.getSignKey()), mOpenId)
                    }
                }

            }

            //实名认证跳转
            internal class RealNameJumpListener : RealNameTipsDialog.OnClick {
                override fun jump() {
                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                }
            }
        }
    }

    private fun getHomeViewModel(): HomeViewModel {
        return mFragment.getApplicationScopeViewModel(HomeViewModel::class.java)
    }

    private class AwardStatusSubscriber : BaseObserver<RespDTO<SkinCanAwardData>>() {
        public override fun onNext(t: RespDTO<SkinCanAwardData>) {
            // can 0 needs no message; 1 and 2 show the matching toast; any other value is ignored.
            when (t.data!!.busData!!.can) {
                0 -> {}
                1 -> ToastUtil.showToast("请稍后再来")
                2 -> ToastUtil.showToast("今日已领完，请明日再来")
                else -> {}
            }
        }
    }

    private class AwardVideoSubscriber(
        private val fragment: OperationHomeSkin6Fragment,
        private val mAdId: String,
        private val mPosition: Int
    ) : BaseObserver<RespDTO<SkinCanAwardData>>() {

        public override fun onNext(t: RespDTO<SkinCanAwardData>) {
            // Same can codes as AwardStatusSubscriber, except that 0 starts a rewarded video.
            when (t.data!!.busData!!.can) {
                0 -> {
                    // 是否完成奖励
                    val rewarded = Ref.BooleanRef()
                    rewarded.element = false
                    // The loading dialog stays up until the video fails or any network reports a
                    // show.
                    LoadingDialog.show(fragment.requireContext())
                    val activity: FragmentActivity = fragment.requireActivity()
                    val loader = AdLoader(activity)
                    loader.setAdLoadListener(object : AdLoader.AdLoadListener {
                        override fun onLoad(adId: String?) {
                            // A null adId makes this throw.
                            ReportManager.reportAdRequest(adId!!, 1)
                        }

                    })

                    loader.setVideoAdListener(object : AdLoader.VideoAdListener {
                        override fun fail() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onCsjSuccess() {
                            // Completion report codes by network: Csj "1", Gdt "2", Sigmob "3", Rs
                            // "4".
                            ReportManager.reportAdComplete("1", 1)
                            // forwardShowReward gets the flag's value at the moment of the call.
                            // For Csj and Gdt that happens on success, after onReward may have set
                            // it.
                            fragment.forwardShowReward(rewarded.element, mAdId, mPosition)
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtSuccess() {
                            ReportManager.reportAdComplete("2", 1)
                            fragment.forwardShowReward(rewarded.element, mAdId, mPosition)
                        }

                        override fun onReward() {
                            rewarded.element = true
                        }

                        // For Rs and Sigmob the reward is forwarded when the video is shown, so
                        // the flag is true only if onReward fired before that.
                        override fun onRsShow() {
                            LoadingDialog.cancel()
                            fragment.forwardShowReward(rewarded.element, mAdId, mPosition)
                        }

                        override fun onRsSuccess() {
                            ReportManager.reportAdComplete("4", 1)
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                            fragment.forwardShowReward(rewarded.element, mAdId, mPosition)
                        }

                        override fun onSigmobSuccess() {
                            ReportManager.reportAdComplete("3", 1)
                        }
                    })

                    // Both listeners are set before load() so that no callback is missed.
                    loader.load()
                }

                1 -> ToastUtil.showToast("请稍后再来")
                2 -> ToastUtil.showToast("今日已领完，请明日再来")
                else -> {}
            }
        }
    }

    /**
     * acquire() does nothing here; clicking it has no effect.
     */
    class AcquireDialogListener : OperationDoubleCardAwardDialog1.OnClick {
        override fun acquire() {
        }
    }

    /**
     * These no-op callbacks satisfy the DialogNativeExpressManager interfaces where the results
     * are not used.
     */
    class EmptyAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(adId: String?) {}
    }

    class EmptyNativeExpressListener : DialogNativeExpressManager.ExpressAdCallback {
        override fun fail() {}
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {}
        override fun onGdtSuccess() {}
    }
}
