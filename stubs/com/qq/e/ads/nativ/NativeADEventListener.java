// Stands in for Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeADEventListener (not served).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();
    void onADClicked();
    void onADError(AdError error);
    void onADStatusChanged();
}
