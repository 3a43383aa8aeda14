/*
 * Sends an invite code typed into the invitation dialog to the server. The code is wrapped in
 * UploadInviteCodeReq, serialized by RetrofitManager, posted as a JSON body with a sign header
 * through CommonService on the RxAdapter schedulers, and the reply goes to
 * BindInviteCodeSubscriber.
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

internal class BindingInvitationCallback(val listener: WriteInvitationClickListener) : WriteInvitationNewDialog.BindingInvitation {
    override fun binding(code: String) {
        val params = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(code))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign encodes the params string with its own length appended as text, so params "{}"
        // is encoded as "{}2".
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .bindInviteCode(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(BindInviteCodeSubscriber(this))
    }
}
