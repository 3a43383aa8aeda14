package com.zaltavia.module_mine.fragment

import lib.core.ad.loader.AdLoader
import app.report.ReportManager

class AdLoadListener : AdLoader.LoadListener {
    override fun onLoad(codeId: String?) {
        // codeId is asserted non-null, so a null id throws before anything is reported.
        ReportManager.reportAdRequest(codeId!!, 1)
    }
}
