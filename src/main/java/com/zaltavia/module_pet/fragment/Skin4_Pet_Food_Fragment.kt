/*
 * Lists the feeding articles read from the bundled pet.json through GsonUtil rather than
 * PetSource, and opens the pet detail route with only the tapped article's title.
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
import com.zaltavia.module_pet.data.Skin4PetData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.file.AssetUtils

/** 宠物首页：喂养知识列表（assets/pet.json），点开看详情 */
class Skin4_Pet_Food_Fragment : BaseFragment() {

    /**
     * Starts empty; its rows come from initData.
     */
    val adapter = Skin4PetFoodAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.pet_fragment_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    override fun initData() {
        // Parsed in full on each initData; setList swaps in the new list.
        adapter.setList(GsonUtil.GsonToList(AssetUtils.getJson("pet.json"), Skin4PetData::class.java))
    }

    override fun initListener() {
        // Only the title is passed, not the item, so two entries sharing a title send the route
        // the same argument.
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigate("/moduleCore_Pet/SKin4_Pet_DetailActivity", adapter.data[position].title)
        }
    }

    companion object {
        fun newInstance(): Skin4_Pet_Food_Fragment = Skin4_Pet_Food_Fragment()
    }
}
