/*
 * Closing the extra-coin dialog reloads the sign state of the fragment held by the wrapped award
 * observer, with both flags false.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_lorrorix.fragment.SkinTokenAwardObserver.WelfareAwardObserver
import com.zaltavia.view.dialog.AdMoreCoinDialog

class AdMoreCoinCloseAltListener(private val observer: WelfareAwardObserver?) : AdMoreCoinDialog.CloseListener {
    override fun complete() {
        OperationSignPackageFragment.refreshSignState(observer!!.skinObserver.fragment, false, false)
    }
}
