/*
 * Adds one to a stored press count, clears the key_answer_is_cp flag and navigates to a video
 * route; a single shared instance lives in the companion object.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.frame.common.router.RouteNavigator

class AcquireClickListener : View.OnClickListener {

    companion object {
        val acquireClickListener = AcquireClickListener()
    }

    override fun onClick(view: View?) {
        // With nothing stored, the default 0 becomes 1. A stored 2 becomes 3, which is the count
        // SkinBubbleKkzActivity compares against 3 when choosing whether to open collapsed.
        val value = (SPUtils.getInstance().get("key_answer_kkz_ppt_num", 0) as Int) + 1
        SPUtils.getInstance().put("key_answer_kkz_ppt_num", value)
        SPUtils.getInstance().put("key_answer_is_cp", false)
        RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
    }

}
