/*
 * Click listener that hides WelfareAnswerFastAwardActivity's floatingWindow; when that property is
 * null, the click does nothing.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.module_mine.activity.WelfareAnswerFastAwardActivity

object Ddz2HideWindowClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        WelfareAnswerFastAwardActivity.floatingWindow?.hide()
    }

}
