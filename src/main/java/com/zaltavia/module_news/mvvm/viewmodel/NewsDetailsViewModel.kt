/*
 * Holds one news source's list a page at a time: setSourceTag picks the source and restarts at
 * page 1, and each loadNews reads the next page from NewsSource and replaces the LiveData value
 * with it.
 */
package com.zaltavia.module_news.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_news.data.NewsData
import com.zaltavia.module_news.data.NewsSource
import lib.core.frame.base.net.model.CommonWorkModel

/** 新闻详情页下方的同来源新闻列表：每次 loadNews 取下一页 */
class NewsDetailsViewModel(application: Application, model: CommonWorkModel?) :
    BaseViewModel<CommonWorkModel>(application, model) {

    private val newsList = MutableLiveData<ArrayList<NewsData>>()
    private var sourceTag = ""
    private var page = 1

    fun getNewsList(): MutableLiveData<ArrayList<NewsData>> = newsList

    fun setSourceTag(tag: String) {
        sourceTag = tag
        page = 1
    }

    fun getSourceTag(): String = sourceTag

    fun isLoadMoreEnabled(): Boolean = true

    fun loadNews() {
        // Post-increment: the first call after setSourceTag reads page 1, the next reads page 2.
        newsList.value = NewsSource.page(getApplication(), sourceTag, page++)
    }
}
