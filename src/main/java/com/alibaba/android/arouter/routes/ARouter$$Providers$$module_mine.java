package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.mine.provider.AnswerChallengeFragment;
import com.app.mine.provider.AnswerFragment2;
import com.app.mine.provider.AnswerGFragment;
import com.app.mine.provider.AnswerMineFragment;
import com.app.mine.provider.AnswerSkin4AnswerFragment;
import com.app.mine.provider.AnswerSkinMain1Fragment;
import com.app.mine.provider.AnswerSkinMain2Fragment;
import com.app.mine.provider.AnswerSkinRankFragment;
import com.app.mine.provider.HistoryDayFragment;
import com.app.mine.provider.IdPhotoMainFragment;
import com.app.mine.provider.IdPhotoMineFragment;
import com.app.mine.provider.IdPhotoMineSkinFragment;
import com.app.mine.provider.IdPhotoOrderFragment2;
import com.app.mine.provider.MainMarket2Fragment;
import com.app.mine.provider.MainMarketFragment;
import com.app.mine.provider.MineFragment;
import com.app.mine.provider.MineFragment2;
import com.app.mine.provider.MineFragment5;
import com.app.mine.provider.MineFragment6;
import com.app.mine.provider.MineFragment7;
import com.app.mine.provider.MineFragment94;
import com.app.mine.provider.MineFragment95;
import com.app.mine.provider.MineFragment96;
import com.app.mine.provider.MineFragment97;
import com.app.mine.provider.MineFragmentNew2;
import com.app.mine.provider.MineFragmentNew3;
import com.app.mine.provider.MineFragmentNew4;
import com.app.mine.provider.MineMarket2Fragment;
import com.app.mine.provider.MineMarketFragment;
import com.app.mine.provider.MineNewFragment;
import com.app.mine.provider.MineZbFragment;
import com.app.mine.provider.MineZbOnlyUserFragment;
import com.app.mine.provider.ScanDocumentFragment;
import com.app.mine.provider.ScanMainFragment;
import com.app.mine.provider.SkinEarnWay1;
import com.app.mine.provider.SkinHomePage1;
import com.app.mine.provider.SkinHomePage10;
import com.app.mine.provider.SkinHomePage11;
import com.app.mine.provider.SkinHomePage2;
import com.app.mine.provider.SkinHomePage3;
import com.app.mine.provider.SkinHomePage4;
import com.app.mine.provider.SkinHomePage5;
import com.app.mine.provider.SkinHomePage6;
import com.app.mine.provider.SkinHomePage7;
import com.app.mine.provider.SkinInvitation1;
import com.app.mine.provider.SkinInvitation2;
import com.app.mine.provider.SkinInvitation3;
import com.app.mine.provider.SkinInvitation4;
import com.app.mine.provider.SkinRank1;
import com.app.mine.provider.SkinRank2;
import com.app.mine.provider.SkinRank3;
import com.app.mine.provider.SkinSign1;
import com.app.mine.provider.SkinSign2;
import com.app.mine.provider.SkinSign3;
import com.app.mine.provider.SkinSign4;
import com.app.mine.provider.SkinSignWay2;

import java.util.Map;

import static com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER;

/**
 * Registers the providers of group "moduleMine" into the map passed in. Every entry uses the same
 * key, the IMineProvider interface name. The order of the put calls therefore decides what the map
 * holds afterwards.
 */
