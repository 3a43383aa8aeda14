package com.zaltavia.module_lorrorix.fragment

import base.core.common.app.ad.AdReporter
import base.core.support.ad.AdLoader

class DialogAdLoadListener : AdLoader.AdLoadListener {
    /**
     * ad_id must be non-null; a null id throws before any report is sent.
     */
    override fun onLoad(ad_id: String?) {
        AdReporter.report(ad_id!!,1)
    }
}
