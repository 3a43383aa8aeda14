/*
 * Registers the three activities of com.zaltavia.core.main under the zaltavia group, so that
 * ARouter can start them by path once the group is loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.core.main.GuideNewActivity;
import com.zaltavia.core.main.LucencyActivity;
import com.zaltavia.core.main.MainActivity;

import java.util.Map;

/**
 * Registers the routes of the "zaltavia" group. */
public class ARouter$$Group$$zaltavia implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/zaltavia/GuideNewActivity", RouteMeta.build(RouteType.ACTIVITY, GuideNewActivity.class, "/zaltavia/guidenewactivity", "zaltavia", null, -1, Integer.MIN_VALUE));
    atlas.put("/zaltavia/LucencyActivity", RouteMeta.build(RouteType.ACTIVITY, LucencyActivity.class, "/zaltavia/lucencyactivity", "zaltavia", null, -1, Integer.MIN_VALUE));
    // This is com.zaltavia.core.main.MainActivity, a different class from the module_box
    // MainActivity that the moduleModuleBox group registers under
    // /moduleModuleBox/BoxMainActivity.
    atlas.put("/zaltavia/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/zaltavia/mainactivity", "zaltavia", null, -1, Integer.MIN_VALUE));
  }
}
