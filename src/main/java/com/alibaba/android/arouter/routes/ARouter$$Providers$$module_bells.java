/*
 * Registers provider routes into the map passed to loadInto, under the key
 * com.zaltavia.frame.common.provider.IBellsProvider. Every put uses that same key, so Map.put
 * replaces the value each time and one entry remains: the RouteMeta for Skin4BellsMainFragment
 * from the last line. All eight calls share RouteType.PROVIDER, group moduleCoreBells and the
 * trailing arguments null, -1 and Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.bells.provider.BellsClassifyFragment;
import com.app.bells.provider.BellsHomeFMMainFragment;
import com.app.bells.provider.BellsHomeMain1Fragment;
import com.app.bells.provider.Bells2MainFragment;
import com.app.bells.provider.Bells2RankFragment;
import com.app.bells.provider.Skin4BellsChallengeFragment;
import com.app.bells.provider.Skin4BellsMainFragment;
import com.app.bells.provider.BellsHomeFragment;

import java.util.Map;

public class ARouter$$Providers$$module_bells implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Evaluating each class literal loads that class, so all eight imported classes must exist at
    // run time even though seven of the RouteMeta values built here are discarded.
    providers.put("com.zaltavia.frame.common.provider.IBellsProvider", RouteMeta.build(RouteType.PROVIDER, Bells2MainFragment.class, "/moduleCoreBells/Bells2MainFragment", "moduleCoreBells", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBellsProvider", RouteMeta.build(RouteType.PROVIDER, Bells2RankFragment.class, "/moduleCoreBells/Bells2RankFragment", "moduleCoreBells", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBellsProvider", RouteMeta.build(RouteType.PROVIDER, BellsClassifyFragment.class, "/moduleCoreBells/BellsClassifyFragment", "moduleCoreBells", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBellsProvider", RouteMeta.build(RouteType.PROVIDER, BellsHomeFMMainFragment.class, "/moduleCoreBells/BellsHomeFMMainFragment", "moduleCoreBells", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBellsProvider", RouteMeta.build(RouteType.PROVIDER, BellsHomeMain1Fragment.class, "/moduleCoreBells/BellsHomeMain1Fragment", "moduleCoreBells", null, -1, Integer.MIN_VALUE));
    // The path ends in HomeFragment, not BellsHomeFragment, so a lookup by path must use
    // /moduleCoreBells/HomeFragment.
    providers.put("com.zaltavia.frame.common.provider.IBellsProvider", RouteMeta.build(RouteType.PROVIDER, BellsHomeFragment.class, "/moduleCoreBells/HomeFragment", "moduleCoreBells", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBellsProvider", RouteMeta.build(RouteType.PROVIDER, Skin4BellsChallengeFragment.class, "/moduleCoreBells/Skin4BellsChallengeFragment", "moduleCoreBells", null, -1, Integer.MIN_VALUE));
    // As the last call, this one decides the stored value; moving another line below it changes
    // which class the IBellsProvider key resolves to.
    providers.put("com.zaltavia.frame.common.provider.IBellsProvider", RouteMeta.build(RouteType.PROVIDER, Skin4BellsMainFragment.class, "/moduleCoreBells/Skin4BellsMainFragment", "moduleCoreBells", null, -1, Integer.MIN_VALUE));
  }
}
