/*
 * Reports each ad request with type 1 when FloatingWindow4 starts loading an ad.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.reward.FloatingWindow4
import app.report.ReportManager

class FastAwardAdLoadListener : FloatingWindow4.AdLoadListener {
    override fun onLoad(adId: String?) {
        ReportManager.reportAdRequest(adId!!, 1)
    }
}
