/*
 * Registers two provider routes in group moduleGameTask under the ITaskCenterProvider key. The
 * second put replaces the first, leaving TaskGameActivity1.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import app.task.game.TaskGameActivity;
import app.task.game.TaskGameActivity1;

import java.util.Map;

import static com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER;

public class ARouter$$Providers$$module_task implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> Providers) {
        Providers.put("com.zaltavia.frame.common.provider.ITaskCenterProvider", RouteMeta.build(PROVIDER, TaskGameActivity.class, "/moduleGameTask/TaskGameActivity", "moduleGameTask", null, -1, Integer.MIN_VALUE));
        // This put runs last because "TaskGameActivity" is a prefix of "TaskGameActivity1" and so
        // sorts first. Both classes are typed PROVIDER.
        Providers.put("com.zaltavia.frame.common.provider.ITaskCenterProvider", RouteMeta.build(PROVIDER, TaskGameActivity1.class, "/moduleGameTask/TaskGameActivity1", "moduleGameTask", null, -1, Integer.MIN_VALUE));
    }
}
