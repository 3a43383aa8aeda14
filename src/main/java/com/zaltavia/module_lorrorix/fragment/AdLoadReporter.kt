package com.zaltavia.module_lorrorix.fragment

import lib.base.ad.video.FloatingWindow4
import app.report.ReportManager

class AdLoadReporter : FloatingWindow4.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
