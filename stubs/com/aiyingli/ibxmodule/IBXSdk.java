// Stands in for the aiyingli task SDK's com.aiyingli.ibxmodule.IBXSdk (not served): start() opens the SDK's task
// page, shown here as a plain placeholder (standin.sdk.SdkScreen).
package com.aiyingli.ibxmodule;

import android.app.Activity;

import standin.sdk.SdkScreen;

public final class IBXSdk {
    private static final IBXSdk INSTANCE = new IBXSdk();

    private boolean highCostState;

    private IBXSdk() {
    }

    public static IBXSdk getInstance() {
        return INSTANCE;
    }

    public IBXSdk setHighCostState(boolean state) {
        highCostState = state;
        return this;
    }

    public void start(Activity activity) {
        SdkScreen.open(activity, "IBX", highCostState ? "high-cost tasks" : "tasks");
    }
}
