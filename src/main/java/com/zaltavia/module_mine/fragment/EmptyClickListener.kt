/*
 * Shared click listener whose handler does nothing, ignoring the clicked view.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

/**
 * 点击监听
 */
object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
