/*
 * Implements the imported BooleanCallback alias and ignores every result; callers share one lazily
 * built instance.
 */
package com.zaltavia.module_lorrorix.fragment

import app.ui.callback.BooleanResultCallback as BooleanCallback

class BooleanResultCallback : BooleanCallback {
    override fun onResult(isSuccess: Boolean) {
    }

    companion object {
        val instance by lazy { BooleanResultCallback() }
    }
}
