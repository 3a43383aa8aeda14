package com.zaltavia.module_e_commerce.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.api.ApiClients
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_e_commerce.api.GoodsApi
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Goods of the e-commerce pages: a goods item's details and the goods like it, from the goods source. */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val api: GoodsApi by lazy { ApiClients.build(GoodsApi.BASE_URL, null).create(GoodsApi::class.java) }

    private val goodsDetails = MutableLiveData<E_C_HomeData.Item>()
    private val goodsList = MutableLiveData<List<E_C_HomeData.Item>>()

    fun getGoodsDetails(): LiveData<E_C_HomeData.Item> = goodsDetails

    fun getGoodsList(): LiveData<List<E_C_HomeData.Item>> = goodsList

    /** Loads goods item [id]; a refused or failed request leaves the details unchanged. */
    fun loadGoodsDetails(id: String) {
        api.getGoodsDetails(id).enqueue(Answer { goodsDetails.postValue(it) })
    }

    /** Loads the goods like item [id]. */
    fun loadGoodsList(id: String) {
        api.getSimilarGoods(id).enqueue(Answer { goodsList.postValue(it.list) })
    }

    fun getGoodsDetailsData(): LiveData<E_C_HomeData.Item> = getGoodsDetails()

    fun getRecommendGoodsData(): LiveData<List<E_C_HomeData.Item>> = getGoodsList()

    fun requestGoodsDetails(id: String) = loadGoodsDetails(id)

    fun requestRecommendGoods(id: String) = loadGoodsList(id)

    private class Answer<T>(private val onData: (T) -> Unit) : Callback<RespDTO<T>> {
        override fun onResponse(call: Call<RespDTO<T>>, response: Response<RespDTO<T>>) {
            val body = response.body() ?: return
            if (body.code == 200 && body.data != null) onData(body.data)
        }

        override fun onFailure(call: Call<RespDTO<T>>, t: Throwable) {
        }
    }
}
