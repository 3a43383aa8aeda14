package com.zaltavia.module_mine.activity

import com.kwad.sdk.api.KsRewardVideoAd
import com.zaltavia.view.dialog.LoadingDialog

/**
 * The Kuaishou reward video of the ad test screens: the loading dialog shown for the load is
 * cancelled once the video starts or cannot play.
 */
class KsRewardInteractionListener : KsRewardVideoAd.RewardAdInteractionListener {
    override fun onAdClicked() {}

    override fun onPageDismiss() {}

    override fun onVideoPlayError(code: Int, extra: Int) {
        LoadingDialog.cancel()
    }

    override fun onVideoPlayEnd() {}

    override fun onVideoPlayStart() {
        LoadingDialog.cancel()
    }

    override fun onRewardVerify() {}
}
