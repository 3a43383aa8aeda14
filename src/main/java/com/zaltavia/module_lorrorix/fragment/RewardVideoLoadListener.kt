/*
 * Reports each ad request under the loaded ad id with a fixed 1.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import app.core.ad.loader.AdLoader

class RewardVideoLoadListener : AdLoader.AdLoadListener {
  override fun onLoad(adId: String?) {
    ReportManager.reportAdRequest(adId!!, 1)
  }
}
