/*
 * On tap, shows the real-name tips dialog, whose jump action is handled by a new
 * RealNameJumpListener.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_mine.fragment.Mine95Fragment.UserInfoObserver
import android.view.View
import com.zaltavia.view.dialog.RealNameTipsDialog

class RealNameClick(private val observer: UserInfoObserver) : View.OnClickListener {

    override fun onClick(view: View?) {
        RealNameTipsDialog.show(observer.fragment.requireContext(), RealNameJumpListener())
    }
}
