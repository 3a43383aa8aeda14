/*
 * Shows a one-row list, built from a fixed single-item list, whose row opens the official
 * assistant page by class through RouteNavigator. It shares the fragment and row layouts used by
 * the other part-time lists.
 */
package com.zaltavia.module_part_time.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_part_time.Part_Time_OfficialAssistantActivity
import com.zaltavia.module_part_time.R

/** 私信列表：官方助手一项，点开进入与官方助手的对话 */
class Part_Time_AvocationPrivateLetterFragment : BaseFragment() {

    /**
     * Reuses the information row layout; the description is the same fixed text for every item, so
     * only the title varies.
     */
    val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.part_time_item_information, arrayListOf("官方助手")) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_title, item)
            holder.setText(R.id.tv_desc, "有问题可以给我留言")
        }
    }

    override fun getLayoutId(): Int = R.layout.part_time_fragment_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    override fun initListener() {
        // Every position opens the same page, since the list holds a single entry.
        adapter.setOnItemClickListener { _, _, _ ->
            RouteNavigator.navigate(context, Part_Time_OfficialAssistantActivity::class.java)
        }
    }

    companion object {
        fun newInstance(): Part_Time_AvocationPrivateLetterFragment = Part_Time_AvocationPrivateLetterFragment()
    }
}
