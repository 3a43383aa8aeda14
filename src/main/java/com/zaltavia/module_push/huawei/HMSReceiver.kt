/*
 * Receives broadcasts and logs any "msg" string extra at error level; the intent is not otherwise
 * used.
 */
package com.zaltavia.module_push.huawei

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class HMSReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        val bundle = intent.extras
        // With no extras, or no "msg" string, nothing is logged.
        if (bundle?.getString("msg") != null) {
            Log.e("onReceive---", "${bundle.getString("msg")}------")
        }
    }
}
