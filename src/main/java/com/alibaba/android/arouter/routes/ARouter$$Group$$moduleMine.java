/*
 * Registers every route of the "moduleMine" group into a path-to-RouteMeta map that the ARouter
 * library uses for navigation. Each put binds a path key to a RouteMeta that names the target
 * class and its kind: ACTIVITY targets are started as screens, and PROVIDER targets are handed
 * back as objects. The class holds no state of its own, and its only effect is on the map passed
 * to loadInto. Every entry passes the same trailing arguments: group text "modulemine", a null
 * parameter-type map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_mine.activity.AdTest12Activity;
import com.zaltavia.module_mine.activity.AdTest13Activity;
import com.zaltavia.module_mine.activity.AdTest14Activity;
import com.zaltavia.module_mine.activity.AdTest15Activity;
import com.zaltavia.module_mine.activity.AdTest16Activity;
import com.zaltavia.module_mine.activity.AdTest17Activity;
import com.zaltavia.module_mine.activity.AdTest18Activity;
import com.zaltavia.module_mine.activity.AdTest19Activity;
import com.zaltavia.module_mine.activity.AdTest1Activity;
import com.zaltavia.module_mine.activity.AdTest20Activity;
import com.zaltavia.module_mine.activity.AdTest21Activity;
import com.zaltavia.module_mine.activity.AdTest22Activity;
import com.zaltavia.module_mine.activity.AdTest23Activity;
import com.zaltavia.module_mine.activity.AdTest24Activity;
import com.zaltavia.module_mine.activity.AdTest25Activity;
import com.zaltavia.module_mine.activity.AdTest2Activity;
import com.zaltavia.module_mine.activity.AdTest2BaiduActivity;
import com.zaltavia.module_mine.activity.AdTest2SigmobActivity;
import com.zaltavia.module_mine.activity.AdTest7Activity;
import com.zaltavia.module_mine.activity.AdTest8Activity;
import com.zaltavia.module_mine.activity.AdTestActivity;
import com.zaltavia.module_mine.activity.AdTestFloatActivity;
import com.zaltavia.module_mine.activity.AnswerCoinsWithdrawActivity;
import com.zaltavia.module_mine.activity.AnswerDdzActivity;
import com.zaltavia.module_mine.activity.AnswerJszActivity;
import com.zaltavia.module_mine.activity.AnswerJzjtActivity;
import com.zaltavia.module_mine.activity.AnswerKkzActivity;
import com.zaltavia.module_mine.activity.AnswerTtzActivity;
import com.zaltavia.module_mine.activity.ContactServiceSkin1Activity;
import com.zaltavia.module_mine.activity.ContactServiceSkinActivity;
import com.zaltavia.module_mine.activity.CreateMenuActivity;
import com.zaltavia.module_mine.activity.EarnCourseActivity;
import com.zaltavia.module_mine.activity.ExchangeCoinsActivity;
import com.zaltavia.module_mine.activity.IdPhotoCameraActivity;
import com.zaltavia.module_mine.activity.IdPhotoChooseSizeActivity;
import com.zaltavia.module_mine.activity.IdPhotoChooseTypeActivity;
import com.zaltavia.module_mine.activity.IdPhotoPreviewEditActivity;
import com.zaltavia.module_mine.activity.IncomeDetailActivity;
import com.zaltavia.module_mine.activity.LogoutActivity;
import com.zaltavia.module_mine.activity.MineZbStoreNewActivity;
import com.zaltavia.module_mine.activity.NewsTaskVideoActivity;
import com.zaltavia.module_mine.activity.RealNameActivity;
import com.zaltavia.module_mine.activity.RealNameResultActivity;
import com.zaltavia.module_mine.activity.RecommendSettingActivity;
import com.zaltavia.module_mine.activity.ScanRecognitionMainActivity;
import com.zaltavia.module_mine.activity.ScanRecognitionResult1Activity;
import com.zaltavia.module_mine.activity.ScanRecognitionResultActivity;
import com.zaltavia.module_mine.activity.SettingActivity;
import com.zaltavia.module_mine.activity.Skin4AnswerActivity;
import com.zaltavia.module_mine.activity.SkinBubbleDdzActivity;
import com.zaltavia.module_mine.activity.SkinBubbleJszActivity;
import com.zaltavia.module_mine.activity.SkinBubbleKkzActivity;
import com.zaltavia.module_mine.activity.SkinBubbleTtzActivity;
import com.zaltavia.module_mine.activity.SkinInvitationRulesActivity;
import com.zaltavia.module_mine.activity.SkinRank1Activity;
import com.zaltavia.module_mine.activity.SkinRank2Activity;
import com.zaltavia.module_mine.activity.SkinSign3Activity;
import com.zaltavia.module_mine.activity.StealCoinsActivity;
import com.zaltavia.module_mine.activity.SuggestionActivity;
import com.zaltavia.module_mine.activity.WebViewActivity;
import com.zaltavia.module_mine.activity.WebViewNewActivity;
import com.zaltavia.module_mine.activity.WebViewVideoActivity;
import com.zaltavia.module_mine.activity.WelfareAnswerFastAwardActivity;
import com.zaltavia.module_mine.activity.WelfareDdzActivity;
import com.zaltavia.module_mine.activity.WelfareFastAward2Activity;
import com.zaltavia.module_mine.activity.WelfareFastAwardActivity;
import com.zaltavia.module_mine.activity.WelfareFastAwardNewActivity;
import com.zaltavia.module_mine.activity.WelfareTtzActivity;
import com.zaltavia.module_mine.activity.ZbPayDepositActivity;
import com.zaltavia.module_mine.activity.ZfbWelfareActivity;

import com.app.mine.provider.MineFragment95;
import com.app.mine.provider.MineFragment96;
import com.app.mine.provider.MineFragment97;
import com.app.mine.provider.AnswerFragment2;
import com.app.mine.provider.MineZbFragment;
import com.app.mine.provider.ScanDocumentFragment;
import com.app.mine.provider.ScanMainFragment;
import com.app.mine.provider.HistoryDayFragment;
import com.app.mine.provider.SkinHomePage10;
import com.app.mine.provider.SkinHomePage11;
import com.app.mine.provider.SkinHomePage1;
import com.app.mine.provider.SkinHomePage2;
import com.app.mine.provider.MainMarket2Fragment;
import com.app.mine.provider.MainMarketFragment;
import com.app.mine.provider.SkinHomePage4;
import com.app.mine.provider.MineMarket2Fragment;
import com.app.mine.provider.MineMarketFragment;
import com.app.mine.provider.SkinHomePage6;
import com.app.mine.provider.SkinHomePage7;
import com.app.mine.provider.MineFragmentNew4;
import com.app.mine.provider.MineFragment5;
import com.app.mine.provider.MineFragment6;
import com.app.mine.provider.MineFragment7;
import com.app.mine.provider.MineFragment94;

import java.util.Map;

/**
 * Implementing IRouteGroup is what lets the router's loader call loadInto on this class. With no
 * fields, a second call rebuilds exactly the same entries.
 */
