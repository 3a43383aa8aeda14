/*
 * Reports each loaded rewarded ad's id to ReportManager with the value 1.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class RewardAdLoadListener : AdLoader.AdLoadListener {
    // 加载成功
    override fun onLoad(adId: String?) {
        ReportManager.reportAdRequest(adId!!, 1)
    }
}
