/*
 * Lets the user send a single message from an input field, shows it with its send time, and stores
 * both through the presenter under the keys "time" and "msg". On start, initData reads those two
 * values back and reveals the time and reply views only if both are non-empty. After that, the
 * visible time view blocks any further send with a toast.
 */
package com.zaltavia.module_part_time

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.ToastUtil

import i.v0.b.b.d.ScreenPreferences

import kotlinx.android.synthetic.main.activity_part_time_official_assistant.*

class Part_Time_OfficialAssistantActivity : BaseActivity() {
    // Created on first access, which is initData's read, with the activity passed to
    // ScreenPreferences.of.
    val presenter by lazy { ScreenPreferences.of(this) }

    override fun onBindLayout(): Int {
        return R.layout.activity_part_time_official_assistant
    }

    override fun initListener() {
        mEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the send action is handled; returning false for other actions leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The time view's visibility serves as the already-sent flag, and initData
                    // restores it from the saved values.
                    if (tv_time.visibility == View.VISIBLE) {
                        ToastUtil.showToast("您已经发送过了，请耐心等待审核结果。")
                        return true
                    }

                    tv_time.visibility = View.VISIBLE
                    layout_reply.visibility = View.VISIBLE
                    // The current time is formatted as hours and minutes only, for example
                    // "09:05".
                    tv_time.text = DateUtils.getTimeFormat(System.currentTimeMillis(), "HH:mm")
                    tv_msg.text = mEdit.text.toString()
                    // These "time" and "msg" keys match the keys that initData passes to
                    // presenter.read.
                    presenter.save("time", tv_time.text.toString())
                    presenter.save("msg", tv_msg.text.toString())
                    ToastUtil.showToast("内容审核中。")
                    mEdit.setText("")
                    return true
                }
                return false
            }
        })

    }

    override fun initData() {
        tv_time.text = presenter.read("time")
        tv_msg.text = presenter.read("msg")
        // Both saved values must be non-empty; if either is missing, the reply area stays in its
        // layout state.
        if (!TextUtils.isEmpty(tv_time.text) && !TextUtils.isEmpty(tv_msg.text)){
            tv_time.visibility = View.VISIBLE
            layout_reply.visibility = View.VISIBLE
        }
    }

    override fun initView() {
    }
}
