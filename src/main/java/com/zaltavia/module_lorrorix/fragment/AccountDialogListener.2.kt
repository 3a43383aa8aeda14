package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import com.zaltavia.view.dialog.AccountDialog3_2

/**
 * The observer is nullable but is dereferenced with !!, so passing null throws
 * NullPointerException on the first callback.
 */
class AccountDialogListener(private val observer: WelfareAwardObserver?) : AccountDialog3_2.AccountDialog3_2Listener {
    override fun complete() {
        OperationSignPackageFragment.refreshSignState(observer!!.skinObserver.fragment, false, false)
    }

    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        OperationSignPackageFragment.setupAdLayouts(observer!!.skinObserver.fragment, fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }
}
