/*
 * Load listener for dialog ads whose onLoad handler does nothing.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class DialogAdLoadCallback : DialogNativeExpressManager.LoadListener {
    override fun onLoad(id: String?) {
    }
}
