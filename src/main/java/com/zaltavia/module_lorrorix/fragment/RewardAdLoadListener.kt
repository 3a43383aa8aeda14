/*
 * Reports each rewarded ad request by passing the non-null ad id to ReportManager with the value
 * 1.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class RewardAdLoadListener : AdLoader.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
