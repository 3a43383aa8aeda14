/*
 * Hosts Wallpaper2SelectedFragment in frame_content and passes it the intent's "obj" string.
 * initView opens the fragment transaction and initData commits it, so initView must run first, and
 * the tag lookup stops a second copy being added.
 */
package com.zaltavia.module_wallpaper.activity

import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.fragment.Wallpaper2SelectedFragment
import com.zaltavia.utils.StatusBarUtils

class Wallpaper2SelectedActivity : BaseActivity() {
    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_main
    }

    override fun initData() {
        // A missing extra leaves code null, which toString turns into the text "null" before it
        // reaches newInstance.
        var code = intent.getStringExtra("obj")
        // Returns before committing when this tag is already attached, for example after the
        // activity is recreated.
        if (supportFragmentManager.findFragmentByTag(Wallpaper2SelectedFragment::class.java.canonicalName) != null) return
        transaction?.let {
            it.add(
                R.id.frame_content,
                Wallpaper2SelectedFragment.newInstance(code.toString()),
                Wallpaper2SelectedFragment::class.java.canonicalName
            ).commit() }
    }

    override fun enableDefaultBehavior(): Boolean {
        return false
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        transaction = supportFragmentManager.beginTransaction();
    }
}
