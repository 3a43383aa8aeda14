/*
 * Adds one provider route to the given map: the key
 * com.zaltavia.frame.common.provider.IBoxProvider maps to a RouteMeta for BoxHomeFragment, path
 * /moduleModuleBox/BoxHomeFragment, group moduleModuleBox, replacing any earlier value for that
 * key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.box.provider.BoxHomeFragment;

import java.util.Map;

public class ARouter$$Providers$$module_box implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.zaltavia.frame.common.provider.IBoxProvider", RouteMeta.build(RouteType.PROVIDER, BoxHomeFragment.class, "/moduleModuleBox/BoxHomeFragment", "moduleModuleBox", null, -1, Integer.MIN_VALUE));
  }
}
