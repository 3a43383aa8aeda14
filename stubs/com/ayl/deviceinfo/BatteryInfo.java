// Stands in for the ayl device-info SDK's com.ayl.deviceinfo.BatteryInfo (not served): battery level and charging
// state, read by buildParams() from the sticky battery broadcast.
package com.ayl.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryInfo extends BaseInfo {
    public void buildParams() {
        Context context = ActivityLifeCycle.appContext();
        if (context == null) return;
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        map.put("batteryLevel", level >= 0 && scale > 0 ? level * 100 / scale : -1);
        map.put("charging", status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
    }
}
