/*
 * Fills a router map with the two routes of one group, an Activity and a PROVIDER. Each is keyed
 * by its mixed-case path, and each RouteMeta holds the lower-cased path and group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.ggl.provider.GglFragment;
import com.zaltavia.module_ggl.GGLMainActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleGameGgl" group. */
public class ARouter$$Group$$moduleGameGgl implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleGameGgl/GGLMainActivity", RouteMeta.build(RouteType.ACTIVITY, GGLMainActivity.class, "/modulegameggl/gglmainactivity", "modulegameggl", null, -1, Integer.MIN_VALUE));
    // This route is registered as PROVIDER, so the router handles it as a provider rather than
    // starting it like the Activity above.
    atlas.put("/moduleGameGgl/GglFragment", RouteMeta.build(RouteType.PROVIDER, GglFragment.class, "/modulegameggl/gglfragment", "modulegameggl", null, -1, Integer.MIN_VALUE));
  }
}
