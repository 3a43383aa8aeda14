/*
 * Handles a successful invite-code bind: it reloads user info, closes the input dialog if still
 * open, then reports the reward.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog

class InviteCodeSubscriber(private val fragment: Mine97Fragment): BaseObserver<RespDTO<InviteCodeData>>() {
    override fun onNext(t: RespDTO<InviteCodeData>) {
        fragment.mineViewModel!!.loadUserBaseInfo()
        // The null check comes first so the !! on isShowing cannot throw.
        if (fragment.dialog != null && fragment.dialog?.isShowing!!) {
            fragment.dialog?.cancel()
        }
        // amount is compared as text. Exactly "0" gives a toast, and any other value, e.g. "1.50",
        // opens the result dialog with it.
        if (t.data.busData.amount != "0") {
            WriteInvitationNewResultDialog.show(fragment.requireContext(), t.data.busData.amount)
        } else {
            ToastUtil.showToast("绑定成功")
        }
    }
}
