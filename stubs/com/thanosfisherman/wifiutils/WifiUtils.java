// Stands in for WifiUtils (com.thanosfisherman.wifiutils.WifiUtils, thanosfisherman, not served):
// withContext(ctx).scanWifi(listener).start() asks the WifiManager for a scan and hands the results to the
// listener when the system reports them (or the last known results when no scan can be started).
package com.thanosfisherman.wifiutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;

import java.util.ArrayList;
import java.util.List;

public final class WifiUtils {
    private final Context context;
    private ScanResultsListener scanResultsListener;

    private WifiUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public WifiUtils scanWifi(ScanResultsListener listener) {
        scanResultsListener = listener;
        return this;
    }

    public void start() {
        ScanResultsListener listener = scanResultsListener;
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            if (listener != null) listener.onScanResults(new ArrayList<>());
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    context.unregisterReceiver(this);
                } catch (IllegalArgumentException ignored) {
                    // already unregistered
                }
                if (listener != null) listener.onScanResults(results(wifi));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        boolean started;
        try {
            started = wifi.startScan();
        } catch (SecurityException e) {
            started = false;
        }
        if (!started) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
            if (listener != null) listener.onScanResults(results(wifi));
        }
    }

    private static List<ScanResult> results(WifiManager wifi) {
        try {
            List<ScanResult> list = wifi.getScanResults();
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        } catch (SecurityException e) {
            return new ArrayList<>();
        }
    }
}
