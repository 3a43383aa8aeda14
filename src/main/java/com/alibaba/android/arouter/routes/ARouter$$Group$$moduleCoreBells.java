package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_bells.Skin4BellsChallengeActivity;

import java.util.Map;

/** Registers the routes of the "moduleCoreBells" group that are in the build: the ringtone challenge screen. */
public class ARouter$$Group$$moduleCoreBells implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleCoreBells/Skin4BellsChallengeActivity", RouteMeta.build(RouteType.ACTIVITY, Skin4BellsChallengeActivity.class, "/modulecorebells/skin4bellschallengeactivity", "modulecorebells", null, -1, Integer.MIN_VALUE));
  }
}
