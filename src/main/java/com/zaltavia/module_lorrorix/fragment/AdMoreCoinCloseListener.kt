/*
 * Closing the extra-coin dialog reloads the sign state of the award observer's fragment, with both
 * flags false; a null observer throws.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_lorrorix.fragment.SkinTokenAwardObserver.WelfareAwardObserver
import com.zaltavia.view.dialog.AdMoreCoinDialog

class AdMoreCoinCloseListener(private val observer: WelfareAwardObserver?) : AdMoreCoinDialog.CloseListener {
    override fun complete() {
        OperationSignPackageFragment.refreshSignState(observer!!.skinObserver.fragment, false, false)
    }
}
