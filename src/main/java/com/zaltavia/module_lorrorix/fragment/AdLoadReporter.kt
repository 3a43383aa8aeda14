/*
 * Forwards each FloatingWindow4 ad load to ReportManager as an ad request, passing 1.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.reward.FloatingWindow4
import app.report.ReportManager

class AdLoadReporter : FloatingWindow4.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
