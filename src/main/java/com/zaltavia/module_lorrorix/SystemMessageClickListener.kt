/*
 * Opens the system notice screen from ZbSdk whenever a view wired to this shared listener is
 * tapped.
 */
package com.zaltavia.module_lorrorix

import android.view.View
import app.task.api.ZbSdk

object SystemMessageClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ZbSdk.getInstance().openSystemInform();
    }
}
