package app.util

import android.app.Activity
import android.content.Intent
import app.runtime.ActivityStack

/**
 * Which activity the user is looking at, and finishing task-SDK screens by class. Reads the
 * list and states ActivityStack keeps (newest first).
 */
class ActivityTracker private constructor() {

    /** The newest resumed activity; else the newest live one; null when none is tracked. */
    fun getCurrentActivity(): Activity? {
        val list = snapshot()
        return list.firstOrNull { ActivityStack.getState(it) == ActivityStack.ActivityState.RESUMED && !it.isFinishing }
            ?: list.firstOrNull { !it.isFinishing }
    }

    /** Finishes every tracked activity of the given classes. */
    fun finishActivities(vararg classes: Class<out Activity>) {
        for (activity in snapshot()) {
            if (classes.any { it == activity.javaClass } && !activity.isFinishing) activity.finish()
        }
    }

    /** Starts [to] from the current screen and finishes the screens of class [from]. */
    fun replace(from: Class<out Activity>, to: Class<out Activity>) {
        val context = getCurrentActivity() ?: AppContext.get()
        val intent = Intent(context, to)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        finishActivities(from)
    }

    @Suppress("UNCHECKED_CAST")
    private fun snapshot(): List<Activity> {
        val live = ActivityStack.getActivities() as MutableList<Activity>
        synchronized(live) { return ArrayList(live) }
    }

    companion object {
        private val instance = ActivityTracker()

        @JvmStatic
        fun getInstance(): ActivityTracker = instance
    }
}
