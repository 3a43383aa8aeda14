/*
 * Shared click handler used once the user may no longer enter an invite code; each tap only shows
 * a toast.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

class InviteTipClick : View.OnClickListener {

    companion object {
        val instance = InviteTipClick()
    }

    override fun onClick(view: View?) {
        ToastUtil.showToast("已填写邀请码")
    }

}
