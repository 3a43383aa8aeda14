package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.box.provider.BoxHomeFragment;
import com.zaltavia.module_box.MainActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleModuleBox" group: the toolbox home page's provider and the
 * toolbox screen that hosts it.
 */
public class ARouter$$Group$$moduleModuleBox implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleModuleBox/BoxHomeFragment", RouteMeta.build(RouteType.PROVIDER, BoxHomeFragment.class, "/modulemodulebox/boxhomefragment", "modulemodulebox", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleModuleBox/BoxMainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/modulemodulebox/boxmainactivity", "modulemodulebox", null, -1, Integer.MIN_VALUE));
  }
}
