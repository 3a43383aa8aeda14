package com.zaltavia.module_mine.fragment

import lib.app.ad.loader.AdLoader
import app.report.ReportManager

/**
 * 广告回调
 */
class AdLoadListener : AdLoader.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        // A null ad_id throws NullPointerException before any report is sent.
        ReportManager.reportAdRequest(ad_id!!, 1)
    }
}
