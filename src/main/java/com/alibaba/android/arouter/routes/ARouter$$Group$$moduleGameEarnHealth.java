/*
 * Fills a router map with the two routes of one group, a PROVIDER and an Activity. Each is keyed
 * by a mixed-case path that is stored lower-cased in its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import earn.health.ui.EarnHealthFragmentProvider;
import com.zaltavia.module_earn_health.HealthMainActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleGameEarnHealth" group. */
public class ARouter$$Group$$moduleGameEarnHealth implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key ends in EarnHealthFragment, but the destination is EarnHealthFragmentProvider.
    atlas.put("/moduleGameEarnHealth/EarnHealthFragment", RouteMeta.build(RouteType.PROVIDER, EarnHealthFragmentProvider.class, "/modulegameearnhealth/earnhealthfragment", "modulegameearnhealth", null, -1, Integer.MIN_VALUE));
    // The key EarnHealthMainActivity leads to the class HealthMainActivity.
    atlas.put("/moduleGameEarnHealth/EarnHealthMainActivity", RouteMeta.build(RouteType.ACTIVITY, HealthMainActivity.class, "/modulegameearnhealth/earnhealthmainactivity", "modulegameearnhealth", null, -1, Integer.MIN_VALUE));
  }
}
