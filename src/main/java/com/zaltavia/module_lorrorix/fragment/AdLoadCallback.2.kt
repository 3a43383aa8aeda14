package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import app.report.ReportManager

internal class AdLoadCallback : AdLoader.AdLoadListener {
    /**
     * adId!! throws NullPointerException on null; otherwise reports the id with 1.
     */
    override fun onLoad(adId: String?) {
        ReportManager.reportAdRequest(adId!!, 1)
    }
}
