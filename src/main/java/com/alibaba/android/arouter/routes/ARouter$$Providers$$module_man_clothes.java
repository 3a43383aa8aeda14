package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.manclothes.provider.ManClothesStoreFragment;
import com.app.manclothes.provider.ManClothesClassifyFragment;
import com.app.manclothes.provider.ManClothesMineFragment;
import com.app.manclothes.provider.ManClothesMainFragment;
import com.app.manclothes.provider.ManClothesCounselorFragment;

import java.util.Map;

/**
 * All five puts use IBaseProvider, so only ManClothesStoreFragment from the last line remains.
 */
public class ARouter$$Providers$$module_man_clothes implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // module_e_commerce writes the same IBaseProvider key. When both groups fill one map, the
    // group whose loadInto runs later sets the stored class.
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, ManClothesClassifyFragment.class, "/moduleManClothes/ManClothesClassifyFragment", "moduleManClothes", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, ManClothesCounselorFragment.class, "/moduleManClothes/ManClothesCounselorFragment", "moduleManClothes", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, ManClothesMainFragment.class, "/moduleManClothes/ManClothesMainFragment", "moduleManClothes", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, ManClothesMineFragment.class, "/moduleManClothes/ManClothesMineFragment", "moduleManClothes", null, -1, Integer.MIN_VALUE));
    // This entry stays registered because it is last. A later put for IBaseProvider, here or in
    // another group, replaces it.
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, ManClothesStoreFragment.class, "/moduleManClothes/ManClothesStoreFragment", "moduleManClothes", null, -1, Integer.MIN_VALUE));
  }
}
