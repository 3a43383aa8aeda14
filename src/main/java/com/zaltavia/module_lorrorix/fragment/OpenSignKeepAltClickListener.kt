/*
 * A click opens the sign-package keep screen through its router path. It holds no state.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import app.common.frame.base.router.RouterHelper

object OpenSignKeepAltClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouterHelper.navigate("/moduleCoreLorrorix/OperationSignPackageKeepActivity")
    }
}
