/*
 * Reports an ad request to ReportManager each time the reward ad window loads an ad; ad_id must be
 * non-null, since !! throws on null.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import app.core.ad.reward.FloatingWindow4

class AdLoadListener : FloatingWindow4.AdLoadListener {

    override fun onLoad(ad_id: String?) {
        ReportManager.reportAdRequest(ad_id!!, 1)
    }

}
