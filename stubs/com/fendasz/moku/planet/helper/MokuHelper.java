// Stands in for the Moku task SDK's com.fendasz.moku.planet.helper.MokuHelper (not served). startSdk keeps the
// options; the SDK's task detail screens do not exist here, so opening a task shows a plain dialog naming it and
// remembers it as the last opened task.
package com.fendasz.moku.planet.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.exception.MokuException;

public final class MokuHelper {
    private static volatile MokuOptions options;
    private static volatile String lastOpenedTask;

    private MokuHelper() {
    }

    public static void startSdk(Context context, MokuOptions mokuOptions) throws MokuException {
        if (mokuOptions == null) throw new MokuException("options missing");
        options = mokuOptions;
    }

    public static MokuOptions getOptions() {
        return options;
    }

    public static String getLastOpenedTask() {
        return lastOpenedTask;
    }

    public static void startMokuDetailActivity(Activity activity, int taskType, int taskDataId) throws MokuException {
        open(activity, "task " + taskDataId + " (type " + taskType + ")");
    }

    public static void startMokuCPLDetailActivity(Activity activity, int taskDataId, String extra) throws MokuException {
        open(activity, "CPL task " + taskDataId);
    }

    private static void open(Activity activity, String what) throws MokuException {
        if (options == null) throw new MokuException("startSdk was not called");
        if (activity == null) throw new MokuException("no activity");
        lastOpenedTask = what;
        new AlertDialog.Builder(activity)
                .setTitle("Moku")
                .setMessage(what)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
