/*
 * Looked up by its ARouter path, the wallpaper provider has an empty init, and createFragment
 * returns WallpaperFragment.newInstance(); its route name is the same as the home-fragment
 * provider's.
 */
package com.app.wallpaper.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IWallpaperProvider
import com.zaltavia.module_wallpaper.fragment.WallpaperFragment

@Route(path = "/moduleWallpaper/WallpaperFragment", name = "壁纸首页")
class WallpaperFragment2 : IWallpaperProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = WallpaperFragment.newInstance()
}
