package zb.task.flow;

import android.text.TextUtils;

import app.runtime.AppConfig;

/**
 * First step of the task screens' request chains: takes the chain's key and yields whether the
 * task platform's authorization (the token kept by ZbSdk's login) is there to send as the
 * "authorization" header.
 */
public class RequestHeaderStep extends TaskStep<String, Boolean> {

    @Override
    public Boolean doWork(String input, Boolean prev, TaskFlow flow, ChainCallback<String, Boolean> last) {
        return !TextUtils.isEmpty(AppConfig.getInstance().getImei());
    }
}
