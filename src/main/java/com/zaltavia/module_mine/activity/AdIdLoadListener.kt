/*
 * Reports each loaded ad id through ReportManager with the value 1; a null id throws.
 */
package com.zaltavia.module_mine.activity

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class AdIdLoadListener : AdLoader.AdLoadListener {
    override fun onLoad(adId: String?) {
        ReportManager.reportAdRequest(adId!!, 1)
    }
}
