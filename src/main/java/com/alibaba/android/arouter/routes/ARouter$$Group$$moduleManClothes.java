/*
 * Adds the two moduleManClothes PROVIDER routes to ARouter's route table. Both classes come from
 * com.app.manclothes.provider, and ARouter creates them and calls their init rather than starting
 * them as screens.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.manclothes.provider.ManClothesMainFragment;
import com.app.manclothes.provider.ManClothesMineFragment;

import java.util.Map;

/** Registers the routes of the "moduleManClothes" group: the providers of the men's clothes pages. */
public class ARouter$$Group$$moduleManClothes implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The main and mine providers keep the group defaults: no parameter types, priority -1 and
    // extras Integer.MIN_VALUE.
    atlas.put("/moduleManClothes/ManClothesMainFragment", RouteMeta.build(RouteType.PROVIDER, ManClothesMainFragment.class, "/modulemanclothes/manclothesmainfragment", "modulemanclothes", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleManClothes/ManClothesMineFragment", RouteMeta.build(RouteType.PROVIDER, ManClothesMineFragment.class, "/modulemanclothes/manclothesminefragment", "modulemanclothes", null, -1, Integer.MIN_VALUE));
  }
}
