// Stands in for the Xianwan task SDK's com.xianwan.sdklibrary.helper.XWADPage (not served): jumpToAD opens the
// SDK's task page, shown here as a plain placeholder (standin.sdk.SdkScreen) over the current activity, which
// the app registers with init.
package com.xianwan.sdklibrary.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import standin.sdk.SdkScreen;

public final class XWADPage {
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static boolean registered;

    private XWADPage() {
    }

    /** Follows the resumed activity so jumpToAD can show its page over it. */
    public static synchronized void init(Application application) {
        if (registered) return;
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { current = new WeakReference<>(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    public static void jumpToAD(XWADPageConfig config) {
        String page = config.advertID != null ? "ad " + config.advertID : "page type " + config.pageType;
        SdkScreen.open(current.get(), "Xianwan", page + " for user " + config.userId);
    }
}
