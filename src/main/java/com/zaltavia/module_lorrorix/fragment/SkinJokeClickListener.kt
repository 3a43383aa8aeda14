/*
 * Opens the skin joke activity route with the extra value 1 on any click; the clicked view is
 * ignored.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object SkinJokeClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        RouteNavigator.navigateWithExtra("/moduleCoreJOKE/SkinJokeActivity", 1)
    }
}
