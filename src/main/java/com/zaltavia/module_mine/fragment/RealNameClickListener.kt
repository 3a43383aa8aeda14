/*
 * Shows the real-name tips dialog; its jump callback holds no fragment reference and only routes
 * onward.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import com.zaltavia.view.dialog.RealNameTipsDialog

class RealNameClickListener(private val fragment: Mine97Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        RealNameTipsDialog.show(fragment.requireContext(), RealNameJumpListener())
    }
}
