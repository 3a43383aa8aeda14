package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import app.report.ReportManager

class AdLoadReportListener : AdLoader.AdLoadListener {

    /**
     * ad_id must not be null, because the !! throws NullPointerException before anything is
     * reported.
     */
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
