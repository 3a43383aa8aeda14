// Part of the stand-ins for the task-wall SDKs (Duoyou, Xianwan, YwSDK, aiyingli; not served): their own screens
// do not exist here, so opening one shows a plain dialog naming the SDK page asked for, and the request is kept
// as the last opened page (for tests and logs).
package standin.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

public final class SdkScreen {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String lastOpened;

    private SdkScreen() {
    }

    public static String getLastOpened() {
        return lastOpened;
    }

    public static void open(Context context, String sdk, String page) {
        lastOpened = sdk + ": " + page;
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) return;
        MAIN.post(() -> new AlertDialog.Builder(activity)
                .setTitle(sdk)
                .setMessage(page)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    private static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
