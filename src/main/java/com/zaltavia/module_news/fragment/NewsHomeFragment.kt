/*
 * Pages the hot news from NewsSource into the list. initData loads the first page and each
 * load-more asks for the next. A tap opens the detail page with the item's content address and the
 * tag.
 */
package com.zaltavia.module_news.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_news.NewsDetailsActivity
import com.zaltavia.module_news.R
import com.zaltavia.module_news.adapter.NewsHomeListAdapter
import com.zaltavia.module_news.data.NewsSource

/** 新闻首页：热门新闻列表，上拉取下一页，点开进新闻详情（正文地址和来源标签） */
class NewsHomeFragment : BaseFragment() {

    val adapter = NewsHomeListAdapter(arrayListOf())
    /**
     * The next page to read. loadPage post-increments it, so successive calls read pages 1, 2 and
     * 3 in turn.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.news_fragment_home

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
    }

    override fun initData() {
        loadPage()
    }

    private fun loadPage() {
        val news = NewsSource.page(mContext, TAG, page++)
        adapter.addData(news)
        // An empty page ends loading. With 12 items, pages 1 to 3 give 5, 5 and 2 items, and each
        // completes; then page 4 is empty and ends it.
        if (news.isNotEmpty()) adapter.loadMoreModule.loadMoreComplete() else adapter.loadMoreModule.loadMoreEnd()
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigate(context, NewsDetailsActivity::class.java, adapter.data[position].contentUrl, TAG)
        }
    }

    companion object {
        const val TAG = "hot"

        fun newInstance(): NewsHomeFragment = NewsHomeFragment()
    }
}
