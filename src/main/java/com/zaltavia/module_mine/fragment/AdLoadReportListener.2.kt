/*
 * Turns each ad load callback into an ad-request report to ReportManager, always with 1 as the
 * second argument.
 */
package com.zaltavia.module_mine.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class AdLoadReportListener : AdLoader.AdLoadListener{
    override fun onLoad(adId: String?) {
        // The !! means a null adId throws a NullPointerException instead of being reported.
        ReportManager.reportAdRequest(adId!!, 1)
    }
}
