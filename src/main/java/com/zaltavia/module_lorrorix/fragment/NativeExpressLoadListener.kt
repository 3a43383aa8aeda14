/*
 * Implements the dialog native-express load callback; onLoad ignores the id it receives.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeExpressLoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(id: String?) {
    }
}
