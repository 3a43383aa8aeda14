package com.zaltavia.module_e_commerce.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The goods source of the e-commerce pages: a goods item's details and the goods like it. */
interface GoodsApi {

    @GET("goods/detail")
    fun getGoodsDetails(@Query("id") id: String): Call<RespDTO<E_C_HomeData.Item>>

    @GET("goods/similar")
    fun getSimilarGoods(@Query("id") id: String): Call<RespDTO<E_C_HomeData>>

    companion object {
        const val BASE_URL = "http://goods.api.backend.example/"
    }
}
