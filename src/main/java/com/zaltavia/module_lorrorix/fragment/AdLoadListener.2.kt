/*
 * Forwards each ad load id from AdLoader to ReportManager.reportAdRequest with count 1; a null id
 * throws at the !! assertion.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import app.report.ReportManager

class AdLoadListener : AdLoader.OnLoadListener {
    override fun onLoad(id: String?) {
        ReportManager.reportAdRequest(id!!, 1)
    }
}
