/*
 * Opens the invitation-code input dialog and stores it in the fragment's dialog field, so
 * InviteCodeSubscriber can cancel it after binding.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import com.zaltavia.view.dialog.WriteInvitationNewDialog

class InviteClickListener(private val fragment: Mine97Fragment): View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dialog = WriteInvitationNewDialog.show(fragment.requireContext(), WriteInvitationBindingListener(fragment))
    }
}
