/*
 * Sends the invite code typed into the invitation dialog to the server. The request goes out
 * signed, and the reply is handed to InviteBindSubscriber with this listener, so the subscriber
 * can walk back to the fragment.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import okhttp3.MediaType
import okhttp3.RequestBody

class InviteBindingListener(val inviteCodeClick: InviteCodeClick) : WriteInvitationNewDialog.BindingInvitation {

    override fun binding(code: String) {
        val content = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(code))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        // The signature is the MD5 of the JSON text followed by its length in decimal; for a
        // 20-character body the hashed string is the body plus "20".
        val sign = MD5Coder.encode(content + content.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .bindInviteCode(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(InviteBindSubscriber(this))
    }

}
