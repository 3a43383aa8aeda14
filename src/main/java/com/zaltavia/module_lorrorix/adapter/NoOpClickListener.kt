/*
 * Implements the dialog's cancel and click callbacks as empty methods.
 */
package com.zaltavia.module_lorrorix.adapter

import com.zaltavia.module_lorrorix.widget.Wifi1CancelConnectDialog

class NoOpClickListener : Wifi1CancelConnectDialog.ClickListener {
    override fun cancel() {
    }

    override fun click() {
    }
}
