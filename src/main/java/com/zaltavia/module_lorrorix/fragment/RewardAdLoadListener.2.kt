package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class RewardAdLoadListener : AdLoader.AdLoadListener {

    /**
     * Reports each load with the value 1; a null ad id throws.
     */
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
