/*
 * Fills a router map with the three routes of one group, two Activities and one PROVIDER, each
 * with no parameter types, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.turntable.provider.TurntableFragment;
import com.zaltavia.game_turntable.TurntableBiggerMainActivity;
import com.zaltavia.game_turntable.TurntableMainActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleGameTurntable" group. */
public class ARouter$$Group$$moduleGameTurntable implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The keys are mixed case, while the stored path, such as turntablebiggermainactivity, and the
    // group are lower case.
    atlas.put("/moduleGameTurntable/TurntableBiggerMainActivity", RouteMeta.build(RouteType.ACTIVITY, TurntableBiggerMainActivity.class, "/modulegameturntable/turntablebiggermainactivity", "modulegameturntable", null, -1, Integer.MIN_VALUE));
    // This is a PROVIDER route, which the router handles as a provider rather than starting it as
    // an Activity.
    atlas.put("/moduleGameTurntable/TurntableFragment", RouteMeta.build(RouteType.PROVIDER, TurntableFragment.class, "/modulegameturntable/turntablefragment", "modulegameturntable", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameTurntable/TurntableMainActivity", RouteMeta.build(RouteType.ACTIVITY, TurntableMainActivity.class, "/modulegameturntable/turntablemainactivity", "modulegameturntable", null, -1, Integer.MIN_VALUE));
  }
}
