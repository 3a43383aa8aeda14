package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.parttime.provider.PartTimeAvocationPrivateLetterFragment;
import com.app.parttime.provider.PartTimeMineFragment;
import com.app.parttime.provider.Skin4PartTimeInformationFragment2;

import java.util.Map;

import static com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER;

/**
 * Registers group "Modulecore_Part_Time" under the key IBaseProvider.
 * ARouter$$Providers$$module_pet writes the same key. If both groups fill the same map, the one
 * loaded last decides the entry.
 */
public class ARouter$$Providers$$module_part_time implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> Providers) {
        // The group string must equal the first path segment exactly, including case. The paths
        // use underscores ("Part_Time_MineFragment") that the class names lack. The lines run
        // in ascending path order, not in import order.
        Providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(PROVIDER, PartTimeAvocationPrivateLetterFragment.class, "/Modulecore_Part_Time/Part_Time_AvocationPrivateLetterFragment", "Modulecore_Part_Time", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(PROVIDER, PartTimeMineFragment.class, "/Modulecore_Part_Time/Part_Time_MineFragment", "Modulecore_Part_Time", null, -1, Integer.MIN_VALUE));
        // Skin4PartTimeInformationFragment2 is registered under a path without the trailing 2.
        Providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(PROVIDER, Skin4PartTimeInformationFragment2.class, "/Modulecore_Part_Time/Skin4_Part_Time_InformationFragment", "Modulecore_Part_Time", null, -1, Integer.MIN_VALUE));
    }
}
