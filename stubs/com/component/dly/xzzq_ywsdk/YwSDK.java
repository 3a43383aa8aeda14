// Stands in for the Yuwan task SDK's com.component.dly.xzzq_ywsdk.YwSDK (not served): keeps the user id and OAID
// the task pages are opened for.
package com.component.dly.xzzq_ywsdk;

public final class YwSDK {
    private static volatile String mediaUserId;
    private static volatile String oaid;

    private YwSDK() {
    }

    public static void refreshMediaUserId(String userId) {
        mediaUserId = userId;
    }

    public static void refreshOaid(String value) {
        oaid = value;
    }

    public static String getMediaUserId() {
        return mediaUserId;
    }

    public static String getOaid() {
        return oaid;
    }
}
