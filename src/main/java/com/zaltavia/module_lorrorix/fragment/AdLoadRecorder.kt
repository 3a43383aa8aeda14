/*
 * Reports each ad load to ReportManager as an ad request for that id.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import app.report.ReportManager

class AdLoadRecorder : AdLoader.AdLoadListener {
    override fun onLoad(adId: String?) {
        // adId must be non-null, because the !! assertion throws on null.
        ReportManager.reportAdRequest(adId!!, 1)
    }
}
