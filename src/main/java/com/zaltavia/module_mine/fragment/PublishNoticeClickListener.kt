/*
 * Shows the publish notice dialog on tap. On completion the nested listener reloads user info, so
 * UserInfoObserver re-chooses the ll_zbfb handler.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import com.zaltavia.view.dialog.PublishNoticeDialog

class PublishNoticeClickListener(private val fragment: Mine97Fragment): View.OnClickListener {
    override fun onClick(v: View?) {
        PublishNoticeDialog.show(fragment.requireContext(), PublishNoticeCompleteListener(fragment))
    }

    class PublishNoticeCompleteListener(private val fragment: Mine97Fragment): PublishNoticeDialog.CompleteListener {
        override fun complete() {
            fragment.mineViewModel?.loadUserBaseInfo()
        }
    }
}
