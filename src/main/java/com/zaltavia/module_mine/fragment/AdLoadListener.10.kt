/*
 * Reports each loaded ad id to ReportManager.reportAdRequest with 1; a null id throws.
 */
package com.zaltavia.module_mine.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class AdLoadListener : AdLoader.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
