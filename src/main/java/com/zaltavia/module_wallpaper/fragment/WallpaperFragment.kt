/*
 * Shows the "hot" wallpaper group from WallpaperSource in a two-column grid and passes a tapped
 * entry's picture address to WallpaperDetailActivity. The list is loaded once in initData.
 * isLazyLoad returns false, so loading does not wait for the page to be first shown.
 */
package com.zaltavia.module_wallpaper.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity
import com.zaltavia.module_wallpaper.adapter.WallpaperListAdapter
import com.zaltavia.module_wallpaper.data.WallpaperSource

/** 壁纸首页：热门壁纸两列网格，点开看大图并可设为壁纸 */
class WallpaperFragment : BaseFragment() {

    val adapter = WallpaperListAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = GridLayoutManager(context, 2)
        list.adapter = adapter
    }

    override fun initData() {
        adapter.setList(WallpaperSource.list(mContext, "hot"))
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigate(context, WallpaperDetailActivity::class.java, adapter.data[position].img_1280_1024)
        }
    }

    companion object {
        fun newInstance(): WallpaperFragment = WallpaperFragment()
    }
}
