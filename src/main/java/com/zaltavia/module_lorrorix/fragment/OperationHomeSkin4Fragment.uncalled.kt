package com.zaltavia.module_lorrorix.fragment

// OperationHomeSkin4Fragment's read and reset of the second sign page's flag (kept out of the
// build): they come back into handleCashStatus with OperationSignPackage2Fragment.
class OperationHomeSkin4Fragment {
    private fun handleCashStatus(data: YwCashIndexData) {
        when (data.status) {
            YwStatusEnum.STATUS0.status -> {
                if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignAvailable())
                    ensureZbTokenAndRun(0)
            }
        }
        OperationSignPackage2Fragment.setSignEnabled(false)
    }
}
