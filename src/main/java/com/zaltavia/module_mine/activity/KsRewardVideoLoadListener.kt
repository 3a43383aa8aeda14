/*
 * Finishes the request started by loadKsRewardVideo. On success it attaches
 * KsRewardInteractionListener to the first ad and shows it with a null play config. On error it
 * logs, toasts the raw message, cancels the loading dialog and then toasts a fixed try-again
 * notice.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

class KsRewardVideoLoadListener(private val activity: Activity) : KsLoadManager.RewardVideoAdListener{
    override fun onError(code: Int, msg: String?) {
        Log.e("XXXXXXXXX", code.toString())
        Log.e("XXXXXXXXX", msg.toString())
        ToastUtil.showToast(msg)
        LoadingDialog.cancel()
        ToastUtil.showToast("视频加载失败，请稍后再试")
    }

    override fun onRewardVideoResult(adList: MutableList<KsRewardVideoAd>?) {

    }

    override fun onRewardVideoAdLoad(adList: MutableList<KsRewardVideoAd>?) {
        Log.e("XXXXXXX", "succeed")
        // A null or empty list ends with nothing shown, and any ads after the first are ignored.
        if (adList != null && adList.size > 0) {
            adList[0].setRewardAdInteractionListener( KsRewardInteractionListener())
            adList[0].showRewardVideoAd(activity, null)
        }
    }
}
