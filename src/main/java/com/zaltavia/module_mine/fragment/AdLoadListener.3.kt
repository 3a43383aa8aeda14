package com.zaltavia.module_mine.fragment

import app.report.ReportManager
import app.common.ad.video.FloatingWindow4

class AdLoadListener : FloatingWindow4.OnLoadListener {
    override fun onLoad(adId: String?) {
        // A null adId throws here before anything is reported.
        ReportManager.reportAdRequest(adId!!, 1)
    }
}
