/*
 * Ad load callback whose onLoad accepts an ad id and does nothing.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class AnswerTtzAdLoadCallback : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(ad_id: String?) {

    }
}
