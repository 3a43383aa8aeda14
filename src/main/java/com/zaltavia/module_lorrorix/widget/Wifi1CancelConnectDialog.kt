package com.zaltavia.module_lorrorix.widget

/**
 * The Wi-Fi home's cancel-connection dialog, of which the code holds only the listener its buttons
 * report to: cancel for the cancel button, click for the confirm button.
 */
object Wifi1CancelConnectDialog {

    interface ClickListener {
        fun cancel()
        fun click()
    }
}
