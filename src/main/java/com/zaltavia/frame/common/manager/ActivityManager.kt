package com.zaltavia.frame.common.manager

import android.app.Activity
import android.content.Context
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.utils.Utils
import java.util.Stack

/**
 * The app's stack of open activities. The base activities add themselves when created and drop
 * out when destroyed; screens can also add themselves (addActivity / register). The last one
 * added is the current (top) activity.
 */
class ActivityManager private constructor() {

    private val activityStack = Stack<Activity>()

    /** Adds [activity] on top of the stack; an activity already held is not added twice. */
    fun addActivity(activity: Activity) {
        synchronized(activityStack) {
            if (!activityStack.contains(activity)) {
                activityStack.add(activity)
            }
        }
    }

    fun register(activity: Activity) {
        addActivity(activity)
    }

    /** Drops [activity] from the stack without finishing it. */
    fun removeActivity(activity: Activity) {
        synchronized(activityStack) {
            activityStack.remove(activity)
        }
    }

    /** Drops every held activity of class [cls] from the stack without finishing it. */
    fun removeActivity(cls: Class<*>) {
        synchronized(activityStack) {
            activityStack.removeAll { it.javaClass == cls }
        }
    }

    /** The activity on top of the stack. Throws NoSuchElementException when none is open. */
    fun currentActivity(): Activity {
        synchronized(activityStack) {
            return activityStack.lastElement()
        }
    }

    fun getCurrentActivity(): Activity = currentActivity()

    @get:JvmName("currentActivityValue")
    val currentActivity: Activity
        get() = currentActivity()

    fun getTopActivity(): Activity = currentActivity()

    @get:JvmName("topActivityValue")
    val topActivity: Activity
        get() = currentActivity()

    val activity: Activity
        get() = currentActivity()

    /** The application context. */
    val context: Context
        get() = Utils.getAppContext()

    /** Finishes the activity on top of the stack and drops it. */
    fun finishCurrentActivity() {
        val activity = synchronized(activityStack) {
            if (activityStack.isEmpty()) null else activityStack.lastElement()
        }
        if (activity != null) {
            finishActivity(activity)
        }
    }

    fun finishActivity() {
        finishCurrentActivity()
    }

    fun finishActivity(activity: Activity) {
        removeActivity(activity)
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /** Finishes every held activity and empties the stack. */
    fun finishAll() {
        val all = synchronized(activityStack) {
            val copy = ArrayList(activityStack)
            activityStack.clear()
            copy
        }
        for (activity in all) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    fun finishAllActivity() {
        finishAll()
    }

    fun finishAllActivities() {
        finishAll()
    }

    fun clearAll() {
        finishAll()
    }

    fun clearStack() {
        finishAll()
    }

    /** Finishes every held activity except the one on top. */
    fun finishOtherActivities() {
        val others = synchronized(activityStack) {
            if (activityStack.isEmpty()) {
                emptyList()
            } else {
                val top = activityStack.lastElement()
                val copy = activityStack.filter { it !== top }
                activityStack.retainAll { it === top }
                copy
            }
        }
        for (activity in others) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    /**
     * Leaves the app: every activity is finished and background processes of this package are
     * killed. Unless [isBackground], the process then exits.
     */
    fun exitApp(context: Context, isBackground: Boolean) {
        try {
            finishAll()
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            manager.killBackgroundProcesses(context.packageName)
        } finally {
            if (!isBackground) {
                System.exit(0)
            }
        }
    }

    /** After the session ends: every screen closes and the login screen opens. */
    fun logout() {
        finishAll()
        RouteNavigator.navigate(LOGIN_PATH)
    }

    companion object {

        /** The login route, the same one the guide opens for a user without a token. */
        private const val LOGIN_PATH = "/moduleLogin/main2"

        private val INSTANCE = ActivityManager()

        @JvmStatic
        fun getInstance(): ActivityManager = INSTANCE
    }
}
