/*
 * Click handler opening the reward list screen through the ZbSdk singleton.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import app.task.api.ZbSdk

object ServiceCallClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ZbSdk.getInstance().openRewardList()
    }
}
