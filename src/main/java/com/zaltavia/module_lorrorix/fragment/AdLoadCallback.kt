/*
 * Forwards each ad-load callback to ReportManager.reportAdRequest with the ad id and the value 1;
 * a null id throws at the !!.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import app.report.ReportManager

class AdLoadCallback : AdLoader.AdLoadListener {
    override fun onLoad(adId: String?) {
        ReportManager.reportAdRequest(adId!!, 1)
    }
}
