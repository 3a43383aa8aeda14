/*
 * Fills the provider map with 26 RouteMeta values, all built with RouteType.PROVIDER, group
 * moduleCoreLorrorix and the trailing arguments null, -1 and Integer.MIN_VALUE. The paths fall
 * under two prefixes, /moduleCoreLorrorix/ and /moduleCoreFindyr/, while the group argument never
 * changes, so the path prefix does not tell the group. Control runs straight down the list with no
 * branches. Each put runs in order and each class literal is evaluated, so every imported class
 * must be loadable at run time even though 25 of the built values are replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import app.route.AsoOnlyMainFragmentRoute;
import app.route.CrowdsourcingMainTaskFragmentRoute;
import app.route.OperationHomeFragmentRoute;
import app.route.OperationHomeSkin11FragmentRoute;
import app.route.OperationHomeSkin2FragmentRoute;
import app.route.OperationHomeSkin2_2FragmentRoute;
import app.route.OperationHomeSkin3FragmentRoute;
import app.route.OperationHomeSkin4FragmentRoute;
import app.route.OperationHomeSkin5FragmentRoute;
import app.route.OperationHomeSkin6FragmentRoute;
import app.route.OperationHomeSkin7FragmentRoute;
import app.route.OperationHomeSkin8Fragment;
import app.route.OperationSignPackage2Fragment;
import app.route.OperationSignPackageFragment;
import app.route.RechargeMain2Fragment;
import app.route.RechargeMainFragment;
import app.route.SearchTogetherExpertFragment;
import app.route.SearchTogetherFragment2;
import app.route.Wifi1MainFragment;
import app.route.Wifi1Mine2FragmentRoute;
import app.route.Wifi1MineFragmentRoute;
import app.route.Wifi1WlcsFragmentRoute;
import app.route.ZbMainFragmentRoute;
import app.route.ZbMainMarketFragmentRoute;
import app.route.ZbOnlyMainFragmentRoute;
import app.route.ZbLobbyFragmentRoute;

import java.util.Map;

/**
 * Provider group for moduleCoreLorrorix. All 26 puts use one key, ILorrorixProvider. Its package is
 * com.zaltavia.module_common.provider, not the com.zaltavia.frame.common.provider used by the other
 * groups, so the key must be written exactly as here.
 */
