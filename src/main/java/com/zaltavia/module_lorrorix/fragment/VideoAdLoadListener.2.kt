/*
 * Reports each video ad request through ReportManager with the ad id and 1; adId!! throws if the
 * id is null.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import app.report.ReportManager

class VideoAdLoadListener : AdLoader.AdLoadListener {

    override fun onLoad(adId: String?) {
        ReportManager.reportAdRequest(adId!!, 1)
    }
}
