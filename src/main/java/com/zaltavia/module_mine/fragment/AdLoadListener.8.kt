/*
 * Reports each ad request to ReportManager with the loaded ad id and the value 1; a null id throws
 * at the !! check.
 */
package com.zaltavia.module_mine.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class AdLoadListener : AdLoader.AdLoadListener {
    override fun onLoad(adId: String?) {
        ReportManager.reportAdRequest(adId!!, 1)
    }
}
