package app.core.view.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import com.zaltavia.module_mine.R
import com.zaltavia.view.dialog.DialogKit

/** Shows who invited the user (the inviter the invitation content names); the button closes it. */
object InvitationParentDialog {

    private var dialog: AppCompatDialog? = null

    fun show(context: Context, parent: String) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.dialog_invitation_parent)
        DialogKit.setText(d, R.id.tv_parent, parent)
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.closeOn(d, R.id.btn_confirm)
        dialog = d
        DialogKit.show(context, d)
    }
}
