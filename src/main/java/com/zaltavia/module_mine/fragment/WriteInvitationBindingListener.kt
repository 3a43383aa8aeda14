/*
 * Sends the code entered in the invitation dialog to the server. The request is serialized once
 * and posted as a JSON body with a signature header value, and the response goes to
 * InviteCodeSubscriber.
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

class WriteInvitationBindingListener(private val fragment: Mine97Fragment) : WriteInvitationNewDialog.BindingInvitation {
    override fun binding(code: String) {
        val dto = UploadInviteCodeReq(code)
        val string = RetrofitManager.getInstance().getParams(dto)
        val body = RequestBody.create(
            MediaType.get(
                RetrofitManager.JsonMediaType),
            string)
        // The signature is the MD5 of the exact body text followed by its length. For example, a
        // 20-character body is hashed as that text plus "20", so both must come from the same
        // string.
        val sig = MD5Coder.encode("$string${string.length}")
        val api = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        api.bindInviteCode(sig, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(InviteCodeSubscriber(fragment))
    }
}
