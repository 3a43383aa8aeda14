package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceDetailsActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_DetailsActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceMyCoolectActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceMyOrderActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleCoreE_Commerce" group (from the @Route
 * annotations of module_e_commerce; only the screens that are in the build are listed). */
public class ARouter$$Group$$moduleCoreE_Commerce implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleCoreE_Commerce/E_CommerceDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, E_CommerceDetailsActivity.class, "/modulecoree_commerce/e_commercedetailsactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity", RouteMeta.build(RouteType.ACTIVITY, E_Commerce_1_DetailsActivity.class, "/modulecoree_commerce/e_commerce_1_detailsactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceMyCoolectActivity", RouteMeta.build(RouteType.ACTIVITY, E_CommerceMyCoolectActivity.class, "/modulecoree_commerce/e_commercemycoolectactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceMyOrderActivity", RouteMeta.build(RouteType.ACTIVITY, E_CommerceMyOrderActivity.class, "/modulecoree_commerce/e_commercemyorderactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
  }
}
