/*
 * Shows Wallpaper2HomeFragment inside frame_content, registered under WallpaperFragment's
 * canonical name as its tag. The transaction opened in initView is committed in initData; if it is
 * still null, the let block is skipped and nothing is added.
 */
package com.zaltavia.module_wallpaper.activity

import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.fragment.Wallpaper2HomeFragment
import com.zaltavia.module_wallpaper.fragment.WallpaperFragment

class WallpaperActivity : BaseActivity() {
    var transaction: FragmentTransaction? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_main
    }

    override fun initData() {
        // The lookup uses the same tag that add passes below, so it finds the fragment when it is
        // already attached.
        if (supportFragmentManager.findFragmentByTag(WallpaperFragment::class.java.canonicalName) != null) return
        transaction?.let {
            it.add(
                R.id.frame_content,
                Wallpaper2HomeFragment.newInstance(),
                WallpaperFragment::class.java.canonicalName
            ).commit() }
    }

    override fun enableDefaultBehavior(): Boolean {
        return false
    }

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction();
    }
}
