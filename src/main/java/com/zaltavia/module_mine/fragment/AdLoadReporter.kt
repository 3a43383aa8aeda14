/*
 * Reports every ad load to ReportManager with the fixed value 1; a null ad id throws.
 */
package com.zaltavia.module_mine.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class AdLoadReporter : AdLoader.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
