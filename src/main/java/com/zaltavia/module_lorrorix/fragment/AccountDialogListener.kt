/*
 * Routes AccountDialog3_2 callbacks to the fragment held by the observer chain: finishing the
 * dialog refreshes ads, and its ad slots are filled through showNativeExpress4.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import com.zaltavia.view.dialog.AccountDialog3_2

class AccountDialogListener(val awardResultObserver: AwardResultObserver) : AccountDialog3_2.AccountDialog3_2Listener {
    override fun complete() {
        // Passes false twice, as every callRefreshAds call shown here does.
        OperationSignPackage2Fragment.callRefreshAds(awardResultObserver.tokenObserver.fragment, false, false)
    }

    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        OperationSignPackage2Fragment.showNativeExpress4(awardResultObserver.tokenObserver.fragment, fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }
}
