/*
 * A stateless singleton click listener that opens the guess-idiom main activity route through
 * ARouterUtils, passing 1.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import app.core.base.frame.router.ARouterUtils

internal object GuessIdiomClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ARouterUtils.start("/moduleGameGuessIdiom/GuessIdiomMainActivity", 1)
    }
}
