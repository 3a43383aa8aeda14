/*
 * Reports every ad load to ReportManager with the loader's type, which must be non-null.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import app.report.ReportManager

internal class AdLoadListener : AdLoader.LoadListener {

    override fun onLoad(type: String?) {
        ReportManager.reportAdRequest(type!!, 1)
    }
}
