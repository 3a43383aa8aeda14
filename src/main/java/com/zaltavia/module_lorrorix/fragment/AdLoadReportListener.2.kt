/*
 * Reports each loaded ad id to ReportManager as an ad request, always with the value 1.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class AdLoadReportListener : AdLoader.AdLoadListener {


    override fun onLoad(adId: String?) {
        ReportManager.reportAdRequest(adId!!,1)
    }
}
