/*
 * Shows a non-cancelable, full-width result dialog with a given amount, where the close icon and
 * the refresh button each dismiss it and then call the caller's Refresh callback.
 */
package com.zaltavia.module_lorrorix.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_lorrorix.R

object GdtFastAwardResultDialog {
    /**
     * The amount string is shown verbatim; the callback runs after dismissal on both buttons.
     */
    fun show(context: Context, amount: String, listener: Refresh) {
        val dialog =
            AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_gdt_fast_award_result, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_refresh = view.findViewById<TextView>(R.id.tv_refresh)
        tv_amount.text = amount

        iv_close.setOnClickListener {
            dialog.dismiss()
            listener.refresh()
        }
        tv_refresh.setOnClickListener {
            dialog.dismiss()
            listener.refresh()
        }
        // Back press and outside taps are disabled, so every way out this code offers calls
        // refresh.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        val window: Window? = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show()
    }

    /**
     * Implemented by the caller to reload its state after the dialog closes.
     */
    interface Refresh {
        fun refresh()
    }

}
