/*
 * Keeps a process-wide record of the app's activities: a newest-first list and a map from each
 * activity to the last lifecycle callback it received. LifecycleTracker fills both once init
 * registers it with the Application. The lookup, finishing and state helpers read these two shared
 * structures, while the current activity comes from ActivityTracker. The start helpers build an
 * Intent against the current context, add FLAG_ACTIVITY_NEW_TASK when that context is the
 * Application, and launch from it. init must run first: it registers the tracker and sets the
 * Application that the context getters return.
 */
package app.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import app.util.ActivityTracker;

import com.yj.zbsdk.core.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ActivityStack {
    /**
     * One constant per lifecycle callback the tracker records; DESTROYED is never stored, and
     * getState returns it for any activity that has no entry.
     */
    public enum ActivityState {
        CREATED, STARTED, RESUMED, PAUSED, STOPPED, SAVE_INSTANCE, DESTROYED
    }

    /**
     * Extras key under which startActivityWithData puts its value.
     */
    public static final String EXTRA_VALUE = "MOBILE_VALUE";
    // Newest activity first.
    private static final List<Activity> activities = Collections.synchronizedList(new ArrayList<Activity>());
    /**
     * Last recorded state per activity; onActivityCreated adds the entry and onActivityDestroyed
     * removes it.
     */
    private static final Map<Activity, ActivityState> activityStates = Collections.synchronizedMap(new ArrayMap<Activity, ActivityState>());
    /**
     * Set once by init and never cleared; every context getter returns it.
     */
    private static volatile Application application;

    /**
     * Finishes the tracked activity of that class name, starts a new instance of its class from
     * the current context, then drops every other tracked activity through keepOnly. It expects
     * such an activity to be tracked, since findActivity returns null otherwise.
     */
    public static void restartTaskHome() {
        Activity activity = findActivity("com.yj.zbsdk.module.aso.ASO_TaskHomeActivity");
        if (!activity.isFinishing()) {
            activity.finish();
        }
        startActivity(activity.getClass());
        // The list is rebuilt around the finished instance; the new instance puts itself at index
        // 0 whenever its onActivityCreated runs.
        keepOnly(activity);
    }

    /**
     * Returns the live synchronized list, not a copy; LifecycleTracker changes it through here,
     * and iterating it needs the list's own lock, as finishToActivity takes.
     */
    public static List getActivities() {
        return activities;
    }

    public static Map getActivityStates() {
        return activityStates;
    }

    /**
     * Only requests finishing; entries leave the list later, in onActivityDestroyed, so the list
     * does not change during this loop.
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * Does nothing when ActivityTracker reports no current activity.
     */
    public static void finishCurrent() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    // Returns the last tracked activity whose class name matches.
    public static Activity findActivity(String activityName) {
        // The loop keeps going after a match, and the list is newest first, so the oldest matching
        // instance wins: with [B2, A, B1] and B's class name the result is B1. Names are compared
        // exactly, so subclasses do not match.
        int size = activities.size();
        Activity activity = null;
        for (int index = 0; index < size; index++) {
            Activity candidate = activities.get(index);
            if (null == candidate) {
                continue;
            }
            String className = candidate.getClass().getName();
            if (className.equals(activityName)) {
                activity = activities.get(index);
            }
        }
        return activity;
    }

    /**
     * This and the two context getters below all return the Application given to init, or null
     * before it runs.
     */
    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    /**
     * With no current activity, getState(null) finds no entry and reports DESTROYED.
     */
    public static ActivityState getCurrentState() {
        return getState(ActivityTracker.getInstance().getCurrentActivity());
    }

    /**
     * Prefers the current activity so that Intents start from it; falls back to the Application,
     * which is null before init.
     */
    public static Context getCurrentContext() {
        Context context;
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            context = application;
        } else {
            context = activity;
        }
        return context;
    }

    /**
     * Scans from index 0, so the newest tracked BaseActivity is returned; null if none.
     */
    public static BaseActivity findBaseActivity() {
        for (Activity activity : activities) {
            if (activity instanceof BaseActivity) {
                return (BaseActivity) activity;
            }
        }
        return null;
    }

    public static ActivityState getState(Activity activity) {
        ActivityState activityState = activityStates.get(activity);
        return activityState != null ? activityState : ActivityState.DESTROYED;
    }

    /**
     * Index 0 holds the most recently created activity that is still tracked.
     */
    public static Activity getTopActivity() {
        List<Activity> activityList = activities;
        if (activityList.isEmpty()) {
            return null;
        }
        return activityList.get(0);
    }

    /**
     * Same newest-first search as findBaseActivity, for AppCompatActivity.
     */
    public static AppCompatActivity findAppCompatActivity() {
        for (Activity activity : activities) {
            if (activity instanceof AppCompatActivity) {
                return (AppCompatActivity) activity;
            }
        }
        return null;
    }

    /**
     * Only the first call has effect; later calls return early, even with another Application.
     * Activities created before registration never enter the list.
     */
    public static void init(Application app) {
        if (application != null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(LifecycleTracker.getInstance());
        application = app;
    }

    /**
     * An untracked activity has no state and counts as inactive.
     */
    public static boolean isActive(Activity activity) {
        return isStateActive(activityStates.get(activity));
    }

    private static boolean isStateActive(ActivityState activityState) {
        // Only CREATED and RESUMED count; STARTED, PAUSED, STOPPED and SAVE_INSTANCE do not, so an
        // activity between onStart and onResume is inactive.
        return activityState == ActivityState.CREATED || activityState == ActivityState.RESUMED;
    }

    public static boolean isCurrentActive() {
        return isStateActive(getCurrentState());
    }

    public static boolean isCurrent(Class<? extends Activity> activityClass) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Compares the exact class, so a subclass instance is not current.
        return activity != null && activity.getClass() == activityClass;
    }

    // Finishes every tracked activity except the given one and keeps only that one.
    public static void keepOnly(Activity activityToKeep) {
        if (activityToKeep == null) {
            return;
        }
        // The loop only calls finish(); entries leave the list later, in onActivityDestroyed, so
        // the captured size stays valid.
        int size = activities.size();
        for (int index = 0; index < size; index++) {
            if (activities.get(index) == null) {
                continue;
            }
            if (activityToKeep != activities.get(index)) {
                activities.get(index).finish();
            }
        }

        // The list is then replaced by the kept activity alone; the later destroy callbacks of the
        // finished ones find nothing to remove.
        activities.clear();
        activities.add(activityToKeep);
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes the activities opened after the newest one of activityClass, and that one too when
     * isIncludeSelf. Returns false, finishing nothing, when no activity of that class is tracked.
     */
    public static boolean finishToActivity(Class<? extends Activity> activityClass, boolean isIncludeSelf) {
        List<Activity> newestFirst;
        // Copying under the list's lock gives a stable snapshot that lifecycle callbacks cannot
        // change during the scan.
        synchronized (activities) {
            newestFirst = new ArrayList<>(activities);
        }
        int target = -1;
        // With newestFirst [C, B2, A, B1] and B's class, target is 1: C is finished, and B2 too
        // when isIncludeSelf; A and B1 stay.
        for (int index = 0; index < newestFirst.size(); index++) {
            Activity candidate = newestFirst.get(index);
            if (candidate != null && candidate.getClass() == activityClass) {
                target = index;
                break;
            }
        }
        if (target < 0) {
            return false;
        }
        for (int index = 0; index < target; index++) {
            finishActivity(newestFirst.get(index));
        }
        if (isIncludeSelf) {
            finishActivity(newestFirst.get(target));
        }
        return true;
    }

    /** The activity a context belongs to, unwrapping ContextWrappers; null when there is none. */
    public static Activity getActivityByContext(Context context) {
        // An Activity is itself a ContextWrapper, so it is tested inside the loop; the walk ends
        // at the first base that is not a wrapper, so an Application context yields null.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Finishes every tracked activity but the newest one. */
    public static void finishAllActivitiesExceptNewest() {
        List<Activity> newestFirst;
        synchronized (activities) {
            newestFirst = new ArrayList<>(activities);
        }
        // Starting at 1 spares index 0, the most recently created activity; finishActivity skips
        // activities that are already finishing.
        for (int index = 1; index < newestFirst.size(); index++) {
            finishActivity(newestFirst.get(index));
        }
    }

    public static void startActivity(Class<? extends Activity> activityClass) {
        Context currentContext = getCurrentContext();
        Intent intent = new Intent(currentContext, activityClass);
        // A non-activity context has no task to start into, so the new activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(currentContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        currentContext.startActivity(intent);
    }

    /** Same as {@link #startActivityWithBundle(Class, Bundle)}. */
    public static void startActivity(Class<? extends Activity> activityClass, Bundle bundle) {
        startActivityWithBundle(activityClass, bundle);
    }

    public static void startActivityWithBundle(Class<? extends Activity> activityClass, Bundle bundle) {
        Context currentContext = getCurrentContext();
        Intent intent = new Intent(currentContext, activityClass);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(currentContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        currentContext.startActivity(intent);
    }

    public static void startActivityWithData(Class<? extends Activity> activityClass, Object obj) {
        Context currentContext = getCurrentContext();
        Intent intent = new Intent(currentContext, activityClass);
        if (!(currentContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        // obj must be Serializable or null, or the cast throws ClassCastException before anything
        // starts.
        bundle.putSerializable(EXTRA_VALUE, (Serializable) obj);
        intent.putExtras(bundle);
        currentContext.startActivity(intent);
    }

    /**
     * Registered by init; every callback writes the shared list and map, so both the newest-first
     * order and the states come from here.
     */
    public static final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
        private static LifecycleTracker instance = new LifecycleTracker();

        private LifecycleTracker() {
        }

        public static LifecycleTracker getInstance() {
            return instance;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Inserting at 0 keeps the list newest first.
            ActivityStack.getActivities().add(0, activity);
            ActivityStack.getActivityStates().put(activity, ActivityState.CREATED);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing the state entry is what makes getState report DESTROYED for this activity
            // afterwards.
            ActivityStack.getActivityStates().remove(activity);
            ActivityStack.getActivities().remove(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityStack.getActivityStates().put(activity, ActivityState.PAUSED);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityStack.getActivityStates().put(activity, ActivityState.RESUMED);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // Each callback overwrites the previous state, so the map keeps only the latest one; a
            // save replaces whatever state came before it.
            ActivityStack.getActivityStates().put(activity, ActivityState.SAVE_INSTANCE);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ActivityStack.getActivityStates().put(activity, ActivityState.STARTED);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ActivityStack.getActivityStates().put(activity, ActivityState.STOPPED);
        }
    }
}
