/*
 * Click handler that only shows a fixed toast saying the invite code has already been filled in.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

internal object InvitationFilledClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("已填写邀请码")
    }
}
