/*
 * Builds one list for a WallpaperSelectedListAdapter: a banner entry made locally, followed by the
 * "hot" group from WallpaperSource. The click handler relies on that order, treating position 0 as
 * the banner and every later position as a wallpaper.
 */
package com.zaltavia.module_wallpaper.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.activity.Wallpaper2SelectedActivity
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity
import com.zaltavia.module_wallpaper.adapter.WallpaperSelectedListAdapter
import com.zaltavia.module_wallpaper.data.WallpaperListData
import com.zaltavia.module_wallpaper.data.WallpaperSource

/** 壁纸2首页：首项是“精选”入口图，其后是热门壁纸；点入口进精选列表，点壁纸看大图 */
class Wallpaper2HomeFragment : BaseFragment() {

    val adapter = WallpaperSelectedListAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    override fun initData() {
        // The banner has no picture address. localUrl carries the drawable's int resource id as
        // decimal text, so an id of 123 would become "123".
        val data = arrayListOf(WallpaperListData.BusData(localUrl = R.drawable.wallpaper2_selected_banner.toString()))
        data.addAll(WallpaperSource.list(mContext, "hot"))
        adapter.setList(data)
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                RouteNavigator.navigate(context, Wallpaper2SelectedActivity::class.java, "selected")
            } else {
                // adapter.data holds the banner too, so position indexes it directly: position 1
                // is the first hot wallpaper.
                RouteNavigator.navigate(context, WallpaperDetailActivity::class.java, adapter.data[position].img_1280_1024)
            }
        }
    }

    companion object {
        fun newInstance(): Wallpaper2HomeFragment = Wallpaper2HomeFragment()
    }
}
