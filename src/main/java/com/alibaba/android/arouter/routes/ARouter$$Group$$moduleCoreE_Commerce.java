/*
 * Fills ARouter's route table with the nineteen paths of the moduleCoreE_Commerce group. Thirteen
 * are activities from two screen sets, ui.module_1 and ui.module_2, and six are PROVIDER classes
 * from com.app.ecommerce.provider that supply pages. ARouter$$Root$$app points the group name
 * moduleCoreE_Commerce here, so loadInto runs when a path starting with /moduleCoreE_Commerce/ is
 * first resolved. The entries differ only in key, class, lowercased path and type; priority and
 * extras stay at the @Route defaults.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.ecommerce.provider.E_CommerceClassfyFragment;
import com.app.ecommerce.provider.E_CommerceEventPrefectureFragment;
import com.app.ecommerce.provider.E_CommerceFragment;
import com.app.ecommerce.provider.E_CommerceMineFragment;
import com.app.ecommerce.provider.E_Commerce_1_InfantFragment;
import com.app.ecommerce.provider.E_Commerce_1_MineFragment;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceClassfyActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceEventPrefectureActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceMainActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceSearchActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_EventPrefectureActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_InfantActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_MainActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_MineActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_SearchActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceDetailsActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_DetailsActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceMyCoolectActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceMyOrderActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleCoreE_Commerce" group (from the @Route
 * annotations of module_e_commerce and its tab providers). */
public class ARouter$$Group$$moduleCoreE_Commerce implements IRouteGroup {
  /**
   * The order of the puts does not affect lookup, because each entry has its own key. Only a
   * repeated key would change the result, with the later put winning.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This entry loads the module_1 class. The _1_ key on the next line leads to the module_2
    // class, so the path alone decides which set opens.
    atlas.put("/moduleCoreE_Commerce/E_CommerceDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, E_CommerceDetailsActivity.class, "/modulecoree_commerce/e_commercedetailsactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity", RouteMeta.build(RouteType.ACTIVITY, E_Commerce_1_DetailsActivity.class, "/modulecoree_commerce/e_commerce_1_detailsactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    // The key keeps the spelling Coolect, matching the class, so a caller who writes Collect finds
    // no route.
    atlas.put("/moduleCoreE_Commerce/E_CommerceMyCoolectActivity", RouteMeta.build(RouteType.ACTIVITY, E_CommerceMyCoolectActivity.class, "/modulecoree_commerce/e_commercemycoolectactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceMyOrderActivity", RouteMeta.build(RouteType.ACTIVITY, E_CommerceMyOrderActivity.class, "/modulecoree_commerce/e_commercemyorderactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    // From here through E_CommerceEventPrefectureActivity, every key without _1_ loads a class
    // from ui.module_1.
    atlas.put("/moduleCoreE_Commerce/E_CommerceMainActivity", RouteMeta.build(RouteType.ACTIVITY, E_CommerceMainActivity.class, "/modulecoree_commerce/e_commercemainactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceSearchActivity", RouteMeta.build(RouteType.ACTIVITY, E_CommerceSearchActivity.class, "/modulecoree_commerce/e_commercesearchactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceClassfyActivity", RouteMeta.build(RouteType.ACTIVITY, E_CommerceClassfyActivity.class, "/modulecoree_commerce/e_commerceclassfyactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceEventPrefectureActivity", RouteMeta.build(RouteType.ACTIVITY, E_CommerceEventPrefectureActivity.class, "/modulecoree_commerce/e_commerceeventprefectureactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    // From here through E_Commerce_1_MineActivity, every E_Commerce_1_ key loads a class from
    // ui.module_2.
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_MainActivity", RouteMeta.build(RouteType.ACTIVITY, E_Commerce_1_MainActivity.class, "/modulecoree_commerce/e_commerce_1_mainactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_SearchActivity", RouteMeta.build(RouteType.ACTIVITY, E_Commerce_1_SearchActivity.class, "/modulecoree_commerce/e_commerce_1_searchactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_InfantActivity", RouteMeta.build(RouteType.ACTIVITY, E_Commerce_1_InfantActivity.class, "/modulecoree_commerce/e_commerce_1_infantactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureActivity", RouteMeta.build(RouteType.ACTIVITY, E_Commerce_1_EventPrefectureActivity.class, "/modulecoree_commerce/e_commerce_1_eventprefectureactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_MineActivity", RouteMeta.build(RouteType.ACTIVITY, E_Commerce_1_MineActivity.class, "/modulecoree_commerce/e_commerce_1_mineactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    // For PROVIDER routes, ARouter creates one instance per class, calls its init and returns it
    // from navigation rather than starting a screen. Each such class has to implement IProvider.
    atlas.put("/moduleCoreE_Commerce/E_CommerceFragment", RouteMeta.build(RouteType.PROVIDER, E_CommerceFragment.class, "/modulecoree_commerce/e_commercefragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceClassfyFragment", RouteMeta.build(RouteType.PROVIDER, E_CommerceClassfyFragment.class, "/modulecoree_commerce/e_commerceclassfyfragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceEventPrefectureFragment", RouteMeta.build(RouteType.PROVIDER, E_CommerceEventPrefectureFragment.class, "/modulecoree_commerce/e_commerceeventprefecturefragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceMineFragment", RouteMeta.build(RouteType.PROVIDER, E_CommerceMineFragment.class, "/modulecoree_commerce/e_commerceminefragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    // In this group the provider keys match their class names exactly, unlike the keys in the
    // sleep and wallpaper groups.
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_InfantFragment", RouteMeta.build(RouteType.PROVIDER, E_Commerce_1_InfantFragment.class, "/modulecoree_commerce/e_commerce_1_infantfragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_MineFragment", RouteMeta.build(RouteType.PROVIDER, E_Commerce_1_MineFragment.class, "/modulecoree_commerce/e_commerce_1_minefragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
  }
}
