/*
 * A single shared click handler that hides AnswerDdzActivity's static floating window. It does
 * nothing while that window is null.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.module_mine.activity.AnswerDdzActivity

object FloatingWindowHideListener: View.OnClickListener {
    override fun onClick(p0: View?) {
        AnswerDdzActivity.floatingWindow?.hide()
    }
}
