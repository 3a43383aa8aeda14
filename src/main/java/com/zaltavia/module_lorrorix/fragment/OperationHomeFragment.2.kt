package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.utils.calendar.NotificationUtils
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerResultDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import i.e.a.a.f.b
import i.n0.a.c
import io.reactivex.functions.Consumer
import java.util.ArrayList

class OperationHomeFragment: BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        /**
         * These companion fields are shared by every instance of this fragment and keep their
         * values when a new instance is created.
         */
        var pendingCashData: YwCashIndexData? = null
        var isFirstShow = false
        var cashStatus = 1
        var cashText = ""

        @JvmStatic
        fun newInstance(): OperationHomeFragment {
            return OperationHomeFragment()
        }

    }

    private var taskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())
    private var svgaParser: SVGAParser? = null
    private var dialogPending = false

    private var currentPosition = 0
    private var dialogShown = false
    private var checkedIn = false
    /**
     * Paging starts at 1. Every reload after a reward or an ad failure resets it to 1.
     */
    private var pageIndex = 1
    private var isLoaded = false
    private var firstLoad = true
    var apiDataHelper: ApiDataHelper? = null

    private var cashAmount = ""
    private var waitCache: YwCashIndexData.Wait? = null

    lateinit var headerView: View
    lateinit var ll_cash: LinearLayout
    lateinit var ll_rewards: LinearLayout
    lateinit var ll_wait: LinearLayout
    lateinit var ll_task: LinearLayout
    lateinit var ll_sign: LinearLayout
    lateinit var ll_package: LinearLayout
    lateinit var hsv_rewards: HorizontalScrollView
    lateinit var ll_rewards_list: LinearLayout
    lateinit var ll_video: LinearLayout
    lateinit var iv_guide: ImageView
    lateinit var ll_tips: LinearLayout
    lateinit var tv_cash: TextView
    lateinit var tv_balance: TextView
    lateinit var tv_tips: TextView
    lateinit var tv_time: TextView

    val calendarPermissions = arrayOf(
        Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
    )
    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    )

    private var rewardList = ArrayList<YwCashIndexData.Rewards>()

    private var count = 1

    // 首次进入时展示新手引导，引导结束后再处理数据
    private fun showNewcomerGuide(data: YwCashIndexData) {
        // The guide flag is written as true before the guide starts. If the guide is interrupted,
        // it is still never shown again.
        val showGuide = SPUtils.getInstance().get("key_yw_guide_show", false) as Boolean
        if (showGuide) {
            handleCashStatus(data)
        } else {
            // checkedIn stays true while the guide is on screen and is cleared once the guide's
            // finish callback runs.
            checkedIn = true
            SPUtils.getInstance().put("key_yw_guide_show", true)
            i.e.a.a.b.b(requireActivity())
                .f("operation_home")
                .a(i.e.a.a.g.a.D().q(view?.findViewById<SVGAImageView>(R.id.svg), i.e.a.a.g.b.a.CIRCLE, 100, 0, null)
                    .q(ll_package, i.e.a.a.g.b.a.ROUND_RECTANGLE, 15, 0, null)
                    .I(R.layout.view_operation_home, R.id.fl_know)
                    .J { _, _ -> })
                .a(i.e.a.a.g.a.D().I(R.layout.view_operation_home1, R.id.fl_know)
                    .J { _, _ -> })
                .i(1)
                .g(object : b {
                    // After the guide ends, the data goes through handleCashIndex. When the guide
                    // was already seen, it goes to handleCashStatus instead.
                    override fun b(controller: i.e.a.a.d.b?) {
                        checkedIn = false
                        handleCashIndex(data)
                    }

                    override fun a(controller: i.e.a.a.d.b?) {}
                })
                .j()
        }
    }

    private fun showResultDialog(data: YwCashIndexData) {
        // The dialog instance is held statically, so an open one is closed first. Two result
        // dialogs would otherwise be shown at once.
        if (OperationNewerResultDialog.dialog?.isShowing == true)
            OperationNewerResultDialog.dialog?.dismiss()
        OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus, data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    // The reminder is added only if both calendar permissions are granted. Event
                    // 17001 is posted either way, and also when no reminder was asked for.
                    c(requireActivity()).q(*calendarPermissions).subscribe(Consumer<Boolean> { granted ->
                        if (granted) {
                            // Any reminder with the same app-name title is removed first. Repeated
                            // claims then replace it instead of adding a duplicate.
                            NotificationUtils.removeReminder(context, AppInfoUtils.getAppName())
                            NotificationUtils.addReminder(
                                context, AppInfoUtils.getAppName(),
                                "您有" + ReplaceLetterUtils.replaceText("xj_x") +
                                        ReplaceLetterUtils.replaceText("xj_j") +
                                        ReplaceLetterUtils.replaceText("hb_h") +
                                        ReplaceLetterUtils.replaceText("hb_b") +
                                        "未" + ReplaceLetterUtils.replaceText("tx_t") +
                                        ReplaceLetterUtils.replaceText("tx_x") +
                                        "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                0L,
                                0
                            )
                        }
                        n.a.a.c.f().q(EventMessage<Any>(17001))
                    })
                } else {
                    n.a.a.c.f().q(EventMessage<Any>(17001))
                }
            }
        })
    }

    // 关闭明天领取弹窗
    private fun showTomorrowCashDialog() {
        // Any open tomorrow-cash dialog is closed before ensureZbLogin(4) runs.
        if (OperationTomorrowCashDialog.dialog?.isShowing == true)
            OperationTomorrowCashDialog.dialog?.dismiss()
        ensureZbLogin(4)
    }

    // 激励视频：完整看完后才可领取
    private fun loadRewardAd() {
        // Set only by a network's reward callback and read by every close callback. The reward is
        // granted only if that network reported one before the ad closed. It is local, so each
        // loadRewardAd call starts at false.
        var isCanReward = false
        // The loading dialog stays up until a show, close, reward (CSJ only) or failure callback
        // cancels it.
        LoadingDialog.show(requireContext())
        AdLoader(requireActivity()).apply {
            setAdListener(AdLoadListener())
            setRewardVideoListener(object : AdLoader.RewardVideoListener {
                override fun onCsjReward() {
                    // Only the CSJ reward callback also hides the loading dialog. The other
                    // networks rely on their show and close callbacks for that.
                    LoadingDialog.cancel()
                    isCanReward = true
                }

                override fun onCsjShow() {
                    LoadingDialog.cancel()
                }

                override fun onCsjVideoComplete() {
                    LoadingDialog.cancel()
                }

                // Every close handler follows the same rule. With a reward earned, it dismisses
                // any open tomorrow-cash dialog, sets dialogPending, resets pageIndex to 1 and
                // reloads through loadBigVideo. Without one, it only shows a toast. Keep the five
                // close handlers in step when changing this.
                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    if (isCanReward) {
                        OperationTomorrowCashDialog.dialog?.apply {
                            if (isShowing)
                                dismiss()
                        }
                        dialogPending = true
                        pageIndex = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onCsjVideoClick() {

                }

                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (isCanReward) {
                        OperationTomorrowCashDialog.dialog?.apply {
                            if (isShowing)
                                dismiss()
                        }
                        dialogPending = true
                        pageIndex = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onKsVideoComplete() {

                }

                override fun onKsShow() {
                    LoadingDialog.cancel()
                }

                override fun onKsReward() {
                    isCanReward = true
                }

                override fun onKsVideoClick() {

                }

                override fun onBaiduReward() {
                    isCanReward = true
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }

                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (isCanReward) {
                        OperationTomorrowCashDialog.dialog?.apply {
                            if (isShowing)
                                dismiss()
                        }
                        dialogPending = true
                        pageIndex = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onBaiduVideoClick() {

                }

                override fun onBaiduVideoComplete() {

                }

                override fun onGdtReward() {
                    isCanReward = true
                }

                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }

                override fun onGdtVideoComplete() {

                }

                override fun onGdtVideoClick() {

                }

                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (isCanReward) {
                        OperationTomorrowCashDialog.dialog?.apply {
                            if (isShowing)
                                dismiss()
                        }
                        dialogPending = true
                        pageIndex = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onSigmobClick() {

                }

                override fun onSigmobComplete() {

                }

                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (isCanReward) {
                        OperationTomorrowCashDialog.dialog?.apply {
                            if (isShowing)
                                dismiss()
                        }
                        dialogPending= true
                        pageIndex = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onSigmobReward(info: WindRewardInfo?) {
                    // Unlike the other networks, Sigmob's reward callback can leave the flag
                    // false, because it copies isReward from the info it receives.
                    isCanReward = info?.isReward!!
                }

                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }

                // A load failure still dismisses the dialog and reloads page 1, without checking
                // isCanReward. dialogPending is left as it was, unlike in the close handlers.
                override fun onFail() {
                    LoadingDialog.cancel()
                    OperationTomorrowCashDialog.dialog?.apply {
                        if (isShowing)
                            dismiss()
                    }
                    pageIndex = 1
                    mViewModel.loadBigVideo()
                }
            })
        }.loadRewardVideo()
    }

}
