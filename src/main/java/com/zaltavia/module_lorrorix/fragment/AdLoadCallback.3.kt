/*
 * Forwards each ad load to ReportManager.reportAdRequest with the value 1.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.reward.FloatingWindow4
import app.report.ReportManager

class AdLoadCallback : FloatingWindow4.AdLoadListener {
    override fun onLoad(adId: String?) {
        // A null adId throws here through the !! operator.
        ReportManager.reportAdRequest(adId!!, 1)
    }

}
