package com.zaltavia.frame.api

import com.zaltavia.frame.api.http.TokenManager
import retrofit2.Retrofit

/**
 * Client of the ID-photo and scan server (证件照 / 扫描: configs, orders, preview, upload).
 * Requests carry the login token in the `token` header.
 */
class RetrofitManagerZjz private constructor() {

    val mRetrofit: Retrofit = ApiClients.build(BASE_URL) { TokenManager.getToken() }

    fun getmRetrofit(): Retrofit = mRetrofit

    fun getParams(req: Any?): String = ApiClients.params(req)

    fun getParamsZb(req: Any?): String = ApiClients.params(req)

    companion object {
        const val BASE_URL = "http://zjz.api.backend.example/"
        const val JsonMediaType = ApiClients.JSON_MEDIA_TYPE

        @Volatile
        private var instance: RetrofitManagerZjz? = null

        @JvmStatic
        fun getInstance(): RetrofitManagerZjz =
            instance ?: synchronized(this) { instance ?: RetrofitManagerZjz().also { instance = it } }
    }
}
