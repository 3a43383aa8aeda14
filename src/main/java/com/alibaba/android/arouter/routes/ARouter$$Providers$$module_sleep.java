/*
 * Registers three provider routes in group moduleSleep under the one ISleepProvider key. Each put
 * replaces the one before, so only SleepPictureFragment2 remains after loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.sleep.provider.SleepArticleFragment2;
import com.app.sleep.provider.SleepMainFragment2;
import com.app.sleep.provider.SleepPictureFragment2;

import java.util.Map;

import static com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER;

public class ARouter$$Providers$$module_sleep implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> Providers) {
        // Every path here drops the trailing 2 of its class name, so a lookup by path uses
        // "/moduleSleep/SleepArticleFragment", not the class name.
        Providers.put("com.zaltavia.frame.common.provider.ISleepProvider", RouteMeta.build(PROVIDER, SleepArticleFragment2.class, "/moduleSleep/SleepArticleFragment", "moduleSleep", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.ISleepProvider", RouteMeta.build(PROVIDER, SleepMainFragment2.class, "/moduleSleep/SleepMainFragment", "moduleSleep", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.ISleepProvider", RouteMeta.build(PROVIDER, SleepPictureFragment2.class, "/moduleSleep/SleepPictureFragment", "moduleSleep", null, -1, Integer.MIN_VALUE));
    }
}
