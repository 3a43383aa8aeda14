/*
 * Reports each ad request with its id and a fixed 1; a null id throws.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager as AdReporter
import app.core.ad.manager.RewardVideoManager

class AdLoadListener : RewardVideoManager.OnLoadListener {

    override fun onLoad(adId: String?) {
        AdReporter.reportAdRequest(adId!!, 1)
    }
}
