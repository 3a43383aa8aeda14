package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.PublishNoticeDialog

class PublishNoticeCompleteListener(private val fragment: Mine97Fragment): PublishNoticeDialog.CompleteListener {
    override fun complete() {
        fragment.mineViewModel?.loadUserBaseInfo()
    }
}
