/*
 * Full-screen preview of one wallpaper image, with a back button and a button that sets the image
 * as wallpaper. initView reads the URL from the "obj" extra into imageUrl and loads it into iv_bg.
 * The click listeners then use that field, and tapping the image shows or hides both buttons
 * together.
 */
package com.zaltavia.module_wallpaper.activity

import android.view.View
import app.wallpaper.setting.util.WallpaperSetter
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_wallpaper.R
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.activity_wallpaper_detail.*

@Route(name = "壁纸详情", path = "/moduleWallpaper/WallpaperDetailActivity")
class WallpaperDetailActivity : BaseActivity() {
    // Empty until initView fills it; the setting button passes this value to WallpaperSetter.
    private var imageUrl: String = "";
    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_detail
    }

    override fun initData() {
    }

    override fun enableDefaultBehavior(): Boolean {
        return false
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish();
        }
        tv_setting_wallpaper.setOnClickListener {
            // 去设置壁纸
            WallpaperSetter().setWallpaper(this,imageUrl);
        }
        // 点击图片切换返回按钮和设置按钮的显示状态
        iv_bg.setOnClickListener {
            // Acts only when both views are in the same state; if one is GONE and the other
            // VISIBLE, neither branch matches and a tap changes nothing.
            if (iv_back.visibility == View.GONE && tv_setting_wallpaper.visibility == View.GONE) {
                iv_back.visibility = View.VISIBLE
                tv_setting_wallpaper.visibility = View.VISIBLE
            } else if (iv_back.visibility == View.VISIBLE && tv_setting_wallpaper.visibility == View.VISIBLE) {
                iv_back.visibility = View.GONE
                tv_setting_wallpaper.visibility = View.GONE
            }

        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        // The cast needs the "obj" extra to be a non-null String, otherwise it throws.
        imageUrl = intent.extras?.getSerializable("obj") as String;
        GlideEngine.createGlideEngine().loadBitmap(this, imageUrl, iv_bg)
    }
}
