/*
 * Adds two provider routes under distinct keys, so an empty map passed to loadInto ends with two
 * entries, both in group moduleCaipu.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.caipu.provider.CaipuHomeFragment;
import com.app.caipu.provider.ClassifyFragment;

import java.util.Map;

public class ARouter$$Providers$$module_caipu implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is spelled IClassfyProvider, and a lookup must use exactly this spelling to reach
    // ClassifyFragment.
    providers.put("com.zaltavia.frame.common.provider.IClassfyProvider", RouteMeta.build(RouteType.PROVIDER, ClassifyFragment.class, "/moduleCaipu/ClassifyFragment", "moduleCaipu", null, -1, Integer.MIN_VALUE));
    // The path is /moduleCaipu/HomeFragment, not CaipuHomeFragment.
    providers.put("com.zaltavia.frame.common.provider.ICaipuProvider", RouteMeta.build(RouteType.PROVIDER, CaipuHomeFragment.class, "/moduleCaipu/HomeFragment", "moduleCaipu", null, -1, Integer.MIN_VALUE));
  }
}
