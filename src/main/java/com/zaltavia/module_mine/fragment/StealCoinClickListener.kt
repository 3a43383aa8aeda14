/*
 * A stateless click listener that routes to the steal-coin activity on any click.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import app.common.frame.base.router.RouterHelper

object StealCoinClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterHelper.navigate("/moduleMine/StealCoinActivity")
    }
}
