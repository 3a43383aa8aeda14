/*
 * Click handler that shows the invitation dialog and stores it in the fragment's alertDialog
 * field, where BindInviteCodeSubscriber later finds it and cancels it after a successful bind.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.view.dialog.WriteInvitationNewDialog

internal class WriteInvitationClickListener(val observer: UserInfoObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        observer.fragment.alertDialog = WriteInvitationNewDialog.show(observer.fragment.requireContext(), BindingInvitationCallback(this))
    }
}
