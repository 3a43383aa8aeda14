/*
 * Opens the route /moduleGameGuessIdiom/GuessIdiomMainActivity through RouteNavigator on click.
 * Each read of instance returns a newly constructed listener, not a shared one.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal class CaichengyuClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity")
    }

    companion object {
        val instance: View.OnClickListener get() = CaichengyuClickListener()
    }
}
