/*
 * Reports every ad load callback to ReportManager as an ad request, passing the ad id and the
 * constant 1.
 */
package com.zaltavia.module_mine.fragment

import app.report.ReportManager
import app.core.ad.reward.FloatingWindow4

internal class AdIdLoadListener : FloatingWindow4.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
