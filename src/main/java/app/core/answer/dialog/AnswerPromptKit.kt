package app.core.answer.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.zaltavia.module_mine.R
import com.zaltavia.view.dialog.DialogKit

/**
 * What the answer page's prompts share: one dialog of [R.layout.dialog_answer_prompt] with a title,
 * an amount, a main button, an optional second button and the native express ad slots.
 */
internal object AnswerPromptKit {

    /** The four frames a native express ad is loaded into. */
    fun interface ExpressSlots {
        fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout)
    }

    fun create(context: Context, title: String, amount: String, button: String): Dialog {
        val dialog = DialogKit.create(context, R.layout.dialog_answer_prompt)
        DialogKit.setText(dialog, R.id.tv_title, title)
        DialogKit.setText(dialog, R.id.tv_amount, amount)
        DialogKit.setText(dialog, R.id.btn_confirm, button)
        dialog.findViewById<View>(R.id.tv_amount)!!.visibility = if (amount.isEmpty()) View.GONE else View.VISIBLE
        return dialog
    }

    fun secondButton(dialog: Dialog, text: String, action: () -> Unit) {
        val view = dialog.findViewById<View>(R.id.btn_second)!!
        DialogKit.setText(dialog, R.id.btn_second, text)
        view.visibility = View.VISIBLE
        view.setOnClickListener { dialog.dismiss(); action() }
    }

    fun loadExpress(dialog: Dialog, slots: ExpressSlots) {
        slots.showNativeExpress(
            dialog.findViewById(R.id.fl_layout)!!, dialog.findViewById(R.id.fl_container)!!,
            dialog.findViewById(R.id.fl_layout_csj)!!, dialog.findViewById(R.id.fl_container_csj)!!
        )
    }

    fun show(context: Context, dialog: Dialog) = DialogKit.show(context, dialog)
}
