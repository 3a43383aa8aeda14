/*
 * Fills a router map with the one route of its group, the SearchActivity Activity, keyed by its
 * mixed-case path. It stores the lower-cased path and group, no parameter types, priority -1 and
 * extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_caipu.SearchActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleHome" group. */
public class ARouter$$Group$$moduleHome implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleHome/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/modulehome/searchactivity", "modulehome", null, -1, Integer.MIN_VALUE));
  }
}
