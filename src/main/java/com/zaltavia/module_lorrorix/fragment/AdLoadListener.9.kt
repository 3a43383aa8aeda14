/*
 * Reports every ad load callback as an ad request for that ad id with the value 1; a null id
 * throws.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import app.report.ReportManager

class AdLoadListener: AdLoader.OnAdLoadListener {
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
