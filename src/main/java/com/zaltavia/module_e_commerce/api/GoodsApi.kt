package com.zaltavia.module_e_commerce.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_e_commerce.data.E_C_EventData
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The goods source of the e-commerce pages: a goods item's details and the goods like it, the
 * goods of a category (all goods for none), the goods a keyword finds, the hot search words, the
 * categories and the event pages.
 */
interface GoodsApi {

    @GET("goods/detail")
    fun getGoodsDetails(@Query("id") id: String): Call<RespDTO<E_C_HomeData.Item>>

    @GET("goods/similar")
    fun getSimilarGoods(@Query("id") id: String): Call<RespDTO<E_C_HomeData>>

    @GET("goods/list")
    fun getGoodsList(@Query("category") category: String, @Query("page") page: Int): Call<RespDTO<E_C_HomeData>>

    @GET("goods/search")
    fun searchGoods(@Query("keyword") keyword: String, @Query("page") page: Int): Call<RespDTO<E_C_HomeData>>

    @GET("goods/hotWords")
    fun getHotWords(): Call<RespDTO<List<String>>>

    @GET("goods/categories")
    fun getCategories(): Call<RespDTO<List<String>>>

    @GET("goods/events")
    fun getEvents(): Call<RespDTO<List<E_C_EventData>>>

    companion object {
        const val BASE_URL = "http://goods.api.backend.example/"
    }
}
