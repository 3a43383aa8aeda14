/*
 * Reports every feed ad load as an ad request with 1; null ad_id throws.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import app.core.ad.reward.FloatingWindow4

class FeedAdLoadListener : FloatingWindow4.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
