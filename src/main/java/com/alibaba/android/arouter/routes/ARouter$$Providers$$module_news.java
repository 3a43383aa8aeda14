/*
 * Registers one provider route, under the INewsProvider key, that maps to NewsHomeFragment at
 * "/moduleNews/NewsHomeFragment" in group moduleNews. It replaces any INewsProvider entry the map
 * already held.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.news.provider.NewsHomeFragment;

import java.util.Map;

import static com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER;

public class ARouter$$Providers$$module_news implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> Providers) {
        Providers.put("com.zaltavia.frame.common.provider.INewsProvider", RouteMeta.build(PROVIDER, NewsHomeFragment.class, "/moduleNews/NewsHomeFragment", "moduleNews", null, -1, Integer.MIN_VALUE));
    }
}
