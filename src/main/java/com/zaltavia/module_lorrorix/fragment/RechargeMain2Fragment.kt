package com.zaltavia.module_lorrorix.fragment

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.ad.feed.AdHelper
import app.common.ad.reward.AdLoader
import app.report.ReportManager
import app.common.base.core.router.RouteNavigator
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.duoyou.task.openapi.DyAdApi
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class RechargeMain2Fragment  {

    /**
     * Opens the income detail screen, passing 1 as its extra.
     */
    object IncomingDetailClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateWithExtra("/moduleMine/IncomingDetailActivity", 1)
        }
    }

    object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
        }
    }

    object SkinJokeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateWithExtra("/moduleCoreJOKE/SkinJokeActivity", 1)
        }
    }

    object DebrisClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/gameDebris/Debris2Activity")
        }
    }

    /**
     * All callbacks are empty; the listener only satisfies the animator's interface.
     */
    class ShakeAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {

        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationStart(animation: Animator?) {

        }
    }

    /**
     * Keeps the banner container hidden unless a feed ad actually loads, so an empty slot takes no
     * space.
     */
    class BannerAdListener(private var ll_banner: LinearLayout) : AdHelper.AdListener {
        override fun onSuccess(mTTFeedAd: TTFeedAd?) {
            ll_banner.visibility = View.VISIBLE
        }

        override fun onError() {
            ll_banner.visibility = View.GONE
        }
    }

    /**
     * Holds the fragment so that requireContext and requireActivity are read when the user taps,
     * not when the listener is built.
     */
    class SkinNewerClick(private val fragment: RechargeMain2Fragment, val data: YwCashSkinIndexData) :
        OperationNewerDialog.OnClick {
        override fun acquire() {
            // Once one rewarded video has been fully watched, this flag skips the ad and grants
            // the skin directly on every later tap.
            if (SPUtils.getInstance().get("key_operation_skin_newer_video", false)) {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                fragment.showSkinNewerResult( data)
            } else {
                // Set only by the reward callbacks and read only by the close callbacks, so the
                // reward event must arrive before the matching close for the skin to be granted.
                var isReward = false
                // Cancelled by each show, close or fail callback; a network that never reports any
                // of these leaves the loading dialog up.
                LoadingDialog.show(fragment.requireContext())
                val adLoader = AdLoader(fragment.requireActivity())
                // Reports each ad request with its position; a null position throws.
                adLoader.setOnLoadListener { pos ->
                    ReportManager.reportAdRequest(pos!!, 1)
                }
                adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {

                        // A failed load still shows the result but never sets the persisted flag,
                        // so the next tap tries the video again.
                        override fun onFail() {
                            LoadingDialog.cancel()
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }

                            fragment.showSkinNewerResult(data)
                        }

                        override fun onCsjVideoClick() {
                        }

                        override fun onCsjVideoComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtVideoClick() {
                        }

                        override fun onGdtVideoComplete() {
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        // Every network's close handler repeats the same rule: grant and persist
                        // only after a reward, otherwise just toast and leave the dialog open so
                        // the user can retry.
                        override fun onCsjAdClose() {
                            LoadingDialog.cancel()
                            if (isReward) {
                                if (OperationNewerDialog.dialog?.isShowing == true) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                // Persisted before showing the result, so a crash inside the
                                // result screen still counts the video as watched.
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.showSkinNewerResult( data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onCsjReward() {
                            LoadingDialog.cancel()
                            isReward = true
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtAdClose() {
                            LoadingDialog.cancel()
                            if (isReward) {
                                if (OperationNewerDialog.dialog?.isShowing == true) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.showSkinNewerResult(data)

                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onGdtReward() {
                            isReward = true

                        }

                        override fun onBaiduShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onBaiduAdClose() {
                            LoadingDialog.cancel()
                            if (isReward) {
                                if (OperationNewerDialog.dialog?.isShowing == true) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.showSkinNewerResult(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onBaiduReward() {
                            isReward = true
                        }

                        override fun onBaiduVideoClick() {
                        }

                        override fun onBaiduVideoComplete() {
                        }

                        override fun onSigmobClick() {
                        }

                        override fun onSigmobComplete() {
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onSigmobClose() {
                            LoadingDialog.cancel()
                            if (isReward) {
                                if (OperationNewerDialog.dialog?.isShowing == true) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.showSkinNewerResult(  data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onSigmobReward(info: WindRewardInfo?) {
                            // A null reward info throws here instead of leaving isReward as it
                            // was; otherwise the network's own flag decides, so a skipped Sigmob
                            // video stays false.
                            isReward = info?.isReward ?: throw  NullPointerException()
                        }

                        override fun onKsShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onKsVideoClick() {

                        }

                        override fun onKsAdClose() {
                            LoadingDialog.cancel()
                            if (isReward) {
                                if (OperationNewerDialog.dialog?.isShowing == true) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.showSkinNewerResult( data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onKsVideoComplete() {
                        }

                        override fun onKsReward() {
                            isReward = true
                        }
                    })
                adLoader.load()
            }
        }
    }

    /**
     * Inner so the nested listeners can reach the enclosing fragment's context, adapter and retry
     * methods; taskType picks which list is refreshed or retried.
     */
    inner class AttendingTaskObserver(private val taskType: Int) {

        inner class TaskDialogClickListener(
            private val busData: DyTaskData.BusData,
            private val title: String,
            private val content: String,
            private val leftButton: String,
            private val rightButton: String,
            private val bottomButton: String,
        ) : OperationGetTaskDialog.OnClick {
            override fun acquire() {
                // Task types 0 and 4 open the ad detail directly, others show the tips dialog first
                if (taskType == 0 || taskType == 4) {
                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }
                    DyAdApi.getDyAdApi().jumpAdDetail(
                        requireContext(),
                        TokenManager.useID.toString(),
                        busData.advert_id
                    )
                } else {
                    // Dismisses any tips dialog already open so that only one is ever showing.
                    if (YwCplTaskTipsDialog.dialog?.isShowing == true) {
                        YwCplTaskTipsDialog.dialog?.dismiss()
                    }
                    YwCplTaskTipsDialog.show(
                        requireContext(),
                        title,
                        content,
                        leftButton,
                        rightButton,
                        bottomButton,
                        object : YwCplTaskTipsDialog.MoguTipsDialog {
                            // The task dialog is closed only after the user confirms in the tips
                            // dialog, so cancelling the tips leaves the task offer visible.
                            override fun onclick() {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                DyAdApi.getDyAdApi().jumpAdDetail(
                                    requireContext(),
                                    TokenManager.useID.toString(),
                                    busData.advert_id
                                )
                            }

                            override fun getBanner(fl_banner: FrameLayout) {

                            }
                        })
                }

            }

            /**
             * Swaps the offered task for another of the same type instead of taking this one.
             */
            override fun exchange() {
                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                retryRecommendList(taskType)
            }
        }

        inner class TaskIngClickListener(private val list: MutableList<*>?) :
            OperationGetTaskIngDialog1.OnClick {
            override fun refresh() {
                retryRecommendFeed(taskType)
            }

            /**
             * The shared task adapter is reattached on each load, so it always shows the list this
             * listener was built with; a null list is passed through to setList unchanged.
             */
            override fun loadData(recyclerView: RecyclerView) {
                recyclerView.adapter = taskAdapter
                taskAdapter.setList(list)
            }
        }
    }
}
