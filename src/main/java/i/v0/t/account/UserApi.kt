package i.v0.t.account

import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.bean.UpdateVersion2Data
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_login.data.DeviceBindUserData
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.data.PackagesData

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * 系统相关的 接口
 */
interface UserApi {

    /**
     * 登录
     */
    @POST("https://user.api.example/login")
    fun login(@Header("sign") sign: String, @Body data: RequestBody): Observable<RespDTO<LoginData>>

    /**
     * 通过 UnionId 登录
     */
    @POST("https://user.api.example/loginByUnionId")
    fun loginByUnionId(@Header("sign") sign: String?, @Body data: RequestBody?): Observable<RespDTO<LoginData>>

    /**
     * 设备是否被绑定过
     */
    @POST("https://user.api.example/getDeviceBindUser")
    fun getDeviceBindUser(@Header("sign") sign: String?, @Body data: RequestBody?): Observable<RespDTO<DeviceBindUserData>>

    /**
     * 检查APP是否升级
     */
    @POST("https://user.api.example/appUpdate/V2")
    fun checkAppUpdate(@Header("sign") sign: String?, @Body params: RequestBody?): Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>>

    /**
     * 获取导航配置
     */
    @POST("https://user.api.example/config/app")
    fun getNavigationConfig(@Header("sign") sign: String?, @Body data: RequestBody?): Observable<RespDTO<BusDataDTO<NavigationData>>>

    /**
     * 获取 packages 配置
     */
    @POST("https://user.api.example/config/packages")
    fun getPackages(@Header("sign") sign: String, @Body data: RequestBody): Observable<RespDTO<PackagesData>>

}
