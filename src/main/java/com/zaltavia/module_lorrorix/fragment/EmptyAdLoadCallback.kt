/*
 * Supplies an ad load callback whose onLoad ignores the id it receives.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyAdLoadCallback : DialogNativeExpressManager.AdLoadCallback {

    override fun onLoad(ad_id: String?) {

    }

}
