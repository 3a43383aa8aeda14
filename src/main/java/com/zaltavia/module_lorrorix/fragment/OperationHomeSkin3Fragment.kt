package com.zaltavia.module_lorrorix.fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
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
import app.lib.base.net.observer.BaseObserver
import app.report.ReportManager
import app.lib.ad.loader.AdLoader
import java.math.BigDecimal

class OperationHomeSkin3Fragment : Fragment() {
    inner class TaskListSubscriber(private val type: Int) : BaseObserver<DyTaskData>() {
        override fun onNext(t: DyTaskData) {

            if (t.data.isEmpty()) {
                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
            } else {
                // Tasks already in progress are listed instead of offering a new one
                val data = t.data.filter { it.attending == 1 }
                if (data.isNotEmpty()) {
                    // Any visible instance is dismissed before showing, so dialogs never stack.
                    // The same pattern guards every dialog here.
                    if (OperationGetTaskIngDialog1.getDialog()?.isShowing == true) {
                        OperationGetTaskIngDialog1.getDialog()?.dismiss()
                    }
                    OperationGetTaskIngDialog1.show(requireContext(), object :
                        OperationGetTaskIngDialog1.OnClick {
                        override fun loadData(recyclerView: RecyclerView) {
                            // The fragment's shared taskAdapter is reused and filled with only the
                            // attending tasks.
                            recyclerView.adapter = taskAdapter
                            taskAdapter.setList(data)
                        }

                        override fun refresh() {
                            loadRecommendAlt(type)
                        }
                    })
                } else {
                    // The else branch guarantees t.data is non-empty. random() on an empty range
                    // would throw.
                    val randomIndex = (0 until t.data.size).random()
                    val busData = t.data[randomIndex]

                    if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                        OperationGetTaskDialog.getDialog()?.dismiss()
                    }
                    var oldPrice = ""
                    var newPrice = ""
                    var subPrice = ""
                    var postTitle = ""
                    var postContext = ""

                    // Prices come from strings. BigDecimal throws NumberFormatException if
                    // member_income_desc or pageTag is not numeric. Types not listed leave all
                    // five strings empty.
                    when (type) {
                        0 -> {
                            // oldPrice and newPrice are equal, so subPrice is always zero, at the
                            // input's scale: "1.50" - "1.50" gives "0.00".
                            oldPrice = busData.first_trial.member_income_desc
                            newPrice = busData.first_trial.member_income_desc
                            subPrice =
                                (BigDecimal(oldPrice) - BigDecimal(newPrice)).toString()

                        }
                        4 -> {
                            oldPrice = busData.first_trial.member_income_desc
                            newPrice = busData.first_trial.member_income_desc
                            subPrice =
                                (BigDecimal(oldPrice) - BigDecimal(newPrice)).toString()

                        }
                        1 -> {
                            // With pageTag "5" and income "1.5", subPrice is "3.5".
                            oldPrice = pageTag
                            newPrice = busData.first_trial.member_income_desc
                            subPrice =
                                (BigDecimal(oldPrice) - BigDecimal(newPrice)).toString()
                            postTitle =
                                "今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                            postContext = "新用户补贴"

                        }
                        3 -> {
                            // With pageTag "2" and income "1.5", oldPrice is "3.5" and subPrice is
                            // "2".
                            oldPrice =
                                (BigDecimal(pageTag) + BigDecimal(busData.first_trial.member_income_desc)).toString()
                            newPrice = busData.first_trial.member_income_desc
                            subPrice = "$pageTag"

                            postTitle =
                                (ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
                            postContext = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")

                        }
                    }

                    OperationGetTaskDialog.show(
                        requireContext(),
                        type,
                        3,
                        busData.product_icon,
                        busData.title,
                        oldPrice.toString(),
                        oldPrice.toString(),
                        true,
                        object :
                            OperationGetTaskDialog.OnClick {
                            override fun acquire() {
                                // Types 0 and 4 open the ad detail directly. Other types first
                                // show the tips dialog, whose callback opens it.
                                if (type == 0 || type == 4) {
                                    if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                        OperationGetTaskDialog.getDialog()?.dismiss()
                                    }
                                    DyAdApi.getDyAdApi().jumpAdDetail(
                                        requireContext(),
                                        TokenManager.useID.toString(),
                                        busData.advert_id
                                    )
                                } else {
                                    if (YwCplTaskTipsDialog.getDialog()?.isShowing == true) {
                                        YwCplTaskTipsDialog.getDialog()?.dismiss()
                                    }
                                    YwCplTaskTipsDialog.show(
                                        requireContext(), oldPrice, newPrice, subPrice, postTitle,
                                        postContext, BannerTipsCallback(busData)
                                    )
                                }
                            }

                            // Closes the current offer and requests another list of the same type.
                            override fun exchange() {
                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                }
                                loadRecommend(type)
                            }
                        })


                }
            }

        }

        /**
         * A failed request gets the same toast as an empty list, after the base observer's own
         * handling.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
        }

    }

    /**
     * Opening from the tips dialog dismisses the underlying task dialog, not the tips dialog
     * itself, then opens the ad detail for this task.
     */
    inner class BannerTipsCallback(private val busData: DyTaskData.BusData) :
        YwCplTaskTipsDialog.MoguTipsDialog {
        override fun onclick() {
            if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                OperationGetTaskDialog.getDialog()?.dismiss()
            }

            DyAdApi.getDyAdApi()
                .jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
        }

        /**
         * No banner is placed in the tips dialog.
         */
        override fun getBanner(flBanner: FrameLayout) {}
    }

    /**
     * Grants the new-user cash data after a full-screen rewarded video. A watched video or a load
     * failure passes it on. Closing early only shows a toast.
     */
    inner class NewerRewardCallback(private val cashData: YwCashIndexData) :
        OperationNewerDialog.OnClick {
        override fun acquire() {
            // Shared by every network's callbacks. Reward callbacks set it, and each close
            // callback reads it, so it must be declared outside the listener.
            var isReward = false

            // Stays up until the first show or fail callback cancels it.
            LoadingDialog.show(requireContext())
            AdLoader(requireActivity()).apply {
                setAdLoadListener(object : AdLoader.AdLoadListener {
                    override fun onLoad(advertId: String?) {
                        ReportManager.reportAdRequest(advertId!!, 1)
                    }
                })
                setRewardVideoListener(object : AdLoader.RewardVideoListener {
                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    // This network also clears the loading dialog on reward. For the others, only
                    // show, close or fail clear it.
                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        isReward = true
                    }

                    // Every network's close handler keeps the same rule: dismiss the dialog, then
                    // call dispatchTasks and forwardCashData, but only if a reward callback fired
                    // first. Otherwise it shows a toast and the dialog stays open.
                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (isReward) {
                            if (OperationNewerDialog.getDialog()?.isShowing == true) {
                                OperationNewerDialog.getDialog()?.dismiss()
                            }
                            dispatchTasks()
                            forwardCashData(cashData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjVideoClick() {

                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsReward() {
                        isReward = true
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (isReward) {
                            if (OperationNewerDialog.getDialog()?.isShowing == true) {
                                OperationNewerDialog.getDialog()?.dismiss()
                            }
                            dispatchTasks()
                            forwardCashData(cashData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsVideoClick() {

                    }

                    override fun onKsVideoComplete() {

                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    // Unlike the other networks, this takes the SDK's reported value instead of
                    // forcing true, so a false report leaves the reward closed.
                    override fun onSigmobReward(info: WindRewardInfo?) {
                        isReward = info?.isReward!!

                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (isReward) {
                            if (OperationNewerDialog.getDialog()?.isShowing == true) {
                                OperationNewerDialog.getDialog()?.dismiss()
                            }
                            dispatchTasks()
                            forwardCashData(cashData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }

                    }

                    override fun onSigmobClick() {

                    }

                    override fun onSigmobComplete() {

                    }

                    // When the video fails, the new-user reward still goes through: the dialog is
                    // dismissed and the same two calls run as after a watched video.
                    override fun onFail() {
                        LoadingDialog.cancel()
                        if (OperationNewerDialog.getDialog()?.isShowing == true) {
                            OperationNewerDialog.getDialog()?.dismiss()
                        }
                        dispatchTasks()
                        forwardCashData(cashData)
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtVideoClick() {

                    }

                    override fun onGdtVideoComplete() {

                    }

                    override fun onGdtReward() {
                        isReward = true
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (isReward) {
                            if (OperationNewerDialog.getDialog()?.isShowing == true) {
                                OperationNewerDialog.getDialog()?.dismiss()
                            }
                            dispatchTasks()
                            forwardCashData(cashData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onBaiduReward() {
                        isReward = true
                    }

                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (isReward) {
                            if (OperationNewerDialog.getDialog()?.isShowing == true) {
                                OperationNewerDialog.getDialog()?.dismiss()
                            }
                            dispatchTasks()
                            forwardCashData(cashData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduVideoClick() {

                    }

                    override fun onBaiduVideoComplete() {

                    }
                })
                // Both listeners are attached before loading starts, so no early callback is
                // missed.
                loadFullScreenVideo()
            }

        }
    }

}
