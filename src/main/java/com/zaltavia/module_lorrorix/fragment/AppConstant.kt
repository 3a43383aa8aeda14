package com.zaltavia.module_lorrorix.fragment

/** Routes the skin homes open by name once a cash task is done. */
object AppConstant {

    /** The main screen, whose first tab is the home. */
    const val HOME_PAGE = "/zaltavia/MainActivity"

    /** The keep page of the withdraw packet the double card fills. */
    const val WITHDRAW_DOUBLE_PACKAGE_KEEP_ACTIVITY = "/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity"
}
