/*
 * Reached through its ARouter path, this wallpaper provider does nothing in init, and each
 * createFragment call returns Wallpaper2HomeFragment.newInstance() for the host to show.
 */
package com.app.wallpaper.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IWallpaperProvider
import com.zaltavia.module_wallpaper.fragment.Wallpaper2HomeFragment

@Route(path = "/moduleWallpaper/Wallpaper2HomeFragment", name = "壁纸首页")
class Wallpaper2HomeFragment2 : IWallpaperProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = Wallpaper2HomeFragment.newInstance()
}
