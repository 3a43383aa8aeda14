package com.zaltavia.module_news.data

import java.io.Serializable

/**
 * 一条新闻：标题、来源、封面和正文地址；列表里插入的广告项 isAd 为 true，adPosition 是它在列表中的序号（从 1 起）
 */
data class NewsData(
    var title: String = "",
    var source: String = "",
    var imageUrl: String = "",
    var contentUrl: String = "",
    var adPosition: Int = 0,
    var isAd: Boolean = false
) : Serializable
