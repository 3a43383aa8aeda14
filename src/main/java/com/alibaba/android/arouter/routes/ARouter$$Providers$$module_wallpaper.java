/*
 * Registers two provider routes in group moduleWallpaper under the IWallpaperProvider key. The
 * second put replaces the first, so WallpaperFragment2 is the entry left.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.wallpaper.provider.WallpaperFragment2;
import com.app.wallpaper.provider.Wallpaper2HomeFragment2;

import java.util.Map;

import static com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER;

public class ARouter$$Providers$$module_wallpaper implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> Providers) {
        Providers.put("com.zaltavia.frame.common.provider.IWallpaperProvider", RouteMeta.build(PROVIDER, Wallpaper2HomeFragment2.class, "/moduleWallpaper/Wallpaper2HomeFragment", "moduleWallpaper", null, -1, Integer.MIN_VALUE));
        // This line comes second because "WallpaperFragment" sorts after "Wallpaper2HomeFragment":
        // at the tenth character, 'F' follows '2'.
        Providers.put("com.zaltavia.frame.common.provider.IWallpaperProvider", RouteMeta.build(PROVIDER, WallpaperFragment2.class, "/moduleWallpaper/WallpaperFragment", "moduleWallpaper", null, -1, Integer.MIN_VALUE));
    }
}
