/*
 * Passes each loaded ad id to ReportManager.reportAdRequest with 1; a null id throws.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class SkinAdLoadListener : AdLoader.AdLoadListener {

    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
