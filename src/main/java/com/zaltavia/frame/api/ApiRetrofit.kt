package com.zaltavia.frame.api

import retrofit2.Retrofit

/**
 * What the RetrofitManagers hand out from getmRetrofit(): the built [Retrofit], with its
 * create(service) under both spellings the callers use (`create` and `g`).
 */
class ApiRetrofit(val retrofit: Retrofit) {

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    fun <T> g(service: Class<T>): T = retrofit.create(service)
}
