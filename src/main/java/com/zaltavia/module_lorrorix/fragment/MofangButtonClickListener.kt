/*
 * Supplies a click listener whose onClick takes no action. The instance getter still constructs a
 * new object each time it is read.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View

internal class MofangButtonClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }

    companion object {
        val instance: View.OnClickListener get() = MofangButtonClickListener()
    }
}
