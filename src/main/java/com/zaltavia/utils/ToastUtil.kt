package com.zaltavia.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

/**
 * Shows short messages. Callers pass 1 as the duration for a long toast (Toast.LENGTH_LONG).
 * Calls from a background thread are posted to the main thread.
 */
object ToastUtil {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var toast: Toast? = null

    @JvmStatic
    @JvmOverloads
    fun showToast(msg: Any?, duration: Int = Toast.LENGTH_SHORT) {
        showToast1(Utils.getAppContext(), msg?.toString(), duration)
    }

    @JvmStatic
    fun showToast1(context: Context, msg: String?, duration: Int) {
        if (TextUtils.isEmpty(msg)) return
        val show = Runnable {
            toast?.cancel()
            toast = Toast.makeText(context.applicationContext, msg, duration).also { it.show() }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else mainHandler.post(show)
    }
}
