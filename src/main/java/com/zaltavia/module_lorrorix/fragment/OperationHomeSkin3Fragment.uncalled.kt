package com.zaltavia.module_lorrorix.fragment

// OperationHomeSkin3Fragment's read and reset of the second sign page's flag (kept out of the
// build): they come back into handleCashStatus with OperationSignPackage2Fragment.
class OperationHomeSkin3Fragment {
    private fun handleCashStatus(b: YwCashIndexData) {
        when (b.status) {
            YwStatusEnum.STATUS0.status -> {
                if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignAvailable()) {
                    showStep(0)
                }
            }
        }
        OperationSignPackage2Fragment.setSignEnabled(false)
    }
}
