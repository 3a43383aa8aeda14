/*
 * Implements the ad-load callback with an empty onLoad that discards the qid.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * 加载广告回调
 */
class AdLoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(qid: String?) {

    }
}
