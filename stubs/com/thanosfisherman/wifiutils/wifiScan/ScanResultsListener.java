// Stands in for WifiUtils' com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener (thanosfisherman, not served).
package com.thanosfisherman.wifiutils.wifiScan;

import android.net.wifi.ScanResult;

import java.util.List;

public interface ScanResultsListener {
    void onScanResults(List<ScanResult> scanResults);
}
