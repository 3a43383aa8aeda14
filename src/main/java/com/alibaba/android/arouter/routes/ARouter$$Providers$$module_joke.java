/*
 * Adds one provider route: the key com.zaltavia.frame.common.provider.IJokeProvider maps to
 * JokeHomeFragment, replacing any earlier value for that key in the given map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.joke.provider.JokeHomeFragment;

import java.util.Map;

public class ARouter$$Providers$$module_joke implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path is /moduleCoreJOKE/HomeFragment, with JOKE in upper case as written.
    providers.put("com.zaltavia.frame.common.provider.IJokeProvider", RouteMeta.build(RouteType.PROVIDER, JokeHomeFragment.class, "/moduleCoreJOKE/HomeFragment", "moduleCoreJOKE", null, -1, Integer.MIN_VALUE));
  }
}
