/*
 * Shared click listener that closes the excite dialog through AppTools on any click.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import welfare.ad.dialog.AppTools

object DefaultClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        AppTools.closeExciteDialog()
    }

}
