/*
 * Registers a single provider route, VideoDetailsFragment2, under the IVideoProvider key in group
 * moduleCoreVideo. With only one put, nothing is replaced inside this method, but an
 * IVideoProvider entry already in the map would be.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.video.provider.VideoDetailsFragment2;

import java.util.Map;

import static com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER;

public class ARouter$$Providers$$module_video implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> Providers) {
        // VideoDetailsFragment2 is registered without its 2 in its path.
        Providers.put("com.zaltavia.frame.common.provider.IVideoProvider", RouteMeta.build(PROVIDER, VideoDetailsFragment2.class, "/moduleCoreVideo/VideoDetailsFragment", "moduleCoreVideo", null, -1, Integer.MIN_VALUE));
    }
}
