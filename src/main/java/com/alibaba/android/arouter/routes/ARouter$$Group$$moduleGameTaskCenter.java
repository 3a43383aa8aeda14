/*
 * Fills a router map with the single route of its group, an Activity keyed by its mixed-case path.
 * The RouteMeta holds that path and the group in lower case, with no parameter types, priority -1
 * and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_task.activity.TaskCenterActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleGameTaskCenter" group. */
public class ARouter$$Group$$moduleGameTaskCenter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleGameTaskCenter/TaskCenterActivity", RouteMeta.build(RouteType.ACTIVITY, TaskCenterActivity.class, "/modulegametaskcenter/taskcenteractivity", "modulegametaskcenter", null, -1, Integer.MIN_VALUE));
  }
}
