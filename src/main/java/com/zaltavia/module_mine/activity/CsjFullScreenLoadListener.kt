/*
 * Handles one full-screen video load. An error is toasted with its message and logged with code
 * and message. The ad is shown only from the cached callback that carries it, and the no-argument
 * cached callback and onFullScreenVideoAdLoad do nothing.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.utils.ToastUtil

class CsjFullScreenLoadListener(private val activity: Activity) : TTAdNative.FullScreenVideoAdListener {
    override fun onError(code: Int, msg: String?) {
        ToastUtil.showToast("csj:$msg")
        Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $msg")

    }

    override fun onFullScreenVideoCached() {

    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

    }

    /**
     * Shows the ad in the GAME_GIFT_BONUS scene with a null scene name, then attaches
     * CsjFullScreenInteractionListener. A null ad skips both steps.
     */
    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
        ad?.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
        ad?.setFullScreenVideoAdInteractionListener(CsjFullScreenInteractionListener())
    }
}
