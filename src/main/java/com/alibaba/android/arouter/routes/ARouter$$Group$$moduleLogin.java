/*
 * Registers the two login screens under /moduleLogin/main1 and /moduleLogin/main2, filling
 * ARouter's route table when the moduleLogin group is first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_login.activivty.LoginActivity1;
import com.zaltavia.module_login.activivty.LoginActivity2;

import java.util.Map;

/**
 * Registers the routes of the "moduleLogin" group. */
public class ARouter$$Group$$moduleLogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // For a caller, the key's last segment, main1 or main2, is all that separates LoginActivity1
    // from LoginActivity2.
    atlas.put("/moduleLogin/main1", RouteMeta.build(RouteType.ACTIVITY, LoginActivity1.class, "/modulelogin/main1", "modulelogin", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleLogin/main2", RouteMeta.build(RouteType.ACTIVITY, LoginActivity2.class, "/modulelogin/main2", "modulelogin", null, -1, Integer.MIN_VALUE));
  }
}
