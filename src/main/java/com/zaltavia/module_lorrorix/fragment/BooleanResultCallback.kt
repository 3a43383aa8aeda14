package com.zaltavia.module_lorrorix.fragment

import app.sdk.common.callback.BooleanCallback

/**
 * The result is ignored; a single shared instance serves every caller.
 */
class BooleanResultCallback : BooleanCallback {
    override fun onResult(isSuccess: Boolean) {
    }

    companion object {
        val instance by lazy { BooleanResultCallback() }
    }
}
