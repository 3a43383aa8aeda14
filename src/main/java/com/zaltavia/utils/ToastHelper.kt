/*
 * Empty messages show nothing; calls off the main thread get posted there.
 */
package com.zaltavia.utils

import android.widget.Toast

/** Long toasts over [ToastUtil]. */
object ToastHelper {

    @JvmStatic
    fun showLongToast(msg: String?) {
        ToastUtil.showToast(msg, Toast.LENGTH_LONG)
    }
}
