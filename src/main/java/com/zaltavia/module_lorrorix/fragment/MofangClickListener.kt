/*
 * Provides a View.OnClickListener with an empty onClick body. Reading instance returns a newly
 * created listener on every access.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View

internal class MofangClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }

    companion object {
        val instance: View.OnClickListener get() = MofangClickListener()
    }
}
