/*
 * Puts two RouteMeta values under one key, com.zaltavia.frame.common.provider.ICalendarProvider,
 * so the second replaces the first and one entry remains, pointing at CarlendarHomeFragment in
 * group moduleCarlendar.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.calendar.provider.AlmanacHomeFragment;
import com.app.calendar.provider.CarlendarHomeFragment;

import java.util.Map;

public class ARouter$$Providers$$module_calendar implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The next line overwrites this AlmanacHomeFragment entry, so it is never kept in the map,
    // though its class literal still loads the class.
    providers.put("com.zaltavia.frame.common.provider.ICalendarProvider", RouteMeta.build(RouteType.PROVIDER, AlmanacHomeFragment.class, "/moduleCarlendar/AlmanacHomeFragment", "moduleCarlendar", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.ICalendarProvider", RouteMeta.build(RouteType.PROVIDER, CarlendarHomeFragment.class, "/moduleCarlendar/CarlendarHomeFragment", "moduleCarlendar", null, -1, Integer.MIN_VALUE));
  }
}
