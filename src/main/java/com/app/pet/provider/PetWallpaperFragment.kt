/*
 * Router entry for the pet wallpaper page. createFragment calls Pet_WallpaperFragment.newInstance.
 */
package com.app.pet.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_pet.fragment.Pet_WallpaperFragment

@Route(path = "/moduleCore_Pet/Pet_WallpaperFragment", name = "宠物壁纸")
class PetWallpaperFragment : IBaseProvider {
    /**
     * Empty, so nothing is prepared or cached between calls.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = Pet_WallpaperFragment.newInstance()
}
