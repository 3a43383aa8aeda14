/*
 * Lists the sleep sounds, the "music" group of SleepSource, in a vertical list. It keeps at most
 * one of them flagged through isplay, and a tap toggles the flag on the tapped row.
 */
package com.zaltavia.module_sleep.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.adapter.SleepListAdapter
import com.zaltavia.module_sleep.data.SleepSource

/** 助眠首页：助眠声音列表，点一项播放它（其余停止），再点停止 */
class SleepMainFragment : BaseFragment() {

    val adapter = SleepListAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.fragment_sleep_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    override fun initData() {
        // The "music" key picks the sound group out of the asset file.
        adapter.setList(SleepSource.items(mContext, "music"))
    }

    override fun initListener() {
        // Each item becomes i == position && !item.isplay. Tapping row 2 while it plays clears
        // every flag. Tapping row 2 while row 0 plays sets only row 2.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEachIndexed { i, item -> item.isplay = i == position && !item.isplay }
            // The whole list is redrawn because up to two rows change, the old one and the new
            // one.
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        fun newInstance(): SleepMainFragment = SleepMainFragment()
    }
}
