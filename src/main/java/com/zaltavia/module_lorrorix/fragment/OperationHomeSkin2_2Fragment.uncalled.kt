package com.zaltavia.module_lorrorix.fragment

// OperationHomeSkin2_2Fragment's read and reset of the second sign page's flag (kept out of the
// build): they come back into handleCashIndex with OperationSignPackage2Fragment, whose companion
// holds the flag as isSignEnabled.
class OperationHomeSkin2_2Fragment {
    private fun handleCashIndex(cashIndex: YwCashIndexData) {
        when (cashIndex.status) {
            YwStatusEnum.STATUS0.status -> {
                if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignEnabled) {
                    ensureLoginThenAward(0)
                }
            }
        }
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.isSignEnabled = false
    }
}
