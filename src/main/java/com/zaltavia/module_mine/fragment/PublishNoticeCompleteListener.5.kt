/*
 * When the publish notice dialog completes, asks the mine fragment's view model to reload the
 * user's base info.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.PublishNoticeDialog

class PublishNoticeCompleteListener(val userInfoObserver: UserInfoObserver) :
    PublishNoticeDialog.CompleteListener {
    override fun complete() {
        MineFragment.getViewModel(userInfoObserver.fragment)?.loadUserBaseInfo()
    }
}
