package app.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.runtime.ActivityStack

/**
 * The process's Application for the task SDK code that has no context at hand. Taken from
 * ActivityStack when it has been initialised, otherwise from the framework's current
 * application (ActivityThread.currentApplication()), which also initialises ActivityStack.
 */
object AppContext {

    @JvmStatic
    fun get(): Application {
        ActivityStack.getApplication()?.let { return it }
        val app = currentApplication() ?: throw IllegalStateException("no Application yet")
        ActivityStack.init(app)
        return app
    }

    @JvmStatic
    fun getContext(): Context = get()

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    private fun currentApplication(): Application? = try {
        Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication")
            .invoke(null) as Application?
    } catch (e: Exception) {
        null
    }
}
