package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleWallpaper" group (from the @Route annotations
 * of module_wallpaper). */
public class ARouter$$Group$$moduleWallpaper implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleWallpaper/WallpaperDetailActivity", RouteMeta.build(RouteType.ACTIVITY, WallpaperDetailActivity.class, "/modulewallpaper/wallpaperdetailactivity", "modulewallpaper", null, -1, Integer.MIN_VALUE));
  }
}
