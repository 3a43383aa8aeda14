/*
 * Holds one shared click listener that opens ZB_MyOrderReceivingActivity1 with no bundle; the
 * private constructor leaves myOrderListener as the only instance.
 */
package com.yj.zbsdk.module.aso.fragment

import android.view.View
import com.yj.zbsdk.module.zb.ZB_MyOrderReceivingActivity1
import app.runtime.ActivityStack

class MyOrderClickListener private constructor() : View.OnClickListener {

    override fun onClick(v: View) {
        // Open the my order activity
        ActivityStack.startActivityWithBundle(ZB_MyOrderReceivingActivity1::class.java,null)
    }

    companion object {
        // Shared singleton instance
        val myOrderListener: MyOrderClickListener = MyOrderClickListener()
    }
}
