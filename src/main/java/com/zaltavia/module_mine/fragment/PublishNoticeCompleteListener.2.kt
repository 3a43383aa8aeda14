package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.PublishNoticeDialog

class PublishNoticeCompleteListener constructor(private val observer: UserBaseInfoObserver) : PublishNoticeDialog.CompleteListener {
    /**
     * 重新获取用户基础信息
     */
    override fun complete() {
        observer.listener.fragment.getMineViewModel()?.loadUserBaseInfo()
    }
}
