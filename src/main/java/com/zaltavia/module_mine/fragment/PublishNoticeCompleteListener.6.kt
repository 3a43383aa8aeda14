/*
 * When the publish notice dialog completes, this asks the fragment's model to reload user base
 * info, and skips the call when mModel is null.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.PublishNoticeDialog

class PublishNoticeCompleteListener(val observer: UserInfoObserver) : PublishNoticeDialog.CompleteListener {
    override fun complete() {
        observer.fragment.mModel?.loadUserBaseInfo()
    }
}
