package com.zaltavia.module_lorrorix.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.lib.ad.loader.AdLoader
import app.lib.base.common.event.EventMessage
import app.lib.base.common.http.BaseObserver
import app.report.ReportManager
import app.lib.base.common.router.RouteNavigator
import ad.duoyou.ZbConfigManager
import app.lib.social.ShareHelper
import app.lib.social.util.YjDeviceUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.YwEnterAsoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_common.data.CategoryData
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
import com.zaltavia.view.floatView.PublishTask5FloatWnd
import n.a.a.c
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin5Fragment : Fragment() {

    /**
     * 点击事件
     */
    internal inner class UserInfoClickListener : PublishTask5FloatWnd.ClickListener {
        override fun click() {
            val json = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
            // The same json string is both the request body and the signature input, so they must
            // stay identical. The signature is MD5 of the json followed by its length in decimal:
            // a 12-character json is hashed as json + "12".
            RetrofitManager.getInstance().commonService
                .getUserBaseInfo(MD5Coder.encode(json + json.length), body)
                .compose<RespDTO<UserBaseInfoRsp>>(RxAdapter.schedulersTransformer())
                .compose<RespDTO<UserBaseInfoRsp>>(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoSubscriber())

        }

        internal inner class UserInfoSubscriber : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(respDTO: RespDTO<UserBaseInfoRsp>) {
                val busData = respDTO.data.busData
                val id = busData.id
                val nickname = busData.nickname
                val openid = busData.openid
                val headimgurl = busData.headimgurl
                // Only auth == 1 continues to login. Any other value shows the real-name tips
                // dialog, whose jump opens RealNameActivity.
                if (busData.auth == 1) {
                    // The notice dialog appears while "is_look_publish_note" is false, which is
                    // also the default when it is unset. This code only reads the flag and never
                    // sets it.
                    val isLook = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
                    if (!isLook) {
                        PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {
                            override fun complete() {
                                // An empty union_id forces a WeChat login first. The values
                                // returned by loginSuccess are ignored, and loadLoginZb still uses
                                // the fields from busData. Failure and cancel both stop with the
                                // same toast.
                                if (busData.union_id.isEmpty()) {
                                    ShareHelper.login(requireActivity(), SHARE_MEDIA.WEIXIN, object : ShareHelper.OtherLoginListener{
                                        override fun loginSuccess(openId: String?, unionId: String?, name: String?, iconUrl: String?, accessToken: String?, refreshToken: String?) {
                                            mViewModel.loadLoginZb(id.toInt(), nickname, ZbConfigManager.appId, headimgurl, YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.appId, ZbConfigManager.appKey), openid)
                                        }

                                        override fun loginFail() {
                                            ToastUtil.showToast("发布任务链接失败，请返回小月亮重新点击")
                                        }

                                        override fun loginCancel(media: SHARE_MEDIA?) {
                                            ToastUtil.showToast("发布任务链接失败，请返回小月亮重新点击")
                                        }

                                    })
                                } else {
                                    mViewModel.loadLoginZb(id.toInt(), nickname, ZbConfigManager.appId, headimgurl, YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.appId, ZbConfigManager.appKey), openid)
                                }
                            }

                        })
                    } else {
                        // This repeats the branch inside the notice dialog's complete(), without
                        // the dialog. Keep both in step.
                        if (busData.union_id.isEmpty()) {
                            ShareHelper.login(requireActivity(), SHARE_MEDIA.WEIXIN, object : ShareHelper.OtherLoginListener{
                                override fun loginSuccess(openId: String?, unionId: String?, name: String?, iconUrl: String?, accessToken: String?, refreshToken: String?) {
                                    mViewModel.loadLoginZb(id.toInt(), nickname, ZbConfigManager.appId, headimgurl, YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.appId, ZbConfigManager.appKey), openid)
                                }

                                override fun loginFail() {
                                    ToastUtil.showToast("发布任务链接失败，请返回小月亮重新点击")
                                }

                                override fun loginCancel(media: SHARE_MEDIA?) {
                                    ToastUtil.showToast("发布任务链接失败，请返回小月亮重新点击")
                                }

                            })
                        } else {
                            mViewModel.loadLoginZb(id.toInt(), nickname, ZbConfigManager.appId, headimgurl, YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.appId, ZbConfigManager.appKey), openid)
                        }
                    }
                } else {
                    RealNameTipsDialog.show(requireContext(), RealNameJumpClick())
                }
            }
        }
    }

    internal class RealNameJumpClick : RealNameTipsDialog.OnClick {
        override fun jump() {
            RouteNavigator.open("/moduleMine/RealNameActivity")
        }
    }

    /**
     * 领取奖励
     */
    internal class AcquireAwardClick : OperationTaskAcquireAwardDialog.OnClick {
        override fun acquire() {
            val eventMessage = EventMessage<Any>(17001)
            c.f().q(eventMessage)
        }
    }

    /**
     * 随机打开一个菜谱详情
     */
    internal class RandomMenuSubscriber : BaseObserver<RespDTO<CategoryData>>() {
        override fun onNext(categoryDataRespDTO: RespDTO<CategoryData>) {
            val categoryDataList = categoryDataRespDTO.data.busData
            // This picks one element at random. An empty list makes [0] throw
            // IndexOutOfBoundsException.
            val busData = categoryDataList.shuffled().take(1)[0]
            // Only these five fields are copied. Every other property takes its constructor
            // default.
            val buildBusData = CategoryData.BusData(
                imageUrl = busData.imageUrl, likeCount = busData.likeCount, title = busData.title,
                contentFoodClassify = busData.contentFoodClassify, recipeStep = busData.recipeStep
            )
            RouteNavigator.openWithData("/moduleCaipu/MenuDetailsActivity", buildBusData)
        }
    }

    /**
     * 领奖提示
     */
    internal class SkinAwardToastSubscriber : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(secretInstructionsRewardsRespDTO: RespDTO<SkinCanAwardData>) {
            val skinCanAwardData = secretInstructionsRewardsRespDTO.data.busData
            // Only 1 and 2 show a toast. Any other value, including 0, does nothing here.
            when (skinCanAwardData.can) {
                1 ->
                {
                    ToastUtil.showToast("请稍后再来")
                }
                2 -> //今日已领完
                {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    private class AdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(adId: String?) {
            // This throws NullPointerException if the loader reports a null adId.
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

    /**
     * 领奖
     */
    internal inner class SkinAwardSubscriber(private val slot: String, private val count: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(secretInstructionsRewardsRespDTO: RespDTO<SkinCanAwardData>) {
            val skinCanAwardData = secretInstructionsRewardsRespDTO.data.busData
            // 0 plays a rewarded video, 1 asks the user to come back later, and 2 means today's
            // quota is used up. Other values do nothing.
            when (skinCanAwardData.can) {
                0 -> //激励视频
                {

                    // Only onReward sets this flag. handleRewardResult receives the Boolean by
                    // value, so it sees the flag as it was when that callback fired.
                    var rewarded = false

                    // The loading dialog is closed by any of the four show callbacks or by fail.
                    // The success callbacks never close it.
                    LoadingDialog.show(requireContext())

                    val adLoader = AdLoader(requireActivity())
                    adLoader.setLoadListener(AdLoadListener())
                    adLoader.setPlayCallback(object : AdLoader.PlayCallback {

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        // Sigmob and Rs handle the reward when the ad is shown. Csj and Gdt handle
                        // it in their success callbacks.
                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                            handleRewardResult(rewarded, slot, count)
                        }

                        override fun onRsShow() {
                            LoadingDialog.cancel()
                            handleRewardResult(rewarded, slot, count)
                        }

                        override fun onReward() {
                            rewarded = true
                        }

                        override fun onCsjSuccess() {
                            // The first argument tells the networks apart: "1" Csj, "2" Gdt, "3"
                            // Sigmob, "4" Rs.
                            ReportManager.reportAdComplete("1", 1)
                            handleRewardResult(rewarded, slot, count)
                        }

                        override fun onGdtSuccess() {
                            ReportManager.reportAdComplete("2", 1)
                            handleRewardResult(rewarded, slot, count)
                        }

                        override fun onSigmobSuccess() {
                            ReportManager.reportAdComplete("3", 1)
                        }

                        override fun onRsSuccess() {
                            ReportManager.reportAdComplete("4", 1)
                        }

                        // On failure no reward result is handled. The user only sees the toast.
                        override fun fail() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                    })
                    // The listener and callbacks are set before load so that no event is missed.
                    adLoader.load()
                }
                1 ->
                {
                    ToastUtil.showToast("请稍后再来")
                }
                2 -> //今日已领完
                {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }


    /**
     * 双倍卡弹窗的领取点击，不做处理
     */
    class DoubleCardEmptyClick : OperationDoubleCardAwardDialog1.OnClick {
        override fun acquire() {

        }
    }

    /**
     * 可领双倍时发送事件，否则提示还有未领取的奖励
     */
    object AsoEnterObserver : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {
        override fun onChanged(respDTO: RespDTO<BusDataDTO<YwEnterAsoData>>) {
            // When get_double_count10 is true, event 6014 is posted. Otherwise only the toast is
            // shown.
            if (respDTO.data.busData.get_double_count10) {
                val eventMessage = EventMessage<Any>(6014)
                c.f().q(eventMessage)
            } else {
                // The message is assembled from four replaceText lookups between fixed text.
                ToastUtil.showToast("您还有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未领取")
            }
        }

    }
}
