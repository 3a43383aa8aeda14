package com.zaltavia.frame.api

import com.google.gson.Gson
import com.zaltavia.frame.api.http.HostInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Shared building of the RetrofitManagers' clients: Gson converter, RxJava2 call adapter, the
 * server setting ([HostInterceptor]) and, where the server knows the user by it, a token header.
 */
internal object ApiClients {

    const val JSON_MEDIA_TYPE = "application/json; charset=utf-8"

    private const val TIMEOUT_SECONDS = 15L

    val gson: Gson = Gson()

    fun build(baseUrl: String, token: (() -> String)?): Retrofit {
        val builder = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        if (token != null) {
            builder.addInterceptor(Interceptor { chain ->
                val value = token()
                val request = chain.request()
                if (value.isEmpty() || request.header("token") != null) {
                    chain.proceed(request)
                } else {
                    chain.proceed(request.newBuilder().header("token", value).build())
                }
            })
        }
        builder.addInterceptor(HostInterceptor())
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /** The JSON body callers send (and sign): the request object as JSON, `{}` when there is none. */
    fun params(req: Any?): String = if (req == null) "{}" else gson.toJson(req)
}