public class ARouter$$Providers$$module_mine implements IProviderGroup {
    /**
     * Fills the given map in place and returns nothing. A value already stored under the same key
     * is replaced, not merged.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> Providers) {
        // RouteMeta.build takes, in order: route type, implementing class, path, group,
        // parameter-type map, priority and extra. Here the parameter-type map is null, the
        // priority is -1 and the extra is Integer.MIN_VALUE. The group "moduleMine" equals the
        // first segment of the path, so keep the two in step if either changes.
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, AnswerChallengeFragment.class, "/moduleMine/AnswerChallengeFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        // Map.put replaces the value under an existing key. From here down, each line therefore
        // discards the RouteMeta written by the line before it. The path is a literal string and
        // need not match the class name: AnswerFragment2 is registered under
        // "/moduleMine/AnswerFragment".
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, AnswerFragment2.class, "/moduleMine/AnswerFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, AnswerGFragment.class, "/moduleMine/AnswerGFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, AnswerMineFragment.class, "/moduleMine/AnswerMineFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, AnswerSkin4AnswerFragment.class, "/moduleMine/AnswerSkin4AnswerFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, AnswerSkinMain1Fragment.class, "/moduleMine/AnswerSkinMain1Fragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, AnswerSkinMain2Fragment.class, "/moduleMine/AnswerSkinMain2Fragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, AnswerSkinRankFragment.class, "/moduleMine/AnswerSkinRankFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, HistoryDayFragment.class, "/moduleMine/HistoryDayFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, IdPhotoMainFragment.class, "/moduleMine/IdPhotoMainFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, IdPhotoMineFragment.class, "/moduleMine/IdPhotoMineFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, IdPhotoMineSkinFragment.class, "/moduleMine/IdPhotoMineSkinFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        // Same split as above: the class IdPhotoOrderFragment2 sits under the path
        // "/moduleMine/IdPhotoOrderFragment", without the trailing 2.
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, IdPhotoOrderFragment2.class, "/moduleMine/IdPhotoOrderFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        // "MainMarket2Fragment" comes before "MainMarketFragment" because the lines run in
        // ascending string order of path, and '2' sorts before 'F'.
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MainMarket2Fragment.class, "/moduleMine/MainMarket2Fragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MainMarketFragment.class, "/moduleMine/MainMarketFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment.class, "/moduleMine/MineFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment2.class, "/moduleMine/MineFragment2", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment5.class, "/moduleMine/MineFragment5", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment6.class, "/moduleMine/MineFragment6", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment7.class, "/moduleMine/MineFragment7", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment94.class, "/moduleMine/MineFragment94", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment95.class, "/moduleMine/MineFragment95", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment96.class, "/moduleMine/MineFragment96", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment97.class, "/moduleMine/MineFragment97", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragmentNew2.class, "/moduleMine/MineFragmentNew2", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragmentNew3.class, "/moduleMine/MineFragmentNew3", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragmentNew4.class, "/moduleMine/MineFragmentNew4", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineMarket2Fragment.class, "/moduleMine/MineMarket2Fragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineMarketFragment.class, "/moduleMine/MineMarketFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineNewFragment.class, "/moduleMine/MineNewFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineZbFragment.class, "/moduleMine/MineZbFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineZbOnlyUserFragment.class, "/moduleMine/MineZbOnlyUserFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, ScanDocumentFragment.class, "/moduleMine/ScanDocumentFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, ScanMainFragment.class, "/moduleMine/ScanMainFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinEarnWay1.class, "/moduleMine/SkinEarnWay1", "moduleMine", null, -1, Integer.MIN_VALUE));
        // String order also puts SkinHomePage10 and SkinHomePage11 ahead of SkinHomePage2. Moving
        // any line changes which RouteMeta is written last.
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage1.class, "/moduleMine/SkinHomePage1", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage10.class, "/moduleMine/SkinHomePage10", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage11.class, "/moduleMine/SkinHomePage11", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage2.class, "/moduleMine/SkinHomePage2", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage3.class, "/moduleMine/SkinHomePage3", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage4.class, "/moduleMine/SkinHomePage4", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage5.class, "/moduleMine/SkinHomePage5", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage6.class, "/moduleMine/SkinHomePage6", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage7.class, "/moduleMine/SkinHomePage7", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinInvitation1.class, "/moduleMine/SkinInvitation1", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinInvitation2.class, "/moduleMine/SkinInvitation2", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinInvitation3.class, "/moduleMine/SkinInvitation3", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinInvitation4.class, "/moduleMine/SkinInvitation4", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinRank1.class, "/moduleMine/SkinRank1", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinRank2.class, "/moduleMine/SkinRank2", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinRank3.class, "/moduleMine/SkinRank3", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinSign1.class, "/moduleMine/SkinSign1", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinSign2.class, "/moduleMine/SkinSign2", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinSign3.class, "/moduleMine/SkinSign3", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinSign4.class, "/moduleMine/SkinSign4", "moduleMine", null, -1, Integer.MIN_VALUE));
        // This is the last put under this key in this method. When loadInto returns, the
        // IMineProvider entry holds SkinSignWay2, and none of the classes above are left in the
        // map.
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinSignWay2.class, "/moduleMine/SkinSignWay2", "moduleMine", null, -1, Integer.MIN_VALUE));
    }
}
