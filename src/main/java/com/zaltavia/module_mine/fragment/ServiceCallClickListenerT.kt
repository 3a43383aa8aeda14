/*
 * Click handler opening the official chat through the ZbSdk singleton, same as
 * ServiceCallClickListenerS.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import app.task.api.ZbSdk

object ServiceCallClickListenerT : View.OnClickListener {
    override fun onClick(v: View?) {
        ZbSdk.getInstance().openChatOfficial()
    }
}
