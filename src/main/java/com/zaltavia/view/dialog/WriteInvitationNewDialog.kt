package com.zaltavia.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

/**
 * Takes the invitation code of the user who invited this one. The bind button hands the trimmed
 * code, when not empty, to [BindingInvitation.binding]; the page keeps the returned dialog and
 * cancels it once the binding went through. The cross closes it.
 */
object WriteInvitationNewDialog {

    interface BindingInvitation {
        fun binding(code: String)
    }

    fun show(context: Context, listener: BindingInvitation): AlertDialog {
        val d = AlertDialog.Builder(context).setView(R.layout.write_invitation_new_dialog).setCancelable(false).create()
        d.show()
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val input = d.findViewById<EditText>(R.id.et_code)!!
        d.findViewById<View>(R.id.iv_close)!!.setOnClickListener { d.dismiss() }
        d.findViewById<View>(R.id.btn_binding)!!.setOnClickListener {
            val code = input.text.toString().trim()
            if (code.isNotEmpty()) listener.binding(code)
        }
        return d
    }
}
