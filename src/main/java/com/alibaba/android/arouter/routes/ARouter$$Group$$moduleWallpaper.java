/*
 * Adds the moduleWallpaper group's three routes to ARouter's route table, two PROVIDER classes and
 * one activity, loaded on the first /moduleWallpaper/ lookup.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.wallpaper.provider.Wallpaper2HomeFragment2;
import com.app.wallpaper.provider.WallpaperFragment2;
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleWallpaper" group (the @Route annotations of
 * module_wallpaper: the wallpaper detail screen and the home pages' providers). */
public class ARouter$$Group$$moduleWallpaper implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key Wallpaper2HomeFragment gives the class Wallpaper2HomeFragment2, and
    // WallpaperFragment on the next line gives WallpaperFragment2, so the keys drop the final 2.
    atlas.put("/moduleWallpaper/Wallpaper2HomeFragment", RouteMeta.build(RouteType.PROVIDER, Wallpaper2HomeFragment2.class, "/modulewallpaper/wallpaper2homefragment", "modulewallpaper", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleWallpaper/WallpaperFragment", RouteMeta.build(RouteType.PROVIDER, WallpaperFragment2.class, "/modulewallpaper/wallpaperfragment", "modulewallpaper", null, -1, Integer.MIN_VALUE));
    // This is the group's one ACTIVITY entry: navigating to it starts WallpaperDetailActivity
    // rather than returning a provider.
    atlas.put("/moduleWallpaper/WallpaperDetailActivity", RouteMeta.build(RouteType.ACTIVITY, WallpaperDetailActivity.class, "/modulewallpaper/wallpaperdetailactivity", "modulewallpaper", null, -1, Integer.MIN_VALUE));
  }
}
