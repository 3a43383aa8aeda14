// Stands in for the Yuwan task SDK's com.component.dly.xzzq_ywsdk.YwSDK_WebActivity (not served): open() shows the
// SDK's task page as a plain placeholder (standin.sdk.SdkScreen).
package com.component.dly.xzzq_ywsdk;

import android.app.Activity;

import standin.sdk.SdkScreen;

public final class YwSDK_WebActivity {
    private YwSDK_WebActivity() {
    }

    public static void open(Activity activity, String taskId, int pageType) {
        SdkScreen.open(activity, "Yuwan", "task " + taskId + " (page " + pageType + ") for user " + YwSDK.getMediaUserId());
    }
}
