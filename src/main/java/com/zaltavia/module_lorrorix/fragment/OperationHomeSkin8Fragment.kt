/*
 * Turns the server's cash and skin index data into a chain of dialogs, rewarded videos, task
 * hand-offs and award claims on a home page. HomeViewModel results arrive in observeData. Skin
 * index data is routed by handleSkinData and cash index data by handleCashStatus, and many
 * accepted dialogs end in another loadCashSkinIndex, which starts the chain again. Flags such as
 * canAward, cashClaimed, adLoaded, autoShowDialog and isAusv are written before the reload they
 * affect and read when its result comes back. Direct requests send a JSON body from
 * RetrofitManager.getParams, signed as the MD5 of that body with its length appended.
 */
package com.zaltavia.module_lorrorix.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.json.JsonUtils
import app.task.api.ZbSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationNewerDialog
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody
import android.Manifest
import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.bean.AdConfig2Data
import app.core.ad.util.AdLogUtils
import ad.duoyou.DuoyouAdManager
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import android.os.Build
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider
import android.annotation.SuppressLint
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer
import app.core.ad.reward.FloatingWindow4
import app.api.AppApi
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.view.dialog.OperationNewerResultDialog
import org.greenrobot.eventbus.EventBus
import ad.duoyou.ContactServiceManager as JumpManager
import ad.duoyou.VoiceRewardManager
import com.fendasz.moku.planet.entity.MokuOptions
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.view.floatView.PublishTask8FloatWnd
import kotlinx.android.synthetic.main.fragment_operation_home_skin8.*
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.module_lorrorix.widget.OperationOpenPermission2Dialog
import com.zaltavia.module_lorrorix.widget.OperationPreTaskAcquireAwardDialog
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationInvitationDialog
import com.zaltavia.view.dialog.OperationSkinHomeRealnameDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.YwBigByVideoData
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.bean.YwGetDoubleCardData
import com.zaltavia.frame.api.bean.YwTaskDetailData
import com.zaltavia.frame.api.bean.YwWithdrawDoubleCardIndexData
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.UpdateDialog
import java.math.BigDecimal
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.zaltavia.frame.api.bean.BlindboxTaskList
import com.zaltavia.frame.api.bean.TaskList
import com.zaltavia.frame.api.config.AppCommon
import com.zaltavia.module_lorrorix.fragment.ClassifiedTaskCallback
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.utils.ListUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.LogUtils
import com.zaltavia.frame.api.bean.YwCashSkinAwardData
import app.runtime.ActivityStack as ActivityUtils

/**
 * Views are reached through findCachedView or the synthetic svg and svg1 properties. Layout,
 * setup, observers and resume handling come from the overrides onBindLayout, initData, observeData
 * and onFragmentResume, and the view model is built by the factory that getViewModelFactory
 * returns.
 */
