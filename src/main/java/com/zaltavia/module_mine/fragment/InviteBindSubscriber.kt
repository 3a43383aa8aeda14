/*
 * Handles the server reply to an invite-code binding. It reaches the fragment through the listener
 * chain back to UserInfoObserver, reloads user info, closes the code-entry dialog and then reports
 * the result.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import com.zaltavia.frame.common.observer.BaseObserver

class InviteBindSubscriber(private val bindingListener: InviteBindingListener) : BaseObserver<RespDTO<InviteCodeData>>() {

    override fun onNext(t: RespDTO<InviteCodeData>) {
        val fragment = bindingListener.inviteCodeClick.observer.fragment
        fragment.mineViewModel()!!.loadUserBaseInfo()
        if(fragment.dialog != null && fragment.dialog?.isShowing == true){
            fragment.dialog?.cancel()
        }
        // The amount is compared as text: exactly "0" gives the plain toast, and any other value,
        // such as "5" or "0.00", opens the result dialog with that amount.
        if(t.data.busData.amount!="0"){
            WriteInvitationNewResultDialog.show(fragment.requireContext(),t.data.busData.amount)
        }else{
            ToastUtil.showToast("绑定成功")
        }
    }
}
