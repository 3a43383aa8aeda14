// Stands in for the obfuscated names of the video player library's proxy cache package: the nested class a is
// lib.player.video.core.proxy.cache.ProxyUrlHelper, with b(url) = getProxyUrl(url).
package i.a0.a.a.h;

import lib.player.video.core.proxy.cache.ProxyUrlHelper;

public final class c {
    private c() {
    }

    public static final class a {
        private a() {
        }

        public static String b(String url) {
            return ProxyUrlHelper.getProxyUrl(url);
        }
    }
}
