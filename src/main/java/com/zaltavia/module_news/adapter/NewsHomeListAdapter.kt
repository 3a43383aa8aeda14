/*
 * Shares one row layout between news and ad items. Each bind toggles the title, source and ad
 * container by isAd and empties the container, then either loads a feed ad into it or sets the
 * text.
 */
package com.zaltavia.module_news.adapter

import android.app.Activity
import android.widget.FrameLayout
import app.core.ad.loader.FeedAdLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_news.R
import com.zaltavia.module_news.data.NewsData

/** 新闻列表：新闻项显示标题和来源；广告项在自己的容器里加载一条信息流广告 */
class NewsHomeListAdapter(data: ArrayList<NewsData>) :
    BaseQuickAdapter<NewsData, BaseViewHolder>(R.layout.news_item_list, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: NewsData) {
        holder.setGone(R.id.tv_title, item.isAd)
        holder.setGone(R.id.tv_source, item.isAd)
        holder.setGone(R.id.fl_ad, !item.isAd)
        val container = holder.getView<FrameLayout>(R.id.fl_ad)
        // A recycled row may still hold an earlier ad's views, so the container is emptied before
        // each bind.
        container.removeAllViews()
        if (item.isAd) {
            (context as? Activity)?.let { FeedAdLoader(it, container).load() }
        } else {
            holder.setText(R.id.tv_title, item.title)
            holder.setText(R.id.tv_source, item.source)
        }
    }
}
