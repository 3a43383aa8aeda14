package com.zaltavia.module_mine.fragment

import app.report.ReportManager
import app.common.ad.loader.AdLoader

class AdLoadListener : AdLoader.AdLoadListener {
    override fun onLoad(adId: String?) {
        ReportManager.reportAdRequest(adId!!, 1)
    }
}
