package com.zaltavia.module_mine.fragment

import shared.common.ad.reward.AdLoader
import app.report.ReportManager

/**
 * Reports each ad request and throws if codeId is null.
 */
internal class AdLoadListener : AdLoader.AdLoadListener {
    override fun onLoad(codeId: String?) {
        ReportManager.reportAdRequest(codeId!!, 1)
    }
}
