package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.ad.reward.FloatingWindow4
import app.common.base.net.observer.BaseObserver
import app.common.base.net.report.eventReportAdRequest
import com.duoyou.task.openapi.DyAdApi
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import java.math.BigDecimal

open class OperationHomeSkin2Fragment {
    /**
     * Handles a recommended-task response. Tasks already in progress take priority; otherwise one
     * task is picked at random and offered.
     */
    inner class TaskDataObserver(private val type: Int) : BaseObserver<DyTaskData>() {
        override fun onNext(data: DyTaskData) {
            if (data.data.isNotEmpty()) {
                // Any task with attending == 1 is in progress. If there is at least one, the
                // in-progress dialog is shown instead of a new offer.
                val attendingList = data.data.filter { 1 == it.attending }
                if (attendingList.isNotEmpty()) {
                    //进行中
                    if (OperationGetTaskIngDialog1.dialog?.isShowing == true) {
                        // The dialog is held in a shared reference, so an open one is closed first
                        // to keep a single instance on screen.
                        OperationGetTaskIngDialog1.dialog?.dismiss()
                    }
                    OperationGetTaskIngDialog1.show(requireContext(), object : OperationGetTaskIngDialog1.OnClick {
                        override fun loadData(recyclerView: RecyclerView) {
                            recyclerView.adapter = taskAdapter
                            // The list shows only the in-progress tasks, not the whole response.
                            taskAdapter.setList(attendingList)
                        }

                        override fun refresh() {
                            callLoadRecommendListRetry(type)
                        }
                    })
                    // The random offer below is skipped while any task is in progress.
                    return
                }


                //随机显示一个
                val i = (data.data.indices).random()
                val busData = data.data[i]
                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }

                var gzj = ""
                var lz = ""
                var sy = ""
                var kyTip = ""
                var kyLabel = ""
                // Any type other than 0, 1, 3 or 4 skips all computation and passes the initial
                // values on.
                when (type) {
                    0, 4 -> {
                        gzj = busData.first_trial.member_income_desc
                        lz = busData.first_trial.member_income_desc
                        // Both operands are the same value, so sy is always zero at that scale.
                        // For example, "1.50" gives "0.00". BigDecimal(String) throws
                        // NumberFormatException if the value is not numeric.
                        sy = BigDecimal(gzj).subtract(BigDecimal(lz)).toString()

                    }
                    1 -> {
                        //补贴任务
                        gzj = keyword
                        lz = busData.first_trial.member_income_desc
                        // sy is keyword minus the task income. For example, keyword "5" and income
                        // "1.2" give "3.8".
                        sy = BigDecimal(gzj).subtract(BigDecimal(lz)).toString()
                        kyTip = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        kyLabel = "新用户补贴"
                    }
                    3 -> {
                        // gzj is keyword plus the task income, and sy is keyword itself. For
                        // example, keyword "2" and income "1.5" give gzj "3.5" and sy "2".
                        gzj = BigDecimal(keyword).add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                        lz = busData.first_trial.member_income_desc
                        sy = keyword
                        kyTip = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        kyLabel = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"

                    }

                }
                OperationGetTaskDialog.show(
                    requireContext(),
                    type,
                    3,
                    busData.product_icon,
                    busData.title,
                    gzj,
                    gzj,
                    true,
                    object : OperationGetTaskDialog.OnClick {
                        override fun exchange() {
                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                OperationGetTaskDialog.dialog?.dismiss()
                            }
                            // Reloads the list, so a new random task is picked from fresh data.
                            callLoadRecommendList(type)
                        }

                        override fun acquire() {
                            // Types 0 and 4 open the task directly. Other types first show the
                            // tips dialog with the gzj/lz/sy breakdown, and the task opens from
                            // there.
                            if (type == 0 || type == 4) {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                DyAdApi.getDyAdApi().jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
                            } else {
                                if (YwCplTaskTipsDialog.dialog?.isShowing == true) {
                                    YwCplTaskTipsDialog.dialog?.dismiss()
                                }
                                YwCplTaskTipsDialog.show(
                                    requireContext(),
                                    gzj,
                                    lz,
                                    sy,
                                    kyTip,
                                    kyLabel,
                                    object : YwCplTaskTipsDialog.MoguTipsDialog {
                                        override fun onclick() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            DyAdApi.getDyAdApi().jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
                                        }

                                        override fun getBanner(fl_banner: FrameLayout) {
                                        }
                                    })
                            }
                        }
                    })

            } else {
                // An empty list and a request error (below) show the same message.
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }

        }

        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    /**
     * Plays a rewarded video from the newcomer dialog. The reward call runs only after a completed
     * view, or when the ad fails.
     */
    inner class NewerRewardDialogCallback(private val cashIndexData: YwCashIndexData) : OperationNewerDialog.OnClick {
        override fun acquire() {
            // Local to each acquire call, so every new ad load starts unrewarded.
            var hasRewarded = false
            //打开激励视频
            LoadingDialog.show(requireContext())
            FloatingWindow4(requireActivity()).apply {
                setAdLoadListener(object : FloatingWindow4.AdLoadListener {
                    override fun onLoad(ad_id: String?) {
                        eventReportAdRequest(ad_id!!, 1)
                    }
                })
                setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
                    // On close, the reward is granted only if the reward callback fired first.
                    // Otherwise the newcomer dialog stays open so the user can try again.
                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (hasRewarded) {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            refreshFragment()
                            callL2(cashIndexData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduReward() {
                        hasRewarded = true
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (hasRewarded) {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            refreshFragment()
                            callL2(cashIndexData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjReward() {
                        // Unlike the other reward callbacks, this one also cancels the loading
                        // dialog.
                        LoadingDialog.cancel()
                        hasRewarded = true
                    }

                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    // On failure the dialog is closed and callL2 runs without checking
                    // hasRewarded.
                    override fun onFail() {
                        LoadingDialog.cancel()
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        refreshFragment()
                        callL2(cashIndexData)
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (hasRewarded) {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            refreshFragment()
                            callL2(cashIndexData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtReward() {
                        hasRewarded = true
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (hasRewarded) {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            refreshFragment()
                            callL2(cashIndexData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsReward() {
                        hasRewarded = true
                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (hasRewarded) {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            refreshFragment()
                            callL2(cashIndexData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onSigmobComplete() {
                    }

                    override fun onSigmobReward(info: WindRewardInfo?) {
                        // Only the Sigmob callback takes the reward flag from the info it
                        // receives, so it can also set hasRewarded to false.
                        hasRewarded = info?.isReward!!
                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobClick() {
                    }

                    override fun onCsjVideoClick() {
                    }

                    override fun onKsVideoClick() {
                    }

                    override fun onKsVideoComplete() {
                    }

                    override fun onGdtVideoClick() {
                    }

                    override fun onGdtVideoComplete() {
                    }

                    override fun onBaiduVideoClick() {
                    }

                    override fun onBaiduVideoComplete() {
                    }

                })
                // Called after both listeners are registered, so no early callback is lost.
                load()
            }
        }
    }

    /**
     * Same behaviour as the inline callback in TaskDataObserver. It is a nested class, so it needs
     * the fragment passed in to get a context.
     */
    class MoguTipsAdCallback(private val fragment: OperationHomeSkin2Fragment, private val busData: DyTaskData.BusData) : YwCplTaskTipsDialog.MoguTipsDialog {
        override fun onclick() {
            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                OperationGetTaskDialog.dialog?.dismiss()
            }
            DyAdApi.getDyAdApi().jumpAdDetail(fragment.requireContext(), TokenManager.useID.toString(), busData.advert_id)
        }

        override fun getBanner(fl_banner: FrameLayout) {
        }
    }


}
