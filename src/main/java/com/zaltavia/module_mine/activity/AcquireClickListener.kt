package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.frame.common.router.RouteNavigator

/**
 * 去领取
 */
object AcquireClickListener : View.OnClickListener {
    /**
     * Counts claims; at 3 or more, AnswerKkzActivity opens with the video collapsed. The read
     * expects an Int stored value.
     */
    override fun onClick(v: View) {
        SPUtils.getInstance().put(
            "key_answer_kkz_ppt_num",
            SPUtils.getInstance().get("key_answer_kkz_ppt_num", 0) + 1
        )
        SPUtils.getInstance().put("key_answer_is_cp", false)
        RouteNavigator.navigate("/moduleCoreVideo/DrawVideoAnswerActivity")
    }
}
