/*
 * Reports every loaded ad id to the report manager with the value 1; a null id throws at the `!!`.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager as AdLoadReporter
import app.core.lib.ad.AdLoadHelper

internal class AdLoadCallback: AdLoadHelper.OnAdLoadListener {
    override fun onLoad(ad_id: String?) {
        AdLoadReporter.report(ad_id!!,1)
    }
}
