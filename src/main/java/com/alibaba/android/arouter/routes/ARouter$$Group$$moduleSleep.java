/*
 * Adds the three moduleSleep PROVIDER routes to ARouter's route table, loaded when a /moduleSleep/
 * path is first resolved through ARouter$$Root$$app.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.sleep.provider.SleepArticleFragment2;
import com.app.sleep.provider.SleepMainFragment2;
import com.app.sleep.provider.SleepPictureFragment2;

import java.util.Map;

/** Registers the routes of the "moduleSleep" group: the providers of the sleep pages. */
public class ARouter$$Group$$moduleSleep implements IRouteGroup {
  /**
   * Every entry here is a provider, so navigating to any of them returns an object instead of
   * opening a screen.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key drops the trailing 2 of its class: /moduleSleep/SleepArticleFragment gives
    // SleepArticleFragment2, and the main and picture entries below work the same way.
    atlas.put("/moduleSleep/SleepArticleFragment", RouteMeta.build(RouteType.PROVIDER, SleepArticleFragment2.class, "/modulesleep/sleeparticlefragment", "modulesleep", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleSleep/SleepMainFragment", RouteMeta.build(RouteType.PROVIDER, SleepMainFragment2.class, "/modulesleep/sleepmainfragment", "modulesleep", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleSleep/SleepPictureFragment", RouteMeta.build(RouteType.PROVIDER, SleepPictureFragment2.class, "/modulesleep/sleeppicturefragment", "modulesleep", null, -1, Integer.MIN_VALUE));
  }
}
