/*
 * Runs recipe searches page by page and loads hot search words, posting each answer to its
 * LiveData. requestSearch stores a new request, resets to the first page and sends it. onRefresh
 * sends the stored request with the current startPage. On success it records that page in
 * pageType, so the page can tell a first page from a later one.
 */
package com.zaltavia.module_caipu.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_caipu.data.HotSearchData
import com.zaltavia.module_caipu.mvvm.model.CaipuModel
import com.zaltavia.module_caipu.req.CategoryReq
import com.zaltavia.module_common.data.CategoryData

/**
 * 菜谱搜索：当前的搜索请求（关键词或分类），按页取结果；热搜词。
 * [pageType] 是最近一次返回结果的页码，1 表示结果替换了整个列表。
 */
class SearchViewModel(application: Application, model: CaipuModel?) :
    BaseRefreshViewModel<CategoryData.BusData, CaipuModel>(application, model) {

    private val categoryData = MutableLiveData<CategoryData>()

    private val hotData = MutableLiveData<HotSearchData>()

    private var categoryReq = CategoryReq()

    var pageType: Int = FIRST_PAGE

    fun categoryLiveData(): MutableLiveData<CategoryData> = categoryData

    fun hotLiveData(): MutableLiveData<HotSearchData> = hotData

    fun currentCategory(): CategoryReq = categoryReq

    /** The next request asks for the first page again. */
    fun reset() {
        startPage = FIRST_PAGE
    }

    /** 热搜词 */
    fun loadRecommend() {
        model?.hot()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<HotSearchData>>() {
                override fun onNext(t: RespDTO<HotSearchData>) {
                    hotData.value = t.data
                }
            })
    }

    /** 以新的请求从第一页开始搜索 */
    fun requestSearch(req: CategoryReq) {
        categoryReq = req
        // Without the reset, a new search would continue from the previous search's page number.
        reset()
        onRefresh()
    }

    override fun onRefresh() {
        // The page is captured before sending, so pageType records the page this answer was for
        // even if startPage changes while the request runs.
        val page = startPage
        model?.search(categoryReq.copy(page = page))
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<CategoryData>>() {
                override fun onNext(t: RespDTO<CategoryData>) {
                    pageType = page
                    categoryData.value = t.data
                }
            })
    }
}
