/*
 * Registers the routes of one ARouter group by filling a map, supplied by the caller, that maps
 * path keys to RouteMeta entries; loadInto is the class's only method. Each entry targets either
 * an Activity class or a PROVIDER class from the app.route package, and every entry carries the
 * same group, "modulecorefindyr". Keys use two prefixes, "/moduleCoreLorrorix/" and
 * "/moduleCoreFindyr/", but every stored path begins "/modulecorefindyr/". For the Lorrorix keys,
 * changing case alone therefore never turns a key into its stored path. The class keeps no state,
 * and the method runs its put calls in a fixed order with no branches.
 */
package com.alibaba.android.arouter.routes;

import com.zaltavia.module_lorrorix.DemoTaskActivity;
import com.zaltavia.module_lorrorix.LorrorixMainActivity;
import com.zaltavia.module_lorrorix.GdtFastAwardActivity;
import com.zaltavia.module_lorrorix.LeagueTaskActivity;
import com.zaltavia.module_lorrorix.ListH5FragmentActivity;
import com.zaltavia.module_lorrorix.LuckyBag2Activity;
import com.zaltavia.module_lorrorix.LuckyBag3Activity;
import com.zaltavia.module_lorrorix.LuckyBagActivity;
import com.zaltavia.module_lorrorix.LuckyBagSkinActivity;
import com.zaltavia.module_lorrorix.MyWaitDisposeActivity;
import com.zaltavia.module_lorrorix.NewsTaskVideo4Activity;
import com.zaltavia.module_lorrorix.OperationCashPackageKeepActivity;
import com.zaltavia.module_lorrorix.OperationDoublePackageKeepActivity;
import com.zaltavia.module_lorrorix.OperationMiddleTaskActivity;
import com.zaltavia.module_lorrorix.OperationMoreTaskActivity;
import com.zaltavia.module_lorrorix.OperationSignPackageKeepActivity;
import com.zaltavia.module_lorrorix.OperationSignPackageSkinActivity;
import com.zaltavia.module_lorrorix.OperationWithdrawPackageKeepActivity;
import com.zaltavia.module_lorrorix.RechargeOptimizeActivity;
import com.zaltavia.module_lorrorix.RechargeOptimizeFinishActivity;
import com.zaltavia.module_lorrorix.SearchTask2Activity;
import com.zaltavia.module_lorrorix.SearchTaskActivity;
import com.zaltavia.module_lorrorix.SearchTogetherActivity;
import com.zaltavia.module_lorrorix.Wifi1AqjcActivity;
import com.zaltavia.module_lorrorix.Wifi1AqjcFinishActivity;
import com.zaltavia.module_lorrorix.Wifi1AqjcUnPassActivity;
import com.zaltavia.module_lorrorix.Wifi1BaobiaoActivity;
import com.zaltavia.module_lorrorix.Wifi1BaobiaoFinish1Activity;
import com.zaltavia.module_lorrorix.Wifi1BaobiaoFinishActivity;
import com.zaltavia.module_lorrorix.Wifi1CwjcActivity;
import com.zaltavia.module_lorrorix.Wifi1CwjcFinishActivity;
import com.zaltavia.module_lorrorix.Wifi1MkfccActivity;
import com.zaltavia.module_lorrorix.Wifi1SjcsActivity;
import com.zaltavia.module_lorrorix.Wifi1TtccActivity;
import com.zaltavia.module_lorrorix.Wifi1WlcsActivity;
import com.zaltavia.module_lorrorix.Wifi1WljsActivity;
import com.zaltavia.module_lorrorix.Wifi1WljsFinishActivity;
import com.zaltavia.module_lorrorix.Wifi1XhzqActivity;
import com.zaltavia.module_lorrorix.Wifi1XhzqFinishActivity;
import com.zaltavia.module_lorrorix.ZbLobbyActivity;
import com.zaltavia.module_lorrorix.ZjswTaskActivity;
import com.zaltavia.module_lorrorix.ZjswWebViewActivity;
import com.zaltavia.module_lorrorix.CrowdsourcingTaskActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import app.route.AsoOnlyMainFragmentRoute;
import app.route.Wifi1MineFragmentRoute;
import app.route.Wifi1Mine2FragmentRoute;
import app.route.CrowdsourcingMainTaskFragmentRoute;
import app.route.ZbLobbyFragmentRoute;
import app.route.Wifi1WlcsFragmentRoute;
import app.route.ZbMainMarketFragmentRoute;
import app.route.ZbMainFragmentRoute;
import app.route.OperationHomeFragmentRoute;
import app.route.ZbOnlyMainFragmentRoute;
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

