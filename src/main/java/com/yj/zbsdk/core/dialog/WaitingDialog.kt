package com.yj.zbsdk.core.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The task SDK's "please wait" dialog: a spinner over a message on a dark rounded card. Not
 * cancellable by touching outside. `WaitingDialog.builder(ctx).setMessage("上传中").showDialog()`.
 */
class WaitingDialog(context: Context) : Dialog(context) {

    private val messageView = TextView(context)

    init {
        setCanceledOnTouchOutside(false)
        val pad = dp(20f)
        val card = LinearLayout(context)
        card.orientation = LinearLayout.VERTICAL
        card.gravity = Gravity.CENTER
        card.setPadding(pad, pad, pad, pad)
        card.background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = dp(8f).toFloat()
        }
        card.addView(ProgressBar(context))
        messageView.setTextColor(Color.WHITE)
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        messageView.setPadding(0, dp(10f), 0, 0)
        card.addView(messageView)
        setContentView(card)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun setMessage(message: CharSequence?): WaitingDialog {
        messageView.text = message
        return this
    }

    /** Sets the message; the dialog is shown with [showDialog]. */
    fun create(message: CharSequence?): WaitingDialog = setMessage(message)

    /** Same as [setMessage]'s result: the dialog, not yet shown. */
    fun build(): WaitingDialog = this

    fun showDialog(): WaitingDialog {
        show()
        return this
    }

    private fun dp(v: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.resources.displayMetrics).toInt()

    companion object {
        @JvmStatic
        fun builder(context: Context): WaitingDialog = WaitingDialog(context)
    }
}
