/*
 * Long-press handler for right-side bubbles that copies the message's raw content to the
 * clipboard, shows a short confirmation toast and consumes the press.
 */
package com.yj.zbsdk.adapter

import android.view.View
import app.util.ClipboardUtils
import app.util.ToastUtils
import com.yj.zbsdk.data.zb_my_message.Zb_MessageNewQuestionData

class CopyRightContentListener(private val data: Zb_MessageNewQuestionData):View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        ClipboardUtils.copyToClipboard(data.content)
        ToastUtils.showToastShort("复制成功")
        return true
    }
}
