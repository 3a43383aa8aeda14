// Stands in for the Alipay SDK's com.alipay.sdk.app.AuthTask (not served). There is no Alipay here, so every
// authorisation answers not done — resultStatus 6001 (cancelled by the user). Only a test may set it to succeed,
// with setTestAuthorized(true), answering auth_code and user_id derived from the auth info.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static volatile boolean testAuthorized;

    public AuthTask(Activity activity) {
    }

    /** For tests only: make authV2 answer success (9000). */
    public static void setTestAuthorized(boolean authorized) {
        testAuthorized = authorized;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        if (testAuthorized) {
            String code = Integer.toHexString(authInfo == null ? 0 : authInfo.hashCode());
            result.put("resultStatus", "9000");
            result.put("result", "success=true&result_code=200&auth_code=" + code + "&user_id=2088" + code);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "cancelled");
        }
        return result;
    }
}
