package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog

/**
 * The dialog slot the home pages check before putting up another dialog ("is it showing?").
 * Nothing in this app version opens it, so it stays empty.
 */
object OperationInvitationDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog
}
