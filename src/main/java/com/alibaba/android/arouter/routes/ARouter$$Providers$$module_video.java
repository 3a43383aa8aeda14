package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.video.provider.YilanFragment2;
import com.app.video.provider.YilanFragment;
import com.app.video.provider.VideoDetailsFragment2;

import java.util.Map;

import static com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER;

public class ARouter$$Providers$$module_video implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> Providers) {
        // VideoDetailsFragment2 is registered without its 2, but YilanFragment2 below keeps it in
        // its path. Paths are literal strings, so both spellings matter.
        Providers.put("com.zaltavia.frame.common.provider.IVideoProvider", RouteMeta.build(PROVIDER, VideoDetailsFragment2.class, "/moduleCoreVideo/VideoDetailsFragment", "moduleCoreVideo", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IVideoProvider", RouteMeta.build(PROVIDER, YilanFragment.class, "/moduleCoreVideo/YilanFragment", "moduleCoreVideo", null, -1, Integer.MIN_VALUE));
        // This is the last put under IVideoProvider, so YilanFragment2 is the value left.
        Providers.put("com.zaltavia.frame.common.provider.IVideoProvider", RouteMeta.build(PROVIDER, YilanFragment2.class, "/moduleCoreVideo/YilanFragment2", "moduleCoreVideo", null, -1, Integer.MIN_VALUE));
    }
}
