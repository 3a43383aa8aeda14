// Stands in for the ayl device-info SDK's com.ayl.deviceinfo.NetInfo (not served): the network the device is on.
package com.ayl.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetInfo extends BaseInfo {
    @SuppressWarnings("deprecation")
    public NetInfo(Context context) {
        String type = "none";
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                type = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : String.valueOf(info.getTypeName()).toLowerCase();
            }
        } catch (SecurityException e) {
            type = "unknown";
        }
        map.put("netType", type);
    }
}
