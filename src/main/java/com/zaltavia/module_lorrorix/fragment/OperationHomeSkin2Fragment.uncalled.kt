package com.zaltavia.module_lorrorix.fragment

// OperationHomeSkin2Fragment's reads and resets of the sign pages' ad-close flags (kept out of the
// build): they come back into handleCashIndex with OperationSignPackageFragment and
// OperationSignPackage2Fragment.
class OperationHomeSkin2Fragment {
    private fun handleCashIndex(bean: YwCashIndexData) {
        when (bean.status) {
            YwStatusEnum.STATUS0.status -> {
                // A close signal from either sign-package fragment counts the same as gdtAdShown.
                if (OperationSignPackageFragment.isAdClose || OperationSignPackage2Fragment.isAdClose) {

                    prepareZbSdkAndRun(0)
                }
            }
        }
        // This writes to a flag owned by another fragment's companion, so that fragment sees the
        // flag cleared as well.
        OperationSignPackageFragment.isAdClose = false

        OperationSignPackage2Fragment.isAdClose = false
    }
}
