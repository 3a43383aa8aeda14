package com.zaltavia.module_e_commerce.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.api.ApiClients
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_e_commerce.api.GoodsApi
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The e-commerce search: the goods the current keyword finds, page by page (the first page
 * answers on the refresh result, later pages on the load-more result), and the hot search words.
 */
class SearchViewModel(application: Application) : BaseRefreshViewModel<E_C_HomeData.Item, Any>(application, null) {

    private val api: GoodsApi by lazy { ApiClients.build(GoodsApi.BASE_URL, null).create(GoodsApi::class.java) }

    private var keyword = ""

    private val hotWords = MutableLiveData<List<String>>()
    private val refreshResult = MutableLiveData<E_C_HomeData>()
    private val moreResult = MutableLiveData<E_C_HomeData>()

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun setSearchKey(keyword: String) = setKeyword(keyword)

    /** Searches the keyword from its first page. Same as [refreshData]. */
    fun search() {
        startPage = FIRST_PAGE
        onRefresh()
    }

    fun refreshData() = search()

    fun loadHotWords() {
        api.getHotWords().enqueue(Answer { hotWords.postValue(it) })
    }

    fun loadHotSearch() = loadHotWords()

    fun getHotWordsLiveData(): LiveData<List<String>> = hotWords

    fun getHotSearchEvent(): LiveData<List<String>> = hotWords

    /** The first page of a search. */
    fun getDefaultResultLiveData(): LiveData<E_C_HomeData> = refreshResult

    fun getRefreshDataEvent(): LiveData<E_C_HomeData> = refreshResult

    /** A further page of a search. */
    fun getSearchResultLiveData(): LiveData<E_C_HomeData> = moreResult

    fun getLoadMoreDataEvent(): LiveData<E_C_HomeData> = moreResult

    /** Requests page [startPage] of the keyword's goods (a page before the first is the first). */
    override fun onRefresh() {
        val page = maxOf(startPage, FIRST_PAGE)
        val target = if (page == FIRST_PAGE) refreshResult else moreResult
        api.searchGoods(keyword, page).enqueue(Answer { target.postValue(it) })
    }

    private class Answer<T>(private val onData: (T) -> Unit) : Callback<RespDTO<T>> {
        override fun onResponse(call: Call<RespDTO<T>>, response: Response<RespDTO<T>>) {
            val body = response.body() ?: return
            if (body.code == 200 && body.data != null) onData(body.data)
        }

        override fun onFailure(call: Call<RespDTO<T>>, t: Throwable) {
        }
    }
}
