package com.zaltavia.frame.common.extensions

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Runs [block] on the main thread after [delayMillis]. Tied to this owner's lifecycle: if the
 * owner is destroyed before the delay ends, the block is dropped.
 */
fun androidx.lifecycle.LifecycleOwner.postDelayed(delayMillis: Long, block: () -> Unit) {
    postDelayed(this, delayMillis, block)
}

/**
 * The same as the extension, with the owner passed in. An [owner] that is not a LifecycleOwner
 * (a listener object) binds nothing: the block just runs after the delay.
 */
fun postDelayed(owner: Any, delayMillis: Long, block: () -> Unit) {
    if (owner !is androidx.lifecycle.LifecycleOwner) {
        postDelayed(delayMillis, block)
        return
    }
    val register = Runnable {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return@Runnable
        }
        lateinit var observer: LifecycleEventObserver
        val task = Runnable {
            lifecycle.removeObserver(observer)
            block()
        }
        observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                mainHandler.removeCallbacks(task)
                lifecycle.removeObserver(observer)
            }
        }
        lifecycle.addObserver(observer)
        mainHandler.postDelayed(task, delayMillis)
    }
    // Lifecycle observers may only be added on the main thread.
    if (Looper.myLooper() == Looper.getMainLooper()) register.run() else mainHandler.post(register)
}

/** Runs [block] on the main thread after [delayMillis], with no lifecycle to stop it. */
fun postDelayed(delayMillis: Long, block: () -> Unit) {
    mainHandler.postDelayed({ block() }, delayMillis)
}
