/*
 * A click listener whose onClick has an empty body, so any click, even with a null view, changes
 * nothing.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
