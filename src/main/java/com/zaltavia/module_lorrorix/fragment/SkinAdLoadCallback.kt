/*
 * Forwards each loaded ad's id to ReportManager.reportAdRequest with the value 1.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class SkinAdLoadCallback : AdLoader.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
