/*
 * Keeps the number of rewarded videos in SPUtils under KEY_WATCHED, so progress outlives the
 * dialog. show() builds a horizontal step list from that count, and each tap on the watch button
 * plays one Gromore reward video. The video's close callback raises the count and redraws the
 * list, and the fifth count opens the withdrawal page.
 */
package com.zaltavia.module_lorrorix.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.config.ad.GromoreAdIds
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_ad.gromore.GromoreRewardVideo
import com.zaltavia.module_lorrorix.adapter.Recharge2FiveWithdrawAdapter
import com.zaltavia.module_lorrorix.data.Recharge2FiveWithdrawData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.module_lorrorix.R

/**
 * The charging page's withdrawal unlocked by five reward videos: a row of five steps, one ticked
 * per video watched to the end (the count is kept on the device); after the fifth the withdrawal
 * page opens.
 */
object Recharge2FiveWithdrawDialog {

    /**
     * The number of videos needed; the stored count is capped at this value.
     */
    private const val STEPS = 5
    private const val KEY_WATCHED = "key_recharge2_five_withdraw_watched"

    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge2_five_withdraw, null)
        val adapter = Recharge2FiveWithdrawAdapter(ArrayList())
        val rvSteps = view.findViewById<RecyclerView>(R.id.rv_steps)
        rvSteps.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvSteps.adapter = adapter
        fillSteps(adapter)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dialog.cancel() }
        view.findViewById<TextView>(R.id.tv_watch).setOnClickListener { playVideo(context, dialog, adapter) }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Reads 0 until the first rewarded video has closed.
     */
    private fun watched(): Int = SPUtils.getInstance().getInt(KEY_WATCHED, 0)

    /**
     * Rebuilds all five items from the stored count: index i is ticked when i < count, and the
     * selected position is the count itself. With count 2, items 0 and 1 are ticked and 2 is
     * selected; with count 5 the selection lies past the last item.
     */
    private fun fillSteps(adapter: Recharge2FiveWithdrawAdapter) {
        val count = watched()
        adapter.setSelectedPosition(count)
        adapter.setList((0 until STEPS).map { Recharge2FiveWithdrawData(it < count) })
    }

    private fun playVideo(context: Context, dialog: AlertDialog, adapter: Recharge2FiveWithdrawAdapter) {
        // Local to each play, so a flag from an earlier video cannot count for this one; the close
        // counts only if onReward set it to true.
        var isReward = false
        // The loading dialog is cancelled on show, complete, close and error alike.
        LoadingDialog.show(context)
        GromoreRewardVideo.show(context, GromoreAdIds.rewardVideoId(), object : GromoreRewardVideo.RewardListener {
            override fun onAdClose(ecpm: String) {
                LoadingDialog.cancel()
                if (!isReward) {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                    return
                }
                // Adds one and caps the result at STEPS. From 4 the count becomes 5 and the
                // withdrawal page opens; from 5 it stays 5 and the page opens again.
                val count = minOf(watched() + 1, STEPS)
                SPUtils.getInstance().put(KEY_WATCHED, count)
                fillSteps(adapter)
                if (count >= STEPS) {
                    dialog.cancel()
                    RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
                }
            }

            override fun onAdComplete() {
                LoadingDialog.cancel()
            }

            override fun onAdShow() {
                LoadingDialog.cancel()
            }

            override fun onError() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onReward(reward: Boolean) {
                isReward = reward
            }

            override fun onAdSkip() {}

            override fun onAdVideoBarClick() {}
        })
    }
}
