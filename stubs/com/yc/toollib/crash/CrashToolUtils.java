// Stands in for YCAndroidTool's com.yc.toollib.crash.CrashToolUtils (yangchong211, not served): shows the list
// of crash logs kept in the app's "crashLogs" folder (the library's crash list screen), newest first.
package com.yc.toollib.crash;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.File;
import java.util.Arrays;

public final class CrashToolUtils {
    private CrashToolUtils() {
    }

    public static File crashDir(Activity activity) {
        File base = activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null) : activity.getFilesDir();
        return new File(base, "crashLogs");
    }

    public static void startCrashListActivity(Activity activity) {
        File[] files = crashDir(activity).listFiles();
        if (files == null) files = new File[0];
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) names[i] = files[i].getName();
        new AlertDialog.Builder(activity)
                .setTitle("Crash logs (" + names.length + ")")
                .setItems(names, null)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
