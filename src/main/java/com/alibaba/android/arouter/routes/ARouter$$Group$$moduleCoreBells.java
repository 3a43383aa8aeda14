/*
 * Adds the three moduleCoreBells activity paths to ARouter's route table when a /moduleCoreBells/
 * path is first needed, found through the group index in ARouter$$Root$$app.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_bells.Bells2DetailsActivity;
import com.zaltavia.module_bells.Skin4BellsChallengeActivity;
import com.zaltavia.module_bells.Skin4BellsPkActivity;

import java.util.Map;

/** Registers the routes of the "moduleCoreBells" group that are in the build: the ringtone challenge, its PK match and the ringtone detail screen. */
public class ARouter$$Group$$moduleCoreBells implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // These entries use the same null, -1 and Integer.MIN_VALUE defaults as the other groups: no
    // parameter types, no priority and no extras.
    atlas.put("/moduleCoreBells/Skin4BellsChallengeActivity", RouteMeta.build(RouteType.ACTIVITY, Skin4BellsChallengeActivity.class, "/modulecorebells/skin4bellschallengeactivity", "modulecorebells", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreBells/Skin4BellsPkActivity", RouteMeta.build(RouteType.ACTIVITY, Skin4BellsPkActivity.class, "/modulecorebells/skin4bellspkactivity", "modulecorebells", null, -1, Integer.MIN_VALUE));
    // The path says BellsDetailActivity but the class started is Bells2DetailsActivity, and
    // navigation goes by the path.
    atlas.put("/moduleCoreBells/BellsDetailActivity", RouteMeta.build(RouteType.ACTIVITY, Bells2DetailsActivity.class, "/modulecorebells/bellsdetailactivity", "modulecorebells", null, -1, Integer.MIN_VALUE));
  }
}