import java.util.Map;

/**
 * Route table for the moduleCoreLorrorix group. Each put ties one path key to a route type, a target
 * class, a lowercase copy of the path and the lowercase group name. A path not listed here cannot
 * be reached through this group.
 */
public class ARouter$$Group$$moduleCoreLorrorix implements IRouteGroup {
  /**
   * Fills the caller's map and never removes entries from it. A second call puts the same 69 keys
   * again, and each put overwrites the earlier value, so the map ends up the same. A null atlas
   * throws NullPointerException on the first put, before any route is added.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build arguments in order: route type, destination class, path, group,
    // parameter-type map, priority and extra. The stored path and group are the key lowercased, so
    // "/moduleCoreLorrorix/AsoOnlyMainFragment" becomes "/modulecorefindyr/asoonlymainfragment" with
    // group "modulecorefindyr". A null parameter map means no injected parameters are declared.
    // The values -1 and Integer.MIN_VALUE are the defaults for priority and extra, and every entry
    // here uses them. A PROVIDER destination must implement ARouter's IProvider, which is why
    // fragments are reached through these route classes and not registered as fragment routes.
    atlas.put("/moduleCoreLorrorix/AsoOnlyMainFragment", RouteMeta.build(RouteType.PROVIDER, AsoOnlyMainFragmentRoute.class, "/modulecorefindyr/asoonlymainfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The key and the class name differ. Callers navigate by the key, so renaming
    // ListH5FragmentActivity leaves "/moduleCoreLorrorix/AylDetailActivity" working, but changing
    // the key string breaks every caller that uses it.
    atlas.put("/moduleCoreLorrorix/AylDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ListH5FragmentActivity.class, "/modulecorefindyr/ayldetailactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Key and class share the name DemoTaskActivity, but the stored path begins
    // "/modulecorefindyr/" and not with a lowercased "/moduleCoreLorrorix/". So the key
    // "/moduleCoreLorrorix/DemoTaskActivity" and the stored path
    // "/modulecorefindyr/demotaskactivity" differ even under equalsIgnoreCase.
    atlas.put("/moduleCoreLorrorix/DemoTaskActivity", RouteMeta.build(RouteType.ACTIVITY, DemoTaskActivity.class, "/modulecorefindyr/demotaskactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Here the last segment changes too: the key segment "LorrorixCorowdsourcingFragment" is
    // stored as "findyrcorowdsourcingfragment". The target, CrowdsourcingMainTaskFragmentRoute,
    // matches neither name, so only the key string ties callers to it.
    atlas.put("/moduleCoreLorrorix/LorrorixCorowdsourcingFragment", RouteMeta.build(RouteType.PROVIDER, CrowdsourcingMainTaskFragmentRoute.class, "/modulecorefindyr/findyrcorowdsourcingfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Follows the pattern of the previous entry: "LorrorixMainActivity" in the key becomes
    // "findyrmainactivity" in the stored path, while the target class keeps the Lorrorix name.
    atlas.put("/moduleCoreLorrorix/LorrorixMainActivity", RouteMeta.build(RouteType.ACTIVITY, LorrorixMainActivity.class, "/modulecorefindyr/findyrmainactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Key segment, class name and stored segment all agree here; only the prefix differs between
    // key and stored path.
    atlas.put("/moduleCoreLorrorix/GdtFastAwardActivity", RouteMeta.build(RouteType.ACTIVITY, GdtFastAwardActivity.class, "/modulecorefindyr/gdtfastawardactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/LeagueTaskActivity", RouteMeta.build(RouteType.ACTIVITY, LeagueTaskActivity.class, "/modulecorefindyr/leaguetaskactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The key drops the "Zb" at the start of ZbLobbyActivity. It is separate from the
    // "/moduleCoreLorrorix/lobbyFragment" key at the end of the table, which reaches
    // ZbLobbyFragmentRoute as a PROVIDER. The two keys differ in the case of their first letter
    // and in their suffix.
    atlas.put("/moduleCoreLorrorix/LobbyActivity", RouteMeta.build(RouteType.ACTIVITY, ZbLobbyActivity.class, "/modulecorefindyr/lobbyactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // This base key uses the Lorrorix prefix, while its numbered variants below use the Findyr
    // prefix. A caller that builds "/moduleCoreLorrorix/LuckyBagActivity1" by adding a digit to
    // this key gets no match.
    atlas.put("/moduleCoreLorrorix/LuckyBagActivity", RouteMeta.build(RouteType.ACTIVITY, LuckyBagActivity.class, "/modulecorefindyr/luckybagactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The suffix "1" reaches LuckyBagSkinActivity, not a class with 1 in its name. For a Findyr
    // key like this one, lowercasing the whole key gives the stored path:
    // "/moduleCoreFindyr/LuckyBagActivity1" becomes "/modulecorefindyr/luckybagactivity1".
    atlas.put("/moduleCoreFindyr/LuckyBagActivity1", RouteMeta.build(RouteType.ACTIVITY, LuckyBagSkinActivity.class, "/modulecorefindyr/luckybagactivity1", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Suffixes 2 and 3 reach LuckyBag2Activity and LuckyBag3Activity, so only the suffix-1 key
    // breaks the pattern of digit matching class name.
    atlas.put("/moduleCoreFindyr/LuckyBagActivity2", RouteMeta.build(RouteType.ACTIVITY, LuckyBag2Activity.class, "/modulecorefindyr/luckybagactivity2", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/LuckyBagActivity3", RouteMeta.build(RouteType.ACTIVITY, LuckyBag3Activity.class, "/modulecorefindyr/luckybagactivity3", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/MyWaitDisposeActivity", RouteMeta.build(RouteType.ACTIVITY, MyWaitDisposeActivity.class, "/modulecorefindyr/mywaitdisposeactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The key "NewTaskVideoActivity" reaches NewsTaskVideo4Activity. The "s" and the "4" appear
    // only in the class name, so searching keys by class name misses this entry.
    atlas.put("/moduleCoreLorrorix/NewTaskVideoActivity", RouteMeta.build(RouteType.ACTIVITY, NewsTaskVideo4Activity.class, "/modulecorefindyr/newtaskvideoactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The Cash and Double package keep screens are separate keys with separate Activity targets.
    // Both use the Lorrorix prefix, like the Sign and Withdraw keep entries further down.
    atlas.put("/moduleCoreLorrorix/OperationCashPackageKeepActivity", RouteMeta.build(RouteType.ACTIVITY, OperationCashPackageKeepActivity.class, "/modulecorefindyr/operationcashpackagekeepactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", RouteMeta.build(RouteType.ACTIVITY, OperationDoublePackageKeepActivity.class, "/modulecorefindyr/operationdoublepackagekeepactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The plain operation home entry uses the Lorrorix prefix, as does the 2_2 variant. Skins 2 to
    // 8 and 11 use the Findyr prefix, so a skin key cannot be built by adding "Skin" plus a number
    // to this key.
    atlas.put("/moduleCoreLorrorix/OperationHomeFragment", RouteMeta.build(RouteType.PROVIDER, OperationHomeFragmentRoute.class, "/modulecorefindyr/operationhomefragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Skin 11 is its own key with its own Route class. The key string carries the skin number, so
    // a caller choosing a skin must produce exactly "Skin11", not "Skin1" followed by something
    // else.
    atlas.put("/moduleCoreFindyr/OperationHomeSkin11Fragment", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin11FragmentRoute.class, "/modulecorefindyr/operationhomeskin11fragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/OperationHomeSkin2Fragment", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin2FragmentRoute.class, "/modulecorefindyr/operationhomeskin2fragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The "2_2" suffix is part of the key. "/moduleCoreLorrorix/OperationHomeSkin2Fragment" is a
    // separate entry with a separate target.
    atlas.put("/moduleCoreLorrorix/OperationHomeSkin2_2Fragment", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin2_2FragmentRoute.class, "/modulecorefindyr/operationhomeskin2_2fragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Skins 3 through 7 follow one pattern: a Findyr key, a PROVIDER type and a target named with
    // the skin number plus "FragmentRoute".
    atlas.put("/moduleCoreFindyr/OperationHomeSkin3Fragment", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin3FragmentRoute.class, "/modulecorefindyr/operationhomeskin3fragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/OperationHomeSkin4Fragment", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin4FragmentRoute.class, "/modulecorefindyr/operationhomeskin4fragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/OperationHomeSkin5Fragment", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin5FragmentRoute.class, "/modulecorefindyr/operationhomeskin5fragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/OperationHomeSkin6Fragment", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin6FragmentRoute.class, "/modulecorefindyr/operationhomeskin6fragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/OperationHomeSkin7Fragment", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin7FragmentRoute.class, "/modulecorefindyr/operationhomeskin7fragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Skin 8's target, OperationHomeSkin8Fragment, lacks the "Route" suffix its siblings carry,
    // yet it is imported from the same app.route package and registered as a PROVIDER like them.
    atlas.put("/moduleCoreFindyr/OperationHomeSkin8Fragment", RouteMeta.build(RouteType.PROVIDER, OperationHomeSkin8Fragment.class, "/modulecorefindyr/operationhomeskin8fragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The key says "MiddlePackageKeep", but the class is OperationMiddleTaskActivity. Searching
    // keys for "MiddleTask" finds nothing, so callers must use this exact key text.
    atlas.put("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", RouteMeta.build(RouteType.ACTIVITY, OperationMiddleTaskActivity.class, "/modulecorefindyr/operationmiddlepackagekeepactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/OperationMoreTaskActivity", RouteMeta.build(RouteType.ACTIVITY, OperationMoreTaskActivity.class, "/modulecorefindyr/operationmoretaskactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Several PROVIDER targets without a "Route" suffix appear from here on: both sign package
    // fragments, both recharge main fragments, both search-together fragments and
    // Wifi1MainFragment. All come from app.route and are registered the same way as the
    // Route-suffixed ones.
    atlas.put("/moduleCoreFindyr/OperationSignPackage2Fragment", RouteMeta.build(RouteType.PROVIDER, OperationSignPackage2Fragment.class, "/modulecorefindyr/operationsignpackage2fragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The numbered sign package key on the previous line uses the Findyr prefix, and this
    // unnumbered one uses the Lorrorix prefix. The LuckyBag, RechargeMain and SearchTask keys
    // split their prefixes the same way.
    atlas.put("/moduleCoreLorrorix/OperationSignPackageFragment", RouteMeta.build(RouteType.PROVIDER, OperationSignPackageFragment.class, "/modulecorefindyr/operationsignpackagefragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Sign package names appear under both route types. Only the final "Fragment" or "Activity"
    // word in the key decides whether a caller gets a PROVIDER or an ACTIVITY.
    atlas.put("/moduleCoreLorrorix/OperationSignPackageKeepActivity", RouteMeta.build(RouteType.ACTIVITY, OperationSignPackageKeepActivity.class, "/modulecorefindyr/operationsignpackagekeepactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/OperationSignPackageSkinActivity", RouteMeta.build(RouteType.ACTIVITY, OperationSignPackageSkinActivity.class, "/modulecorefindyr/operationsignpackageskinactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", RouteMeta.build(RouteType.ACTIVITY, OperationWithdrawPackageKeepActivity.class, "/modulecorefindyr/operationwithdrawpackagekeepactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The numbered recharge fragment uses the Findyr prefix and the unnumbered one below uses
    // Lorrorix; a caller switching between them must change both the digit and the prefix.
    atlas.put("/moduleCoreFindyr/RechargeMain2Fragment", RouteMeta.build(RouteType.PROVIDER, RechargeMain2Fragment.class, "/modulecorefindyr/rechargemain2fragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/RechargeMainFragment", RouteMeta.build(RouteType.PROVIDER, RechargeMainFragment.class, "/modulecorefindyr/rechargemainfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The optimize screen and its finish screen are two independent ACTIVITY keys; this table
    // records no link between them.
    atlas.put("/moduleCoreLorrorix/RechargeOptimizeActivity", RouteMeta.build(RouteType.ACTIVITY, RechargeOptimizeActivity.class, "/modulecorefindyr/rechargeoptimizeactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/RechargeOptimizeFinishActivity", RouteMeta.build(RouteType.ACTIVITY, RechargeOptimizeFinishActivity.class, "/modulecorefindyr/rechargeoptimizefinishactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The numbered search task key uses the Findyr prefix and the unnumbered one uses Lorrorix,
    // the same split as the other numbered and unnumbered pairs.
    atlas.put("/moduleCoreFindyr/SearchTask2Activity", RouteMeta.build(RouteType.ACTIVITY, SearchTask2Activity.class, "/modulecorefindyr/searchtask2activity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/SearchTaskActivity", RouteMeta.build(RouteType.ACTIVITY, SearchTaskActivity.class, "/modulecorefindyr/searchtaskactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/SearchTogetherActivity", RouteMeta.build(RouteType.ACTIVITY, SearchTogetherActivity.class, "/modulecorefindyr/searchtogetheractivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/SearchTogetherExpertFragment", RouteMeta.build(RouteType.PROVIDER, SearchTogetherExpertFragment.class, "/modulecorefindyr/searchtogetherexpertfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The key without a digit reaches SearchTogetherFragment2. No key in this table reaches a
    // class named SearchTogetherFragment without the digit.
    atlas.put("/moduleCoreLorrorix/SearchTogetherFragment", RouteMeta.build(RouteType.PROVIDER, SearchTogetherFragment2.class, "/modulecorefindyr/searchtogetherfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Every Wifi1 key from here on uses the Findyr prefix, so each key lowercased equals its
    // stored path: "/moduleCoreFindyr/Wifi1AqjcActivity" becomes
    // "/modulecorefindyr/wifi1aqjcactivity".
    atlas.put("/moduleCoreFindyr/Wifi1AqjcActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1AqjcActivity.class, "/modulecorefindyr/wifi1aqjcactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1AqjcFinishActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1AqjcFinishActivity.class, "/modulecorefindyr/wifi1aqjcfinishactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1BaobiaoActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1BaobiaoActivity.class, "/modulecorefindyr/wifi1baobiaoactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // "Wifi1BaobiaoFinish1Activity" and "Wifi1BaobiaoFinishActivity" are different keys with
    // different target classes; dropping the "1" silently selects the other screen.
    atlas.put("/moduleCoreFindyr/Wifi1BaobiaoFinish1Activity", RouteMeta.build(RouteType.ACTIVITY, Wifi1BaobiaoFinish1Activity.class, "/modulecorefindyr/wifi1baobiaofinish1activity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1BaobiaoFinishActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1BaobiaoFinishActivity.class, "/modulecorefindyr/wifi1baobiaofinishactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1CwjcActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1CwjcActivity.class, "/modulecorefindyr/wifi1cwjcactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1CwjcFinishActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1CwjcFinishActivity.class, "/modulecorefindyr/wifi1cwjcfinishactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Wifi1MainFragment is registered as a PROVIDER without the "Route" suffix, while the two mine
    // entries that follow point at Route-suffixed classes.
    atlas.put("/moduleCoreFindyr/Wifi1MainFragment", RouteMeta.build(RouteType.PROVIDER, Wifi1MainFragment.class, "/modulecorefindyr/wifi1mainfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1Mine2Fragment", RouteMeta.build(RouteType.PROVIDER, Wifi1Mine2FragmentRoute.class, "/modulecorefindyr/wifi1mine2fragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1MineFragment", RouteMeta.build(RouteType.PROVIDER, Wifi1MineFragmentRoute.class, "/modulecorefindyr/wifi1minefragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1MkfccActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1MkfccActivity.class, "/modulecorefindyr/wifi1mkfccactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1SjcsActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1SjcsActivity.class, "/modulecorefindyr/wifi1sjcsactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1TtccActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1TtccActivity.class, "/modulecorefindyr/wifi1ttccactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Wlcs has both an ACTIVITY key and a PROVIDER key. They differ only in the final word, so the
    // Activity or Fragment suffix picks the route type.
    atlas.put("/moduleCoreFindyr/Wifi1WlcsActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1WlcsActivity.class, "/modulecorefindyr/wifi1wlcsactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1WlcsFragment", RouteMeta.build(RouteType.PROVIDER, Wifi1WlcsFragmentRoute.class, "/modulecorefindyr/wifi1wlcsfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1WljsActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1WljsActivity.class, "/modulecorefindyr/wifi1wljsactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1WljsFinishActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1WljsFinishActivity.class, "/modulecorefindyr/wifi1wljsfinishactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1XhzqActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1XhzqActivity.class, "/modulecorefindyr/wifi1xhzqactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/Wifi1XhzqFinishActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1XhzqFinishActivity.class, "/modulecorefindyr/wifi1xhzqfinishactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The key names Xhzq, but the target is Wifi1AqjcUnPassActivity. No key here mentions
    // AqjcUnPass, so this Xhzq key is the only route to that class in this group.
    atlas.put("/moduleCoreFindyr/Wifi1XhzqUnPassActivity", RouteMeta.build(RouteType.ACTIVITY, Wifi1AqjcUnPassActivity.class, "/modulecorefindyr/wifi1xhzqunpassactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The three Zb fragment entries use the Lorrorix prefix and point at Route-suffixed PROVIDER
    // classes, unlike the Findyr Wifi1 fragments above.
    atlas.put("/moduleCoreLorrorix/ZbMainFragment", RouteMeta.build(RouteType.PROVIDER, ZbMainFragmentRoute.class, "/modulecorefindyr/zbmainfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/ZbMainMarketFragment", RouteMeta.build(RouteType.PROVIDER, ZbMainMarketFragmentRoute.class, "/modulecorefindyr/zbmainmarketfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/ZbOnlyMainFragment", RouteMeta.build(RouteType.PROVIDER, ZbOnlyMainFragmentRoute.class, "/modulecorefindyr/zbonlymainfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The Zjsw task and web view screens are plain entries: key segment and class name match, and
    // only the prefix differs from the stored path.
    atlas.put("/moduleCoreLorrorix/ZjswTaskActivity", RouteMeta.build(RouteType.ACTIVITY, ZjswTaskActivity.class, "/modulecorefindyr/zjswtaskactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreLorrorix/ZjswWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, ZjswWebViewActivity.class, "/modulecorefindyr/zjswwebviewactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The key "ZqlTaskActivity" reaches CrowdsourcingTaskActivity. This screen and the
    // crowdsourcing fragment route near the top are reached through keys that share no word, so
    // renaming one key does not affect the other.
    atlas.put("/moduleCoreLorrorix/ZqlTaskActivity", RouteMeta.build(RouteType.ACTIVITY, CrowdsourcingTaskActivity.class, "/modulecorefindyr/zqltaskactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The only key whose last segment starts in lowercase, which is why it sorts after every
    // uppercase key. Map lookup is case-sensitive, so "/moduleCoreLorrorix/LobbyFragment" would not
    // find this entry.
    atlas.put("/moduleCoreLorrorix/lobbyFragment", RouteMeta.build(RouteType.PROVIDER, ZbLobbyFragmentRoute.class, "/modulecorefindyr/lobbyfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
  }
}
