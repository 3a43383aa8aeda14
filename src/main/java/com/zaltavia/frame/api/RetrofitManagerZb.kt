/*
 * Holds one Retrofit client for the crowdsourcing server, built on the first getInstance call from
 * BASE_URL and a lambda returning the ZB token, which ApiClients.build receives. commonService is
 * created from that client on first use.
 */
package com.zaltavia.frame.api

import com.zaltavia.frame.api.http.TokenManager
import retrofit2.Retrofit

/**
 * Client of the crowdsourcing (众包) server (zhongbao.user.api.backend.example). Requests carry
 * the ZB login token in the `token` header.
 */
class RetrofitManagerZb private constructor() {

    val mRetrofit: Retrofit = ApiClients.build(BASE_URL) { TokenManager.getZBToken() }

    /**
     * The renamed getter keeps the generated getCommonService from clashing with the explicit one
     * below.
     */
    @get:JvmName("commonServiceValue")
    val commonService: CommonService by lazy { mRetrofit.create(CommonService::class.java) }

    fun getmRetrofit(): Retrofit = mRetrofit

    fun getCommonService(): CommonService = commonService

    fun getParamsZb(req: Any?): String = ApiClients.params(req)

    companion object {
        const val BASE_URL = "http://zhongbao.user.api.backend.example/"
        const val JsonMediaType = ApiClients.JSON_MEDIA_TYPE

        @Volatile
        private var instance: RetrofitManagerZb? = null

        // The volatile read skips the lock once set, and the second check inside synchronized
        // stops two threads from each building a client.
        @JvmStatic
        fun getInstance(): RetrofitManagerZb =
            instance ?: synchronized(this) { instance ?: RetrofitManagerZb().also { instance = it } }
    }
}
