/*
 * Declares Retrofit endpoints for external task lists and one task upload, each returning an
 * RxJava Observable. Every annotation URL is absolute, so Retrofit ignores its base URL for these
 * calls. The methods fall into three shapes: paged device, media and user queries returning
 * DyTaskData, queries on a second host carrying device and app signing fields, and a signed POST.
 * None computes its sign; callers pass it in ready-made.
 */
package app.taskapi

import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_task.data.DyTaskData
import com.zaltavia.module_task.data.XwFaskTaskData
import com.zaltavia.module_task.data.XwMyTaskData
import com.zaltavia.module_task.data.XwTaskData

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface TaskListApi {

    /**
     * Same URL and parameters as getTaskList below, so either can be used; they differ only in
     * name.
     */
    @GET("http://api.ads66.com/api/list")
    fun fetchList(
        @Query("device_ids") device: String,
        @Query("device_type") type: String,
        @Query("media_id") mediaId: String,
        @Query("user_id") userId: String,
        @Query("page") page:Int,
        @Query("type") typeId:String,
        @Query("sign") sign: String
    ): Observable<DyTaskData>


    /**
     * Like fetchList but without the type filter; same URL and parameters as getRecommendTaskList.
     */
    @GET("http://api.ads66.com/api/recommends")
    fun fetchRecommends(
        @Query("device_ids") device: String,
        @Query("device_type") type: String,
        @Query("media_id") mediaId: String,
        @Query("user_id") userId: String,
        @Query("page") page:Int,
        @Query("sign") sign:String
    ): Observable<DyTaskData>


    /** [fetchList] as the Duoyou task list spells it (for module_task DyTaskListFragment). */
    @GET("http://api.ads66.com/api/list")
    fun getTaskList(
        @Query("device_ids") device: String,
        @Query("device_type") type: String,
        @Query("media_id") mediaId: String,
        @Query("user_id") userId: String,
        @Query("page") page:Int,
        @Query("type") typeId:String,
        @Query("sign") sign: String
    ): Observable<DyTaskData>

    /** [fetchRecommends] as the Duoyou task list spells it. */
    @GET("http://api.ads66.com/api/recommends")
    fun getRecommendTaskList(
        @Query("device_ids") device: String,
        @Query("device_type") type: String,
        @Query("media_id") mediaId: String,
        @Query("user_id") userId: String,
        @Query("page") page:Int,
        @Query("sign") sign:String
    ): Observable<DyTaskData>

    /** [fetchFastEarn] as the Duoyou quick-earn list spells it. */
    @GET("https://api.ads66.com/api/fast_earn")
    fun getKzTaskList(
        @Query("device_ids") device: String,
        @Query("device_type") type: String,
        @Query("media_id") mediaId: String,
        @Query("user_id") userId: String,
        @Query("page") page:Int,
        @Query("sign") sign:String
    ): Observable<DyTaskData>


    /**
     * Adds a size query next to page, so the caller sets how many entries come back per page.
     */
    @GET("https://api.ads66.com/api/attends")
    fun fetchAttends(
        @Query("device_ids") device: String,
        @Query("device_type") type: String,
        @Query("media_id") mediaId: String,
        @Query("user_id") userId: String,
        @Query("page") page:Int,
        @Query("size") size: Int,
        @Query("sign") sign:String
    ): Observable<DyTaskData>


    /**
     * Takes the same parameters as fetchAttends, including size, and only the path differs.
     */
    @GET("https://api.ads66.com/api/awards")
    fun fetchAwards(
        @Query("device_ids") device: String,
        @Query("device_type") type: String,
        @Query("media_id") mediaId: String,
        @Query("user_id") userId: String,
        @Query("page") page:Int,
        @Query("size") size: Int,
        @Query("sign") sign:String
    ): Observable<DyTaskData>

    /**
     * Shares its URL and parameters with getKzTaskList and, unlike fetchAttends, sends no size.
     */
    @GET("https://api.ads66.com/api/fast_earn")
    fun fetchFastEarn(
        @Query("device_ids") device: String,
        @Query("device_type") type: String,
        @Query("media_id") mediaId: String,
        @Query("user_id") userId: String,
        @Query("page") page:Int,
        @Query("sign") sign:String
    ): Observable<DyTaskData>



    /**
     * Uses the second host's parameter set: OS version, msaoaid, appid, device id, appsign,
     * keycode and an integer xwversion, with no page parameter, and returns XwFaskTaskData.
     */
    @GET("https://h5.17xianwan.com/adwall/api/quickEarnList")
    fun fetchQuickEarnList(
        @Query("ptype") ptype: String,
        @Query("androidosv") androidosv: String,
        @Query("msaoaid") msaoaid: String,
        @Query("appid") appid: String,
        @Query("deviceid") deviceid: String,
        @Query("appsign") appsign: String,
        @Query("keycode") keycode: String,
        @Query("xwversion") xwversion: Int
    ): Observable<XwFaskTaskData>



    /**
     * Adds an adtype filter to the quickEarnList parameters; the query key comes from the
     * annotation, so the Kotlin name adstype does not reach the request.
     */
    @GET("https://h5.17xianwan.com/try/API/try_api_list")
    fun fetchTryApiList(
        @Query("ptype") ptype: String,
        @Query("androidosv") androidosv: String,
        @Query("msaoaid") msaoaid: String,
        @Query("appid") appid: String,
        @Query("deviceid") deviceid: String,
        @Query("appsign") appsign: String,
        @Query("keycode") keycode: String,
        @Query("xwversion") xwversion: Int,
        @Query("adtype") adstype: String
    ): Observable<XwTaskData>


    /**
     * Adds pagesize to the try_api_list parameters, bound from the Kotlin parameter size, and
     * returns XwMyTaskData.
     */
    @GET("https://h5.17xianwan.com/adwall/api/myActionAdList")
    fun fetchMyActionAdList(
        @Query("ptype") ptype: String,
        @Query("androidosv") androidosv: String,
        @Query("msaoaid") msaoaid: String,
        @Query("appid") appid: String,
        @Query("deviceid") deviceid: String,
        @Query("appsign") appsign: String,
        @Query("keycode") keycode: String,
        @Query("xwversion") xwversion: Int,
        @Query("adtype") adstype: String,
        @Query("pagesize") size: Int
    ): Observable<XwMyTaskData>

    /**
     * Unlike the GET calls, sign travels as a request header and the payload as a caller-built
     * RequestBody, so its content type and serialization are set by the caller; the reply is
     * wrapped in RespDTO.
     */
    @POST("http://upload.example/task/up_list/v2")
    fun uploadTaskList(
        @Header("sign") sign: String,
        @Body
        params: RequestBody
    ): Observable<RespDTO<ZbTaskInfoData>>
}
