/*
 * On load, reports an ad request for the given id with value 1; a null id throws at the !!.
 */
package com.zaltavia.module_mine.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class RewardAdLoadListener : AdLoader.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
