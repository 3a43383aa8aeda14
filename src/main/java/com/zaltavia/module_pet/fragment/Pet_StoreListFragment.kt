/*
 * Shows the store goods from PetSource, filtered by the type the fragment was created with, and
 * opens the store details route with the tapped item's id.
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
import android.os.Bundle

/** 宠物商店：商品列表（type 为空时全部，否则标题含 type 的），点开看商品详情 */
class Pet_StoreListFragment : BaseFragment() {

    val adapter = Pet_StoreListAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.pet_fragment_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    /**
     * Read from arguments on each use; a fragment made without newInstance has no arguments and so
     * shows every item.
     */
    private val type: String get() = arguments?.getString(TYPE) ?: ""

    override fun initData() {
        // Substring match on the title: type "猫" keeps "猫粮 2kg" and drops "狗粮", and an empty type
        // keeps everything.
        adapter.setList(PetSource.goods(mContext).filter { type.isEmpty() || it.title.contains(type) })
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigate("/moduleCore_Pet/Pet_StoreDetailsActivity", adapter.data[position].id)
        }
    }

    companion object {
        fun newInstance(type: String): Pet_StoreListFragment = Pet_StoreListFragment().apply { arguments = Bundle().apply { putString(TYPE, type) } }

        private const val TYPE = "type"
    }
}
