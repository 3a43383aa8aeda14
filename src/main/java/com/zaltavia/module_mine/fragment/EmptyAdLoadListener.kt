/*
 * Load callback that ignores every onLoad, for callers needing no report.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * 不需监听的对象
 */
class EmptyAdLoadListener : DialogNativeExpressManager.AdLoadCallback {

    override fun onLoad(ad_id: String?) {

    }
}
