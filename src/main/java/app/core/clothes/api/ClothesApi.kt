/*
 * Declares the Retrofit endpoints of the men's clothing store and keeps one Retrofit for its
 * server. Callers take ClothesApiManager.getInstance().getRetrofit() and create ClothesApiService
 * from it, and each call returns an RxJava Observable of the parsed response.
 */
package app.core.clothes.api

import com.zaltavia.frame.api.ApiClients
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyGroupData
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyListData
import com.zaltavia.module_man_clothes.data.ManClothesStoreGoodsDetailData
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

/** 男装商城接口：分类、子类商品分页和商品详情 */
interface ClothesApiService {

    @GET("clothes/classify")
    fun getClassifyList(): Observable<ManClothesStoreClassifyListData>

    /**
     * Every query value is a String, so the caller formats page numbers and ids itself; page and
     * sub_cate_id pick one page of one sub-category.
     */
    @GET("clothes/goods/list")
    fun getGroupList(
        @Query("page") page: String,
        @Query("sub_cate_id") subCateId: String,
        @Query("app_id") appId: String,
        @Query("platform") platform: String,
        @Query("channel") channel: String
    ): Observable<ManClothesStoreClassifyGroupData>

    @GET("clothes/goods/detail")
    fun getGoodsDetail(@Query("id") id: String): Observable<ManClothesStoreGoodsDetailData>
}

/** 男装商城服务器的 Retrofit，进程内一个 */
class ClothesApiManager private constructor() {

    /**
     * Built once per manager, and the lazy instance below allows only one manager per process.
     */
    private val retrofit: Retrofit = ApiClients.build(BASE_URL, null)

    fun getRetrofit(): Retrofit = retrofit

    companion object {
        const val BASE_URL = "http://clothes.api.backend.example/"

        /**
         * lazy is synchronized by default, so concurrent first calls still create a single
         * manager.
         */
        private val shared by lazy { ClothesApiManager() }

        @JvmStatic
        fun getInstance(): ClothesApiManager = shared
    }
}
