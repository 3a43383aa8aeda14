package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.view.dialog.PublishNoticeDialog

/**
 * Bound while is_look_publish_note is false. It shows the notice dialog first.
 */
class PublishNoticeClick(val observer: UserInfoObserver) : View.OnClickListener {

    override fun onClick(view: View) {
        PublishNoticeDialog.show(observer.fragment.requireContext(),PublishNoticeCompleteListener(this))
    }

}
