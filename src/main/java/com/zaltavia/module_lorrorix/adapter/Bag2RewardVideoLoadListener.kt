/*
 * Handles rewarded-video loading for the activity it is given. A loaded ad is wired up and shown.
 * A load error closes the loading dialog and shows a toast.
 */
package com.zaltavia.module_lorrorix.adapter

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

class Bag2RewardVideoLoadListener(
    private val activity: Activity
) : TTAdNative.RewardVideoAdListener {

    override fun onRewardVideoCached(p0: TTRewardVideoAd?) {}

    override fun onRewardVideoCached() {}

    override fun onRewardVideoAdLoad(p0: TTRewardVideoAd?) {
        // The listener is set before showing, so the show and reward callbacks reach it. A null ad
        // skips both calls.
        p0?.setRewardAdInteractionListener(Bag2RewardVideoInteractionListener())
        p0?.showRewardVideoAd(activity)
    }

    override fun onError(p0: Int, p1: String?) {
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
        Log.e("XXXXXXXXXcsj", p1.toString())
    }
}
