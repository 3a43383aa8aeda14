/*
 * Click listener that hides AnswerDdzActivity's floating window; when getFloatingWindow returns
 * null, the click does nothing.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.module_mine.activity.AnswerDdzActivity

object Ddz1HideWindowClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        AnswerDdzActivity.getFloatingWindow()?.hide()
    }

}
