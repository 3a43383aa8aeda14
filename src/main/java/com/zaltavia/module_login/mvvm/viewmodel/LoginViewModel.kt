/*
 * Runs the login flow's requests and reports each result through a SingleLiveEvent that the page
 * observes. Every request goes through post. post serialises the request, signs it, hands the
 * subscription to the view model through doOnSubscribe(this) and applies the shared scheduling and
 * error transformers. deviceInfo is the only state shared between calls. setDeviceInfo sets it,
 * and login falls back to it when the caller passes null, so setDeviceInfo must run first for that
 * fallback to carry a value.
 */
package com.zaltavia.module_login.mvvm.viewmodel

import android.app.Application
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.bean.UpdateVersion2Data
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_login.data.DeviceBindUserData
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.data.PackagesData
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.json.JsonUtils
import i.v0.t.account.UserApi
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 登录：packages 检查、设备绑定查询、微信登录，登录后版本检查（皮肤模式）与导航配置
 */
class LoginViewModel(application: Application) : BaseViewModel<Any>(application, null) {

    /**
     * Created eagerly at construction from the shared Retrofit instance.
     */
    private val userApi: UserApi = RetrofitManager.getInstance().getmRetrofit().create(UserApi::class.java)

    /**
     * Empty until setDeviceInfo runs; login uses it when its own deviceInfo argument is null.
     */
    private var deviceInfo: String = ""

    /**
     * loginEvent and wechatLoginEvent are public; the private events below are exposed only
     * through the accessor functions.
     */
    val loginEvent = SingleLiveEvent<LoginData.BusData>()
    val wechatLoginEvent = SingleLiveEvent<LoginData.BusData>()
    /**
     * Receives the Throwable of a failed login call; only login posts to it.
     */
    val stateEvent = SingleLiveEvent<Any?>()
    private val updateEvent = SingleLiveEvent<UpdateVersion2Data>()
    private val packagesEvent = SingleLiveEvent<PackagesData.BusData>()
    private val deviceBindEvent = SingleLiveEvent<DeviceBindUserData.BusData>()
    private val navigationEvent = SingleLiveEvent<NavigationData>()

    /**
     * Each accessor returns the same object as its field, so loginEvent is reachable both as a
     * property and as a function.
     */
    fun loginEvent(): SingleLiveEvent<LoginData.BusData> = loginEvent
    fun updateEvent(): SingleLiveEvent<UpdateVersion2Data> = updateEvent
    fun packagesEvent(): SingleLiveEvent<PackagesData.BusData> = packagesEvent
    fun deviceBindEvent(): SingleLiveEvent<DeviceBindUserData.BusData> = deviceBindEvent
    fun navigationEvent(): SingleLiveEvent<NavigationData> = navigationEvent

    /** 登录前取 packages 配置，页面据此决定能否去微信授权 */
    fun requestLogin() {
        // Sends an empty JSON object. The packages list is posted to packagesEvent with postValue,
        // which accepts calls from any thread.
        post(JsonObject()) { sign, body -> userApi.getPackages(sign, body) }
            .subscribe(object : BaseObserver<RespDTO<PackagesData>>() {
                override fun onNext(t: RespDTO<PackagesData>) {
                    packagesEvent.postValue(t.data.busData)
                }
            })
    }

    /** 记下设备信息，并查询该设备是否已绑定过微信 */
    fun setDeviceInfo(info: String?) {
        // A null info is stored as an empty string, so the fallback in login never sees null.
        deviceInfo = info ?: ""
        val req = JsonObject().apply { addProperty("device_info", deviceInfo) }
        post(req) { sign, body -> userApi.getDeviceBindUser(sign, body) }
            .subscribe(object : BaseObserver<RespDTO<DeviceBindUserData>>() {
                override fun onNext(t: RespDTO<DeviceBindUserData>) {
                    deviceBindEvent.postValue(t.data.busData)
                }
            })
    }

