/*
 * Shows the "picture" group of the bundled sleep list in a two-column grid, using the same list
 * adapter as the sound screen. No click listener is set.
 */
package com.zaltavia.module_sleep.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.adapter.SleepListAdapter
import com.zaltavia.module_sleep.data.SleepSource

/** 助眠图片：两列网格 */
class SleepPictureFragment : BaseFragment() {

    val adapter = SleepListAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.fragment_sleep_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        // A span count of 2 places the items in pairs, row after row.
        list.layoutManager = GridLayoutManager(context, 2)
        list.adapter = adapter
    }

    override fun initData() {
        // Same source as the sound screen; only the group key differs.
        adapter.setList(SleepSource.items(mContext, "picture"))
    }

    companion object {
        fun newInstance(): SleepPictureFragment = SleepPictureFragment()
    }
}
