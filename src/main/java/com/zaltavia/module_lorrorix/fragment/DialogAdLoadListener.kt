/*
 * Reports each loaded ad id to AdReporter with value 1; a null id throws.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager as AdReporter
import app.core.ad.loader.AdLoader

class DialogAdLoadListener : AdLoader.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        AdReporter.report(ad_id!!,1)
    }
}