public class ARouter$$Group$$moduleMine implements IRouteGroup {
  /**
   * The caller must pass a non-null, writable map. A null atlas throws NullPointerException at the
   * first put, and an unmodifiable map throws UnsupportedOperationException there. Map.put
   * replaces any value already stored under the same key, so a key that another group also
   * registered ends up holding whichever entry was loaded last. Running this method twice leaves
   * the map unchanged.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes its arguments in this order: route type, destination class, path,
    // group, parameter types, priority and extra. The map key keeps the mixed case
    // "/moduleMine/AdTest12Activity", while the path argument is the same text lowercased. String
    // keys match only by equals, so looking up "/modulemine/adtest12activity" in this map finds
    // nothing. The null parameter-type map means no typed parameters are registered for this
    // route.
    atlas.put("/moduleMine/AdTest12Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest12Activity.class, "/modulemine/adtest12activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest13Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest13Activity.class, "/modulemine/adtest13activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest14Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest14Activity.class, "/modulemine/adtest14activity", "modulemine", null, -1, Integer.MIN_VALUE));
    // Each AdTest route maps its key to the class of the same name, so renaming one of these
    // classes only needs the class reference updated; the key can stay.
    atlas.put("/moduleMine/AdTest15Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest15Activity.class, "/modulemine/adtest15activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest16Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest16Activity.class, "/modulemine/adtest16activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest17Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest17Activity.class, "/modulemine/adtest17activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest18Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest18Activity.class, "/modulemine/adtest18activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest19Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest19Activity.class, "/modulemine/adtest19activity", "modulemine", null, -1, Integer.MIN_VALUE));
    // Entries follow plain string order of their keys, so "AdTest1Activity" lands after
    // "AdTest19Activity": the character '9' (code 57) sorts before 'A' (code 65). The order has no
    // effect on the map's contents, because each key appears once.
    atlas.put("/moduleMine/AdTest1Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest1Activity.class, "/modulemine/adtest1activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest20Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest20Activity.class, "/modulemine/adtest20activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest21Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest21Activity.class, "/modulemine/adtest21activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest22Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest22Activity.class, "/modulemine/adtest22activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest23Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest23Activity.class, "/modulemine/adtest23activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest24Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest24Activity.class, "/modulemine/adtest24activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest25Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest25Activity.class, "/modulemine/adtest25activity", "modulemine", null, -1, Integer.MIN_VALUE));
    // "AdTest2Activity" sorts after "AdTest25Activity" for the same character-code reason. The two
    // variants that follow it share the "AdTest2" prefix but are separate keys with their own
    // classes.
    atlas.put("/moduleMine/AdTest2Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest2Activity.class, "/modulemine/adtest2activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest2BaiduActivity", RouteMeta.build(RouteType.ACTIVITY, AdTest2BaiduActivity.class, "/modulemine/adtest2baiduactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest2SigmobActivity", RouteMeta.build(RouteType.ACTIVITY, AdTest2SigmobActivity.class, "/modulemine/adtest2sigmobactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The numbered AdTest keys have gaps: 3 to 6 and 9 to 11 have no entry, so a path such as
    // "/moduleMine/AdTest3Activity" resolves to nothing in this group.
    atlas.put("/moduleMine/AdTest7Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest7Activity.class, "/modulemine/adtest7activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTest8Activity", RouteMeta.build(RouteType.ACTIVITY, AdTest8Activity.class, "/modulemine/adtest8activity", "modulemine", null, -1, Integer.MIN_VALUE));
    // An unnumbered "AdTestActivity" sorts after every numbered AdTest key because 'A' is above
    // all digit codes.
    atlas.put("/moduleMine/AdTestActivity", RouteMeta.build(RouteType.ACTIVITY, AdTestActivity.class, "/modulemine/adtestactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AdTestFloatActivity", RouteMeta.build(RouteType.ACTIVITY, AdTestFloatActivity.class, "/modulemine/adtestfloatactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // This key names AnswerDdzActivity directly. The separate key "/moduleMine/DdzActivity" goes
    // to WelfareDdzActivity, so the two paths open different screens despite the similar names.
    atlas.put("/moduleMine/AnswerDdzActivity", RouteMeta.build(RouteType.ACTIVITY, AnswerDdzActivity.class, "/modulemine/answerddzactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // This is the first PROVIDER entry. For this type ARouter's navigation hands back an instance
    // of the class instead of starting a screen. It creates that instance once and reuses it on
    // later lookups, so any state the object holds persists across callers. ARouter casts PROVIDER
    // targets to IProvider, so a class registered here must implement it.
    // The key "AnswerFragment" resolves to AnswerFragment2. Renaming the class leaves the route
    // unchanged, but renaming the key breaks every caller of "/moduleMine/AnswerFragment".
    atlas.put("/moduleMine/AnswerFragment", RouteMeta.build(RouteType.PROVIDER, AnswerFragment2.class, "/modulemine/answerfragment", "modulemine", null, -1, Integer.MIN_VALUE));
    // The Answer keys from here to AnswerTtzActivity each match their class names exactly.
    atlas.put("/moduleMine/AnswerJszActivity", RouteMeta.build(RouteType.ACTIVITY, AnswerJszActivity.class, "/modulemine/answerjszactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AnswerJzjtActivity", RouteMeta.build(RouteType.ACTIVITY, AnswerJzjtActivity.class, "/modulemine/answerjzjtactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AnswerKkzActivity", RouteMeta.build(RouteType.ACTIVITY, AnswerKkzActivity.class, "/modulemine/answerkkzactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/AnswerTtzActivity", RouteMeta.build(RouteType.ACTIVITY, AnswerTtzActivity.class, "/modulemine/answerttzactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // Key and class differ here. The path says "CoinWithdrawActivity", but the target is
    // AnswerCoinsWithdrawActivity. Searching for the class name will not find callers that use
    // this path, so search for the key text before renaming either one.
    atlas.put("/moduleMine/CoinWithdrawActivity", RouteMeta.build(RouteType.ACTIVITY, AnswerCoinsWithdrawActivity.class, "/modulemine/coinwithdrawactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The key "ContactUsSkinActivity" opens ContactServiceSkinActivity. The word "Service" in the
    // class name is absent from the key.
    atlas.put("/moduleMine/ContactUsSkinActivity", RouteMeta.build(RouteType.ACTIVITY, ContactServiceSkinActivity.class, "/modulemine/contactusskinactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // In the key the digit comes after "Activity", as "ContactUsSkinActivity1", while in the class
    // name it comes before, as "ContactServiceSkin1Activity". A caller must use the key's form.
    atlas.put("/moduleMine/ContactUsSkinActivity1", RouteMeta.build(RouteType.ACTIVITY, ContactServiceSkin1Activity.class, "/modulemine/contactusskinactivity1", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/CreateMenuActivity", RouteMeta.build(RouteType.ACTIVITY, CreateMenuActivity.class, "/modulemine/createmenuactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The key drops the "Welfare" prefix of its class; "/moduleMine/DdzActivity" resolves to
    // WelfareDdzActivity.
    atlas.put("/moduleMine/DdzActivity", RouteMeta.build(RouteType.ACTIVITY, WelfareDdzActivity.class, "/modulemine/ddzactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/EarnCourseActivity", RouteMeta.build(RouteType.ACTIVITY, EarnCourseActivity.class, "/modulemine/earncourseactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The key is singular, "ExchangeCoinActivity", while the class is plural,
    // ExchangeCoinsActivity. A path built from the class name would not match.
    atlas.put("/moduleMine/ExchangeCoinActivity", RouteMeta.build(RouteType.ACTIVITY, ExchangeCoinsActivity.class, "/modulemine/exchangecoinactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // This is a second PROVIDER entry, under the same instance-returning rules as
    // "/moduleMine/AnswerFragment": the registered class must implement IProvider.
    atlas.put("/moduleMine/HistoryDayFragment", RouteMeta.build(RouteType.PROVIDER, HistoryDayFragment.class, "/modulemine/historydayfragment", "modulemine", null, -1, Integer.MIN_VALUE));
    // The four IdPhoto routes each map a key to the class of the same name.
    atlas.put("/moduleMine/IdPhotoCameraActivity", RouteMeta.build(RouteType.ACTIVITY, IdPhotoCameraActivity.class, "/modulemine/idphotocameraactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/IdPhotoChooseSizeActivity", RouteMeta.build(RouteType.ACTIVITY, IdPhotoChooseSizeActivity.class, "/modulemine/idphotochoosesizeactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/IdPhotoChooseTypeActivity", RouteMeta.build(RouteType.ACTIVITY, IdPhotoChooseTypeActivity.class, "/modulemine/idphotochoosetypeactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/IdPhotoPreviewEditActivity", RouteMeta.build(RouteType.ACTIVITY, IdPhotoPreviewEditActivity.class, "/modulemine/idphotoprevieweditactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The key reads "IncomingDetailActivity", but the class is IncomeDetailActivity.
    atlas.put("/moduleMine/IncomingDetailActivity", RouteMeta.build(RouteType.ACTIVITY, IncomeDetailActivity.class, "/modulemine/incomingdetailactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/LogoutActivity", RouteMeta.build(RouteType.ACTIVITY, LogoutActivity.class, "/modulemine/logoutactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // "MainMarket2Fragment" sorts before "MainMarketFragment" because '2' has a lower character
    // code than 'F'. Both are PROVIDER routes with distinct classes.
    atlas.put("/moduleMine/MainMarket2Fragment", RouteMeta.build(RouteType.PROVIDER, MainMarket2Fragment.class, "/modulemine/mainmarket2fragment", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/MainMarketFragment", RouteMeta.build(RouteType.PROVIDER, MainMarketFragment.class, "/modulemine/mainmarketfragment", "modulemine", null, -1, Integer.MIN_VALUE));
    // The numbered MineFragment keys are not contiguous: only 5, 6, 7 and 94 to 97 exist. A
    // path such as "/moduleMine/MineFragment3" has no entry in this group.
    atlas.put("/moduleMine/MineFragment5", RouteMeta.build(RouteType.PROVIDER, MineFragment5.class, "/modulemine/minefragment5", "modulemine", null, -1, Integer.MIN_VALUE));
    // Like MineFragment5, these numbered keys are PROVIDER routes whose key text equals the class
    // name, one class per key.
    atlas.put("/moduleMine/MineFragment6", RouteMeta.build(RouteType.PROVIDER, MineFragment6.class, "/modulemine/minefragment6", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/MineFragment7", RouteMeta.build(RouteType.PROVIDER, MineFragment7.class, "/modulemine/minefragment7", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/MineFragment94", RouteMeta.build(RouteType.PROVIDER, MineFragment94.class, "/modulemine/minefragment94", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/MineFragment95", RouteMeta.build(RouteType.PROVIDER, MineFragment95.class, "/modulemine/minefragment95", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/MineFragment96", RouteMeta.build(RouteType.PROVIDER, MineFragment96.class, "/modulemine/minefragment96", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/MineFragment97", RouteMeta.build(RouteType.PROVIDER, MineFragment97.class, "/modulemine/minefragment97", "modulemine", null, -1, Integer.MIN_VALUE));
    // "MineFragmentNew4" sorts after "MineFragment97" because the letter 'N' is above every digit
    // code. It is also a PROVIDER route.
    atlas.put("/moduleMine/MineFragmentNew4", RouteMeta.build(RouteType.PROVIDER, MineFragmentNew4.class, "/modulemine/minefragmentnew4", "modulemine", null, -1, Integer.MIN_VALUE));
    // Both MineMarket entries are PROVIDER routes, kept apart from the MainMarket pair above by
    // the "Mine" versus "Main" prefix.
    atlas.put("/moduleMine/MineMarket2Fragment", RouteMeta.build(RouteType.PROVIDER, MineMarket2Fragment.class, "/modulemine/minemarket2fragment", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/MineMarketFragment", RouteMeta.build(RouteType.PROVIDER, MineMarketFragment.class, "/modulemine/minemarketfragment", "modulemine", null, -1, Integer.MIN_VALUE));
    // The key adds a "Mine" prefix that the class name RecommendSettingActivity lacks.
    atlas.put("/moduleMine/MineRecommendSettingActivity", RouteMeta.build(RouteType.ACTIVITY, RecommendSettingActivity.class, "/modulemine/minerecommendsettingactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The same prefix pattern applies here: "/moduleMine/MineSettingActivity" resolves to
    // SettingActivity.
    atlas.put("/moduleMine/MineSettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/modulemine/minesettingactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // This is a PROVIDER route, so navigation returns an instance of MineZbFragment rather than
    // starting a screen.
    atlas.put("/moduleMine/MineZbFragment", RouteMeta.build(RouteType.PROVIDER, MineZbFragment.class, "/modulemine/minezbfragment", "modulemine", null, -1, Integer.MIN_VALUE));
    // This is an ACTIVITY route whose key matches its class, MineZbStoreNewActivity.
    atlas.put("/moduleMine/MineZbStoreNewActivity", RouteMeta.build(RouteType.ACTIVITY, MineZbStoreNewActivity.class, "/modulemine/minezbstorenewactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The key and class differ in two places. The key has "NewTask" and a "1", while the class has
    // "NewsTask" and no digit.
    atlas.put("/moduleMine/NewTaskVideo1Activity", RouteMeta.build(RouteType.ACTIVITY, NewsTaskVideoActivity.class, "/modulemine/newtaskvideo1activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/RealNameActivity", RouteMeta.build(RouteType.ACTIVITY, RealNameActivity.class, "/modulemine/realnameactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/RealNameResultActivity", RouteMeta.build(RouteType.ACTIVITY, RealNameResultActivity.class, "/modulemine/realnameresultactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // Both Scan*Fragment keys here are PROVIDER routes. The Scan Recognition keys after them are
    // ACTIVITY routes.
    atlas.put("/moduleMine/ScanDocumentFragment", RouteMeta.build(RouteType.PROVIDER, ScanDocumentFragment.class, "/modulemine/scandocumentfragment", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/ScanMainFragment", RouteMeta.build(RouteType.PROVIDER, ScanMainFragment.class, "/modulemine/scanmainfragment", "modulemine", null, -1, Integer.MIN_VALUE));
    // The key omits "Main": "/moduleMine/ScanRecognitionActivity" opens
    // ScanRecognitionMainActivity.
    atlas.put("/moduleMine/ScanRecognitionActivity", RouteMeta.build(RouteType.ACTIVITY, ScanRecognitionMainActivity.class, "/modulemine/scanrecognitionactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // "ScanRecognitionResult1Activity" sorts before "ScanRecognitionResultActivity" because '1' is
    // below 'A'. The two are separate screens.
    atlas.put("/moduleMine/ScanRecognitionResult1Activity", RouteMeta.build(RouteType.ACTIVITY, ScanRecognitionResult1Activity.class, "/modulemine/scanrecognitionresult1activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/ScanRecognitionResultActivity", RouteMeta.build(RouteType.ACTIVITY, ScanRecognitionResultActivity.class, "/modulemine/scanrecognitionresultactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The digit sits right after "Skin" in both the key and the class name, so they match exactly.
    atlas.put("/moduleMine/Skin4AnswerActivity", RouteMeta.build(RouteType.ACTIVITY, Skin4AnswerActivity.class, "/modulemine/skin4answeractivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // Each of the four SkinBubble keys maps to the class of the same name. Their suffixes match
    // the Answer and Welfare keys above but point to different classes.
    atlas.put("/moduleMine/SkinBubbleDdzActivity", RouteMeta.build(RouteType.ACTIVITY, SkinBubbleDdzActivity.class, "/modulemine/skinbubbleddzactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/SkinBubbleJszActivity", RouteMeta.build(RouteType.ACTIVITY, SkinBubbleJszActivity.class, "/modulemine/skinbubblejszactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/SkinBubbleKkzActivity", RouteMeta.build(RouteType.ACTIVITY, SkinBubbleKkzActivity.class, "/modulemine/skinbubblekkzactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/SkinBubbleTtzActivity", RouteMeta.build(RouteType.ACTIVITY, SkinBubbleTtzActivity.class, "/modulemine/skinbubblettzactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // String ordering puts SkinHomePage10 and SkinHomePage11 right after SkinHomePage1 and before
    // SkinHomePage2. Pages 3, 5, 8 and 9 have no key here.
    atlas.put("/moduleMine/SkinHomePage1", RouteMeta.build(RouteType.PROVIDER, SkinHomePage1.class, "/modulemine/skinhomepage1", "modulemine", null, -1, Integer.MIN_VALUE));
    // These are PROVIDER routes, like SkinHomePage1. The key text equals the class name for each
    // page.
    atlas.put("/moduleMine/SkinHomePage10", RouteMeta.build(RouteType.PROVIDER, SkinHomePage10.class, "/modulemine/skinhomepage10", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/SkinHomePage11", RouteMeta.build(RouteType.PROVIDER, SkinHomePage11.class, "/modulemine/skinhomepage11", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/SkinHomePage2", RouteMeta.build(RouteType.PROVIDER, SkinHomePage2.class, "/modulemine/skinhomepage2", "modulemine", null, -1, Integer.MIN_VALUE));
    // The pages run 1, 2, 4, 6, 7, 10 and 11; a caller asking for any other page number gets no
    // match in this group.
    atlas.put("/moduleMine/SkinHomePage4", RouteMeta.build(RouteType.PROVIDER, SkinHomePage4.class, "/modulemine/skinhomepage4", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/SkinHomePage6", RouteMeta.build(RouteType.PROVIDER, SkinHomePage6.class, "/modulemine/skinhomepage6", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/SkinHomePage7", RouteMeta.build(RouteType.PROVIDER, SkinHomePage7.class, "/modulemine/skinhomepage7", "modulemine", null, -1, Integer.MIN_VALUE));
    // The key is singular, "SkinInvitationRuleActivity", while the class is plural,
    // SkinInvitationRulesActivity.
    atlas.put("/moduleMine/SkinInvitationRuleActivity", RouteMeta.build(RouteType.ACTIVITY, SkinInvitationRulesActivity.class, "/modulemine/skininvitationruleactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The SkinRank and SkinSign keys match their class names exactly.
    atlas.put("/moduleMine/SkinRank1Activity", RouteMeta.build(RouteType.ACTIVITY, SkinRank1Activity.class, "/modulemine/skinrank1activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/SkinRank2Activity", RouteMeta.build(RouteType.ACTIVITY, SkinRank2Activity.class, "/modulemine/skinrank2activity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/SkinSign3Activity", RouteMeta.build(RouteType.ACTIVITY, SkinSign3Activity.class, "/modulemine/skinsign3activity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The key is singular, "StealCoinActivity", and the class is plural, StealCoinsActivity.
    atlas.put("/moduleMine/StealCoinActivity", RouteMeta.build(RouteType.ACTIVITY, StealCoinsActivity.class, "/modulemine/stealcoinactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/SuggestionActivity", RouteMeta.build(RouteType.ACTIVITY, SuggestionActivity.class, "/modulemine/suggestionactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The key drops the "Welfare" prefix, as "/moduleMine/DdzActivity" does; "TtzActivity"
    // resolves to WelfareTtzActivity, not AnswerTtzActivity.
    atlas.put("/moduleMine/TtzActivity", RouteMeta.build(RouteType.ACTIVITY, WelfareTtzActivity.class, "/modulemine/ttzactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The three WebView keys each map to the class of the same name, and each is a separate
    // screen.
    atlas.put("/moduleMine/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/modulemine/webviewactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/WebViewNewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewNewActivity.class, "/modulemine/webviewnewactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMine/WebViewVideoActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewVideoActivity.class, "/modulemine/webviewvideoactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The Welfare keys from here on leave out "FastAward". "Welfare2Activity" opens
    // WelfareFastAward2Activity.
    atlas.put("/moduleMine/Welfare2Activity", RouteMeta.build(RouteType.ACTIVITY, WelfareFastAward2Activity.class, "/modulemine/welfare2activity", "modulemine", null, -1, Integer.MIN_VALUE));
    // "/moduleMine/WelfareActivity" resolves to WelfareFastAwardActivity.
    atlas.put("/moduleMine/WelfareActivity", RouteMeta.build(RouteType.ACTIVITY, WelfareFastAwardActivity.class, "/modulemine/welfareactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // "/moduleMine/WelfareAnswerActivity" resolves to WelfareAnswerFastAwardActivity. The word
    // order differs from the class name.
    atlas.put("/moduleMine/WelfareAnswerActivity", RouteMeta.build(RouteType.ACTIVITY, WelfareAnswerFastAwardActivity.class, "/modulemine/welfareansweractivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // "/moduleMine/WelfareNewActivity" resolves to WelfareFastAwardNewActivity.
    atlas.put("/moduleMine/WelfareNewActivity", RouteMeta.build(RouteType.ACTIVITY, WelfareFastAwardNewActivity.class, "/modulemine/welfarenewactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // The key matches its class name exactly. It is separate from the PROVIDER route
    // "/moduleMine/MineZbFragment".
    atlas.put("/moduleMine/ZbPayDepositActivity", RouteMeta.build(RouteType.ACTIVITY, ZbPayDepositActivity.class, "/modulemine/zbpaydepositactivity", "modulemine", null, -1, Integer.MIN_VALUE));
    // This is the last put. After it, the map holds 94 keys from this group: 24 PROVIDER and 70
    // ACTIVITY. Any key it already held is replaced rather than added.
    atlas.put("/moduleMine/ZfbWelfareActivity", RouteMeta.build(RouteType.ACTIVITY, ZfbWelfareActivity.class, "/modulemine/zfbwelfareactivity", "modulemine", null, -1, Integer.MIN_VALUE));
  }
}
