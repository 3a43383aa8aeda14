package com.app.ring.dialog

import android.app.Activity
import android.app.Dialog
import com.zaltavia.module_bells.R

/** The end of a lost ringtone PK match; its button closes it and tells [CloseListener.close]. */
class PkLowScoreDialog {

    abstract class CloseListener {
        abstract fun close()
    }

    var dialog: Dialog? = null

    fun show(activity: Activity, listener: CloseListener) {
        dialog = PkScoreDialogs.show(activity, R.layout.dialog_pk_low_score, listener::close)
    }
}
