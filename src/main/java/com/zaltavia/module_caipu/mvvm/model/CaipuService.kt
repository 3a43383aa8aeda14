package com.zaltavia.module_caipu.mvvm.model

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_caipu.data.ClassifyData
import com.zaltavia.module_caipu.data.HotSearchData
import com.zaltavia.module_caipu.data.WindowFloatConfigData
import com.zaltavia.module_common.data.CategoryData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** 菜谱接口：搜索/分类列表与热搜词 */
interface CaipuService {

    /** 按关键词或分类取一页菜谱；搜不到时返回推荐菜谱（isRecommend） */
    @POST("http://user.api.backend.example/skin/caipu/search")
    fun search(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<CategoryData>>

    /** 热搜词 */
    @POST("http://user.api.backend.example/skin/caipu/hot")
    fun hot(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<HotSearchData>>

    /** 菜谱分类 */
    @POST("http://user.api.backend.example/skin/caipu/classify")
    fun classify(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ClassifyData>>

    /** 菜谱详情页的悬浮窗配置 */
    @POST("http://user.api.backend.example/skin/caipu/floatConfig")
    fun floatConfig(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<WindowFloatConfigData>>
}
