/*
 * Gives ARouter its index from each group name to the class that loads that group's routes.
 * ARouter reads this index at start-up, and it calls a group's loadInto only when a path in that
 * group is first needed, taking the path's first segment as the group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Indexes the route groups of the app, keyed by the group name each path starts with. */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Keys are case-sensitive: Modulecore_Part_Time begins with a capital M, which matches the
    // paths registered by that group's class.
    routes.put("Modulecore_Part_Time", ARouter$$Group$$Modulecore_Part_Time.class);
    routes.put("moduleCoreE_Commerce", ARouter$$Group$$moduleCoreE_Commerce.class);
    routes.put("moduleCoreVideo", ARouter$$Group$$moduleCoreVideo.class);
    routes.put("moduleGameEarnHealth", ARouter$$Group$$moduleGameEarnHealth.class);
    routes.put("moduleGameTask", ARouter$$Group$$moduleGameTask.class);
    routes.put("moduleGameTaskCenter", ARouter$$Group$$moduleGameTaskCenter.class);
    routes.put("moduleModuleBox", ARouter$$Group$$moduleModuleBox.class);
    routes.put("moduleSleep", ARouter$$Group$$moduleSleep.class);
    routes.put("moduleNews", ARouter$$Group$$moduleNews.class);
    routes.put("moduleCore_Pet", ARouter$$Group$$moduleCore_Pet.class);
    routes.put("moduleManClothes", ARouter$$Group$$moduleManClothes.class);
    routes.put("moduleCoreBells", ARouter$$Group$$moduleCoreBells.class);
    routes.put("moduleLogin", ARouter$$Group$$moduleLogin.class);
    routes.put("moduleWallpaper", ARouter$$Group$$moduleWallpaper.class);
    routes.put("moduleCaipu", ARouter$$Group$$moduleCaipu.class);
    routes.put("moduleHome", ARouter$$Group$$moduleHome.class);
    routes.put("moduleCoreLorrorix", ARouter$$Group$$moduleCoreLorrorix.class);
    // Both moduleCoreLorrorix and moduleCoreFindyr map to the same group class, so a path under
    // either name is looked up among the routes that class adds.
    routes.put("moduleCoreFindyr", ARouter$$Group$$moduleCoreLorrorix.class);
    routes.put("moduleMine", ARouter$$Group$$moduleMine.class);
    routes.put("zaltavia", ARouter$$Group$$zaltavia.class);
  }
}
