/*
 * Loads a reward video for the luck bag task. On success it shows the video in the given activity;
 * on error it closes the loading dialog and shows a toast.
 */
package com.zaltavia.module_lorrorix.adapter

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

/**
 * describe: 福袋任务激励视频加载监听
 */
class RewardVideoLoadListener(private val activity: Activity) : TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, message: String?) {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        // The interaction listener is attached before showing, so the show, close and reward
        // callbacks reach it. A null ad shows nothing.
        ad?.setRewardAdInteractionListener(RewardVideoInteractionListener())
        ad?.showRewardVideoAd(activity)
    }

    override fun onRewardVideoCached() {

    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {

    }
}