class OperationHomeSkin8Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Members here belong to the class, not to an instance, so every fragment instance reads and
     * writes the same values. The two static callbacks also live here, next to helpers that let
     * nested static classes reach private members of a given instance.
     */
    companion object{
        /**
         * When the ZB login result arrives, the token and user id are stored first and the publish
         * screen opens afterwards, so that screen can read the saved credentials. it.info.id is
         * read directly, so the result must carry info.
         */
        private val ZbLoginObserver = Observer<LoginZbData> {
            TokenManager.saveZBToken(it.token)
            TokenManager.saveZBUserID(it.info.id)
            // The URL goes to the route as its second argument and is the same on every login.
            RouteNavigator.navigate("/moduleInvitation/ZbPublishActivity","http://tasks.example/publish?a=1")
        }

        /**
         * Runs when the ZB SDK returns a token string. A null token throws on the !! before
         * anything is saved. Otherwise the token is stored and the navigation config decides where
         * the user goes next.
         */
        private val ZbTokenCallback = ZbSdk.StringResultCallback {
            TokenManager.saveZBToken(it!!)
            var classified = false
            // The navigation config is parsed again on each callback, so the check always uses the
            // current ConfigManager value.
            val navigationData = JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)
            // The loop has no break, but the flag can only change to true, so the result is
            // whether any item has master_id 85. An empty list leaves it false and opens the
            // search screen.
            navigationData.forEach {
                if (it.master_id == 85){
                    classified = true
                }
            }
            if (classified) {
                // clearAll runs before event 6014 is posted, so subscribers receive the event
                // after the managed activities have been cleared.
                ActivityManager.getInstance().clearAll()
                EventBus.getDefault().post(EventMessage<Any>(6014))
            }else{
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }
        }
        /**
         * Only the no-argument constructor is called and no arguments bundle is set, so a new
         * instance starts from the field defaults below.
         */
        @JvmStatic
        fun newInstance(): OperationHomeSkin8Fragment {
            return OperationHomeSkin8Fragment()
        }
        /**
         * This lives in the companion object, so the value is shared by every instance of this
         * fragment.
         */
        var countdownSeconds = 30

        /**
         * getPageSize returns this same field, so a value set here is what getPageSize reports
         * afterwards for every instance. There is no range check, and 0 or a negative value is
         * stored as given.
         */
        fun applyRefreshInterval(seconds: Int) {
            countdownSeconds = seconds
        }

        /**
         * Returns the value last passed to applyRefreshInterval, or 30 if it was never called.
         */
        fun getPageSize(): Int {
            return countdownSeconds
        }

        /**
         * The companion holds this value, so it is shared by every instance of the fragment. It
         * starts at 30 until setTime changes it.
         */
        private var refreshTime = 30

        /**
         * Returns the shared refreshTime, so a value stored through setTime is seen the same way
         * by all instances.
         */
        fun getTime(): Int {
            return refreshTime
        }

        /**
         * Stores the shared refreshTime without a range check, so 0 or a negative number is kept
         * as given.
         */
        fun setTime(time: Int) {
            refreshTime = time
        }
        @JvmField
        var pageSize: Int = 0
        /**
         * The fragment also declares a private instance field named currentIndex. Inside instance
         * methods such as setCurrentIndex that instance field takes precedence, so this shared one
         * is reached only by qualifying it through the companion.
         */
        var currentIndex = 0
        var position: Int = 0

        /**
         * Nested static classes such as UserInfoCallback and WechatLoginAuthListener hold a
         * fragment reference but are not inner classes, so they reach its view model through this
         * helper.
         */
        fun getViewModel(self: OperationHomeSkin8Fragment): HomeViewModel = self.viewModel

        /** After the skin award's video: claims the award (or says it failed when not watched). */
        fun handleAdReward(self: OperationHomeSkin8Fragment, isReward: Boolean, id: String, type: Int) {
            self.requestAward(isReward, id, type)
        }
    }

    /**
     * Handles the tap in the new-user bonus dialog that showCashBonus opens. The tap plays a
     * rewarded video in a FloatingWindow4. When a rewarded video closes or the ad fails,
     * showNewerResult opens the result. As a static nested class it reaches the fragment only
     * through the reference given to its constructor.
     */
    class NewerDialogClickListener(fragment: OperationHomeSkin8Fragment, data: YwCashIndexData) :
            OperationNewerDialog.OnClick {
        /**
         * fragment and data are declared without initializers and are filled from the constructor
         * parameters in the init block at the end of the class.
         */
        var fragment: OperationHomeSkin8Fragment
        var data: YwCashIndexData
        override fun acquire() {
            // This flag is local to acquire, so each tap starts from false. Reward callbacks set
            // it and close callbacks read it, which ties the outcome to this one video.
            var finishVideo = false
            // The loading dialog stays up while the ad loads. Each show callback cancels it, and
            // so do the close callbacks and onFail.
            LoadingDialog.show(fragment.requireContext())
            var floatingWindow: FloatingWindow4 = FloatingWindow4(fragment.requireActivity())
            floatingWindow.setAdLoadListener(object : FloatingWindow4.AdLoadListener {
                override fun onLoad(ad_id: String?) {
                    // Each ad request is reported with its id and count 1. A null id throws on the
                    // !!.
                    ReportManager.reportAdRequest(ad_id!!, 1)
                }
            })
            floatingWindow.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
                override fun onSigmobClick() {}
                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }

                override fun onSigmobComplete() {}
                override fun onKsVideoClick() {}
                override fun onBaiduVideoClick() {}
                override fun onCsjVideoClick() {}
                // The Sigmob close is the model for the Baidu, CSJ, GDT and KS closes below. A
                // rewarded video closes the newer dialog, runs DialogChecker.check() and opens the
                // result. An early close only shows the watch-to-the-end toast and leaves the
                // dialog open for another try. A change to these steps belongs in all five close
                // handlers and in onFail.
                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (finishVideo) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        DialogChecker.check()
                        fragment.showNewerResult(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onSigmobReward(info: WindRewardInfo?) {
                    // A null info throws NullPointerException here instead of counting as
                    // unrewarded. A false isReward leaves finishVideo false, so the later close
                    // shows the toast.
                    finishVideo = info?.isReward ?: throw NullPointerException()
                }

                override fun onBaiduVideoComplete() {}
                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (finishVideo) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        DialogChecker.check()
                        fragment.showNewerResult(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onBaiduReward() {
                    finishVideo = true
                }

                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    if (finishVideo) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        DialogChecker.check()
                        fragment.showNewerResult(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                // CSJ cancels the loading dialog on show, on completion and on reward, so cancel
                // can run several times for one video.
                override fun onCsjVideoComplete() {
                    LoadingDialog.cancel()
                }

                override fun onCsjReward() {
                    LoadingDialog.cancel()
                    finishVideo = true
                }

                override fun onCsjShow() {
                    LoadingDialog.cancel()
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }

                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (finishVideo) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        DialogChecker.check()
                        fragment.showNewerResult(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onGdtReward() {
                    finishVideo = true
                }

                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }

                override fun onGdtVideoClick() {}
                override fun onGdtVideoComplete() {}
                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (finishVideo) {
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        DialogChecker.check()
                        fragment.showNewerResult(data)
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onKsReward() {
                    finishVideo = true
                }

                override fun onKsVideoComplete() {}
                override fun onKsShow() {
                    LoadingDialog.cancel()
                }

                // With no ad to play, the newer dialog is closed and the result opens without any
                // reward check, so an ad failure does not block the bonus result.
                override fun onFail() {
                    LoadingDialog.cancel()
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    DialogChecker.check()
                    fragment.showNewerResult(data)
                }
            })
            // Loading starts only here, after both listeners are attached, so they are in place
            // for the first callback.
            floatingWindow.loadRewardVideo()
        }

        init {
            this.fragment = fragment
            this.data = data
        }
    }

    /**
     * As an inner class it holds the fragment. acquire posts event 17001, and this fragment's
     * onEvent answers that code by reloading the skin index.
     */
    inner class DoubleCardAwardClickListener:OperationDoubleCardAwardDialog3.OnClick{
        override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }

    /**
     * Acquire handler for the newer dialog that showNewerDialog opens from skin index data. The
     * key_operation_skin_newer_video entry in SPUtils records whether this dialog's video was
     * already rewarded. showNewerDialog sets it back to false each time it opens the dialog.
     */
    inner class NewerRewardClickListener(val data:YwCashSkinIndexData):OperationNewerDialog.OnClick{
        override fun acquire() {
            // A stored true skips the video and goes straight to the cash result, so tapping again
            // after a rewarded close does not ask for a second video.
            val rewarded = SPUtils.getInstance().get("key_operation_skin_newer_video", false)
            if (rewarded){
                if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
                showSkinCashResult(data)
                return
            }
            // A Ref.BooleanRef is used because the flag is shared with a separate
            // RewardVideoAdListener object, which writes element on reward and reads it again on
            // close.
            val rewarded1 = Ref.BooleanRef()
            rewarded1.element = false
            LoadingDialog.show(requireContext())
            // A new AdLoader is made for each tap, and its listeners are attached before load() so
            // that no callback arrives without a receiver.
            AdLoader(requireActivity()).apply {
                setAdLoadListener(VideoAdLoadListener())
                setRewardVideoListener(RewardVideoAdListener(this@NewerRewardClickListener,rewarded1))
                load()
            }
        }
    }

    /**
     * Receives the video callbacks for NewerRewardClickListener. Reward callbacks set the shared
     * flag. Each close callback then either stores the watched key and shows the skin cash result,
     * or keeps the newer dialog open and shows the watch-to-the-end toast.
     */
    inner class RewardVideoAdListener(private val click: NewerRewardClickListener, private val rewarded: Ref.BooleanRef):AdLoader.RewardVideoListener{
        override fun onCsjShow() {
            LoadingDialog.cancel()
        }
        override fun onCsjReward() {
            LoadingDialog.cancel()
            rewarded.element = true
        }
        override fun onCsjVideoComplete() {
            LoadingDialog.cancel()
        }
        override fun onCsjVideoClick() {

        }
        override fun onCsjAdClose() {
            LoadingDialog.cancel()
            if (rewarded.element){
                if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
                // The key is written only on a rewarded close. onFail shows the result without
                // writing it, so a stored true means a video really was rewarded.
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                showSkinCashResult(click.data)
            }else{
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onGdtShow() {
            LoadingDialog.cancel()
        }
        override fun onGdtReward() {
            rewarded.element = true
        }
        override fun onGdtVideoComplete() {

        }
        override fun onGdtVideoClick() {

        }
        override fun onGdtAdClose() {
            LoadingDialog.cancel()
            if (rewarded.element){
                if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                showSkinCashResult(click.data)
            }else{
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onBaiduShow() {
            LoadingDialog.cancel()
        }
        override fun onBaiduReward() {
            rewarded.element = true
        }
        override fun onBaiduVideoComplete() {

        }
        override fun onBaiduVideoClick() {

        }
        override fun onBaiduAdClose() {
            LoadingDialog.cancel()
            if (rewarded.element){
                if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                showSkinCashResult(click.data)
            }else{
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onSigmobShow() {
            LoadingDialog.cancel()
        }

        override fun onSigmobReward(info: WindRewardInfo?) {
            // A null info or a null isReward throws on the !!. A false isReward keeps the flag
            // false, so the Sigmob close ends in the toast.
            rewarded.element = (info?.isReward)!!
        }

        override fun onSigmobClick() {

        }

        override fun onSigmobComplete() {

        }

        override fun onSigmobClose() {
            LoadingDialog.cancel()
            if (rewarded.element){
                if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                showSkinCashResult(click.data)
            }else{
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onKsShow() {
            LoadingDialog.cancel()
        }

        override fun onKsReward() {
            rewarded.element = true
        }

        override fun onKsVideoComplete() {

        }

        override fun onKsVideoClick() {

        }

        override fun onKsAdClose() {
            LoadingDialog.cancel()
            if (rewarded.element){
                if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                showSkinCashResult(click.data)
            }else{
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        /**
         * On failure the newer dialog closes and the skin cash result shows, but the watched key
         * is not stored.
         */
        override fun onFail() {
            LoadingDialog.cancel()
            if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
            showSkinCashResult(click.data)
        }

    }

    /**
     * Reports each ad request to ReportManager with count 1. A null pid throws on the !!.
     */
    class VideoAdLoadListener:AdLoader.AdLoadListener{
        override fun onLoad(pid: String?) {
            ReportManager.reportAdRequest(pid!!, 1)
        }

    }

    class FragmentRewardAdLoadListener:AdLoader.AdLoadListener{
        override fun onLoad(pid: String?) {
            ReportManager.reportAdRequest(pid!!, 1)
        }
    }

    class DialogAdLoadListener:DialogNativeExpressManager.AdLoadCallback{
        override fun onLoad(pid: String?) {
        }
    }

    class NativeExpressAdCallback:DialogNativeExpressManager.ExpressAdCallback{
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {

        }

        override fun onGdtSuccess() {

        }

        override fun fail() {

        }

    }

    /**
     * Passed to FloatingWindow4 in requestRewardAd. It reports each request the same way as
     * VideoAdLoadListener.
     */
    class RewardAdLoadListener:AdLoader.AdLoadListener{
        override fun onLoad(pid: String?) {
            ReportManager.reportAdRequest(pid!!, 1)
        }
    }

    /**
     * Observer for the token request made in jumpTo's case 58. It turns the returned token into a
     * check value and uses it to claim a welfare award. The claim's result produces a toast for
     * only two statuses.
     */
    class WelfareAwardRequester: BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(t: RespDTO<SkinTokenData>) {
            // The request token is derived from two rounds of SHA-256 over the server token
            var token =  MD5Coder.getSHA256StrJava(t.data.busData.token)
            // Worked through: the first SHA-256 string is cut to characters 10 to 39, 30 in all.
            // That slice is hashed again, and characters 10 to 49 of the second digest, 40 in all,
            // become the check value. The first digest needs at least 40 characters and the second
            // at least 50, or substring throws.
            token = MD5Coder.getSHA256StrJava(token.substring(10,40))
            token = token.substring(10,50)

            // Apart from the check value, every field of this request is a fixed literal, so two
            // claims from this path differ only in their token.
            val param:String = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("6","1","",token,0,0))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
            // The signature is the MD5 of the JSON string followed by its length, so a
            // 100-character body is hashed with "100" appended. The same string goes into the
            // body, so the two must be built from one value.
            val sign = MD5Coder.encode(param+param.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getWelfareAdAward(sign,body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareResultSubscriber())
        }
        /**
         * Only coin_status -1 and -3 show a toast. Any other status produces no message from this
         * observer.
         */
        class WelfareResultSubscriber:BaseObserver<RespDTO<WelfareResultInfoData>>(){
            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                when(t.data.busData.coin_status){
                    -1->ToastUtil.showToast("未配置")
                    -3->ToastUtil.showToast("今日已抢完，请明日再来")
                }
            }
        }
    }

    /**
     * Moku task list callback that keeps only entries whose classify is "cpa", writes them into
     * the caller's ObjectRef and opens one of them at random. A top-level class with the same
     * simple name is also imported, and loadTaskList names that one in full.
     */
    class ClassifiedTaskCallback(private val cpaTasks:Ref.ObjectRef<List<ClientSampleTaskData>?>):ApiDataCallBack<ClientSampleTaskDataList> {
        @Throws(MokuException::class)
        override fun success(code: Int, data: ClientSampleTaskDataList) {
            // An empty list from the SDK shows the no-task toast and leaves the ObjectRef as it
            // was.
            if (data.list.isEmpty()){
                ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                return
            }
            // The filtered list is stored before its own emptiness check. When nothing is
            // classified "cpa", the caller therefore sees an empty list instead of an older one.
            cpaTasks.element = data.list.filter { it.classify == "cpa" }
            cpaTasks.element?.let { list1 ->
                if (list1.isEmpty()){
                    ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                    return
                }
                // indices.random() picks one position uniformly, and that same position is read
                // for every field below. For example, with three cpa entries rand is 0, 1 or 2.
                val rand = (list1.indices).random()
                // A cpl entry opens the CPL detail screen with its task id, and any other entry
                // opens the plain detail screen with task type and id. Both start from the
                // activity that ActivityManager reports as current, not from a context held here.
                if (list1[rand].cpl){
                    MokuHelper.startMokuCPLDetailActivity(ActivityManager.getInstance().currentActivity(), list1[rand].taskDataId, null)
                }else{
                    MokuHelper.startMokuDetailActivity(ActivityManager.getInstance().currentActivity(), list1[rand].taskType, list1[rand].taskDataId)
                }
            }
        }

        /**
         * An error shows the same no-task toast as an empty list, and the code and message are not
         * shown.
         */
        override fun error(code: Int, message: String?) {
            ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
        }

    }


    /**
     * Requested before the task paths in jumpTo's case 54 and in the taskDetail observer.
     * RxPermissions reports true only when both are granted, so one refusal stops those paths.
     */
    val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    )



    /**
     * Requested only when the user opts into a reminder from a result dialog. The notification is
     * posted only if both calendar permissions are granted.
     */
    val calendarPermissions = arrayOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    )

    private var autoGetCount = 3

    private var floatingWindow: FloatingWindow1? = null

    /**
     * True while the update dialog from updateVersionEvent is on screen, and onFragmentResume
     * skips its skin reload while it is set. An update check that finds no new version clears it.
     */
    private var dialogShown = false

    val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    private var adCount = 10

    /**
     * Instance field written by setCurrentIndex. Inside this class it hides the companion's
     * currentIndex.
     */
    private var currentIndex = 0

    private var clickCount = 0

    private var maxRetry = 5

    private var loadCount = 0

    private var retryTimes = 0

    private var gdtView: View? = null

    private var adView: View? = null

    private var adContainer: ViewGroup? = null

    private var svgaParser: SVGAParser? = null

    private var svgaParser2: SVGAParser? = null

    private var disposable: Disposable? = null

    private var cashIndex: YwCashIndexData? = null

    private var isAutoRefresh = false

    /**
     * Starts true, so the first unfinished skin index opens its pre-task dialog automatically.
     * handleSkinData then copies showAward into it after each call, and event 17007 copies
     * awardEnabledNext into it before a reload.
     */
    private var autoShowDialog = true

    private var coinReward = 5


    private var cashSkinIndex: YwCashSkinIndexData? = null

    private var exchangeCount = 0

    private var csjLoadedCount = 0

    private var gdtLoadedCount = 0

    private var canShowAd = false

    /**
     * Set by event 17003 just before a skin reload. handleSkinData acts on it only when the
     * pre-tasks are complete and cash_bonus is false, then clears it, so one event starts one ZB
     * task load.
     */
    private var adLoaded = false

    private var hasMore = false

    private var isLoading = false

    private var isTaskLoading = false

    private var isFloatShown = false

    private var isPageVisible = false

    /**
     * Set to 1 before each loadBigVideo call in the rewarded-video paths.
     */
    private var pageIndex = 1

    /**
     * Holds the amount text that handleCashStatus chooses before the ZB task load it starts.
     */
    private var displayAmount = ""

    private var jumpState = 0

    /**
     * Written by setVisible. The feed ad loaders pass false after showing a CSJ dialog and true
     * after a GDT one.
     */
    private var enabledFlag: Boolean = true

    private var enableRefresh = true

    /**
     * Filled by fetchRecommendList and fetchRecommendListRetry. Task type 1 replaces its list, and
     * any other type appends to it.
     */
    private var dyTaskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())

    private var taskPageSize = 10

    private var taskPage = 1

    private var intervalMillis = 800L

    private var fastAwardAdapter = OperationFastAwardSkinAdapter(ArrayList())

    private var firstLoad = true

    private var firstResume = true

    private var canLoadAd = true

    private var canRefreshTask = true

    private var taskCount = 0

    private var finishedTaskCount = 0

    private var coinCount = 0

    private var rewardCount = 0

    private var signDays = 0

    private var videoCount = 0

    private var adShowCount = 0

    private var adClickCount = 0

    private var remainTimes = 0

    private var totalTimes = 0

    private var progress = 0

    /**
     * Loads a CSJ feed ad for a pre-task with action 2 and works as a pair with loadGdtFeedAd.
     * position 1 marks a first try, where a missing config entry or a load error hands over to GDT
     * with position 2. With position 2, the same failures report the pre-task as not done and
     * reload the skin index instead.
     */
    private fun loadCsjFeedAd(position: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        var spUtils = SPUtils.getInstance();
        // The ad style config is read from SPUtils on every call, so a config saved after this
        // fragment started is still used.
        val jsonString = spUtils.get("ad_express_dialog_new", "")
        // With no saved config nothing loads, and neither the fallback nor the pre-task report
        // runs.
        if (jsonString.isNullOrEmpty()) {
            return
        }
        var styles: ArrayList<AdConfig2Data.Style>? =
                JsonUtils.fromJson<AdConfig2Data.BusData>(
                        jsonString,
                        AdConfig2Data.BusData::class.java
                ).styles
        // code stays empty when no ad_id "1" entry exists, and the ad slot is then built with an
        // empty code id.
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var code = ""
        styles?.let { its ->
            for (i in its.indices) {
                // No break, so if several styles share id "40" the last one wins. A matching style
                // with null ads throws on the !!.
                if (its.get(i).style_id == "40") {
                    ads = its.get(i).ads!!
                }
            }
        }

        ads?.let { its ->
            for (i in its.indices) {
                // The ad_id "1" entry supplies the code id passed to the CSJ slot. The last match
                // wins, and a null code throws.
                if (its.get(i).ad_id == "1") {
                    code = its.get(i).code!!
                }
            }
        } ?: let {
            // This branch runs only when no style "40" entry was found. A first attempt (position
            // 1) hands over to GDT with position 2. A second attempt stops trying ads, reports the
            // pre-task with false and reloads the skin index so the page can offer the award.
            if (position == 1) {
                //可以加载
                loadGdtFeedAd(2, wait_get)
            } else {
                // The request is signed by hashing the params string with its own length appended.
                // For example, a 20-character signMap is hashed as signMap + "20".
                // Integer.parseInt throws NumberFormatException if wait_get.id is not numeric.
                var signMap =
                        RetrofitManager.getInstance()
                                .getParams(YwPreTaskReq(Integer.parseInt(wait_get.id), false))
                var taskBody =
                        RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                signMap
                        )
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(MD5Coder.encode(signMap + signMap.length), taskBody)
                        .compose(RxAdapter.schedulersTransformer())            //线程调度
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                // canAward = true runs before the index reload, so the award
                                // state is set when the refreshed data arrives.
                                canAward = true
                                viewModel.loadCashSkinIndex()
                            }
                        })
            }
            return
        }
        // A new TTAdNative is created from the fragment's context on each call.
        var nativeAdApi: TTAdNative? =
                AdLogUtils.AdManagerHolder.get()?.createAdNative(requireContext())
        // The image size asks for a 2:1 creative, 640 by 320.
        var feedtAdSlot = AdSlot.Builder()
                .setCodeId(code)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3) //请求广告数量为1到3条
                .build()
        // If AdManagerHolder returns no instance, nothing is requested and no listener ever fires.
        nativeAdApi?.loadFeedAd(feedtAdSlot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("onADLoadErrorcsj--->", code.toString())
                Log.e("onADLoadErrorcsj--->", message!!)
                // Same hand-over rule as the config branch. A first attempt moves to GDT, and a
                // second reports the pre-task and reloads the index. A null message makes the line
                // above throw before this point.
                if (position == 1) {
                    //可以加载
                    loadGdtFeedAd(2, wait_get)
                } else {
                    var signMap =
                            RetrofitManager.getInstance()
                                    .getParams(
                                            YwPreTaskReq(
                                                    Integer.parseInt(wait_get.id),
                                                    false
                                            )
                                    )
                    var taskBody =
                            RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    signMap
                            )
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getCompletePreTask(
                                    MD5Coder.encode(signMap + signMap.length),
                                    taskBody
                            )
                            .compose(RxAdapter.schedulersTransformer())            //线程调度
                            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    canAward = true
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                }
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                if (ads.isNotEmpty()) {
                    var mTTAd: TTFeedAd? = null
                    var isAppDownload = false
                    for (i in ads.indices) {
                        // The first ad whose interactionType is not 4 is shown, and the rest are
                        // dropped. If every returned ad has type 4, GDT is tried with position 2
                        // whatever this call's position was. An empty list leaves this callback
                        // without showing, falling back or reporting.
                        if (ads.get(i).interactionType != 4) {
                            isAppDownload = true
                            mTTAd = ads.get(i)
                            break;
                        }
                    }
                    if (isAppDownload) {
                        LoadingDialog.cancel()
                        // Any dialog this class still has open is dismissed first, so only one CSJ
                        // dialog is up at a time.
                        if (OperationCsjDdzDialog.getDialog()?.isShowing == true) {
                            OperationCsjDdzDialog.getDialog()?.dismiss()
                        }
                        // requireContext() throws IllegalStateException if the fragment has been
                        // detached by the time the ad arrives.
                        OperationCsjDdzDialog.show(requireContext(), wait_get, mTTAd!!)
                        setVisible(false)
                    } else {
                        loadGdtFeedAd(2, wait_get)
                    }
                }
            }
        })
    }

    /**
     * GDT half of the pair. It uses the same config lookup and position rule as loadCsjFeedAd, but
     * with the ad_id "2" code and the GDT unified native SDK, and it hands over back to
     * loadCsjFeedAd.
     */
    private fun loadGdtFeedAd(position: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        var spUtils = SPUtils.getInstance();
        val jsonString = spUtils.get("ad_express_dialog_new", "")
        if (jsonString.isNullOrEmpty()) {
            return
        }
        var styles: ArrayList<AdConfig2Data.Style>? =
                JsonUtils.fromJson<AdConfig2Data.BusData>(
                        jsonString,
                        AdConfig2Data.BusData::class.java
                ).styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        // code stays empty without an ad_id "2" entry, and NativeUnifiedAD is then built with an
        // empty code.
        var code = ""
        styles?.let { its ->
            for (i in its.indices) {
                if (its.get(i).style_id == "40") {
                    ads = its.get(i).ads!!
                }
            }
        }

        ads?.let { its ->
            for (i in its.indices) {
                // The ad_id "2" entry supplies the code id for the GDT unified ad. The last match
                // wins.
                if (its.get(i).ad_id == "2") {
                    code = its.get(i).code!!
                }
            }
        } ?: let {
            // A first GDT attempt hands over to CSJ with position 2. A second one reports the
            // pre-task with false and reloads the index.
            if (position == 1) {
                //可以加载
                loadCsjFeedAd(2, wait_get)
            } else {
                var signMap =
                        RetrofitManager.getInstance()
                                .getParams(YwPreTaskReq(Integer.parseInt(wait_get.id), false))
                var taskBody =
                        RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                signMap
                        )
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(MD5Coder.encode(signMap + signMap.length), taskBody)
                        .compose(RxAdapter.schedulersTransformer())            //线程调度
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                canAward = true
                                viewModel.loadCashSkinIndex()
                            }
                        })
            }
            return
        }
        // The listener is bound when the NativeUnifiedAD is built, and no request is made until
        // loadData at the end.
        var nativeExpressAD = NativeUnifiedAD(requireContext(), code, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                var ad: NativeUnifiedADData? = null
                var isAppDownload = false
                for (i in ads.indices) {
                    Log.e("XXXXXXXXXXgdt", ads.get(i).isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", ads.get(i).title)
                    // The first ad with isAppAd false is shown. If all are app ads, CSJ is tried
                    // with position 2 whatever this call's position was.
                    if (!ads.get(i).isAppAd) {
                        isAppDownload = true
                        ad = ads.get(i)
                        break
                    }
                }
                if (isAppDownload) {
                    LoadingDialog.cancel()
                    // Any open GDT dialog is dismissed first, so only one is up at a time.
                    if (OperationGdtDdzDialog.getDialog()?.isShowing == true) {
                        OperationGdtDdzDialog.getDialog()?.dismiss()
                    }
                    // ad is non-null whenever isAppDownload is true, because the loop sets both in
                    // the same branch.
                    OperationGdtDdzDialog.show(requireContext(), wait_get, ad!!)
                    setVisible(true)
                } else {
                    loadCsjFeedAd(2, wait_get)
                }
            }

            override fun onNoAD(error: AdError) {
                Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                )
                // Same hand-over rule as above when GDT returns no ad.
                if (position == 1) {
                    //可以加载
                    loadCsjFeedAd(2, wait_get)
                } else {
                    var signMap =
                            RetrofitManager.getInstance()
                                    .getParams(
                                            YwPreTaskReq(
                                                    Integer.parseInt(wait_get.id),
                                                    false
                                            )
                                    )
                    var taskBody =
                            RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    signMap
                            )
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getCompletePreTask(
                                    MD5Coder.encode(signMap + signMap.length),
                                    taskBody
                            )
                            .compose(RxAdapter.schedulersTransformer())            //线程调度
                            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    canAward = true
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                }

            }
        })
        // Asks for up to 10 ads, since onADLoaded scans the whole batch for a non-app ad.
        nativeExpressAD.loadData(10)

    }


    /**
     * Loads page 1, ten records, of the recommended task list through getDyRecommendList. The
     * request is signed with the DuoyouAdManager app secret over device ids, device type, media id
     * and user id, and the records go into dyTaskAdapter.
     */
    private fun fetchRecommendList(taskType: Int) {
        var signParams = HashMap<String, String>()
        val jsonObject = JSONObject()
        // device_ids is a JSON object whose keys "1" and "7" hold the device id and the OAID. The
        // same string is both signed and sent.
        jsonObject.put(
            "1",
            DeviceIdUtils.getDeviceId()
        )
        jsonObject.put(
            "7",
            DeviceIdUtils.getOaid()
        )
        var deviceId = jsonObject.toString()
        signParams.put("device_ids", deviceId)
        signParams.put("device_type", "2")
        signParams.put(
            "media_id",
            DuoyouAdManager.getDuoyouAppId()
        )
        signParams.put(
            "user_id",
            TokenManager.getUseID().toString()
        )
        // The signature covers exactly these four fields plus the app secret. The same device
        // JSON, type "2", app id and user id must be sent in the request below, or they will not
        // match what was signed.
        val signature = MD5Coder.generateSignature(
            signParams,
            DuoyouAdManager.getDuoyouAppSecret()
        )
        // jsonObject.toString() is called again here. The object does not change after deviceId
        // was taken, so both strings are equal and the sent values match the signature.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(
                jsonObject.toString(),
                "2",
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                signature
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                BaseObserver<DyTaskData>() {
                override fun onNext(t: DyTaskData) {
                    // A null data field ends the callback here and leaves the adapter as it was.
                    val records = t.data ?: return
                    // taskType 1 replaces the adapter's list, and any other value appends to it.
                    // Page 1 and size 10 are fixed, so appending repeats the first page. A null
                    // data field leaves the adapter untouched.
                    if (taskType == 1) {
                        dyTaskAdapter.setList(records)
                    } else {
                        dyTaskAdapter.addData(records)
                    }
                }
            })
    }

    /**
     * Same request and signature as fetchRecommendList. Only the handling of the returned records
     * differs.
     */
    private fun fetchRecommendListRetry(taskType: Int) {
        var signParams = HashMap<String, String>()
        val jsonObject = JSONObject()
        jsonObject.put(
            "1",
            DeviceIdUtils.getDeviceId()
        )
        jsonObject.put(
            "7",
            DeviceIdUtils.getOaid()
        )
        var deviceId = jsonObject.toString()
        signParams.put("device_ids", deviceId)
        signParams.put("device_type", "2")
        signParams.put(
            "media_id",
            DuoyouAdManager.getDuoyouAppId()
        )
        signParams.put(
            "user_id",
            TokenManager.getUseID().toString()
        )
        val signature = MD5Coder.generateSignature(
            signParams,
            DuoyouAdManager.getDuoyouAppSecret()
        )
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(
                jsonObject.toString(),
                "2",
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                signature
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                BaseObserver<DyTaskData>() {
                override fun onNext(t: DyTaskData) {
                    // Same request as fetchRecommendList, but the records are shuffled so a
                    // repeated first page shows in a new order.
                    val records = t.data?.shuffled() ?: return
                    if (taskType == 1) {
                        dyTaskAdapter.setList(records)
                    } else {
                        dyTaskAdapter.addData(records)
                    }
                }
            })
    }


    class DialogAdLoadListener2 : DialogNativeExpressManager.AdLoadListener {
        override fun onFinish() {
        }

        override fun onFail() {
        }

        override fun onExceptionToAd() {
        }
    }

    class NativeExpressAdCallback2 : DialogNativeExpressManager.DialogNativeExpressAdCallback {
        override fun onAdRenderSuccess(view: View?, awardCoins: Int) {
        }

        override fun onAdRenderFailed(code: Int, message: String?) {

        }

        override fun onAdClosed() {

        }

        override fun onAdClick(view: View?) {

        }

        override fun onAdShow(view: View?, awardCoins: Int) {
        }

        override fun onAdClosedv3() {
        }

    }

    /**
     * Loads a dialog native ad into the four FrameLayouts a dialog hands over. A new
     * DialogNativeExpressManager is made per call, and both listeners are set before loadAd starts
     * the request.
     */
    private fun initDialogNativeAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // The ad manager is bound to the activity ActivityManager reports as current, not to this
        // fragment's context.
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        DialogNativeExpressManager(activity).let { mNativeExpressManager ->
            mNativeExpressManager.setAdLoadListener(DialogAdLoadListener2())
            mNativeExpressManager.setExpressAdCallback(NativeExpressAdCallback2())
            // The GDT and CSJ container pairs are passed together, so the manager can fill
            // whichever network loads.
            mNativeExpressManager.loadAd(
                fl_layout,
                fl_container,
                fl_layout_csj,
                fl_container_csj
            )

        }

    }

    /**
     * Latest YwCashIndexData from cashIndexEvent, null until the first result arrives. Several
     * handleCashStatus branches, forwardFetchRecommend and advanceRewardStep use !! on it, so
     * those paths need a cash index loaded first.
     */
    private var cashIndexData: YwCashIndexData? = null

    private var loadCount2: Int = 0

    private var taskAdapter: YwDyTaskAdapter? = null
    val adTypeList = ArrayList<WelfareAdTypeData>()

    private var fastEnabled: Boolean = false

    /**
     * Award switch. The pre-task report callbacks set it true before a skin reload. It takes
     * task_auto_get from the first skin index only. The double card acquire callbacks reassign it
     * from isVideoComplete.
     */
    var canAward: Boolean = false

    private var isRequesting: Boolean = false

    private var isPaused: Boolean = false

    private var hasNewerTask: Boolean = false

    private var isRefreshing: Boolean = false

    private var finishedCount: Int = 0

    private var retryCount: Int = 0

    private var adIndex: Int = 0

    private var signCount: Int = 0

    /**
     * Clears the watched key before showing the dialog, so each newly opened newer dialog asks for
     * one rewarded video.
     */
    private fun showNewerDialog(data: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", false)
        OperationNewerDialog.let {
            if (it.dialog?.isShowing == true) it.dialog?.dismiss()
            OperationNewerDialog.show(
                requireContext(),
                data.max_cash_bonus, NewerRewardClickListener(data)
            )
        }
    }

    /**
     * 加载穿山甲信息流广告，没有可用广告时转到广点通
     */
    private fun loadCsjFeedAd2(c: Int, b: YwCashSkinIndexData.Wait_get) {

        val adJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // Without a stored config nothing loads and no pre-task report is sent, the same as in
        // loadCsjFeedAd.
        if (adJson.isNullOrEmpty()) {
            return
        }
        val busData = JsonUtils.fromJson(adJson, AdConfig2Data.BusData::class.java)
        // The last style with id "40" wins, as in loadCsjFeedAd. A matching style with null ads
        // throws on the !!.
        var ads2: MutableList<AdConfig2Data.Ads>? = null
        busData.styles?.let { list ->
            val size = list.size
            for (i in 0 until size) {
                if (list[i].style_id == "40") {
                    ads2 = list[i].ads!!
                }
            }
        }
        var codeId1 = ""
        val adList = ads2
        // Unlike loadCsjFeedAd, the no-entry case is handled by the else-if branches at the end,
        // with the same rule. A c of 1 hands over to GDT with 2. Any other c reports the pre-task
        // as not done and reloads the skin index.
        if (adList != null) {
            for (ad in adList) {
                if (ad.ad_id == "1") {
                    codeId1 = ad.code!!
                }
            }
            // The TTAdNative comes from AdLogUtils.getInstance() here, not from AdManagerHolder. A
            // null instance requests nothing, so no callback runs.
            val mTTAdNative = AdLogUtils.getInstance()?.createAdNative(requireContext())
            mTTAdNative?.loadFeedAd(
                AdSlot.Builder()
                    .setCodeId(codeId1)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build(),
                object : TTAdNative.FeedAdListener {
                    override fun onFeedAdLoad(feedAds: MutableList<TTFeedAd>) {
                        // Ads whose title matches an installed app name are dropped. getAllAppName
                        // is called once for each ad, so a batch of three reads the installed apps
                        // three times.
                        val installBundleId = feedAds.filter { ad ->
                            AppInfoUtils.getAllAppName(requireContext()).contains(ad.title) == false
                        }

                        // An empty filtered list and a list with no interactionType 4 ad both hand
                        // over to loadGdtNativeAd with 2, whatever c was.
                        if (!installBundleId.isNullOrEmpty()) {

                            // This loader keeps the interactionType 4 ads that loadCsjFeedAd
                            // passes over.
                            val containsAppAd = installBundleId.any { ad ->
                                ad.interactionType == 4
                            }
                            if (containsAppAd) {
                                // find returns the first interactionType 4 ad. The any check above
                                // makes sure one exists, so the !! below has a value.
                                val ttFeedAd = installBundleId.find {
                                    it.interactionType == 4
                                }

                                LoadingDialog.cancel()

                                OperationCsjJszDialog.let {
                                    if (it.dialog?.isShowing == true) it.dialog?.dismiss()
                                    OperationCsjJszDialog.show(
                                        requireContext(),
                                        b,
                                        ttFeedAd!!
                                    )
                                }
                                setVisible(false)
                            } else {
                                loadGdtNativeAd(2, b)
                            }

                        } else {
                            loadGdtNativeAd(2, b)
                        }

                    }

                    override fun onError(code: Int, message: String?) {
                        Log.e("onADLoadError" + "csj--->", code.toString())
                        // message!! throws on a null message before the fallback below is reached.
                        Log.e("onADLoadError" + "csj--->", message!!)

                        if (c == 1) {
                            loadGdtNativeAd(2, b)

                        } else {
                            // 完成用户做的预备任务
                            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
                            // The params built above send false for this pre-task. b.id.toInt()
                            // there throws NumberFormatException on a non-numeric id.
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            RetrofitManager.getInstance().getmRetrofit()
                                .create(CommonService::class.java)
                                .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        canAward = true
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }

                    }
                })
        } else if (c == 1) {
            loadGdtNativeAd(2, b)
        } else {
            // 完成用户做的预备任务
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                        canAward = true
                        viewModel.loadCashSkinIndex()
                    }
                })
        }

    }

    /**
     * 加载广点通自渲染广告，没有可用广告时转到穿山甲
     */
    private fun loadGdtNativeAd(c: Int, b: YwCashSkinIndexData.Wait_get) {

        val adJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adJson.isNullOrEmpty()) {
            return
        }
        val busData = JsonUtils.fromJson(adJson, AdConfig2Data.BusData::class.java)
        var ads2: MutableList<AdConfig2Data.Ads>? = null
        busData.styles?.let { list ->
            val size = list.size
            for (i in 0 until size) {
                if (list[i].style_id == "40") {
                    ads2 = list[i].ads!!
                }
            }
        }
        var codeId2 = ""
        val adList2 = ads2
        if (adList2 != null) {
            for (ad in adList2) {
                if (ad.ad_id == "2") {
                    codeId2 = ad.code!!
                }
            }
            val mNativeUnifiedAD =
                NativeUnifiedAD(requireContext(), codeId2, object : NativeADUnifiedListener {
                    override fun onADLoaded(adDataList: MutableList<NativeUnifiedADData>) {
                        // Only app ads are kept, the reverse of loadGdtFeedAd. Among them, those
                        // whose appMiitInfo.appName matches an installed app are then dropped,
                        // with getAllAppName called once per ad.
                        val adList = adDataList.filter {
                            it.isAppAd
                        }
                        val installList = adList.filter {
                            AppInfoUtils.getAllAppName(requireContext()).contains(it.appMiitInfo.appName) == false
                        }
                        if (installList.isNullOrEmpty().not()) {


                            // Every entry of installList is already an app ad, so this any is true
                            // for any non-empty list. It stops at the first entry, so only that
                            // entry is logged.
                            if (installList.any {
                                    Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                                    Log.e("XXXXXXXXXXgdt", it.title)
                                    return@any it.isAppAd
                                }) {

                                val ttFeedAd = installList.find {
                                    it.isAppAd
                                }

                                LoadingDialog.cancel()

                                OperationGdtJszDialog.let {
                                    if (it.dialog?.isShowing == true) it.dialog?.dismiss()
                                    OperationGdtJszDialog.show(
                                        requireContext(),
                                        b,
                                        ttFeedAd!!
                                    )
                                }
                                setVisible(true)
                            } else {
                                loadCsjFeedAd2(2, b)
                            }
                        } else {
                            loadCsjFeedAd2(2, b)

                        }
                    }

                    override fun onNoAD(error: AdError) {
                        Log.e(
                            "XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode
                                    + ", error msg: " + error.errorMsg
                        )
                        if (c == 1) {
                            loadCsjFeedAd2(2, b)
                        } else {
                            // 完成用户做的预备任务
                            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            RetrofitManager.getInstance().getmRetrofit()
                                .create(CommonService::class.java)
                                .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        canAward = true
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }

                    }
                })
            // Up to 10 ads are requested, as in loadGdtFeedAd.
            mNativeUnifiedAD.loadData(10)
        } else if (c == 1) {
            loadCsjFeedAd2(2, b)
        } else {
            // 完成用户做的预备任务
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                        canAward = true
                        viewModel.loadCashSkinIndex()
                    }
                })
        }
    }

    /**
     * Marks that a video award reload is pending. The withdraw dialog's video callbacks set it.
     * scanOrderEvent clears it and reloads the skin index only while it was set.
     */
    private var isAusv = false

    /**
     * Starts false. handleSkinData copies it into autoShowDialog at the end of every call.
     */
    private var showAward = false

    private var isCanAward = false

    /**
     * Last double card amount the user accepted, set in the double card result callbacks. Task
     * dialogs for type 1 show it, and type 3 adds data.amount to it.
     */
    private var amount = ""

    private var contentView: View? = null

    private var containerView: ViewGroup? = null

    /**
     * Created on first use by findCachedView and cleared in onDestroyView, so views from a
     * destroyed layout are not handed out again.
     */
    private var cacheMap: HashMap<Any, Any>? = null

    /**
     * Starts true. handleSkinData uses it to choose between the Csj and Gdt loaders for pre-task
     * actions 2 and 3.
     */
    private var isReward = true

    private var page = 1

    private var isVideo = true

    private var count = 0

    private var ausvType = 0

    /**
     * Fetches a token, derives a check value from it, then claims the award. When isReward is
     * false, no request is made and only the failure toast is shown.
     */
    private fun requestAward(isReward: Boolean, id: String, type: Int) {
        if (isReward) {
            var params = RetrofitManager.getInstance().getParams(null)
            var body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The signature is the MD5 of the JSON body followed by its length, so for params "{}"
            // it hashes "{}2". It must be computed from the same string that goes into the body.
            var encode = MD5Coder.encode(params + params.length)
            // The token request carries no business fields, and its answer feeds the check value
            // below.
            RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getToken(encode, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(data: RespDTO<SkinTokenData>) {

                        // token 两次 SHA256 后截取，作为领取校验值
                        var token =
                            MD5Coder.getSHA256StrJava(data.data.busData.token).substring(10, 40)
                        // The second hash runs over the 30-character slice from the first hash,
                        // and substring(10, 50) sends 40 characters. This needs a digest string of
                        // at least 50 characters, or substring throws.
                        var sha256StrJava = MD5Coder.getSHA256StrJava(token).substring(10, 50)
                        // id and type are passed through unchanged from the caller, together with
                        // the 40-character check value.
                        var params = RetrofitManager.getInstance().getParams(
                            SkinCanAwardReq(
                                id,
                                type,
                                sha256StrJava
                            )
                        )
                        var body =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        // This is signed with the same body-plus-length rule as the token request,
                        // but over the award params.
                        var encode1 = MD5Coder.encode(params + params.length)
                        // The claim is sent only from onNext of the token request, so a failed
                        // token request starts no claim.
                        RetrofitManager.getInstance()
                            .getmRetrofit()
                            .create(CommonService::class.java)
                            .skinGetAward(encode1, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(data1: RespDTO<SkinAwardData>) {
                                    // Only statuses -3, -2, -1 and 0 are handled. Any other value
                                    // shows nothing and does not reload the skin config.
                                    when (data1.data.busData.coin_status) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            // The config is reloaded after every handled status,
                                            // so the page reflects the new award state.
                                            loadSkinConfig()
                                        }
                                        -2 -> {
                                            // Statuses -2 and 0 both show the account dialog with
                                            // the coin amount. Its complete() reloads the config,
                                            // and initAdLayouts fills its native ad slot.
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                data1.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }

                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        initAdLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }
                                                })
                                        }
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinConfig()
                                        }
                                        0 -> {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                data1.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }

                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        initAdLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }
                                                })
                                        }
                                    }
                                }
                            })
                    }


                })
        } else {
            ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}领取失败，请重新领取")
        }

    }


    /**
     * Makes sure both the ZB token and the SDK user token exist, then loads ZB tasks of the given
     * type.
     */
    private fun ensureLoginThenLoad(type: Int) {
        val tokenManager = TokenManager
        val zbToken = tokenManager.getZBToken()
        // Logs in again if either token store is empty. The task load then waits for the callback,
        // so it runs only after the new ZB token has been saved.
        if (zbToken == "" || app.runtime.AppConfig.getInstance().getUserToken() == "") {
            // The OAID is stored as the ZbSdk token before the user info upload, whose callback
            // then supplies the ZB token.
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            // The profile fields come from TokenManager, so the upload sends whatever user is
            // stored there at that moment.
            val jsonObject = JsonObject().apply {
                addProperty("userid", tokenManager.getUseID())
                addProperty("name", tokenManager.getNickname())
                addProperty("head_img", tokenManager.getHeadimgurl())
                addProperty("oaid", DeviceIdUtils.getOaid())
                addProperty("openid", tokenManager.getOpenid())
            }
            // The returned value is stored as the ZB token before loadZbTask reads it. Swapping
            // these two lines would load tasks with the old, empty token.
            ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString()) {
                tokenManager.saveZBToken(it)
                viewModel.loadZbTask(type)
            }
        } else {
            viewModel.loadZbTask(type)
        }
    }

    /**
     * Routes skin index data. Finished pre-tasks lead to the next dialog or a task load.
     * Unfinished ones show the animation and, when allowed, the dialog for the first pending task.
     */
    private fun handleSkinData(it: YwCashSkinIndexData) {
        if (it.pre_tasks.complete) {
            // A cash bonus with tomorrow's cash already queued moves on to the next dialog.
            // Otherwise the newer-user dialog is shown.
            if (it.cash_bonus) {
                if (it.has_tomorrow_cash) {
                    viewModel.checkNextDialog()
                } else {
                    showNewerDialog(it)
                }
            } else if (adLoaded) {
                amount = it.double_card_amount
                // This is a string comparison, so only exactly "0" selects type 0. A value such as
                // "0.00" selects type 3.
                if (it.double_card_amount == "0") {
                    ensureLoginThenLoad(0)
                } else {
                    ensureLoginThenLoad(3)
                }
                // Clearing adLoaded means this branch runs once per ad load. Later skin data with
                // an unfinished cash bonus goes to checkNextDialog instead.
                adLoaded = false

            } else {
                viewModel.checkNextDialog()
            }
        } else {
            (findCachedView(R.id.svg) as SVGAImageView).visibility = View.VISIBLE
            // The svg animation was made visible just above for any unfinished pre-task, before
            // this check, so it shows even when no dialog opens. findCachedView must find that
            // view, or the cast above throws.
            if (autoShowDialog) {
                // Only the first pending pre-task is acted on. An empty list shows no dialog.
                if (it.pre_tasks.wait_get.isNotEmpty()) {
                    // An action other than 1 to 4 shows no dialog.
                    when (it.pre_tasks.wait_get[0].action) {
                        1 -> {
                            // Any open instance is dismissed first, so repeated skin data never
                            // stacks two permission dialogs.
                            if (OperationOpenPermissionDialog.getDialog()?.isShowing == true) {
                                OperationOpenPermissionDialog.getDialog()?.dismiss()
                            }
                            // The dialog receives the whole first wait_get entry.
                            OperationOpenPermissionDialog.show(
                                requireContext(),
                                it.pre_tasks.wait_get[0]
                            )

                        }
                        2 -> {
                            // Cancelling before showing leaves exactly one loading dialog. The
                            // feed ad loaders are expected to cancel it.
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            // isReward picks the ad loader: the Csj loaders when true, the Gdt
                            // loaders otherwise. Task type 2 and type 3 each have their own pair.
                            if (isReward) {
                                loadCsjFeedAd(1, it.pre_tasks.wait_get[0])
                            } else {
                                loadGdtFeedAd(1, it.pre_tasks.wait_get[0])
                            }
                        }
                        3 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            if (isReward) {
                                loadCsjFeedAd2(1, it.pre_tasks.wait_get[0])
                            } else {
                                loadGdtNativeAd(1, it.pre_tasks.wait_get[0])
                            }
                        }
                        4 -> {
                            LoadingDialog.cancel()
                            // Dismisses an already visible withdraw dialog so the new has/need
                            // values replace it instead of stacking.
                            if (OperationSkinHomeWithdrawDialog.getDialog()?.isShowing == true) {
                                OperationSkinHomeWithdrawDialog.getDialog()?.dismiss()
                            }
                            OperationSkinHomeWithdrawDialog.show(
                                requireContext(),
                                it.pre_tasks.wait_get[0].has,
                                it.pre_tasks.wait_get[0].need,
                                object : OperationSkinHomeWithdrawDialog.OnClick {
                                    override fun acquire() {
                                        // true reports this pre-task as done, unlike the ad
                                        // fallback paths, which send false. wait_get[0] is read
                                        // from the captured skin data at tap time, and its id must
                                        // be numeric for toInt().
                                        val params =
                                            RetrofitManager.getInstance().getParams(
                                                YwPreTaskReq(
                                                    it.pre_tasks.wait_get[0].id.toInt(),
                                                    true
                                                )
                                            )
                                        val body = RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            params
                                        )
                                        // 得到签名
                                        val encode = MD5Coder.encode(params + params.length)
                                        RetrofitManager.getInstance()
                                            .getmRetrofit().create(CommonService::class.java)
                                            .getCompletePreTask(encode, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(
                                                    dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>
                                                ) {
                                                    // The withdraw dialog is closed before the award
                                                    // dialog opens, so the two never show together.
                                                    if (OperationSkinHomeWithdrawDialog.getDialog()?.isShowing == true) {
                                                        OperationSkinHomeWithdrawDialog.getDialog()
                                                            ?.dismiss()
                                                    }
                                                    // The award dialog's refresh() is empty, so no
                                                    // reload starts from this point.
                                                    OperationPreWithdrawTaskAwardDialog.show(
                                                        requireContext(),
                                                        dto.data.busData.amount,
                                                        object : OperationPreWithdrawTaskAwardDialog.OnClick {
                                                            override fun refresh() {
                                                            }
                                                        }
                                                    )
                                                }
                                            })
                                    }

                                    override fun playVideo() {
                                        // Set only in onReward. onAdClose reads it to tell a fully
                                        // watched video from one closed early.
                                        var result = false
                                        LoadingDialog.show(requireContext())
                                        // This video comes from AdManager with the code from
                                        // AdConfigProvider, not from AdLoader or FloatingWindow4
                                        // as in the other paths. The callbacks below decide the
                                        // outcome.
                                        AdManager.instance.showRewardVideo(requireContext(), AdConfigProvider.getRewardVideoCode(), object : AdManager.AdListener {
                                            override fun onAdSkip() {

                                            }

                                            // result becomes true on any onReward call, whatever
                                            // its Boolean argument.
                                            override fun onReward(s: Boolean) {
                                                LoadingDialog.cancel()
                                                result = true

                                            }

                                            // A load or play error takes the same path as a
                                            // rewarded close. The dialog is dismissed and the skin
                                            // index is reloaded with type 2.
                                            override fun onError() {
                                                LoadingDialog.cancel()
                                                OperationSkinHomeWithdrawDialog.getDialog()?.apply {
                                                    if (isShowing) {
                                                        dismiss()
                                                    }

                                                }
                                                // These flags are set before loadSkinIndex(2) so the
                                                // reloaded data is handled as a completed video
                                                // award.
                                                isVideo = false
                                                isAusv = true
                                                isCanAward = true
                                                viewModel.loadSkinIndex(2)
                                            }

                                            override fun onAdClose(s: String) {
                                                LoadingDialog.cancel()
                                                // Closing without a reward keeps the withdraw dialog
                                                // open and only asks the user to watch to the end.
                                                if (result) {
                                                    OperationSkinHomeWithdrawDialog.getDialog()?.apply {
                                                        if (isShowing) {
                                                            dismiss()
                                                        }

                                                    }
                                                    isVideo = false
                                                    isAusv = true
                                                    isCanAward = true
                                                    viewModel.loadSkinIndex(2)
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onAdVideoBarClick() {

                                            }

                                            override fun onAdComplete() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onAdShow() {
                                                LoadingDialog.cancel()

                                            }

                                        })
                                    }

                                })
                        }

                    }
                }
            }
        }
        // Automatic dialogs are allowed on the next call only when showAward is true. After the
        // first call, the pre-task dialog is no longer forced open.
        autoShowDialog = showAward
    }

    private var isReadCash = false

    private var isHasData = false

    private var pageAnim = 0

    private var readSeconds = 0

    private var isCanShowLookCashDialog = false

    private var isShowLookCashDialog = false

    // Opens the dialog or step that matches the status of the cash index data.
    private fun handleCashStatus(b: YwCashIndexData) {
        when (b.status) {

            // The two checks below are independent. When isHasData and a sign-package flag are
            // both set, ensureLoginThenLoad(0) runs twice.
            YwStatusEnum.STATUS0.status -> {
                if (isHasData) {
                    ensureLoginThenLoad(0)
                }
                if (OperationSignPackageFragment.isSignEnabled() ||
                    OperationSignPackage2Fragment.isSignAvailable()) {
                    ensureLoginThenLoad(0)
                }
            }
            YwStatusEnum.STATUS1.status -> {
                // The acquire() callback is empty, so closing this dialog starts no further load
                // from this fragment.
                OperationNewerDialog.dialog?.let { if (it.isShowing) OperationNewerDialog.dialog?.dismiss() }
                OperationNewerDialog.show(requireContext(), b.max_cash_bonus, object : OperationNewerDialog.OnClick {
                    override fun acquire() {
                    }
                })
            }
            YwStatusEnum.STATUS2.status -> {
                OperationCashPackageNewDialog.dialog?.let {
                    if (it.isShowing) OperationCashPackageNewDialog.dialog?.dismiss()
                }

                OperationCashPackageNewDialog.show(requireContext(), b.today_amount, object : OperationCashPackageNewDialog.OnClick {
                    override fun acquire() {
                        // displayAmount is set only when the user accepts, before the load that
                        // may read it. Dismissing the dialog leaves the previous amount in place.
                        displayAmount = b.today_amount
                        ensureLoginThenLoad(1)
                    }
                })
            }
            YwStatusEnum.STATUS3.status -> {
                // Unlike STATUS2, this skips the dialog and loads at once with today's amount.
                displayAmount = b.today_amount
                ensureLoginThenLoad(1)
            }
            YwStatusEnum.STATUS4.status -> {
                OperationCompleteTaskDialog.dialog?.let { if (it.isShowing) OperationCompleteTaskDialog.dialog?.dismiss() }
                OperationCompleteTaskDialog.show(requireContext(), b.today_amount, object : OperationCompleteTaskDialog.OnClick {
                    override fun acquire() {
                    }

                })
            }
            YwStatusEnum.STATUS6.status -> {
                // A bigger_type of 0 shows nothing. Values other than 1, 2 or 3 show the dialog,
                // but big() then does nothing.
                if (b.bigger_type != 0) {
                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                    // is_first_bigger and tomorrow_amount go to the dialog as given, and big()
                    // handles the tap.
                    OperationTomorrowCashDialog.show(requireContext(), b.is_first_bigger, b.tomorrow_amount, object : OperationTomorrowCashDialog.OnClick {
                        override fun big() {
                            // The callback reads the captured b, not the current cashIndexData, so
                            // it acts on the data from when the dialog opened.
                            when (b.bigger_type) {
                                1 -> {
                                    if (b.first_bigger_need_ad) {
                                        //看广告
                                        var isCallBack = false
                                        // The loading dialog stays up until an ad shows, fails or
                                        // closes. Each of those callbacks cancels it, so cancel
                                        // may run more than once.
                                        LoadingDialog.show(requireContext())
                                        // AdLoader needs requireActivity(), so the tap must come
                                        // while the fragment is attached.
                                        AdLoader(requireActivity()).apply {
                                            setAdLoadListener(object : AdLoader.AdLoadListener {
                                                override fun onAdShow(ad: Any?) {
                                                }

                                                override fun onStateChange(t: Boolean?) {
                                                }

                                                override fun onReward() {
                                                }

                                                override fun onClose() {
                                                }

                                                override fun onError(msg: String) {
                                                }

                                                override fun onVideoClick() {
                                                }

                                                override fun onVideoComplete() {
                                                }
                                            })
                                            setRewardVideoListener(object : AdLoader.RewardVideoListener {

                                                override fun onBaiduReward() {
                                                    isCallBack = true

                                                }

                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()

                                                    if (isCallBack) {
                                                        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                                        // isCashAcquire is set only on this rewarded path.
                                                        // The no-ad path and onFail go to loadBigVideo
                                                        // without it.
                                                        cashClaimed = true
                                                        // Baidu, GDT, Sigmob, KS and CSJ close handlers
                                                        // share the same steps. A change to one should be
                                                        // made in all five.
                                                        pageIndex = 1
                                                        mViewModel.loadBigVideo()
                                                    } else {

                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtReward() {
                                                    isCallBack = true

                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()

                                                    if (isCallBack) {
                                                        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                                        cashClaimed = true
                                                        pageIndex = 1
                                                        mViewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                    // Unlike the other networks, the reward state comes
                                                    // from the info flag, so a Sigmob reward reported as
                                                    // false still ends in the toast on close. A null
                                                    // info or a null isReward throws here.
                                                    isCallBack = info?.isReward!!
                                                }

                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    if (isCallBack) {
                                                        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                                        cashClaimed = true
                                                        pageIndex = 1
                                                        mViewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onKsReward() {
                                                    isCallBack = true

                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (isCallBack) {
                                                        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                                        cashClaimed = true
                                                        pageIndex = 1
                                                        mViewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }
                                                override fun onCsjReward() {
                                                    // CSJ also cancels the loading dialog on reward,
                                                    // ahead of its close callback.
                                                    LoadingDialog.cancel()
                                                    isCallBack = true

                                                }

                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()

                                                    if (isCallBack) {
                                                        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                                        cashClaimed = true
                                                        pageIndex = 1
                                                        mViewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onFail() {
                                                    // When no ad can be shown, the load still goes ahead
                                                    // without any reward check, so a failed ad does not
                                                    // block the step.
                                                    LoadingDialog.cancel()
                                                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                                    pageIndex = 1
                                                    mViewModel.loadBigVideo()
                                                }
                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()

                                                }

                                                override fun onBaiduVideoClick() {

                                                }

                                                override fun onBaiduVideoComplete() {

                                                }

                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()

                                                }

                                                override fun onCsjVideoClick() {

                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()

                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()

                                                }

                                                override fun onGdtVideoClick() {

                                                }

                                                override fun onGdtVideoComplete() {

                                                }

                                                override fun onSigmobShow() {
                                                    LoadingDialog.cancel()

                                                }

                                                override fun onSigmobClick() {

                                                }

                                                override fun onSigmobComplete() {

                                                }


                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()

                                                }

                                                override fun onKsVideoClick() {

                                                }

                                                override fun onKsVideoComplete() {
                                                }
                                            })
                                            // The video starts only after both listeners are
                                            // attached.
                                            loadAd()
                                        }


                                    } else {
                                        // With no ad required, the step runs directly with the
                                        // same dismiss, pageStatus and load as the rewarded path.
                                        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                        pageIndex = 1
                                        mViewModel.loadBigVideo()

                                    }
                                }
                                2 -> {
                                    // Type 2 requests a double card right away and leaves the
                                    // tomorrow dialog open.
                                    mViewModel.loadDoubleCard(0)
                                }
                                3 -> {
                                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                                    // This reads the field cashIndexData, not b, so the field must
                                    // already hold data; !! throws if it is null.
                                    displayAmount = cashIndexData?.double_card_amount!!.toString()
                                    ensureLoginThenLoad(4)
                                }
                            }
                        }
                    })
                }
            }
            YwStatusEnum.STATUS7.status -> {
                // STATUS7 and STATUS8 take the same path, code 3. Both depend on cashIndexData
                // being non-null, as in the double-card branches below.
                displayAmount = cashIndexData?.double_card_amount!!.toString()
                ensureLoginThenLoad(3)
            }
            YwStatusEnum.STATUS8.status -> {
                displayAmount = cashIndexData?.double_card_amount!!.toString()
                ensureLoginThenLoad(3)
            }
            YwStatusEnum.STATUS10.status -> {
                //收到翻倍卡
                OperationDoubleCardAwardDialog.dialog?.let { if (it.isShowing) OperationDoubleCardAwardDialog.dialog?.dismiss() }
                // The false argument and the total amount go to the dialog unchanged. Accepting
                // withdraws against the card id carried in this data.
                OperationDoubleCardAwardDialog.show(requireContext(), b.double_card_amount_total, false, object : OperationDoubleCardAwardDialog.OnClick {
                    override fun acquire() {
                        // The card id is taken from the captured b, not from the current
                        // cashIndexData.
                        mViewModel.loadWithdrawDoubleCard(b.double_card_id)
                    }

                })
            }
            YwStatusEnum.STATUS101.status -> {
                OperationReallyAwardDialog.dialog?.let { if (it.isShowing) OperationReallyAwardDialog.dialog?.dismiss() }
                OperationReallyAwardDialog.show(requireContext(), b.today_amount, object : OperationReallyAwardDialog.OnClick {
                    // The Disposable from subscribe is not kept, so the permission request is not
                    // cancelled if the fragment goes away.
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            val c2 = RxPermissions(requireActivity())
                            // RxPermissions emits true only when every requested permission is
                            // granted.
                            c2.request(*calendarPermissions)
                                .subscribe(object : Consumer<Boolean> {
                                    // This parameter b is the permission result and hides the
                                    // outer data parameter inside this block.
                                    override fun accept(b: Boolean) {
                                        // The reminder notification is posted only when permission
                                        // is granted. Any earlier one with the same title is
                                        // cleared first, so only one stays.
                                        if (b) {
                                            NotificationUtils.clearNotification(context, AppInfoUtils.getAppName())
                                            NotificationUtils.showNotification(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")}！", 0, 0)
                                        }
                                        // The cash reward loads whether or not the permission was
                                        // granted, so refusing does not block the reward.
                                        mViewModel.loadCashReward()
                                    }
                                })

                        } else {
                            mViewModel.loadCashReward()
                        }
                    }

                })
            }
            YwStatusEnum.STATUS102.status -> {
                // Same path as STATUS6 type 3, code 4. It also needs cashIndexData to be non-null.
                displayAmount = cashIndexData?.double_card_amount!!.toString()
                ensureLoginThenLoad(4)

            }
            YwStatusEnum.STATUS103.status -> {
                OperationTaskAcquireAwardDialog.dialog?.let { if (it.isShowing) OperationTaskAcquireAwardDialog.dialog?.dismiss() }
                // The literal 2 goes to the dialog unchanged. The empty acquire() starts no load
                // from here.
                OperationTaskAcquireAwardDialog.show(requireContext(), 2, b.task_amount, b.tomorrow_amount, object : OperationTaskAcquireAwardDialog.OnClick {
                    override fun acquire() {
                    }

                })

            }
        }
        // These resets run after every status, including ones with no branch. A later STATUS0
        // loads only if something sets a flag again.
        isHasData = false

        // Both sign-package switches are turned off here, so each enablement triggers at most one
        // STATUS0 load.
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.setSignEnabled(false)
    }
    var currentPosition = 0

    private var csjReady = false

    /**
     * Set after a rewarded big-video close. onFragmentResume skips one skin reload while it is
     * true and clears it on every resume after the first.
     */
    private var cashClaimed = false

    /**
     * Starts false. Event 17007 copies it into autoShowDialog before reloading the skin index.
     */
    private var awardEnabledNext = false
    var needRefresh = false
    /**
     * Starts true. doubleCardEvent and bigSignVideoEvent clear it before their reload, and every
     * cash index result sets it back to true after the first-load dialogs have been checked.
     */
    var isFirstLoad = true

    /**
     * Requests the skin category list with a fixed CategoryReq and hands the result to
     * RecipeCategoryCallback. jumpTo's case 47 calls it.
     */
    private fun loadCashIndex() {
        val videoShowCategoryReq = CategoryReq(
            null,
            2,
            0,
            1,
            0,
            null
        )
        val paramsCategory = RetrofitManager.getInstance().getParams(videoShowCategoryReq)
        val bodyCategory =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsCategory)
        // Requests are signed with the MD5 of the JSON body followed by its length
        val signCategory = MD5Coder.encode(paramsCategory + paramsCategory.length)
        // This request goes through AppApi instead of CommonService.
        RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
            .getSkinCaipuList(signCategory, bodyCategory)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RecipeCategoryCallback())
    }

    /** The new user's cash bonus of the cash index: its dialog, whose video leads to the newer result. */
    private fun showCashBonus(data: YwCashIndexData) {
        if (OperationNewerDialog.dialog?.isShowing == true) {
            OperationNewerDialog.dialog?.dismiss()
        }
        // The listener gets this fragment and the same data, so its video result can call
        // showNewerResult with the index data the dialog was opened for.
        OperationNewerDialog.show(requireContext(), data.max_cash_bonus, NewerDialogClickListener(this, data))
    }

    private fun showCashIndex(data: YwCashIndexData) {
        handleCashStatus(data)
    }

    /**
     * Shows the minimum and balance bonus. acquire either asks for the calendar permissions to
     * post a reminder or goes on directly. Both paths post event 17001, which onEvent answers by
     * reloading the skin index.
     */
    private fun showNewerResult(data: YwCashIndexData) {
        if(null != OperationNewerResultDialog.dialog&&OperationNewerResultDialog.dialog!!.isShowing){
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus,data.balance_cash_bonus,object : OperationNewerResultDialog.OnClick{
            @SuppressLint("CheckResult")
            override fun acquire(remind: Boolean) {
                if (remind) {
                    RxPermissions(requireActivity()).request(
                        *calendarPermissions
                    ).subscribe {
                        // A refused permission skips the reminder but still posts 17001 below, so
                        // the reload does not depend on the answer.
                        if (it) {
                            NotificationUtils.initChannel(
                                context,
                                AppInfoUtils.getAppName()
                            )
                            NotificationUtils.showNotification(
                                context,
                                AppInfoUtils.getAppName(),
                                "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！",
                                0L,
                                0
                            )
                        }
                        EventBus.getDefault().post(
                            EventMessage<Any>(
                                17001
                            )
                        )
                    }
                }else{
                    EventBus.getDefault().post(EventMessage<Any>(17001))
                }
            }
        })
    }

    /**
     * Asks skinCanGetAward whether the item code can be claimed, with two null fields in the
     * request. AdAwardCallback gets the fragment, code and type to act on the answer. jumpTo's
     * case 39 calls this with "ad" and 10.
     */
    private fun requestSkinAward2(code: String, type: Int) {
        val videoShowCategoryReq = SkinCanAwardReq(code, type, null, null)
        val paramsCategory = RetrofitManager.getInstance().getParams(videoShowCategoryReq)
        val bodyCategory =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsCategory)
        val signCategory = MD5Coder.encode(paramsCategory + paramsCategory.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        )
            .skinCanGetAward(signCategory, bodyCategory)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AdAwardCallback(this, code, type))
    }

    /**
     * Same dialog and acquire behaviour as showNewerResult, but fed from skin index data.
     * DialogChecker.check() runs before the dialog is shown.
     */
    private fun showSkinCashResult(data: YwCashSkinIndexData) {
        DialogChecker.check()
        if(null != OperationNewerResultDialog.dialog&&OperationNewerResultDialog.dialog!!.isShowing){
            OperationNewerResultDialog.dialog?.dismiss()
        }
      OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus,data.balance_cash_bonus,object : OperationNewerResultDialog.OnClick{
            @SuppressLint("CheckResult")
            override fun acquire(remind: Boolean) {
                if (remind) {
                    RxPermissions(requireActivity()).request(
                        *calendarPermissions
                    ).subscribe {
                        if (it) {
                            NotificationUtils.initChannel(
                                context,
                                AppInfoUtils.getAppName()
                            )
                            NotificationUtils.showNotification(
                                context,
                                AppInfoUtils.getAppName(),
                                "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！",
                                0L,
                                0
                            )
                        }
                        EventBus.getDefault().post(
                            EventMessage<Any>(
                                17001
                            )
                        )
                    }
                }else{
                    EventBus.getDefault().post(EventMessage<Any>(17001))
                }
            }
        })
    }

    /**
     * Closes the tomorrow dialog if it is showing, then loads ZB tasks of type 4 through
     * ensureLoginThenLoad.
     */
    private fun showTomorrowCash() {
        if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
            OperationTomorrowCashDialog.dialog?.dismiss()
        }
        ensureLoginThenLoad(4)
    }

    // Plays a rewarded video; the reward is only granted when the video was watched to the end
    private fun requestRewardAd() {
        // Local to this call, so each video starts as not completed.
        var completed = false
        LoadingDialog.show(requireContext())
        // This FloatingWindow4 is started with show(), while NewerDialogClickListener starts its
        // own with loadRewardVideo().
        val floatingWindow = FloatingWindow4(requireActivity())
        floatingWindow.setLoadListener(RewardAdLoadListener())
        floatingWindow.setRewardVideoListener(object :
            FloatingWindow4.RewardVideoListener {
            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                completed = true
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoClick() {}
            // The CSJ close is the model for the Baidu, GDT, Sigmob and KS closes below. A
            // completed video closes the tomorrow dialog, sets cashClaimed and pageIndex, then
            // loads the big video. An early close only shows the toast.
            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (completed) {
                    if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    cashClaimed = true
                    pageIndex = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoClick() {}
            override fun onBaiduReward() {
                completed = true
            }

            override fun onBaiduVideoComplete() {}
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (completed) {
                    if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    cashClaimed = true
                    pageIndex = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoClick() {}
            override fun onGdtReward() {
                completed = true
            }

            override fun onGdtVideoComplete() {}
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (completed) {
                    if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    cashClaimed = true
                    pageIndex = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobComplete() {}
            override fun onSigmobClick() {}
            override fun onSigmobReward(info: WindRewardInfo?) {
                // A null info throws NullPointerException instead of counting as not completed.
                completed = info?.isReward ?: throw NullPointerException()
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (completed) {
                    if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    cashClaimed = true
                    pageIndex = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoClick() {}
            override fun onKsReward() {
                completed = true
            }

            override fun onKsVideoComplete() {}
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (completed) {
                    if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    cashClaimed = true
                    pageIndex = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            // When no ad can play, the big-video load still runs but cashClaimed stays unset, so
            // the next resume may reload the skin index.
            override fun onFail() {
                LoadingDialog.cancel()
                if(null != OperationTomorrowCashDialog.dialog&&OperationTomorrowCashDialog.dialog!!.isShowing){
                    OperationTomorrowCashDialog.dialog?.dismiss()
                }
                pageIndex = 1
                viewModel.loadBigVideo()
            }
        })
        floatingWindow.show()
    }

    var jumpId1 = 0

    var jumpId2 = 0

    var jumpId3 = 0

    var jumpId4 = 0

    var jumpId5 = 0

    var jumpId6 = 0

    var jumpId7 = 0

    var jumpId8 = 0

    var jumpId9 = 0

    var jumpId10 = 0

    var jumpId11 = 0

    /**
     * Set true by either animation tap before the skin reload. private set keeps writes inside
     * this class.
     */
    var canVideo = false
        private set

    var selectedType = 0

    // 0: virtual task, 1: Moku SDK, 2: other CPA task
    var cpaType = 0

    /**
     * Set true by the animation taps together with canVideo.
     */
    private var canCashReward = false

    var topJumpId1 = 0

    var topJumpId2 = 0

    var topJumpId3 = 0

    var topJumpId4 = 0

    /**
     * This is lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titles: Array<String>
        private set

    /**
     * Loads a native ad into a dialog's two container pairs with NativeAdManger2. When an ad
     * shows, fl_container takes the reported height at full width. For example, a reported height
     * of 300 gives fl_container a height of 300 and MATCH_PARENT width.
     */
    private fun initAdLayouts(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val nativeAdManger22 = app.core.ad.loader.widget.NativeAdManger2(requireActivity())
        nativeAdManger22.setNativeAdListener(object : app.core.ad.loader.clicklistener.OnNativeAdListener() {

            override fun onGdtAdShowListener(width: Int, height: Int) {
                super.onGdtAdShowListener(width, height)
                val layoutParams = fl_container.layoutParams
                layoutParams.height = height
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                fl_container.layoutParams = layoutParams
            }

            override fun onCsjAdShowListener(width: Int, height: Int) {
                super.onCsjAdShowListener(width, height)
                val layoutParams = fl_container.layoutParams
                layoutParams.height = height
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                fl_container.layoutParams = layoutParams
            }

        })
        // The CSJ pair is passed first here, the reverse of the order initDialogNativeAds uses.
        nativeAdManger22.loadNativeAd(fl_layout_csj, fl_container_csj, fl_layout, fl_container)
    }

    /**
     * Used by showSignDialog. Each award event shows the watch-to-the-end toast and cancels the
     * loading dialog.
     */
    class FragmentRewardAdLoadListener2 : AdLoader.RewardAdLoadListener() {

        override fun onGdtAwardEvent() {
            ToastUtil.showToast("完整看完视频后即可领取！")
            LoadingDialog.cancel()
        }

        override fun onCsjAwardEvent() {
            ToastUtil.showToast("完整看完视频后即可领取！")
            LoadingDialog.cancel()
        }

        override fun onBaiDuAwardEvent() {
            ToastUtil.showToast("完整看完视频后即可领取！")
            LoadingDialog.cancel()
        }

    }

    class WelfareAwardRequester2 : BaseObserver<RespDTO<Any>>() {

        override fun onNext(dto: RespDTO<Any>) {
        }
    }

    /**
     * Shows the tomorrow sign dialog with the given text. big() plays a rewarded video, and a
     * rewarded close or a load failure dismisses the dialog and calls loadBigSignVideo.
     */
    private fun showSignDialog(toString: String) {
        if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
            OperationTomorrowSignDialog.dialog?.dismiss()
        OperationTomorrowSignDialog.show(requireContext(), toString, object :OperationTomorrowSignDialog.OnClick {
            override fun big() {
                LoadingDialog.show(requireContext())
                // A new AdLoader is made per tap, and rewarded is local to that tap, so an earlier
                // video's result does not carry over.
                val mRewardAdCtrl = AdLoader(requireActivity())
                mRewardAdCtrl.setAdLoadListener(FragmentRewardAdLoadListener2())
                var rewarded = false
                mRewardAdCtrl.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                    override fun onCsjShow() {
                        LoadingDialog.cancel()


                    }

                    // The CSJ close is repeated for GDT, Baidu, Sigmob and KS. Only a rewarded
                    // video closes the dialog and loads the sign video. Otherwise a toast shows
                    // and the dialog stays.
                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()

                    }

                    override fun onCsjVideoClick() {

                    }

                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        rewarded = true
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtVideoClick() {
                    }

                    override fun onGdtVideoComplete() {
                    }

                    override fun onGdtReward() {
                        rewarded = true
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }

                    }

                    override fun onBaiduVideoComplete() {
                    }

                    override fun onBaiduVideoClick() {
                    }

                    override fun onBaiduReward() {
                        rewarded = true
                    }

                    // On failure the sign video loads without any reward check.
                    override fun onFail() {
                        LoadingDialog.cancel()
                        if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
                            OperationTomorrowSignDialog.dialog?.dismiss()
                        mViewModel.loadBigSignVideo()
                    }

                    override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                        // A null info or a null isReward throws on the !!.
                        rewarded = windRewardInfo?.isReward!!
                    }

                    override fun onSigmobClick() {

                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()

                    }

                    override fun onSigmobComplete() {
                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }

                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()

                    }

                    override fun onKsVideoComplete() {
                    }

                    override fun onKsVideoClick() {
                    }

                    override fun onKsReward() {
                        rewarded = true
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                })
                mRewardAdCtrl.loadRewardVideo()
            }

        })
    }

    /**
     * Forwards to DialogChecker.next(). handleSkinData calls viewModel.checkNextDialog instead.
     */
    private fun checkNextDialog() {
        DialogChecker.next()
    }

    /**
     * Fetches one virtual task with an empty request body. A non-empty package_name opens
     * SkinCpaDialog1, and an empty one shows the no-more-tasks toast.
     */
    fun loadVirtualTask(type: String, id: Int) {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    if (dto.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(requireContext(), dto.data.busData.task)
                    } else {
                        ToastUtil.showToast("没有" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    /**
     * Dispatches a menu tap by jump_id. Ids 39, 47, 54, 58 and 59 are handled here, and every
     * other id goes to JumpManager, an import alias for ContactServiceManager.
     */
    fun jumpTo(jump_id: Int) {
        when (jump_id) {
            39 -> requestSkinAward2("ad", 10)
            47 -> loadCashIndex()
            // Case 54 picks its path by cpaType, which loadSkinConfig sets from task_step, and a
            // cpaType other than 0, 1 or 2 does nothing. Each path first needs both phone
            // permissions, and a refusal ends it without a message.
            54 -> when (cpaType) {
                0 -> RxPermissions(requireActivity()).request(*permissions).subscribe { granted ->
                    if (granted) {
                        loadVirtualTask("reward", 54)
                    }
                }
                1 -> RxPermissions(requireActivity()).request(*permissions).subscribe { granted ->
                    if (granted) {
                        // The Moku SDK gets the user id, the app credentials from ConfigManager,
                        // the OAID and the device id. loadTaskList then refreshes the shared task
                        // lists.
                        val options = MokuOptions()
                        options.putString("userId", TokenManager.getUseID().toString())
                        options.putString("appId", ConfigManager.mogu_appid)
                        options.putString("appSecret", ConfigManager.mogu_key)
                        options.putString("oaid", DeviceIdUtils.getOaid())
                        options.putString("imei", DeviceUtils.getDeviceId())
                        options.putInteger("cutInType", 2)
                        MokuHelper.startSdk(requireContext(), options)
                        loadTaskList()
                    }
                }
                2 -> RxPermissions(requireActivity()).request(*permissions).subscribe { granted ->
                    if (granted) {
                        uploadUserInfo()
                    }
                }
            }
            // Case 58 starts the voice reward flow. WelfareAwardRequester answers its token
            // request, and a reward shows the coin amount in the account dialog, whose complete()
            // is empty.
            58 -> VoiceRewardManager.start(0, object : VoiceRewardManager.Listener {
                override fun onRequestToken() {
                    val params = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(WelfareAwardRequester())
                }

                override fun onReward(coin: Int) {
                    AccountDialog3_2.show(requireContext(), 1, coin.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                            initAdLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                        override fun complete() {}
                    })
                }
            })
            // Case 59 sends the award check with "ad" and 8, and SkinAwardToastCallback receives
            // the answer.
            59 -> requestSkinAward("ad", 8)
            else -> JumpManager.jump(jump_id)
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.fragment_operation_home_skin8
    }

    /**
     * The publish float window is hidden whenever the page leaves view. onFragmentResume shows it
     * again with 0, the value of View.VISIBLE.
     */
    override fun onInvisible() {
        super.onInvisible()
        PublishTask8FloatWnd.setVisible(View.GONE)
    }

    /**
     * One-time page setup: a transparent status bar, the publish float window when both stored
     * flags allow it, the two SVGA animations with their tap handlers, and finally
     * DialogChecker.start().
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        val integer = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isSkin = SPUtils.getInstance().get("is_skin", false)
        // The float window is added only for a stored 1 together with is_skin true. A missing
        // integer adds nothing.
        if (isSkin&&integer!=null&&integer==1) {
            PublishTask8FloatWnd.addToWindow(requireContext(), UserInfoClickListener(this))
        }

        svgaParser = SVGAParser(requireContext())
        // The parse can complete after the view is gone, which is why svg is checked for null
        // before use.
        svgaParser?.decodeFromAssets("operation_home5.svga", object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    // stepToFrame(0, true) moves to the first frame and starts playing.
                    svg.stepToFrame(0, true)
                }
            }

            override fun onError() {}

        })
        // Both animations react to a tap the same way: canCashReward and canVideo are set, then
        // the skin index reloads.
        svg.setOnClickListener{
            canCashReward = true
            canVideo = true
            mViewModel.loadCashSkinIndex()
        }

        svgaParser2 = SVGAParser(requireContext())
        svgaParser2?.decodeFromAssets("operation_home5_1.svga", object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg1 != null) {
                    svg1.setVideoItem(videoItem)
                    svg1.stepToFrame(0, true)
                }
            }

            override fun onError() {}

        })
        svg1.setOnClickListener{
            canCashReward = true
            canVideo = true
            mViewModel.loadCashSkinIndex()
        }
        DialogChecker.start()

    }

    /**
     * 用户信息点击监听
     */
    internal class UserInfoClickListener(val fragment: OperationHomeSkin8Fragment) : PublishTask8FloatWnd.ClickListener {

        /**
         * Fetches the user's base info on every float window tap, and UserInfoCallback chooses the
         * next step from it.
         */
        override fun click() {
            // The service comes from RetrofitManager.commonService here, instead of being created
            // from the Retrofit instance.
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
            /**
             * auth 1 continues. A user who has read the publish notice goes to WEIXIN
             * authorization when union_id is empty, or straight to the ZB login otherwise. If the
             * notice is unread, it is shown first. Any other auth value shows the real-name tips.
             */
            override fun onNext(dto: RespDTO<UserBaseInfoRsp>) {
                val busData = dto.data.busData
                val id = busData.id
                val nickname = busData.nickname
                val openid = busData.openid
                val headImgUrl = busData.headimgurl
                val auth = busData.auth
                if (auth == 1) {
                    val isClickOperation = SPUtils.getInstance().get("is_look_publish_note", false)
                    if (isClickOperation) {  //阅读过通知
                        if (busData.union_id.isEmpty()) {
                            ShareHelper.authorize(clickListener.fragment.requireActivity(),
                                    SHARE_MEDIA.WEIXIN, WechatLoginAuthListener(this, id, nickname))
                        } else {
                            // The UTDevice utdid is passed in the imei position of loadLoginZb.
                            val imei = UTDevice.getUtdid(
                                clickListener.fragment.context
                            )
                            // The login sign is computed from the user id, the channel id and the
                            // secret key.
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
                        // NoticeCompleteListener receives this callback and the profile fields.
                        PublishNoticeDialog.show(clickListener.fragment.requireContext(),
                                NoticeCompleteListener(this, busData, id, nickname, headImgUrl, openid))
                    }
                } else {  //未完成实名认证
                    RealNameTipsDialog.show(clickListener.fragment.requireContext(), RealNameJumpListener())
                }
            }

            /**
             * Handles the WEIXIN authorization result. The returned profile is bound on the
             * server, and the answer either resets the session or reloads user info and logs in to
             * ZB. onStart, onError and onCancel are empty.
             */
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
                    // Any gender value other than "男" maps to 2, including a missing key.
                    val gender = if (map["gender"] == "男") 1 else 2
                    var unionid = map["unionid"]
                    // openid, name, avatar and unionid are null when missing from the map and go
                    // into the request as they are.
                    var bindWechatCodeReq = BindWechatCodeReq(openid, name, avatarurl, gender, unionid)
                    var params = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                    var body: RequestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType), params
                    )
                    // Request signature: MD5 of the JSON body followed by its length
                    var sing = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sing, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                override fun onNext(respDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                    var fragment = userInfoCallback.clickListener.fragment
                                    var bindWechatCodeData = respDTO.data
                                    // reload true clears the stored token, opens LucencyActivity
                                    // and finishes the host activity. False or null reloads the
                                    // user info and logs in to ZB.
                                    if (bindWechatCodeData.busData.reload == true) {
                                        TokenManager.saveToken("")
                                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                        fragment.requireActivity().finish()
                                    } else {
                                        OperationHomeSkin8Fragment.getViewModel(fragment).loadUserBaseInfo()
                                        // This login uses getAppId and getAppKey, while
                                        // UserInfoCallback's direct login uses channelId and
                                        // secretKey. A null avatar or openid is sent as an empty
                                        // string.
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

    /**
     * Counts resumes. It is 0 on the first one, so the first resume never reloads the skin index.
     */
    private var pageOffset = 0

    /**
     * Set through setLastStep from rule_step in loadSkinConfig, and also stored under
     * skin_current_step.
     */
    private var lastStep = 0

    /**
     * Written by setDialogPending and returned by isReady2.
     */
    private var adShown = false

    /**
     * Every resume reloads the menu config and shows the float window. From the second resume on
     * it also reloads the skin index, unless a listed dialog or the update dialog is up, or a
     * reward has just set cashClaimed.
     */
    override fun onFragmentResume(isViewDestroyed: Boolean?) {
        super.onFragmentResume(isViewDestroyed)
        loadSkinConfig()
        PublishTask8FloatWnd.setVisible(0)
        if (pageOffset != 0) {
            // Refresh the skin index only when no other operation dialog is on screen.
            if (!dialogShown && OperationInvitationDialog.dialog?.isShowing != true && OperationGetTaskDialog.dialog?.isShowing != true && OperationNewerDialog.dialog?.isShowing != true && OperationCashPackageNewDialog.dialog?.isShowing != true && OperationGetTaskIngDialog.dialog?.isShowing != true && OperationGetTaskIngDialog1.dialog?.isShowing != true && OperationCompleteTaskDialog.dialog?.isShowing != true && OperationTomorrowCashDialog.dialog?.isShowing != true && OperationTaskAcquireAwardDialog.dialog?.isShowing != true && OperationReallyAwardDialog.dialog?.isShowing != true && OperationDoubleCardDialog.dialog?.isShowing != true && OperationDoubleCardResultSkinDialog.dialog?.isShowing != true && OperationDoubleCardAwardDialog.dialog?.isShowing != true && OperationTomorrowSignDialog.dialog?.isShowing != true && OperationNewerResultDialog.dialog?.isShowing != true && OperationSkinHomeWithdrawDialog.dialog?.isShowing != true && OperationSkinHomeRealnameDialog.dialog?.isShowing != true && OperationSkinReallyAwardDialog.dialog?.isShowing != true && OperationOpenPermissionDialog.dialog?.isShowing != true && OperationOpenPermission2Dialog.dialog?.isShowing != true && OperationCsjDdzDialog.dialog?.isShowing != true && OperationCsjJszDialog.dialog?.isShowing != true && OperationGdtDdzDialog.dialog?.isShowing != true && OperationGdtJszDialog.dialog?.isShowing != true && OperationPreTaskAcquireAwardDialog.dialog?.isShowing != true && OperationPreWithdrawTaskAwardDialog.dialog?.isShowing != true) {
                if (!cashClaimed) {
                    viewModel!!.loadCashSkinIndex()
                }
            }
            // cashClaimed is cleared on every resume after the first, even when a dialog blocked
            // the reload, so one claim suppresses at most one reload.
            cashClaimed = false
        }
        // Incremented after the check, so the first resume sees 0 and later ones see 1, 2 and so
        // on.
        pageOffset++
    }

    /**
     * Uses the two-argument SkinCanAwardReq, where requestSkinAward2 uses four.
     * SkinAwardToastCallback receives the answer.
     */
    fun requestSkinAward(type: String, step: Int) {
        val json = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, step))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardToastCallback())
    }

    /**
     * The float window is destroyed with the fragment itself, not with its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        PublishTask8FloatWnd.destroy()
    }

    /**
     * Clearing the cache makes a recreated view be looked up afresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cacheMap?.clear()
    }

    /**
     * EventBus delivers these on the main thread. 17001 reloads the skin index. 17003 sets
     * adLoaded first, so the next skin index with complete pre-tasks and no cash bonus starts one
     * ZB task load. 17007 copies awardEnabledNext into autoShowDialog before reloading. 3008
     * reloads the menu config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17003) {
            adLoaded = true
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17007) {
            autoShowDialog = awardEnabledNext
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 3008) {
            loadSkinConfig()
        }
    }

    /**
     * Loads the menu config for id "77" and binds it: the step values, eight menu images, four
     * labels, and click handlers that pass each item's jump_id to jumpTo.
     */
    fun loadSkinConfig() {
        val json = RetrofitManager.getInstance().getParams(ZbIdReq("77"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(dto: RespDTO<SkinConfigData>) {
                    val busData = dto.data.busData
                    setLastStep(dto.data.busData.rule_step)
                    SPUtils.getInstance().put("skin_current_step", lastStep)
                    // cpaType is refreshed on every config load, so jumpTo's case 54 follows the
                    // latest task_step.
                    cpaType = dto.data.busData.task_step
                    lastStep
                    lastStep
                    lastStep
                    // rule_menu must have at least nine entries. Entries 0 to 3 get an image, a
                    // label and a row tap, entries 5 to 8 get an image and an image tap, and entry
                    // 4 is not bound. If the view is gone, the TextView, LinearLayout and non-null
                    // ImageView casts throw, while the image loads receive null.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[0].img,
                        findCachedView(R.id.iv0) as ImageView?
                    )
                    (findCachedView(R.id.tv0) as TextView).setText(busData.rule_menu[0].name)
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[1].img,
                        findCachedView(R.id.iv1) as ImageView?
                    )
                    (findCachedView(R.id.tv1) as TextView).setText(busData.rule_menu[1].name)
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[2].img,
                        findCachedView(R.id.iv2) as ImageView?
                    )
                    (findCachedView(R.id.tv2) as TextView).setText(busData.rule_menu[2].name)
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[3].img,
                        findCachedView(R.id.iv3) as ImageView?
                    )
                    (findCachedView(R.id.tv3) as TextView).setText(busData.rule_menu[3].name)
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[5].img,
                        findCachedView(R.id.iv5) as ImageView?
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[6].img,
                        findCachedView(R.id.iv6) as ImageView?
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[7].img,
                        findCachedView(R.id.iv7) as ImageView?
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[8].img,
                        findCachedView(R.id.iv8) as ImageView?
                    )
                    (findCachedView(R.id.ll0) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                        // Each handler reads the busData captured by this load, so a tap uses the
                        // config that set it until the next load replaces the handlers.
                        override fun onClick(view: View) {
                            jumpTo(busData.rule_menu[0].jump_id)
                        }
                    })
                    (findCachedView(R.id.ll1) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            jumpTo(busData.rule_menu[1].jump_id)
                        }
                    })
                    (findCachedView(R.id.ll2) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            jumpTo(busData.rule_menu[2].jump_id)
                        }
                    })
                    (findCachedView(R.id.ll3) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            jumpTo(busData.rule_menu[3].jump_id)
                        }
                    })
                    (findCachedView(R.id.iv5) as ImageView).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            jumpTo(busData.rule_menu[5].jump_id)
                        }
                    })
                    (findCachedView(R.id.iv6) as ImageView).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            jumpTo(busData.rule_menu[6].jump_id)
                        }
                    })
                    (findCachedView(R.id.iv7) as ImageView).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            jumpTo(busData.rule_menu[7].jump_id)
                        }
                    })
                    (findCachedView(R.id.iv8) as ImageView).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            jumpTo(busData.rule_menu[8].jump_id)
                        }
                    })
                }
            })
    }

    /** The view of [id] under this page, looked up once and kept in [cacheMap]. */
    fun findCachedView(id: Int): View? {
        // cacheMap is created on first use. For example, the first call for R.id.tv0 finds the
        // view and stores it, and later calls return the stored view without searching.
        val cache = cacheMap ?: HashMap<Any, Any>().also { cacheMap = it }
        // A failed lookup is not cached, so a missing view is searched again on the next call.
        return cache[id] as View? ?: view?.findViewById<View>(id)?.also { cache[id] = it }
    }

    /** The cash path's task is on its way: the cash index is asked again for the double card it unlocks. */
    private fun waitUnlockDoubleCard() {
        viewModel.loadCashIndex()
    }

    /**
     * Stores the flag in adShown, which isReady2 returns.
     */
    fun setDialogPending(pending: Boolean) {
        adShown = pending
    }

    fun setLastStep(step: Int) {
        lastStep = step
    }

    /**
     * Null until the first skin index event; several paths use !! on it.
     */
    private var cashSkinIndexData: YwCashSkinIndexData?=null

    private var isVideoComplete: Boolean = false

    private var isVideoPlaying: Boolean = false

    /**
     * Opens the roll package screen with the skin index result, then updates the stored flags. The
     * amount sent is the stored award_amount when a double card amount was recorded and
     * already_cash otherwise. For example, last_double_card_amount "1.5" uses award_amount and "0"
     * uses already_cash.
     */
    private fun showSkinResult(skinIndexData: YwCashSkinIndexData) {
        LogUtils.e("count第4")
        // Only tasks with id "1" count, and whether one exists is the first value sent to the
        // package screen.
        val result = skinIndexData.tasks.filter { it.id == "1" }
        RouteNavigator.navigate(
            "/moduleCoreLorrorix/OperationRollPackageKeepActivity",
            YwCashSkinAwardData(
                YwCashSkinAwardData.Wait(
                    result.isNotEmpty(),
                    if (skinIndexData.double_card_info.last_double_card_amount != "0") SPUtils.getInstance()
                        .get("award_amount", "0") else skinIndexData.already_cash,
                    skinIndexData.double_card_info.terminal,
                    skinIndexData.double_card_info.last_double_card_amount,
                    skinIndexData.last_rt_amount.toString()
                )
            )
        )
        // Once set, is_skin routes every later non-zero double_card_get back through this method
        // instead of the result dialog.
        SPUtils.getInstance().put("is_skin", true)
        // is_lastresult is a one-shot flag: the cash index is reloaded once and the flag is
        // cleared, so the next skin result does not reload it again.
        if (SPUtils.getInstance().get("is_lastresult", false)) {
            viewModel.loadCashIndex()
            SPUtils.getInstance().put("is_lastresult", false)
        }
        // On this non-null list isNullOrEmpty is the same as isEmpty. The stack is unwound only
        // when task "1" exists and already_cash is not "0".
        if (!result.isNullOrEmpty() && skinIndexData.already_cash != "0") {
            rotateActivity()
        }
    }

    private fun rotateActivity(){
        // newMsg defaults to "1"; any other stored value finishes only the current activity.
        if ("1" != SPUtils.getInstance().get("newMsg", "1")) {
            ActivityUtils.finishActivity((ActivityManager.getInstance().currentActivity()))
        } else {
            ActivityUtils.finishToActivity((ActivityManager.getInstance().currentActivity()).javaClass, false)
        }

    }

    /**
     * Starts the next task once the phone permissions are granted; type goes to TaskOperationUtils
     * unchanged.
     */
    private fun forwardFetchRecommend(type: Int) {
        // A null cashIndexData or pre_tasks counts as not complete. Inside this block, is_new_task
        // true takes the skin path, false takes the cash path with unlock and navigation, and null
        // takes the cash path with only the unlock. A completed pre_tasks only shows a toast.
        if (cashIndexData?.pre_tasks?.complete != true) {
            if (cashIndexData?.pre_tasks?.current_task?.is_new_task == true) {
                // The skin path starts only when DoubleClick.isFastClick() returns true and
                // task_ok equals task_total. For example, 3 of 3 proceeds and 2 of 3 does nothing.
                if (DoubleClick.isFastClick() && cashIndexData?.awardInfo?.task_ok == cashIndexData?.awardInfo?.task_total) {
                // The skin index and a task with id "1" must both exist; the !! after
                // find(...)?.is_completed throws when the list lacks it.
                TaskOperationUtils.getInstance().initCashSkinIndexData(
                    this,
                    cashSkinIndexData?.tasks!!,
                    cashSkinIndexData?.tasks!!.find { it.id == "1" }?.is_completed!!,
                    type
                ) {
                    // The stack is unwound only when no double card uses remain or
                    // today_video_total is zero; otherwise the current screen stays.
                    if (cashSkinIndexData?.double_card_info!!.remain_times == 0 ||
                        cashSkinIndexData?.double_card_info!!.today_video_total == 0
                    ) {
                        // newMsg defaults to "1", so a missing key takes this branch, and false
                        // keeps the host activity itself.
                        if ("1" == SPUtils.getInstance().get("newMsg", "1")) {
                            ActivityUtils.finishToActivity(
                                ActivityUtils.getActivityByContext(requireContext()).javaClass,
                                false
                            )
                        } else {
                            ActivityUtils.finishAllActivitiesExceptNewest()
                        }
                    }
                }
            }
        }else if (cashIndexData?.pre_tasks?.current_task?.is_new_task == false) {
                // The first lambda passed here runs waitUnlockDoubleCard to reload the cash index.
                // The trailing lambda decides where navigation goes next.
                TaskOperationUtils.getInstance().initCashIndexData(this, cashIndexData!!,
                    {
                        waitUnlockDoubleCard()
                    }, ) {
                    // A missing task "1" counts as not completed and takes the else branch.
                    if (cashSkinIndexData?.tasks!!.find { it.id == "1" }?.is_completed == true) {
                        RouteNavigator.reference {
                            // With no remaining double cards only the home page is opened;
                            // otherwise the withdraw double package screen is started too. The two
                            // branches run finishAllActivitiesExceptNewest() at different points
                            // relative to the opens. It keeps only the activity that is newest
                            // when it runs, so moving it changes which screens survive.
                            if (cashSkinIndexData?.double_card_info?.remain_times == 0) {
                                RouteNavigator.open(AppConstant.HOME_PAGE)
                                ActivityUtils.finishAllActivitiesExceptNewest()
                            } else {
                                ActivityUtils.finishAllActivitiesExceptNewest()
                                RouteNavigator.start(AppConstant.WITHDRAW_DOUBLE_PACKAGE_KEEP_ACTIVITY)
                                RouteNavigator.open(AppConstant.HOME_PAGE)
                            }
                        }
                    } else {
                        RouteNavigator.reference {
                            ActivityUtils.finishAllActivitiesExceptNewest()
                            RouteNavigator.start(AppConstant.WITHDRAW_DOUBLE_PACKAGE_KEEP_ACTIVITY)
                            RouteNavigator.open(AppConstant.HOME_PAGE)
                        }
                    }

                }


            } else {
                // This branch is reached when is_new_task is null, which includes cashIndexData
                // itself being null. The !! then throws, so cashIndexData must be loaded before
                // this method runs.
                TaskOperationUtils.getInstance()
                    .initCashIndexData(this, cashIndexData!!) {
                        waitUnlockDoubleCard()
                    }
            }
        } else {
            ToastUtil.showToast("今日${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}已完成")
        }
    }

    /**
     * Continues a task's reward after its dialog offers exchange, or after a double card result is
     * acknowledged.
     */
    private fun advanceRewardStep(task_type: Int) {
        // Closes the task dialog for callers that do not dismiss it themselves, such as the double
        // card result dialog's acquire().
        val dialog = OperationGetTaskDialog.getDialog()
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        // A null is_new_task takes the skin-index path together with true.
        when (cashIndexData?.pre_tasks?.current_task?.is_new_task) {
            false -> {
                TaskOperationUtils.getInstance()
                    .initCashAwardIndexData(
                        this,
                        task_type
                    ) {
                        // When current_step equals total_step, the task is on its last step and
                        // the award dialog shows the callback value. Otherwise the real award is
                        // requested and the skin index reloaded.
                        if (cashIndexData?.pre_tasks?.current_task?.current_step == cashIndexData?.pre_tasks?.current_task?.total_step
                        ) {
                            // it is the value initCashAwardIndexData hands to this callback, and
                            // the award dialog shows it.
                            OperationDoubleCardAwardDialog.show(
                                requireContext(),
                                it
                            )
                        } else {
                            TaskOperationUtils.getInstance()
                                .initReallyAwardIndexData(
                                    this,
                                    cashIndexData!!
                                ) {
                                    viewModel.loadCashSkinIndex()
                                }
                        }
                    }.let {
                        // The let block runs as soon as initCashAwardIndexData returns, not from
                        // its callback. So waitUnlockDoubleCard() is called on every pass through
                        // this branch, before the award result arrives.
                        waitUnlockDoubleCard()
                    }
            }
            true, null -> {
                // The completed flag is true when no task with id "1" is unfinished, so a list
                // without that task counts as completed. For example, task "1" done and task "2"
                // open pass true, and task "1" open passes false.
                TaskOperationUtils.getInstance()
                    .initCashSkinIndexData(this, cashSkinIndexData!!.tasks,
                        !cashSkinIndexData!!.tasks.any {
                            it.id == "1" && !it.is_completed
                        }, task_type) {
                        viewModel.loadCashSkinIndex()
                    }
            }
        }
    }

    /**
     * Registers the HomeViewModel observers with this fragment as lifecycle owner. Several
     * handlers end in loadCashSkinIndex, so many flows come back through cashSkinIndexEvent.
     */
    @SuppressLint("SetTextI18n")
    override fun observeData() {
        viewModel?.zbLoginEvent?.observe(this, Observer { })
        viewModel.updateVersionEvent.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(it: UpdateVersionData.BusData) {
                //发现新版本
                if (it.version_number > AppInfoUtils.getVersionCode()) {
                    // Only a version_number strictly greater than the installed version code shows
                    // the update dialog, and dialogShown then blocks the resume reload.
                    dialogShown = true
                    val currentActivity = ActivityManager.getInstance().currentActivity()
                    // The dialog is shown on the current top activity rather than on this
                    // fragment's context.
                    UpdateDialog.show(
                        currentActivity,
                        "发现新版本",
                        it.version,
                        it.version_number,
                        it.content,
                        "https://files.example/" + it.apk_url,
                        it.update_type
                    )
                } else {
                    // With no update, dialogShown is cleared and the skin index loads, which
                    // starts the page's dialog chain.
                    dialogShown = false
                    viewModel.loadCashSkinIndex()
                }
            }
        })
        // The skin index is stored before anything else, so later callbacks that read
        // cashSkinIndexData see this delivery.
        viewModel.cashSkinIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {
            override fun onChanged(it: RespDTO<BusDataDTO<YwCashSkinIndexData>>) {
                val skinIndexData = it.data.busData
                cashSkinIndexData = it.data.busData
                isVideoComplete = skinIndexData.task_auto_get
                // canAward takes task_auto_get only from the first skin index delivered to this
                // fragment. Later deliveries change it only through the acquire callbacks, which
                // set it to isVideoComplete. isVideoComplete, by contrast, follows every delivery.
                if (loadCount == 0) {
                    canAward =
                        skinIndexData.task_auto_get
                }
                loadCount++
                if (skinIndexData.double_card_get.amount != "0") {
                    // is_skin defaults to true, so until it is stored as false every non-zero
                    // amount goes straight to showSkinResult.
                    if (SPUtils.getInstance().get("is_skin", true)) {
                        showSkinResult(skinIndexData)
                    } else {
                        // Any dialog still returned by getDialog() is closed first so a repeated
                        // event does not stack a second copy. The other dialogs in this method
                        // follow the same pattern.
                        OperationDoubleCardResultSkinDialog.getDialog()?.run {
                            if (this.isShowing) this.dismiss()
                        }
                        // true is passed to the result dialog here, while doubleCardEvent passes
                        // false to the same dialog.
                        OperationDoubleCardResultSkinDialog.show(
                            requireContext(),
                            skinIndexData.double_card_get.amount,
                            true,
                            object : OperationDoubleCardResultSkinDialog.OnClick {
                                override fun acquire() {

                                    // amount and canAward are set before the reload is
                                    // requested.
                                    amount = skinIndexData.double_card_get.amount
                                    canAward = isVideoComplete
                                    viewModel.loadCashSkinIndex()
                                }
                            }
                        )
                    }
                } else {
                    // A double_card_get amount of exactly "0", compared as a string, goes to the
                    // pre-task routing.
                    handleSkinData(skinIndexData)
                }
            }
        })
        viewModel.altCashRewardEvent.observe(this,
            object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
                override fun onChanged(it: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    // Closes the withdraw dialog and shows the real award. Acquiring runs
                    // handleSkinData again on the last stored skin index instead of reloading it.
                    val altCashRewardData = it.data.busData
                    OperationSkinHomeWithdrawDialog.getDialog()?.run {
                        if (this.isShowing) this.dismiss()
                    }
                    OperationSkinReallyAwardDialog.show(
                        requireContext(),
                        altCashRewardData.amount, object :
                            OperationSkinReallyAwardDialog.OnClick {
                            override fun acquire() {
                                // cashSkinIndexData must have arrived before the user taps; the !!
                                // throws otherwise.
                                handleSkinData(cashSkinIndexData!!)
                            }

                        })

                }
            })
        viewModel.cashIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(it: RespDTO<BusDataDTO<YwCashIndexData>>) {
                // skinIndexData here is the YwCashIndexData just received, the same object as
                // cashIndexData.
                val skinIndexData = it.data.busData
                cashIndexData = it.data.busData
                if (isFirstLoad) {
                    // pre_tasks must be present, as the !! throws on null. cash_bonus takes
                    // precedence over a non-zero last_double_card_amount, and at most one of the
                    // two dialogs shows.
                    if (cashIndexData?.pre_tasks?.complete!!) {
                        if (skinIndexData.cash_bonus) {
                            showCashBonus(skinIndexData)
                        } else if (skinIndexData.last_double_card_amount != "0") {
                            OperationDoubleCardAwardDialog.getDialog()?.run {
                                if (this.isShowing) this.dismiss()
                            }
                            OperationDoubleCardAwardDialog.show(
                                requireContext(),
                                skinIndexData.last_double_card_amount, true,
                                object : OperationDoubleCardAwardDialog.OnClick {
                                    override fun acquire() {
                                        canAward = isVideoComplete
                                        viewModel.loadCashSkinIndex()
                                    }
                                }
                            )
                        }
                    }
                }
                // Video creation is allowed after every cash index result, whichever dialog was
                // shown.
                isFirstLoad = true
            }
        })
        viewModel.withdrawDoubleCardIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> {
            override fun onChanged(it: RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>) {
                // Events are acted on only when DoubleClick.isFastClick() returns true; others are
                // dropped.
                if (DoubleClick.isFastClick()) {
                    // With progress, the package screen opens with double_card_id, which may be
                    // null. Without progress, the id must be a numeric string, since toInt()
                    // throws NumberFormatException otherwise; "12" gives 12.
                    if (it.data.busData.progress.isNotEmpty()) {
                        RouteNavigator.navigate(
                            "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
                            cashIndexData?.double_card_id
                        )
                    } else {
                        viewModel.loadBigVideoById(cashIndexData?.double_card_id!!.toInt())
                    }
                }
            }
        })
        viewModel.bigVideoByIdEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(it: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val bigVideoData = it.data.busData
                // This result is only used to refresh the skin index.
                viewModel.loadCashSkinIndex()
            }
        })
        viewModel.bigVideoResultEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(it: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                // Shows tomorrow_amount. The dialog's acquire is empty, so no reload follows.
                val bigVideoData = it.data.busData
                OperationDoubleCardAwardDialog3.getDialog()?.run {
                    if (this.isShowing) this.dismiss()
                }
                OperationDoubleCardAwardDialog3.show(
                    requireContext(),
                    bigVideoData.tomorrow_amount,
                    object : OperationDoubleCardAwardDialog3.OnClick {
                        override fun acquire() {
                        }
                    }
                )
            }
        })
        viewModel.bigSignVideoEvent.observe(this,
            object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
                override fun onChanged(it: RespDTO<BusDataDTO<YwBigSignByVideoData>>) {
                    val bigVideoData = it.data.busData
                    // Video creation is disabled and the reload requested before the dialog is
                    // shown, in the same order as doubleCardEvent.
                    isFirstLoad = false
                    viewModel.loadCashSkinIndex()
                    OperationDoubleCardAwardDialog1.getDialog()?.run {
                        if (this.isShowing) this.dismiss()
                    }
                    OperationDoubleCardAwardDialog1.show(
                        requireContext(),
                        bigVideoData.amount,
                        object : OperationDoubleCardAwardDialog1.OnClick {
                            override fun acquire() {
                            }
                        }
                    )
                }
            })

        viewModel.taskDetailEvent.observe(this,
            object : Observer<RespDTO<YwTaskDetailData>> {
                override fun onChanged(it: RespDTO<YwTaskDetailData>) {
                    val data = it.data
                    // Status -1, and status 2 with task_id "0", ask for the phone permissions and
                    // then call forwardFetchRecommend; a refusal only shows a toast. Other
                    // statuses, and types other than 0, 1, 3 and 4, do nothing.
                    when (data.status) {
                        -1 -> {
                            // RxPermissions is built on the fragment here, while jumpTo builds it
                            // on the activity.
                            val rxPermissions = RxPermissions(this@OperationHomeSkin8Fragment)
                            rxPermissions.request(*permissions)
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(t: Boolean?) {
                                        // Both branches make the same call, with data.type passed
                                        // through as the task type.
                                        if (t!!) {
                                            if (data.type == 1) {
                                                forwardFetchRecommend(data.type)
                                            } else {
                                                forwardFetchRecommend(data.type)
                                            }
                                        } else {
                                            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                        }
                                    }
                                })
                        }
                        1 -> when (data.type) {
                            // The status 1 types differ only in the amount. Types 0 and 4 show
                            // data.amount and pass "0" to ZbSdk. Type 1 shows and passes amount.
                            // Type 3 shows amount plus data.amount but passes amount alone.
                            0 -> {
                                OperationGetTaskIngDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskIngDialog.show(
                                    requireContext(),
                                    data.type,
                                    data.head_img,
                                    data.title,
                                    data.amount.toString(),
                                    data.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            // The dialog is dismissed only when both the usage
                                            // stats and floating window permissions are granted;
                                            // without them it stays open while the task details
                                            // open. Kinds other than 1 and 2 open nothing.
                                            if (AppOpenUtils.hasUsageStatsPermission(
                                                    requireContext()
                                                ) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                OperationGetTaskIngDialog.getDialog()?.run {
                                                    if (this.isShowing) this.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                            1 -> {
                                OperationGetTaskIngDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskIngDialog.show(
                                    requireContext(),
                                    data.type,
                                    data.head_img,
                                    data.title,
                                    amount,
                                    data.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(
                                                    requireContext()
                                                ) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                OperationGetTaskIngDialog.getDialog()?.run {
                                                    if (this.isShowing) this.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,amount)
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,amount)
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                            3 -> {
                                OperationGetTaskIngDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                // BigDecimal adds the two amounts exactly, so amount "1.5" and
                                // data.amount 0.3 show "1.8". amount starts as an empty string and
                                // BigDecimal("") throws NumberFormatException, so type 3 needs an
                                // accepted double card amount first.
                                OperationGetTaskIngDialog.show(
                                    requireContext(),
                                    data.type,
                                    data.head_img,
                                    data.title,
                                    BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(),
                                    data.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(
                                                    requireContext()
                                                ) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                OperationGetTaskIngDialog.getDialog()?.run {
                                                    if (this.isShowing) this.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,amount)
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,amount)
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                            4 -> {
                                OperationGetTaskIngDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object :
                                    OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(
                                                requireContext()
                                            ) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            OperationGetTaskIngDialog.getDialog()?.run {
                                                if (this.isShowing) this.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                        }
                                    }
                                })
                            }
                        }
                        // Any task_id other than "0" shows the take-task dialog, whose exchange()
                        // goes on to advanceRewardStep with data.type.
                        2 -> if (data.task_id == "0") {
                            val rxPermissions = RxPermissions(this@OperationHomeSkin8Fragment)
                            rxPermissions.request(*permissions)
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(t: Boolean?) {
                                        if (t!!) {
                                            if (data.type == 1) {
                                                forwardFetchRecommend(data.type)
                                            } else {
                                                forwardFetchRecommend(data.type)
                                            }
                                        } else {
                                            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                        }
                                    }
                                })
                        } else when (data.type) {
                            0 -> {
                                OperationGetTaskDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                // Type 0 shows data.amount in both amount positions.
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    data.amount.toString(),
                                    data.amount.toString(),
                                    data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(
                                                    requireContext()
                                                ) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                OperationGetTaskDialog.getDialog()?.run {
                                                    if (this.isShowing) this.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                                }
                                            }
                                        }

                                        // exchange() dismisses this dialog before
                                        // advanceRewardStep, which closes it again only if it is
                                        // still showing.
                                        override fun exchange() {
                                            OperationGetTaskDialog.getDialog()?.run {
                                                if (this.isShowing) this.dismiss()
                                            }
                                            advanceRewardStep(data.type)
                                        }

                                    }
                                )
                            }
                            1 -> {
                                OperationGetTaskDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                // Type 1 shows the stored amount in both amount positions.
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    amount,
                                    amount,
                                    data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(
                                                    requireContext()
                                                ) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                OperationGetTaskDialog.getDialog()?.run {
                                                    if (this.isShowing) this.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,amount)
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,amount)
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            OperationGetTaskDialog.getDialog()?.run {
                                                if (this.isShowing) this.dismiss()
                                            }
                                            advanceRewardStep(data.type)
                                        }

                                    }
                                )
                            }
                            3 -> {
                                OperationGetTaskDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    BigDecimal(amount.toString())
                                        .add(BigDecimal(data.amount.toString())).toString(),
                                    BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString()))
                                        .toString(),
                                    data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(
                                                    requireContext()
                                                ) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                OperationGetTaskDialog.getDialog()?.run {
                                                    if (this.isShowing) this.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    // Type 3 passes amount.toString(), the same amount
                                                    // type 1 passes, without data.amount added.
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,amount.toString())
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,amount.toString())
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            OperationGetTaskDialog.getDialog()?.run {
                                                if (this.isShowing) this.dismiss()
                                            }
                                            advanceRewardStep(data.type)
                                        }

                                    }
                                )
                            }
                            4 -> {
                                OperationGetTaskDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth ,object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(
                                                requireContext()
                                            ) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            OperationGetTaskDialog.getDialog()?.run {
                                                if (this.isShowing) this.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                        }
                                    }

                                    override fun exchange() {
                                        OperationGetTaskDialog.getDialog()?.run {
                                            if (this.isShowing) this.dismiss()
                                        }
                                        advanceRewardStep(data.type)
                                    }

                                })
                            }
                        }
                    }
                }
            })
        viewModel.enterAsoEvent.observe(this, Observer { })
        viewModel.cashRewardEvent.observe(this,
            object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
                // The cash reward result is not shown, and only the skin index reloads.
                override fun onChanged(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    viewModel.loadCashSkinIndex()
                }
            })

        viewModel.doubleCardEvent.observe(this,
            object : Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
                override fun onChanged(t: RespDTO<BusDataDTO<YwGetDoubleCardData>>) {
                    OperationDoubleCardDialog.getDialog()?.run {
                        if (this.isShowing) this.dismiss()
                    }
                    val doubleCardData = t.data.busData
                    // Creation is disabled and the skin index reloaded before either screen
                    // appears.
                    isFirstLoad = false
                    viewModel.loadCashSkinIndex()
                    // Type 2 opens the middle package screen with the card's type, amount and id,
                    // other fields empty or zero. Any other type shows the result dialog, whose
                    // acquire continues as reward step 3.
                    if (doubleCardData.type==2){
                        // The card type, amount and id go to the middle package screen. The
                        // remaining Wait fields are filled with empty strings and 0.
                        RouteNavigator.navigate("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity",
                            YwCashIndexData.Wait(doubleCardData.type,doubleCardData.amount,"",doubleCardData.id,0,"",""))
                    }else {
                        OperationDoubleCardResultSkinDialog.getDialog()?.run {
                            if (this.isShowing) this.dismiss()
                        }
                        OperationDoubleCardResultSkinDialog.show(
                            requireContext(),
                            doubleCardData.amount,
                            false,
                            object : OperationDoubleCardResultSkinDialog.OnClick {
                                override fun acquire() {
                                    amount = doubleCardData.amount
                                    // 3 is passed as task_type whatever the card's own type is.
                                    advanceRewardStep(3)
                                }
                            }
                        )
                    }
                }
            })

        viewModel.scanOrderEvent.observe(this,
            object : Observer<RespDTO<BusDataDTO<Any>>> {
                override fun onChanged(t: RespDTO<BusDataDTO<Any>>) {
                    // The reload happens only if a double card creation was pending. The flag is
                    // cleared either way, so a repeated scan result without a new creation does
                    // not reload.
                    if (isAusv) {
                        viewModel.loadCashSkinIndex()
                    }
                    isAusv = false
                }
            })


    }

    private var gdtRetry = 0

    private var pageIndex2 = 0

    fun setLoaded(z: Boolean) { isAutoRefresh = z }

    fun setVisible(z: Boolean) { enabledFlag = z }

    override fun initListener() {}

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * Writes the instance currentIndex, not the companion's field of the same name.
     */
    fun setCurrentIndex(i: Int) { currentIndex = i }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // requireActivity() throws if the fragment is not attached, and !! throws if the factory
        // comes back null.
        return HomeModelFactory.getFactory(requireActivity().application)!!
    }

    fun setListOffset(i: Int) { exchangeCount = i }

    fun setTabIndex(i: Int) { csjLoadedCount = i }

    /**
     * Saves the OAID as the ZbSdk token, then uploads the stored profile. jumpTo's case 54 calls
     * it for cpaType 2 once permissions are granted.
     */
    fun uploadUserInfo() {

        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())
        // The callback result is ignored, so a failed upload is not retried or reported here.
        ZbSdk.getInstance().loadUserInfoWithCallback(
            jsonObject.toString()
        ) { }
    }

    fun setRetryCount(i: Int) { gdtRetry = i }

    /**
     * Declared for Java callers, since Kotlin does not enforce checked exceptions.
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        // Loads only when at least one device identifier is non-empty; otherwise nothing is
        // requested and the shared task lists keep their previous contents.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            var addList: MutableList<BlindboxTaskList.TaskListData>? = null
            // The callback is the top-level ClassifiedTaskCallback, written in full because inside
            // this class the simple name would pick the nested class of that name.
            ApiDataHelper.getInstance(Utils.getAppContext())
                .getTaskList(Utils.getAppContext(), 1, 100, object : com.zaltavia.module_lorrorix.fragment.ClassifiedTaskCallback() {
                    override fun onTaskListReady(
                        freshList: MutableList<TaskList>,
                        specialList: MutableList<BlindboxTaskList.TaskListData>
                    ) {
                        // The classified list is replaced in full on each callback, not merged
                        // with earlier results.
                        AppCommon.mClassifiedTaskList.clear()
                        AppCommon.mClassifiedTaskList.addAll(freshList)
                        // Cleared before the emptiness check, so an empty special list leaves the
                        // shared list empty rather than holding the previous entries.
                        AppCommon.mSpecialTaskList.clear()
                        addList = specialList
                        if (!ListUtils.isEmpty(addList)) {
                            AppCommon.mSpecialTaskList.addAll(specialList)
                        }
                    }
                })
        }
    }

    fun setLastPosition(i: Int) { adCount = i }

    fun isReady2(): Boolean = adShown

    fun setRowCount(i: Int) { loadCount2 = i }

    override fun initVariableId(): Int = 0

}