    /**
     * Differs from wechatLogin only in the target: this one posts the result to loginEvent.
     */
    fun weChatLogin(openid: String, nickname: String, headimgurl: String, sex: Int, unionid: String,
                    deviceInfo: String?, packages: List<String>) {
        login(openid, nickname, headimgurl, sex, unionid, deviceInfo, packages, loginEvent)
    }

    /**
     * Same request as weChatLogin, but the result goes to wechatLoginEvent, so each page can
     * observe its own outcome.
     */
    fun wechatLogin(openid: String, nickname: String, headimgurl: String, sex: Int, unionid: String,
                    deviceInfo: String?, packages: List<String>) {
        login(openid, nickname, headimgurl, sex, unionid, deviceInfo, packages, wechatLoginEvent)
    }

    private fun login(openid: String, nickname: String, headimgurl: String, sex: Int, unionid: String,
                      deviceInfo: String?, packages: List<String>, event: SingleLiveEvent<LoginData.BusData>) {
        val req = JsonObject().apply {
            addProperty("openid", openid)
            addProperty("unionid", unionid)
            addProperty("nickname", nickname)
            addProperty("headimgurl", headimgurl)
            addProperty("sex", sex)
            // The deviceInfo parameter shadows the field. A null argument falls back to the field
            // from setDeviceInfo, which is "" if that was never called.
            addProperty("device_info", deviceInfo ?: this@LoginViewModel.deviceInfo)
            addProperty("app_id", ConfigManager.getAppId())
            // Each package name becomes one JSON string element; an empty list sends [].
            add("packages", JsonArray().apply { packages.forEach { add(it) } })
        }
        post(req) { sign, body -> userApi.login(sign, body) }
            .subscribe(object : BaseObserver<RespDTO<LoginData>>() {
                override fun onNext(t: RespDTO<LoginData>) {
                    event.postValue(t.data.busData)
                }

                // super.onError keeps BaseObserver's own handling, and the Throwable is then
                // posted so stateEvent observers learn that the login failed.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    stateEvent.postValue(e)
                }
            })
    }

    /** 登录成功后检查版本：ip_limit 决定是否皮肤模式 */
    fun onLoginSuccess() {
        val req = JsonObject().apply {
            addProperty("app_id", ConfigManager.getAppId())
            // Sends the installed version code with the app id; the server's answer goes to
            // updateEvent.
            addProperty("version_number", AppInfoUtils.getVersionCode())
        }
        post(req) { sign, body -> userApi.checkAppUpdate(sign, body) }
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<UpdateVersion2Data>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<UpdateVersion2Data>>) {
                    updateEvent.postValue(t.data.busData)
                }
            })
    }

    /** 登录后取导航配置，存入 ConfigManager.config_navigation 后通知进入主页 */
    fun loadAfterLogin() {
        val req = JsonObject().apply { addProperty("app_id", ConfigManager.getAppId()) }
        post(req) { sign, body -> userApi.getNavigationConfig(sign, body) }
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<NavigationData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<NavigationData>>) {
                    val navigation = t.data.busData
                    // The navigation list is saved as JSON text before navigationEvent fires, so
                    // observers reacting to the event already find the config stored.
                    ConfigManager.config_navigation = JsonUtils.toJson(navigation.list)
                    navigationEvent.postValue(navigation)
                }
            })
    }

    /** 请求体与签名：sign = MD5(body + body.length) */
    private fun <T> post(req: Any, call: (String, RequestBody) -> Observable<T>): Observable<T> {
        // getParams turns req into JSON text; the body and the sign are both built from this one
        // string.
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign is MD5 of params followed by its length; a 15-character params string is hashed
        // as params plus "15". doOnSubscribe(this) passes each subscription's Disposable to the
        // view model itself.
        return call(MD5Coder.encode(params + params.length), body)
            .doOnSubscribe(this)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}
