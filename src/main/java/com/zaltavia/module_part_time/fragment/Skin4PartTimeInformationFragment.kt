/*
 * Loads the part-time ideas from the bundled part_time.json through GsonUtil into a
 * Part_Time_InformationAdapter list and opens the idea details route with the tapped item.
 * initView attaches the adapter, which starts empty, and initData fills it.
 */
package com.zaltavia.module_part_time.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_db.entity.TaoJianZhi
import com.zaltavia.module_part_time.R
import com.zaltavia.module_part_time.adapter.Part_Time_InformationAdapter
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.file.AssetUtils

/** 兼职首页：兼职想法列表（assets/part_time.json），点开看想法详情 */
class Skin4PartTimeInformationFragment : BaseFragment() {

    val adapter = Part_Time_InformationAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.part_time_fragment_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    override fun initData() {
        // setList replaces the whole list each time, so running initData again never duplicates
        // rows.
        adapter.setList(GsonUtil.GsonToList(AssetUtils.getJson("part_time.json"), TaoJianZhi::class.java))
    }

    override fun initListener() {
        // Passes the row's own TaoJianZhi object, looked up by position in the adapter's current
        // data.
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigate("/Modulecore_Part_Time/Part_Time_HomeIdeaDetailsActivity", adapter.data[position])
        }
    }

    companion object {
        fun newInstance(): Skin4PartTimeInformationFragment = Skin4PartTimeInformationFragment()
    }
}
