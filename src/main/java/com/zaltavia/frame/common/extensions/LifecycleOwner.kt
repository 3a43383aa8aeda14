package com.zaltavia.frame.common.extensions

/**
 * Lets callers write `LifecycleOwner.postDelayed(this, 200) { }`: the delayed call bound to the
 * given owner's lifecycle, as the top-level [postDelayed] does.
 */
object LifecycleOwner {

    @JvmStatic
    fun postDelayed(owner: androidx.lifecycle.LifecycleOwner, delayMillis: Long, block: () -> Unit) {
        com.zaltavia.frame.common.extensions.postDelayed(owner, delayMillis, block)
    }
}
