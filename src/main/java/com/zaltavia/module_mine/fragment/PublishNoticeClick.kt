/*
 * Shows the publish notice dialog on tap. When the dialog reports completion, the nested listener
 * reloads user info through the fragment's view model, so the publish row can be rebound.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_mine.fragment.Mine95Fragment.UserInfoObserver
import android.view.View
import com.zaltavia.view.dialog.PublishNoticeDialog

class PublishNoticeClick(val observer: UserInfoObserver) : View.OnClickListener {

    override fun onClick(view: View) {
        PublishNoticeDialog.show(observer.fragment.requireContext(),PublishNoticeCompleteListener(this))
    }


    class PublishNoticeCompleteListener(private val publishNoticeClick: PublishNoticeClick): PublishNoticeDialog.CompleteListener {

        /**
         * The safe call skips the reload if the view model is null, unlike the !! calls used
         * elsewhere.
         */
        override fun complete() {
            publishNoticeClick.observer.fragment.mineViewModel()?.loadUserBaseInfo()
        }
    }
}
