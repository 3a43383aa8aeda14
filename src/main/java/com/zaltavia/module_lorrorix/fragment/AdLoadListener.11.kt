/*
 * Reports each loaded ad id to ReportManager with the value 1; a null id throws here.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import app.report.ReportManager

class AdLoadListener : AdLoader.AdLoadListener{
    override fun onLoad(adId: String?) {
        ReportManager.reportAdRequest(adId!!,1)
    }


}
