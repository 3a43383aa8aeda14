/*
 * Reports each reward video load to ReportManager with the ad id and the value 1; a null id
 * throws.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import app.report.ReportManager

class NewerSkinAdLoadCallback : AdLoader.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
