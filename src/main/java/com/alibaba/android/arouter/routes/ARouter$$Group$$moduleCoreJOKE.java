/*
 * Fills a router map with the three routes of one group: two routes that start Activities and one
 * of type PROVIDER, each keyed by its mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.joke.provider.JokeHomeFragment;
import com.zaltavia.module_joke.MainActivity;
import com.zaltavia.module_joke.SkinJokeActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleCoreJOKE" group. */
public class ARouter$$Group$$moduleCoreJOKE implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its mixed case, while the path and group passed to RouteMeta.build are
    // lower-cased. Like the other two entries, it has no parameter types, priority -1 and extra
    // Integer.MIN_VALUE.
    atlas.put("/moduleCoreJOKE/HomeFragment", RouteMeta.build(RouteType.PROVIDER, JokeHomeFragment.class, "/modulecorejoke/homefragment", "modulecorejoke", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreJOKE/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/modulecorejoke/mainactivity", "modulecorejoke", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreJOKE/SkinJokeActivity", RouteMeta.build(RouteType.ACTIVITY, SkinJokeActivity.class, "/modulecorejoke/skinjokeactivity", "modulecorejoke", null, -1, Integer.MIN_VALUE));
  }
}
