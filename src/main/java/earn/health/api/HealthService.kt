/*
 * Retrofit interface for two health endpoints given as absolute URLs, so the Retrofit base URL
 * does not apply to them. Each call takes a sign header computed by the caller and a prebuilt
 * body, and returns an RxJava Observable of a RespDTO wrapper.
 */
package earn.health.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface HealthService {

    @POST("http://user.api.example/game/healthyView")
    fun getHealthView(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<HealthViewData>>
    @POST("http://user.api.example/game/healthy")
    fun reportHealth(@Header("sign") sign: String, @Body params: RequestBody): Observable<RespDTO<ReportHealthData>>

}
