/*
 * Shows the wallpapers of the group named by the code argument in a three-column grid. Each tap
 * sends that entry's picture address to the detail screen. The data is read from WallpaperSource
 * once, in initData.
 */
package com.zaltavia.module_wallpaper.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity
import com.zaltavia.module_wallpaper.adapter.Wallpaper2SelectedListAdapter
import com.zaltavia.module_wallpaper.data.WallpaperSource

/** 一个分类（编号 code）的壁纸，三列网格，点开看大图 */
class Wallpaper2SelectedFragment : BaseFragment() {

    val adapter = Wallpaper2SelectedListAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = adapter
    }

    override fun initData() {
        // Without a code argument the lookup uses "", which matches no group and leaves the grid
        // empty.
        adapter.setList(WallpaperSource.list(mContext, arguments?.getString(CODE) ?: ""))
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigate(context, WallpaperDetailActivity::class.java, adapter.data[position].img_1280_1024)
        }
    }

    companion object {
        private const val CODE = "code"

        /**
         * The code is stored under CODE in a fresh arguments bundle, which is the only place
         * initData finds it.
         */
        fun newInstance(code: String): Wallpaper2SelectedFragment =
            Wallpaper2SelectedFragment().apply { arguments = Bundle().apply { putString(CODE, code) } }
    }
}
