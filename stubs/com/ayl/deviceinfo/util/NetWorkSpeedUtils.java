// Stands in for the ayl device-info SDK's com.ayl.deviceinfo.util.NetWorkSpeedUtils (not served): once started,
// samples the app's received bytes each second and keeps the highest download speed seen (bytes per second).
package com.ayl.deviceinfo.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class NetWorkSpeedUtils {
    private static final long INTERVAL_MS = 1000L;
    private static volatile long maxSpeed;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int uid;
    private long lastBytes = -1;
    private long lastTime;
    private boolean running;

    public NetWorkSpeedUtils(Context context) {
        com.ayl.deviceinfo.ActivityLifeCycle.remember(context);
        uid = Process.myUid();
    }

    public static long getMaxSpeed() {
        return maxSpeed;
    }

    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            long bytes = TrafficStats.getUidRxBytes(uid);
            long now = System.currentTimeMillis();
            if (bytes >= 0 && lastBytes >= 0 && now > lastTime) {
                long speed = (bytes - lastBytes) * 1000L / (now - lastTime);
                if (speed > maxSpeed) maxSpeed = speed;
            }
            lastBytes = bytes;
            lastTime = now;
            if (running) handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public void startShowNetSpeed() {
        if (running) return;
        running = true;
        handler.post(sample);
    }

    public void stopShowNetSpeed() {
        running = false;
        handler.removeCallbacks(sample);
    }
}
