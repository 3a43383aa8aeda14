// Stands in for the obfuscated name of WifiUtils' com.thanosfisherman.wifiutils.WifiUtils (not served):
// W(context) is withContext(context), e(listener) is scanWifi(listener), start() is kept.
package i.o0.b;

import android.content.Context;

import com.thanosfisherman.wifiutils.WifiUtils;

public final class b0 {
    private final WifiUtils utils;

    private b0(WifiUtils utils) {
        this.utils = utils;
    }

    public static b0 W(Context context) {
        return new b0(WifiUtils.withContext(context));
    }

    public b0 e(i.o0.b.g0.a listener) {
        utils.scanWifi(listener == null ? null : listener::a);
        return this;
    }

    public void start() {
        utils.start();
    }
}
