// Stands in for the video player library's lib.player.video.core.proxy.cache.ProxyUrlHelper (not in the tree):
// the URL the player should open for a video. There is no local caching proxy in the stand-in, so this is the
// video's own URL, pointed at the app's server setting (HostInterceptor).
package lib.player.video.core.proxy.cache;

import com.zaltavia.frame.api.http.HostInterceptor;

public final class ProxyUrlHelper {
    private ProxyUrlHelper() {
    }

    public static String getProxyUrl(String url) {
        return url == null ? null : HostInterceptor.rewrite(url);
    }
}
