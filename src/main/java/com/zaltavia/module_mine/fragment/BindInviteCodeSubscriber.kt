/*
 * Handles a successful invite-code bind reply. It reloads the user's base info through the
 * fragment's view model, cancels the invitation dialog if it is still showing, and then shows a
 * success toast; the reply body itself is never read.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

internal class BindInviteCodeSubscriber(private val callback: BindingInvitationCallback) : BaseObserver<RespDTO<InviteCodeData>>() {
    override fun onNext(resp: RespDTO<InviteCodeData>) {
        MineZbOnlyUserFragment.getMineViewModel(callback.listener.observer.fragment).loadUserBaseInfo()
        // The dialog is reached back through callback, its listener and observer to the fragment
        // field that WriteInvitationClickListener filled in.
        if (callback.listener.observer.fragment.alertDialog != null && callback.listener.observer.fragment.alertDialog?.isShowing == true) callback.listener.observer.fragment.alertDialog?.cancel()
        ToastUtil.showToast("绑定成功")
    }
}
