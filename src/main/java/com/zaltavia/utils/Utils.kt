package com.zaltavia.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Holds the application for the helpers in this package. The Application calls [init] once at
 * start; from then on [getAppContext] and [getApplication] hand it out, and the activity that was
 * last resumed is remembered for [AppInfoUtils.getTopActivity].
 */
object Utils {

    private var application: Application? = null
    private var topActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun init(app: Application) {
        if (application === app) return
        application = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                topActivity = WeakReference(activity)
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                topActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (topActivity?.get() === activity) topActivity = null
            }
        })
    }

    @JvmStatic
    fun getApplication(): Application =
        application ?: throw IllegalStateException("Utils.init(Application) has not been called")

    @JvmStatic
    fun getAppContext(): Context = getApplication()

    /** The activity last created or resumed that is not destroyed yet, or null. */
    @JvmStatic
    fun getTopActivity(): Activity? = topActivity?.get()
}
