/*
 * On tap, hides the floating window held statically by WelfareAnswerFastAwardActivity, and does
 * nothing when none is set.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.module_mine.activity.WelfareAnswerFastAwardActivity

object FloatingWindowHideClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        WelfareAnswerFastAwardActivity.floatingWindow?.hide()
    }
}
