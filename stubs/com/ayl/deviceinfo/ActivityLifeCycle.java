// Stands in for the ayl device-info SDK's com.ayl.deviceinfo.ActivityLifeCycle (not served): follows the app's
// activities (how many are started, which one is in front) and keeps the application context for the other
// device-info classes.
package com.ayl.deviceinfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {
    private static volatile Context appContext;
    private static volatile WeakReference<Activity> front = new WeakReference<>(null);
    private static volatile int started;

    public static void remember(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    static Context appContext() {
        return appContext;
    }

    public static Activity getFrontActivity() {
        return front.get();
    }

    public static boolean isForeground() {
        return started > 0;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { remember(activity); }
    @Override public void onActivityStarted(Activity activity) { started++; }
    @Override public void onActivityResumed(Activity activity) { front = new WeakReference<>(activity); }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { started = Math.max(0, started - 1); }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
