/*
 * Lists the classroom articles from PetSource in a vertical list and opens the pet details route
 * with the tapped Pet_HomeNewData itself, so the details page receives the whole article, content
 * included.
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


/** 宠物课堂：文章列表，点开看正文 */
class PetClassroomFragment : BaseFragment() {

    /**
     * Created empty with the fragment; its rows come only from initData.
     */
    val adapter = PetClassroomAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.pet_fragment_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    override fun initData() {
        // Rereads pet_data.json each time initData runs; setList replaces rather than appends.
        adapter.setList(PetSource.classroom(mContext))
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigate("/moduleCore_Pet/PetDetailsActivity", adapter.data[position])
        }
    }

    companion object {
        fun newInstance(): PetClassroomFragment = PetClassroomFragment()
    }
}
