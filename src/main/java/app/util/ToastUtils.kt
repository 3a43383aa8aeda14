package app.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Short toasts of the task SDK screens, from any thread. */
object ToastUtils {

    @JvmStatic
    fun show(message: CharSequence?) {
        val text = message ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show() }
        }
    }

    @JvmStatic
    fun showToast(message: CharSequence?) = show(message)

    @JvmStatic
    fun showToastShort(message: CharSequence?) = show(message)
}
