package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_caipu.MenuDetailsActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleCaipu" group: the recipe detail page of its @Route, which the
 * skin homes open with the recipe under "obj". */
public class ARouter$$Group$$moduleCaipu implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleCaipu/MenuDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, MenuDetailsActivity.class, "/modulecaipu/menudetailsactivity", "modulecaipu", null, -1, Integer.MIN_VALUE));
  }
}
