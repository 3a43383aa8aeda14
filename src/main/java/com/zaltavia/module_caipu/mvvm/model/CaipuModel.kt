/*
 * Sends the recipe page requests. Each call turns its request object into JSON and posts it as the
 * body. The call is signed with the MD5 of the JSON followed by its length, sent in the sign
 * header. The returned Observable has the shared scheduler and exception transformers applied.
 */
package com.zaltavia.module_caipu.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_caipu.data.ClassifyData
import com.zaltavia.module_caipu.data.HotSearchData
import com.zaltavia.module_caipu.data.WindowFloatConfigData
import com.zaltavia.module_caipu.req.CategoryReq
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import lib.core.frame.base.net.model.CommonWorkModel
import okhttp3.MediaType
import okhttp3.RequestBody

/** Requests of the recipe pages, signed as every request of the app's server is. */
class CaipuModel(application: Application) : CommonWorkModel(application) {

    /**
     * This is a getter, so every access builds a new service proxy from the current Retrofit.
     */
    private val service: CaipuService
        get() = RetrofitManager.getInstance().getmRetrofit().create(CaipuService::class.java)

    private fun <T> send(req: Any?, call: (String, RequestBody) -> Observable<T>): Observable<T> {
        val json = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // For a JSON text of length 9, the text that is hashed is that JSON followed by the digits
        // 9.
        return call(MD5Coder.encode(json + json.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun search(req: CategoryReq): Observable<RespDTO<CategoryData>> = send(req) { sign, body -> service.search(sign, body) }

    /**
     * There is no request object, so hot, classify and floatConfig pass null to getParams.
     */
    fun hot(): Observable<RespDTO<HotSearchData>> = send(null) { sign, body -> service.hot(sign, body) }

    fun classify(): Observable<RespDTO<ClassifyData>> = send(null) { sign, body -> service.classify(sign, body) }

    fun floatConfig(): Observable<RespDTO<WindowFloatConfigData>> = send(null) { sign, body -> service.floatConfig(sign, body) }
}
