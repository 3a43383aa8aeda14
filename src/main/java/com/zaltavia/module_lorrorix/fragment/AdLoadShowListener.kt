/*
 * Forwards each loaded ad_id to ReportManager.reportAdRequest with 1; a null ad_id throws.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import app.core.ad.reward.FloatingWindow4

class AdLoadShowListener : FloatingWindow4.AdLoadListener {

    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
