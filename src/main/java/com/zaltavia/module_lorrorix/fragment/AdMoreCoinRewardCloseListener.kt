/*
 * Refreshes the fragment's ads when the AdMoreCoinDialog shown with true, for token requests of
 * type 1, closes.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.AdMoreCoinDialog

class AdMoreCoinRewardCloseListener(val awardResultObserver: AwardResultObserver) : AdMoreCoinDialog.CloseListener {
    override fun complete() {
        OperationSignPackage2Fragment.callRefreshAds(awardResultObserver.tokenObserver.fragment, false, false)
    }
}
