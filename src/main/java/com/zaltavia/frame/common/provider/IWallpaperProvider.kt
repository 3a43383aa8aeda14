package com.zaltavia.frame.common.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** ARouter provider of the wallpaper module's pages: each route builds one page fragment. */
interface IWallpaperProvider : IProvider {

    fun createFragment(): Fragment
}
