package com.yj.zbsdk.adapter

import android.view.View
import android.widget.EditText
import androidx.core.widget.NestedScrollView

/** After new messages were added: scroll the chat to its newest message and keep the input focused. */
class AddScrollEditRunnable(private val scroll: NestedScrollView, private val et: EditText) : Runnable {
    override fun run() {
        scroll.fullScroll(View.FOCUS_DOWN)
        et.requestFocus()
    }
}

/** After messages were appended: scroll the chat to its newest message. */
class AppendScrollRunnable(private val scroll: NestedScrollView) : Runnable {
    override fun run() {
        scroll.fullScroll(View.FOCUS_DOWN)
    }
}

/** After the message list was replaced: scroll the chat to its newest message. */
class ReplaceScrollRunnable(private val scroll: NestedScrollView) : Runnable {
    override fun run() {
        scroll.fullScroll(View.FOCUS_DOWN)
    }
}

/** After older messages were inserted: keep the chat at the top, where they were inserted. */
class InsertScrollRunnable(private val scroll: NestedScrollView) : Runnable {
    override fun run() {
        scroll.fullScroll(View.FOCUS_UP)
    }
}
