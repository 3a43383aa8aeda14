/*
 * Fills a caller-supplied map of provider routes for the moduleMine group, keyed by the fully
 * qualified IMineProvider name. Every one of the 24 puts in loadInto uses that same key, so this
 * method leaves only one entry in the map, and the other RouteMeta objects are built only to be
 * replaced. The class holds no fields. Its result depends only on the order of the put lines,
 * which follow ascending path-string order.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.mine.provider.AnswerFragment2;
import com.app.mine.provider.HistoryDayFragment;
import com.app.mine.provider.MainMarket2Fragment;
import com.app.mine.provider.MainMarketFragment;
import com.app.mine.provider.MineFragment5;
import com.app.mine.provider.MineFragment6;
import com.app.mine.provider.MineFragment7;
import com.app.mine.provider.MineFragment94;
import com.app.mine.provider.MineFragment95;
import com.app.mine.provider.MineFragment96;
import com.app.mine.provider.MineFragment97;
import com.app.mine.provider.MineFragmentNew4;
import com.app.mine.provider.MineMarket2Fragment;
import com.app.mine.provider.MineMarketFragment;
import com.app.mine.provider.MineZbFragment;
import com.app.mine.provider.ScanDocumentFragment;
import com.app.mine.provider.ScanMainFragment;
import com.app.mine.provider.SkinHomePage1;
import com.app.mine.provider.SkinHomePage10;
import com.app.mine.provider.SkinHomePage11;
import com.app.mine.provider.SkinHomePage2;
import com.app.mine.provider.SkinHomePage4;
import com.app.mine.provider.SkinHomePage6;
import com.app.mine.provider.SkinHomePage7;

import java.util.Map;

import static com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER;

/**
 * Implements IProviderGroup with one method and no state, so calling loadInto twice on the same
 * map leaves the same final entry as calling it once.
 */
public class ARouter$$Providers$$module_mine implements IProviderGroup {
    /**
     * The map belongs to the caller, and loadInto only writes to it. Keys other than IMineProvider
     * are left as they were, while an IMineProvider value already present is overwritten by the
     * first put. A null map throws NullPointerException at the first put.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> Providers) {
        // RouteMeta.build takes, in order: route type, implementing class, path, group,
        // parameter-type map, priority and extra. Here the parameter-type map is null, the
        // priority is -1 and the extra is Integer.MIN_VALUE. The group "moduleMine" equals the
        // first segment of the path, so keep the two in step if either changes.
        // Map.put replaces the value under an existing key. From here down, each line therefore
        // discards the RouteMeta written by the line before it. The path is a literal string and
        // need not match the class name: AnswerFragment2 is registered under
        // "/moduleMine/AnswerFragment".
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, AnswerFragment2.class, "/moduleMine/AnswerFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        // HistoryDayFragment's path matches its class name, unlike the line before it, and the
        // order still holds because "HistoryDayFragment" sorts after "AnswerFragment".
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, HistoryDayFragment.class, "/moduleMine/HistoryDayFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        // MainMarket2Fragment comes before MainMarketFragment because strings compare character by
        // character and '2' sorts before 'F'.
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MainMarket2Fragment.class, "/moduleMine/MainMarket2Fragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MainMarketFragment.class, "/moduleMine/MainMarketFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment5.class, "/moduleMine/MineFragment5", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment6.class, "/moduleMine/MineFragment6", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment7.class, "/moduleMine/MineFragment7", "moduleMine", null, -1, Integer.MIN_VALUE));
        // Numeric suffixes are compared as text: "MineFragment7" sorts before "MineFragment94"
        // because '7' is less than '9', not because 7 is less than 94.
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment94.class, "/moduleMine/MineFragment94", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment95.class, "/moduleMine/MineFragment95", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment96.class, "/moduleMine/MineFragment96", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragment97.class, "/moduleMine/MineFragment97", "moduleMine", null, -1, Integer.MIN_VALUE));
        // MineFragmentNew4 follows MineFragment97 because 'N' sorts after every digit.
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineFragmentNew4.class, "/moduleMine/MineFragmentNew4", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineMarket2Fragment.class, "/moduleMine/MineMarket2Fragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineMarketFragment.class, "/moduleMine/MineMarketFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, MineZbFragment.class, "/moduleMine/MineZbFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, ScanDocumentFragment.class, "/moduleMine/ScanDocumentFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, ScanMainFragment.class, "/moduleMine/ScanMainFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
        // From here the SkinHomePage paths run 1, 10, 11, 2, 4, 6, 7. "SkinHomePage1" is a prefix
        // of "SkinHomePage10" and so sorts first, and "SkinHomePage11" sorts before
        // "SkinHomePage2" because '1' is less than '2'.
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage1.class, "/moduleMine/SkinHomePage1", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage10.class, "/moduleMine/SkinHomePage10", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage11.class, "/moduleMine/SkinHomePage11", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage2.class, "/moduleMine/SkinHomePage2", "moduleMine", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage4.class, "/moduleMine/SkinHomePage4", "moduleMine", null, -1, Integer.MIN_VALUE));
        // Suppose a new route has a path that sorts after "/moduleMine/SkinHomePage7" and is
        // placed to keep the order. It would go below the last put and so replace SkinHomePage7 as
        // the surviving entry.
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage6.class, "/moduleMine/SkinHomePage6", "moduleMine", null, -1, Integer.MIN_VALUE));
        // This is the last put under this key in this method. When loadInto returns, the
        // IMineProvider entry holds SkinHomePage7, and none of the classes above are left in the
        // map.
        Providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(PROVIDER, SkinHomePage7.class, "/moduleMine/SkinHomePage7", "moduleMine", null, -1, Integer.MIN_VALUE));
    }
}
