/*
 * Reports each reward ad load to ReportManager as an ad request with type 1.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.reward.FloatingWindow4
import app.report.ReportManager

class AdLoadCallback : FloatingWindow4.AdLoadListener {
	override fun onLoad(adId: String?) {
		ReportManager.reportAdRequest(adId!!, 1)
	}
}
