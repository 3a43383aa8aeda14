/*
 * Lists the sleep articles from SleepSource by title in a vertical list. Tapping a row opens
 * SleepArticleDetailActivity with that article's HTML content. The adapter starts empty and is
 * filled once, in initData.
 */
package com.zaltavia.module_sleep.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.activity.SleepArticleDetailActivity
import com.zaltavia.module_sleep.adapter.SleepArticleAdapter
import com.zaltavia.module_sleep.data.SleepSource

/** 助眠文章列表，点开看正文 */
class SleepArticleFragment : BaseFragment() {

    /**
     * Created empty along with the fragment; initData replaces its list, and the click listener
     * reads rows back from it.
     */
    val adapter = SleepArticleAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.fragment_sleep_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    override fun initData() {
        // Reads and parses the asset file synchronously every time initData runs.
        adapter.setList(SleepSource.articles(mContext))
    }

    override fun initListener() {
        // position indexes adapter.data, so it matches the list last given to setList; only the
        // content is passed on, not the title.
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigate(context, SleepArticleDetailActivity::class.java, adapter.data[position].content)
        }
    }

    companion object {
        fun newInstance(): SleepArticleFragment = SleepArticleFragment()
    }
}
