package com.zaltavia.module_lorrorix.fragment

import core.common.ad.loader.AdLoader
import app.report.ReportManager

class AdLoadListener : AdLoader.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