public class ARouter$$Providers$$module_lorrorix implements IProviderGroup {
  /**
   * Each put replaces the value from the previous one, so loadInto adds at most one entry. For
   * example, an empty map passed in ends with size 1, and its ILorrorixProvider value points at
   * ZbLobbyFragmentRoute. A map that already held that key has its value replaced.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // First of the 26 puts under one key. The next line replaces its RouteMeta for
    // AsoOnlyMainFragmentRoute, as happens to every line but the last, yet each line still builds
    // a new RouteMeta object before it is dropped.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, AsoOnlyMainFragmentRoute.class, "/moduleCoreLorrorix/AsoOnlyMainFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // The path reads LorrorixCorowdsourcingFragment while the class is
    // CrowdsourcingMainTaskFragmentRoute. Match the path by its exact spelling.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, CrowdsourcingMainTaskFragmentRoute.class, "/moduleCoreLorrorix/LorrorixCorowdsourcingFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // OperationHomeFragmentRoute keeps the /moduleCoreLorrorix/ prefix, while most of the Skin
    // variants that follow use /moduleCoreFindyr/.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, OperationHomeFragmentRoute.class, "/moduleCoreLorrorix/OperationHomeFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // Skin11 comes before Skin2 here. Only the final put decides what is stored, so this
    // order affects the map only through the last line.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin11FragmentRoute.class, "/moduleCoreFindyr/OperationHomeSkin11Fragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // Like Skin11 above, this path uses /moduleCoreFindyr/ while the group argument stays
    // moduleCoreLorrorix, so path and group name different modules.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin2FragmentRoute.class, "/moduleCoreFindyr/OperationHomeSkin2Fragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // Skin2_2 is the one Skin entry whose path uses /moduleCoreLorrorix/, so its prefix differs
    // from that of its Skin2 neighbour.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin2_2FragmentRoute.class, "/moduleCoreLorrorix/OperationHomeSkin2_2Fragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // Skin3 through Skin7 repeat one pattern: a class named OperationHomeSkinNFragmentRoute and a
    // path /moduleCoreFindyr/OperationHomeSkinNFragment.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin3FragmentRoute.class, "/moduleCoreFindyr/OperationHomeSkin3Fragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin4FragmentRoute.class, "/moduleCoreFindyr/OperationHomeSkin4Fragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin5FragmentRoute.class, "/moduleCoreFindyr/OperationHomeSkin5Fragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin6FragmentRoute.class, "/moduleCoreFindyr/OperationHomeSkin6Fragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin7FragmentRoute.class, "/moduleCoreFindyr/OperationHomeSkin7Fragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // The class here is OperationHomeSkin8Fragment, without the Route suffix that the other Skin
    // classes carry, while its path matches the Skin pattern above.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin8Fragment.class, "/moduleCoreFindyr/OperationHomeSkin8Fragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // SignPackage2 sits under /moduleCoreFindyr/ and SignPackage on the next line under
    // /moduleCoreLorrorix/, so the two related paths differ in prefix.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, OperationSignPackage2Fragment.class, "/moduleCoreFindyr/OperationSignPackage2Fragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, OperationSignPackageFragment.class, "/moduleCoreLorrorix/OperationSignPackageFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // RechargeMain2Fragment and RechargeMainFragment each overwrite the earlier entry in turn, and
    // neither is kept.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, RechargeMain2Fragment.class, "/moduleCoreFindyr/RechargeMain2Fragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, RechargeMainFragment.class, "/moduleCoreLorrorix/RechargeMainFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, SearchTogetherExpertFragment.class, "/moduleCoreLorrorix/SearchTogetherExpertFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // Class SearchTogetherFragment2 is registered with path
    // /moduleCoreLorrorix/SearchTogetherFragment, without the trailing 2, so path and class name
    // do not match.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, SearchTogetherFragment2.class, "/moduleCoreLorrorix/SearchTogetherFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // Wifi1MainFragment has no Route suffix, while the Wifi1 Mine and Wlcs classes below do.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, Wifi1MainFragment.class, "/moduleCoreFindyr/Wifi1MainFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // Mine2 is put before Mine, so within this pair Wifi1MineFragmentRoute is the later write,
    // though a later line replaces both, as it does every line before the last.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, Wifi1Mine2FragmentRoute.class, "/moduleCoreFindyr/Wifi1Mine2Fragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, Wifi1MineFragmentRoute.class, "/moduleCoreFindyr/Wifi1MineFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // Wifi1WlcsFragmentRoute is the last /moduleCoreFindyr/ entry, and the remaining four paths
    // use /moduleCoreLorrorix/.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, Wifi1WlcsFragmentRoute.class, "/moduleCoreFindyr/Wifi1WlcsFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // The Zb block ends the list, so its order matters: the last of these four puts sets the
    // stored value.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, ZbMainFragmentRoute.class, "/moduleCoreLorrorix/ZbMainFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, ZbMainMarketFragmentRoute.class, "/moduleCoreLorrorix/ZbMainMarketFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // If the final line were removed or moved above this one, ZbOnlyMainFragmentRoute with path
    // /moduleCoreLorrorix/ZbOnlyMainFragment would be the value left under ILorrorixProvider.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, ZbOnlyMainFragmentRoute.class, "/moduleCoreLorrorix/ZbOnlyMainFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
    // The kept RouteMeta carries the path /moduleCoreLorrorix/lobbyFragment, which starts with a
    // lower-case l and drops the Zb prefix of its class name.
    providers.put("com.zaltavia.module_common.provider.ILorrorixProvider", RouteMeta.build(RouteType.PROVIDER, ZbLobbyFragmentRoute.class, "/moduleCoreLorrorix/lobbyFragment", "moduleCoreLorrorix", null, -1, Integer.MIN_VALUE));
  }
}
