package com.app.ring.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.zaltavia.module_bells.R

/** The end of a won ringtone PK match; its button closes it and tells [CloseListener.close]. */
class PkHighScoreDialog {

    abstract class CloseListener {
        abstract fun close()
    }

    var dialog: Dialog? = null

    fun show(activity: Activity, listener: CloseListener) {
        dialog = PkScoreDialogs.show(activity, R.layout.dialog_pk_high_score, listener::close)
    }
}

/** What the two PK result dialogs share: a dialog of their layout whose button closes it. */
internal object PkScoreDialogs {
    fun show(activity: Activity, layoutId: Int, onClose: () -> Unit): Dialog? {
        if (activity.isFinishing || activity.isDestroyed) return null
        val d = Dialog(activity)
        d.setContentView(layoutId)
        d.setCancelable(false)
        d.findViewById<View>(R.id.tv_close).setOnClickListener {
            d.dismiss()
            onClose()
        }
        d.show()
        return d
    }
}
