package zb.task.flow;

import android.text.TextUtils;

import app.runtime.AppConfig;

/**
 * Second step of the task screens' request chains: takes whether the authorization header is
 * ready and yields whether the device is also registered (the device id the task platform ties
 * taken tasks and downloads to).
 */
public class AsoDownloadStep extends TaskStep<Boolean, Boolean> {

    @Override
    public Boolean doWork(Boolean input, Boolean prev, TaskFlow flow, ChainCallback<Boolean, Boolean> last) {
        return Boolean.TRUE.equals(input) && !TextUtils.isEmpty(AppConfig.getInstance().getDeviceId());
    }
}
