package com.zaltavia.frame.api

import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.Utils
import retrofit2.Retrofit

/**
 * Client of the app's own server (user.api.backend.example). Requests carry the login token in
 * the `token` header; bodies are the JSON from [getParams], signed by the callers.
 */
class RetrofitManager private constructor() {

    val mRetrofit: Retrofit = ApiClients.build(BASE_URL) { TokenManager.getToken() }

    @get:JvmName("commonServiceValue")
    val commonService: CommonService by lazy { mRetrofit.create(CommonService::class.java) }

    fun getmRetrofit(): Retrofit = mRetrofit

    fun getCommonService(): CommonService = commonService

    /** Same service; some screens call it `Apis()`. */
    fun Apis(): CommonService = commonService

    fun getParams(req: Any?): String = ApiClients.params(req)

    fun getTTAdNative(): TTAdNative =
        requireNotNull(TTAdManagerHolder.get()) { "Pangle SDK is not initialised" }.createAdNative(Utils.getAppContext())

    companion object {
        const val BASE_URL = "http://user.api.backend.example/"
        const val JsonMediaType = ApiClients.JSON_MEDIA_TYPE

        @Volatile
        private var instance: RetrofitManager? = null

        @JvmStatic
        fun getInstance(): RetrofitManager =
            instance ?: synchronized(this) { instance ?: RetrofitManager().also { instance = it } }
    }
}
