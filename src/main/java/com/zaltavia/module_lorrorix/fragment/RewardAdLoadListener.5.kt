/*
 * Reports each loaded ad slot as an ad request with value 1.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager

import app.core.ad.reward.FloatingWindow4

/**
 * 新人现金激励广告加载监听
 */
class RewardAdLoadListener : FloatingWindow4.AdLoadListener {
    override fun onLoad(sId: String?) {
        // sId must be non-null, or the !! throws.
        ReportManager.reportAdRequest(sId!!,1)
    }
}
