/*
 * Fills a router map with the nine routes of one group: seven Activities and two of type PROVIDER,
 * all with no parameter types, priority -1 and extra Integer.MIN_VALUE. The classes come from two
 * packages, and several keys differ from their class names, so navigation must go by these keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import app.task.game.TaskGameActivity;
import app.task.game.TaskGameActivity1;
import com.zaltavia.module_task.activity.GameApiActivity;
import com.zaltavia.module_task.activity.GameMyTaskActivity;
import com.zaltavia.module_task.activity.LbGameActivity;
import com.zaltavia.module_task.activity.MoreGameActivity;
import com.zaltavia.module_task.activity.SyWebViewActivity;
import com.zaltavia.module_task.activity.TaskActivity;
import com.zaltavia.module_task.activity.ZbWebViewActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleGameTask" group. */
public class ARouter$$Group$$moduleGameTask implements IRouteGroup {
  /**
   * Each put adds or replaces one key, and the nine keys here are distinct.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleGameTask/GameApiActivity", RouteMeta.build(RouteType.ACTIVITY, GameApiActivity.class, "/modulegametask/gameapiactivity", "modulegametask", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameTask/LbGameActivity", RouteMeta.build(RouteType.ACTIVITY, LbGameActivity.class, "/modulegametask/lbgameactivity", "modulegametask", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameTask/MoreGameActivity", RouteMeta.build(RouteType.ACTIVITY, MoreGameActivity.class, "/modulegametask/moregameactivity", "modulegametask", null, -1, Integer.MIN_VALUE));
    // The key SYHZWebViewActivity maps to SyWebViewActivity, and its lower-cased path is
    // syhzwebviewactivity.
    atlas.put("/moduleGameTask/SYHZWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, SyWebViewActivity.class, "/modulegametask/syhzwebviewactivity", "modulegametask", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameTask/TaskActivity", RouteMeta.build(RouteType.ACTIVITY, TaskActivity.class, "/modulegametask/taskactivity", "modulegametask", null, -1, Integer.MIN_VALUE));
    // TaskGameActivity here, and TaskGameActivity1 on the next line, are registered as PROVIDER
    // despite their Activity names, so the router handles them as providers rather than as
    // Activities to start.
    atlas.put("/moduleGameTask/TaskGameActivity", RouteMeta.build(RouteType.PROVIDER, TaskGameActivity.class, "/modulegametask/taskgameactivity", "modulegametask", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameTask/TaskGameActivity1", RouteMeta.build(RouteType.PROVIDER, TaskGameActivity1.class, "/modulegametask/taskgameactivity1", "modulegametask", null, -1, Integer.MIN_VALUE));
    // The key is TaskGameMyActivity, but the class is GameMyTaskActivity.
    atlas.put("/moduleGameTask/TaskGameMyActivity", RouteMeta.build(RouteType.ACTIVITY, GameMyTaskActivity.class, "/modulegametask/taskgamemyactivity", "modulegametask", null, -1, Integer.MIN_VALUE));
    // ZbWebViewActivity closes the group and is an Activity route, like the web view entry keyed
    // SYHZWebViewActivity.
    atlas.put("/moduleGameTask/ZbWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, ZbWebViewActivity.class, "/modulegametask/zbwebviewactivity", "modulegametask", null, -1, Integer.MIN_VALUE));
  }
}
