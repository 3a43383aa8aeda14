/*
 * Handles the result of loading a rewarded video. On success it attaches a LuckBagRewardAdListener
 * and shows the ad in the given activity right away. On error it dismisses the loading dialog and
 * shows a toast. Both cache callbacks do nothing.
 */
package com.zaltavia.module_lorrorix.adapter

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

class RewardVideoLoadListener(val mActivity: Activity) :
    TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, message: String?) {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        // The interaction listener is set before showing, so the show, close and reward callbacks
        // reach it. A null ad skips both calls.
        ad?.setRewardAdInteractionListener(LuckBagRewardAdListener())
        ad?.showRewardVideoAd(mActivity)
    }

    override fun onRewardVideoCached() {

    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
    }
}
