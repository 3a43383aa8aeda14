/*
 * Fills the provider map for group moduleCoreE_Commerce with six RouteMeta values, each built with
 * RouteType.PROVIDER and a path under /moduleCoreE_Commerce/ that matches its class name. The
 * man_clothes group also writes the key com.zaltavia.frame.common.provider.IBaseProvider, so when
 * both groups load into one map, the group loaded later sets the value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.ecommerce.provider.E_CommerceEventPrefectureFragment;
import com.app.ecommerce.provider.E_CommerceMineFragment;
import com.app.ecommerce.provider.E_Commerce_1_InfantFragment;
import com.app.ecommerce.provider.E_Commerce_1_MineFragment;
import com.app.ecommerce.provider.E_CommerceFragment;
import com.app.ecommerce.provider.E_CommerceClassfyFragment;

import java.util.Map;

/**
 * All puts use the IBaseProvider key, so loadInto leaves one entry:
 * E_Commerce_1_MineFragment from the last line.
 */
public class ARouter$$Providers$$module_e_commerce implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Each of the five puts before the last builds a RouteMeta that the next put discards, yet
    // each class literal still loads its class.
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, E_CommerceClassfyFragment.class, "/moduleCoreE_Commerce/E_CommerceClassfyFragment", "moduleCoreE_Commerce", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, E_CommerceEventPrefectureFragment.class, "/moduleCoreE_Commerce/E_CommerceEventPrefectureFragment", "moduleCoreE_Commerce", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, E_CommerceFragment.class, "/moduleCoreE_Commerce/E_CommerceFragment", "moduleCoreE_Commerce", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, E_CommerceMineFragment.class, "/moduleCoreE_Commerce/E_CommerceMineFragment", "moduleCoreE_Commerce", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, E_Commerce_1_InfantFragment.class, "/moduleCoreE_Commerce/E_Commerce_1_InfantFragment", "moduleCoreE_Commerce", null, -1, Integer.MIN_VALUE));
    // Reordering these lines changes the stored class; for example, swapping this line with the
    // one above would leave E_Commerce_1_InfantFragment as the value.
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, E_Commerce_1_MineFragment.class, "/moduleCoreE_Commerce/E_Commerce_1_MineFragment", "moduleCoreE_Commerce", null, -1, Integer.MIN_VALUE));
  }
}
