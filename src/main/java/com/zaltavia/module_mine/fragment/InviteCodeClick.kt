/*
 * On tap, shows the invite-code dialog with a new InviteBindingListener and stores it in the
 * fragment's dialog field, so InviteBindSubscriber can cancel it after binding.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_mine.fragment.Mine95Fragment.UserInfoObserver
import android.view.View
import com.zaltavia.view.dialog.WriteInvitationNewDialog

class InviteCodeClick(val observer: UserInfoObserver) : View.OnClickListener {

    override fun onClick(view: View?) {
        observer.fragment.dialog = WriteInvitationNewDialog.show(observer.fragment.requireContext(),InviteBindingListener(this))
    }

}
