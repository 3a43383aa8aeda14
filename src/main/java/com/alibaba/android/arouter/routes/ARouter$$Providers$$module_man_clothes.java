/*
 * Puts two RouteMeta values under com.zaltavia.frame.common.provider.IBaseProvider, so the second
 * replaces the first and ManClothesMineFragment, in group moduleManClothes, is the one value kept.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.manclothes.provider.ManClothesMineFragment;
import com.app.manclothes.provider.ManClothesMainFragment;

import java.util.Map;

/**
 */
public class ARouter$$Providers$$module_man_clothes implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, ManClothesMainFragment.class, "/moduleManClothes/ManClothesMainFragment", "moduleManClothes", null, -1, Integer.MIN_VALUE));
    // The e_commerce group writes the same IBaseProvider key; if both load into one map, whichever
    // runs later overwrites this value.
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, ManClothesMineFragment.class, "/moduleManClothes/ManClothesMineFragment", "moduleManClothes", null, -1, Integer.MIN_VALUE));
  }
}
