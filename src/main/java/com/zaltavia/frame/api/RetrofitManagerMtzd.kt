package com.zaltavia.frame.api

import com.zaltavia.frame.api.http.TokenManager
import retrofit2.Retrofit

/**
 * Client of the Mtzd task gateway (sdkgateway.guconggroup.com). After the gateway's getToken call
 * stores its answer in TokenManager.mtzd_token, the later calls (order lists) carry it in the
 * `token` header.
 */
class RetrofitManagerMtzd private constructor() {

    val mRetrofit: Retrofit = ApiClients.build(BASE_URL) { TokenManager.mtzd_token }

    fun getmRetrofit(): Retrofit = mRetrofit

    fun getParams(req: Any?): String = ApiClients.params(req)

    companion object {
        const val BASE_URL = "http://sdkgateway.guconggroup.com/"
        const val JsonMediaType = ApiClients.JSON_MEDIA_TYPE

        @Volatile
        private var instance: RetrofitManagerMtzd? = null

        @JvmStatic
        fun getInstance(): RetrofitManagerMtzd =
            instance ?: synchronized(this) { instance ?: RetrofitManagerMtzd().also { instance = it } }
    }
}
