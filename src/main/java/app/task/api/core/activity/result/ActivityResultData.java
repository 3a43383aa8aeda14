package app.task.api.core.activity.result;

import android.content.Intent;

/**
 * One onActivityResult of a task screen. The screens start pickers with the list position of
 * the step as request code, so {@link #getPosition()} is the request code.
 */
public class ActivityResultData {
    private final int requestCode;
    private final int resultCode;
    private final Intent intent;

    public ActivityResultData(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getPosition() {
        return requestCode;
    }
}
