/*
 * Reports every loaded ad id through ReportManager.reportAdRequest, passing 1.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.reward.FloatingWindow4
import app.report.ReportManager

class AdLoadListener : FloatingWindow4.AdLoadListener {
    override fun onLoad(adId: String?) {
        // The !! makes a null adId throw instead of reporting.
        ReportManager.reportAdRequest(adId!!, 1)
    }

}
