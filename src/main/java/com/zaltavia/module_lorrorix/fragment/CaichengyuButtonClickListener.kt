/*
 * Handles a click by asking RouteNavigator to open the route
 * /moduleGameGuessIdiom/GuessIdiomMainActivity. The instance getter builds a new listener on every
 * read.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal class CaichengyuButtonClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity")
    }

    companion object {
        val instance: View.OnClickListener get() = CaichengyuButtonClickListener()
    }
}
