package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.PublishNoticeDialog

class PublishNoticeCompleteListener(private val publishNoticeClick: PublishNoticeClick): PublishNoticeDialog.CompleteListener {

    /**
     * Reloading reruns UserInfoObserver, which picks the publish entry listener again.
     */
    override fun complete() {
        publishNoticeClick.observer.fragment.mineViewModel()?.loadUserBaseInfo()
    }
}
