/*
 * Shows the wallpaper addresses from PetSource in a two-column grid and hands the tapped address
 * to the wallpaper detail route.
 */
package com.zaltavia.module_pet.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.adapter.*
import com.zaltavia.module_pet.data.PetSource


/** 宠物壁纸：两列网格，点开看大图并可设为壁纸 */
class Pet_WallpaperFragment : BaseFragment() {

    val adapter = Pet_WallpaperAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.pet_fragment_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Two columns of the shared pet_item_list row, whose text views the adapter hides.
        list.layoutManager = GridLayoutManager(context, 2)
        list.adapter = adapter
    }

    override fun initData() {
        adapter.setList(PetSource.wallpapers(mContext))
    }

    override fun initListener() {
        // Passes the address string itself, not an index, so the detail page needs nothing from
        // this list.
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigate("/moduleWallpaper/WallpaperDetailActivity", adapter.data[position])
        }
    }

    companion object {
        fun newInstance(): Pet_WallpaperFragment = Pet_WallpaperFragment()
    }
}
