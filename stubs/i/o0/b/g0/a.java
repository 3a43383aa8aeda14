// Stands in for the obfuscated name of WifiUtils' wifiScan.ScanResultsListener (not served): a(results) is
// onScanResults(results).
package i.o0.b.g0;

import android.net.wifi.ScanResult;

import java.util.List;

public interface a {
    void a(List<ScanResult> scanResults);
}
