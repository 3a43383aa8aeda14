/*
 * Runs a task flow against a remote task service. init starts background requests that store a
 * client id under "ayl_content" and an access token under "ayl_token" in SPUtils, then registers
 * activity and network-speed monitors. fetchTaskList, robTask and giveUpTask each start a thread
 * that enqueues a JSON POST with the OAID, a device snapshot from buildBaseInfo and the stored
 * token as a "token" header. Replies arrive on OkHttp callback threads and are mostly passed to
 * the main thread for listener calls, toasts, EventBus messages and navigation. A rob answered
 * with code 102 gives up the reported task, then robs the original again.
 */
package ad.duoyou

import com.zaltavia.frame.api.http.HostInterceptor
import android.util.Log
import com.zaltavia.frame.common.event.EventMessage
import app.frame.base.common.thread.MainThreadDispatcher
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.ayl.deviceinfo.ActivityLifeCycle
import com.ayl.deviceinfo.BaseInfo
import com.ayl.deviceinfo.BatteryInfo
import com.ayl.deviceinfo.NetInfo
import com.ayl.deviceinfo.util.AllInfo
import com.ayl.deviceinfo.util.NetWorkSpeedUtils
import com.ayl.deviceinfo.util.PreferenceUtil
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.HttpLoggingInterceptor
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Holds no fields of its own; all shared state lives in SPUtils under "ayl_token" and
 * "ayl_content", so each request reads whatever value has been stored when it is built.
 */
object CpaTaskManager {

    /**
     * GET endpoint whose reply carries the id that buildBaseInfo later passes to addClientId.
     */
    private const val LUA_C_INFO_URL = "https://api.aibianxian.net/igame/api/v1.0/cpa/getLuaCInfo"
    /**
     * Form POST endpoint whose reply carries the token sent as the "token" header on the list, rob
     * and give-up requests.
     */
    private const val ACCESS_URL = "https://api.aibianxian.net/igame/api/v1.0/cplApi/access"
    private const val TASK_LIST_URL = "https://api.aibianxian.net/igame/api/v1.0/cpa/getList"
    private const val ROB_TASK_URL = "https://api.aibianxian.net/igame/api/v1.0/cpa/robTask"
    private const val GIVE_UP_TASK_URL = "https://api.aibianxian.net/igame/api/v1.0/cpa/giveUpTask"
    /**
     * The three %s slots take taskId, taskType and the stored token, in that order, as filled in
     * by openTaskDetail.
     */
    private const val TASK_DETAIL_URL_FORMAT = "https://api.aibianxian.net/igameh5/#/cpadetail?taskId=%s&taskType=%s&token=%s&nextClose=1&ibxsdk=android"
    /**
     * Public, unlike the endpoints above, so code outside this object can reach this one and the
     * next.
     */
    const val TASK_AUDIT_DETAIL_URL = "https://api.aibianxian.net/igame/h5/v1.51/cpa/getTaskAuditDetail"
    const val MONEY_CHANGE_URL = "https://api.aibianxian.net/igame/h5/v1.51/cpa/getMoneyChangeInfo"

    /**
     * Neither fetch waits for its reply. Each thread only enqueues an async call, so init returns
     * before the token or client id is stored. A list, rob or give-up request made before those
     * replies land is built with the fallback that SPUtils.get was given.
     */
    fun init() {
        fetchLuaInfo()
        fetchAccessToken()
        prepare()
        // 注册设备数据监听
        initDeviceMonitors()
    }

    private fun fetchLuaInfo() {
        // 获取clientId并保存，上报设备信息时使用
        Thread(LuaInfoFetcher).start()
    }

    private fun fetchAccessToken() {
        // 调用/cplApi/access接口，获取接口请求所需token
        Thread(AccessTokenFetcher).start()
    }

    private fun prepare() {

    }

    /**
     * Each call adds another ActivityLifeCycle instance and starts another speed monitor. Calling
     * init twice therefore registers both twice.
     */
    private fun initDeviceMonitors() {
        // 注册设备数据监听
        val application = Utils.getApplication()
        // 注册Activity生命周期监听
        application.registerActivityLifecycleCallbacks(ActivityLifeCycle())
        // 网络监听
        NetWorkSpeedUtils(application).startShowNetSpeed()
    }

    /**
     * The listener is called on the main thread after a reply or a parse error. When the network
     * call itself fails, however, onFailure calls fail() directly on OkHttp's callback thread.
     */
    fun fetchTaskList(listener: TaskListListener) {
        // 拉取cpa列表
        Thread(FetchTaskListRunnable(listener)).start()
    }

    /**
     * The result is not returned. It shows up as navigation to the detail page, a toast with event
     * 6013, or a give-up-then-retry chain.
     */
    fun robTask(data: AylListData.BusData) {
        // 抢任务
        Thread(RobTaskRunnable(data)).start()
    }

    /**
     * The argument order is swapped when building GiveUpTaskRunnable. It takes the task to abandon
     * first and the task to rob again second.
     */
    fun giveUpTask(mapClicked: AylListData.BusData, mapDoing: Map<String, String>) {
        // 放弃任务后重新抢单
        Thread(GiveUpTaskRunnable(mapDoing, mapClicked)).start()
    }

    /**
     * Event 6013 is posted before navigating, on the main thread, which is the same event the
     * failure paths post.
     */
    fun openTaskDetail(map: Map<String, String>) {
        // 打开任务详情
        MainThreadDispatcher.runOnMain {
            EventBus.getDefault().post(EventMessage<Any>(6013))
            // Only taskId and taskType are read from the map. For taskId "7" and taskType "1" the
            // query becomes taskId=7&taskType=1&token=<stored token>. A missing key formats as the
            // text null.
            val taskDetailUrl = TASK_DETAIL_URL_FORMAT.format(map["taskId"], map["taskType"], SPUtils.getInstance().get("ayl_token", ""))
            RouteNavigator.navigate("/moduleCoreLorrorix/AylDetailActivity", taskDetailUrl)
        }
    }

    fun release() {

    }

    /**
     * The thread that runs this only builds the client and enqueues. The reply is handled later on
     * OkHttp's dispatcher thread, not on the thread started in fetchLuaInfo.
     */
    object LuaInfoFetcher : Runnable {
        override fun run() {
            val client: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(HostInterceptor())
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
            val request: Request = Request.Builder()
                .url(LUA_C_INFO_URL)
                .get()
                .build()
            val call: Call = client.newCall(request)
            call.enqueue(LuaInfoCallback())
        }

        private class LuaInfoCallback : Callback {
            /**
             * A network failure leaves "ayl_content" unchanged and nothing retries.
             */
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A null body becomes an empty string. JSONObject then throws JSONException,
                    // which the catch below absorbs.
                    val res = response.body()?.string() ?: ""
                    val jsonObject = JSONObject(res)
                    // Only a reply with code 200 is stored. The value saved under "ayl_content" is
                    // the reply's data.token field.
                    if (jsonObject.getInt("code") == 200) {
                        val data = jsonObject.getJSONObject("data")
                        val clientId = data.getString("token")
                        SPUtils.getInstance().put("ayl_content", clientId)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Sends a form with the app key for this app id, the fixed device "android", the OAID as
     * device_info and the current user id as target_id.
     */
    object AccessTokenFetcher : Runnable {
        override fun run() {
            val client: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(HostInterceptor())
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
            val body: RequestBody = FormBody.Builder()
                .add("app_key", getAppKey())
                .add("device", "android")
                .add("device_info", DeviceIdUtils.getOaid())
                .add("target_id", TokenManager.getUseID().toString())
                .build()
            val request: Request = Request.Builder()
                .post(body)
                .url(ACCESS_URL)
                .build()
            client.newCall(request).enqueue(AccessTokenCallback())
        }

        private class AccessTokenCallback : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            /**
             * No code check is made here. Any reply with a data.token overwrites "ayl_token". A
             * reply without data throws inside the try, which keeps the previous token.
             */
            override fun onResponse(call: Call, response: Response) {
                val res = response.body()?.string() ?: ""
                try {
                    val jsonObject = JSONObject(res)
                    val data = jsonObject.getJSONObject("data")
                    SPUtils.getInstance().put("ayl_token", data.getString("token"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Maps the running app's id to its own string resource. An id not listed falls back to the zqb
     * key. For example, when ConfigManager.getAppId() equals SystemEnum.YYQ.id, this returns
     * R.string.yyq_ayl_appkey. A new app id needs a branch here and a matching one in
     * getAppSecret.
     */
    fun getAppKey(): String {
        return when (ConfigManager.getAppId()) {
            SystemEnum.CAIPU.id -> ResUtils.getString(R.string.jrcp_ayl_appkey)
            SystemEnum.ZQB.id -> ResUtils.getString(R.string.zqb_ayl_appkey)
            SystemEnum.YYQ.id -> ResUtils.getString(R.string.yyq_ayl_appkey)
            SystemEnum.JJXLD.id -> ResUtils.getString(R.string.jjxld_ayl_appkey)
            SystemEnum.HBKD.id -> ResUtils.getString(R.string.hbkd_ayl_appkey)
            SystemEnum.HBKD2.id -> ResUtils.getString(R.string.hbkd2_ayl_appkey)
            SystemEnum.KKZ.id -> ResUtils.getString(R.string.kkz_ayl_appkey)
            SystemEnum.CNSLM.id -> ResUtils.getString(R.string.cnslm_ayl_appkey)
            SystemEnum.XQDS.id -> ResUtils.getString(R.string.xqds_ayl_appkey)
            SystemEnum.XKWY.id -> ResUtils.getString(R.string.xkwy_ayl_appkey)
            SystemEnum.XQ.id -> ResUtils.getString(R.string.xq_ayl_appkey)
            SystemEnum.XZMNQ.id -> ResUtils.getString(R.string.xzmnq_ayl_appkey)
            SystemEnum.YWZ.id -> ResUtils.getString(R.string.ywz_ayl_appkey)
            SystemEnum.ZZB.id -> ResUtils.getString(R.string.zzb_ayl_appkey)
            SystemEnum.XZ.id -> ResUtils.getString(R.string.xz_ayl_appkey)
            SystemEnum.YXJL.id -> ResUtils.getString(R.string.yxjl_ayl_appkey)
            SystemEnum.TJZ.id -> ResUtils.getString(R.string.tjz_ayl_appkey)
            SystemEnum.LSDD.id -> ResUtils.getString(R.string.lsdd_ayl_appkey)
            SystemEnum.JJLCG.id -> ResUtils.getString(R.string.jjlcg_ayl_appkey)
            SystemEnum.KXZH.id -> ResUtils.getString(R.string.kxzh_ayl_appkey)
            SystemEnum.YZ.id -> ResUtils.getString(R.string.yz_ayl_appkey)
            SystemEnum.YK.id -> ResUtils.getString(R.string.yk_ayl_appkey)
            SystemEnum.MMY.id -> ResUtils.getString(R.string.mmy_ayl_appkey)
            SystemEnum.TTXXX.id -> ResUtils.getString(R.string.ttxxx_ayl_appkey)
            SystemEnum.HXDDZ.id -> ResUtils.getString(R.string.hxddz_ayl_appkey)
            SystemEnum.ZQK.id -> ResUtils.getString(R.string.zqk_ayl_appkey)
            SystemEnum.JKZS.id -> ResUtils.getString(R.string.jkzs_ayl_appkey)
            SystemEnum.HCYTF.id -> ResUtils.getString(R.string.hcytf_ayl_appkey)
            SystemEnum.PPBY.id -> ResUtils.getString(R.string.ppby_ayl_appkey)
            SystemEnum.TTDDZ.id -> ResUtils.getString(R.string.ttddz_ayl_appkey)
            SystemEnum.KKZ47.id -> ResUtils.getString(R.string.kkz47_ayl_appkey)
            else -> ResUtils.getString(R.string.zqb_ayl_appkey)
        }
    }

    /**
     * Mirrors getAppKey branch for branch, with the same zqb fallback. Both lists must stay in the
     * same order of ids so each key pairs with its secret.
     */
    fun getAppSecret(): String {
        return when (ConfigManager.getAppId()) {
            SystemEnum.CAIPU.id -> ResUtils.getString(R.string.jrcp_ayl_appsecret)
            SystemEnum.ZQB.id -> ResUtils.getString(R.string.zqb_ayl_appsecret)
            SystemEnum.YYQ.id -> ResUtils.getString(R.string.yyq_ayl_appsecret)
            SystemEnum.JJXLD.id -> ResUtils.getString(R.string.jjxld_ayl_appsecret)
            SystemEnum.HBKD.id -> ResUtils.getString(R.string.hbkd_ayl_appsecret)
            SystemEnum.HBKD2.id -> ResUtils.getString(R.string.hbkd2_ayl_appsecret)
            SystemEnum.KKZ.id -> ResUtils.getString(R.string.kkz_ayl_appsecret)
            SystemEnum.CNSLM.id -> ResUtils.getString(R.string.cnslm_ayl_appsecret)
            SystemEnum.XQDS.id -> ResUtils.getString(R.string.xqds_ayl_appsecret)
            SystemEnum.XKWY.id -> ResUtils.getString(R.string.xkwy_ayl_appsecret)
            SystemEnum.XQ.id -> ResUtils.getString(R.string.xq_ayl_appsecret)
            SystemEnum.XZMNQ.id -> ResUtils.getString(R.string.xzmnq_ayl_appsecret)
            SystemEnum.YWZ.id -> ResUtils.getString(R.string.ywz_ayl_appsecret)
            SystemEnum.ZZB.id -> ResUtils.getString(R.string.zzb_ayl_appsecret)
            SystemEnum.XZ.id -> ResUtils.getString(R.string.xz_ayl_appsecret)
            SystemEnum.YXJL.id -> ResUtils.getString(R.string.yxjl_ayl_appsecret)
            SystemEnum.TJZ.id -> ResUtils.getString(R.string.tjz_ayl_appsecret)
            SystemEnum.LSDD.id -> ResUtils.getString(R.string.lsdd_ayl_appsecret)
            SystemEnum.JJLCG.id -> ResUtils.getString(R.string.jjlcg_ayl_appsecret)
            SystemEnum.KXZH.id -> ResUtils.getString(R.string.kxzh_ayl_appsecret)
            SystemEnum.YZ.id -> ResUtils.getString(R.string.yz_ayl_appsecret)
            SystemEnum.YK.id -> ResUtils.getString(R.string.yk_ayl_appsecret)
            SystemEnum.MMY.id -> ResUtils.getString(R.string.mmy_ayl_appsecret)
            SystemEnum.TTXXX.id -> ResUtils.getString(R.string.ttxxx_ayl_appsecret)
            SystemEnum.HXDDZ.id -> ResUtils.getString(R.string.hxddz_ayl_appsecret)
            SystemEnum.ZQK.id -> ResUtils.getString(R.string.zqk_ayl_appsecret)
            SystemEnum.JKZS.id -> ResUtils.getString(R.string.jkzs_ayl_appsecret)
            SystemEnum.HCYTF.id -> ResUtils.getString(R.string.hcytf_ayl_appsecret)
            SystemEnum.PPBY.id -> ResUtils.getString(R.string.ppby_ayl_appsecret)
            SystemEnum.TTDDZ.id -> ResUtils.getString(R.string.ttddz_ayl_appsecret)
            SystemEnum.KKZ47.id -> ResUtils.getString(R.string.kkz47_ayl_appsecret)
            else -> ResUtils.getString(R.string.zqb_ayl_appsecret)
        }
    }

    /**
     * Callback for fetchTaskList. Exactly one of onSuccess or fail is called per request, and
     * onSuccess receives the reply's data list unchanged.
     */
    interface TaskListListener {
        fun onSuccess(data: ArrayList<AylListData.BusData>)
        fun fail()
    }

    /**
     * Requests a fixed first page of 10 tasks. The body is {oaid, base, params:{page:1,
     * limit:10}}, with the stored token as a header. Unlike the other requests, this client also
     * logs traffic under the tag "ok_cj".
     */
    private class FetchTaskListRunnable(private val listener: TaskListListener) : Runnable {
        override fun run() {
            val client: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(HostInterceptor())
                .addInterceptor(HttpLoggingInterceptor("ok_cj"))
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
            try {
                val jsonObject = JSONObject()
                jsonObject.put("oaid", DeviceIdUtils.getOaid())
                jsonObject.put("base", buildBaseInfo())
                val dataObject = JSONObject()
                dataObject.put("page", 1)
                dataObject.put("limit", 10)
                jsonObject.put("params", dataObject)
                val mediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")
                val body: RequestBody = RequestBody.create(mediaType, jsonObject.toString())
                val request: Request = Request.Builder()
                    .url(TASK_LIST_URL)
                    .addHeader("token", SPUtils.getInstance().get("ayl_token", ""))
                    .post(body)
                    .build()
                client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        listener.fail()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            val res = response.body()?.string() ?: ""
                            Log.e("XXXXXXXXXX", "cpa list = $res")
                            // The whole reply is mapped onto AylListData. The listener decision
                            // depends only on its code field.
                            val aylTaskListResponse = GsonUtil.GsonToBean(res, AylListData::class.java)
                            // A code of 200 hands data to onSuccess. Every other code, including
                            // ones the server marks as soft errors, goes to fail().
                            when (aylTaskListResponse.code) {
                                200 -> MainThreadDispatcher.runOnMain {
                                    listener.onSuccess(aylTaskListResponse.data)
                                }
                                else -> MainThreadDispatcher.runOnMain {
                                    listener.fail()
                                }
                            }
                        } catch (e: IOException) {
                            MainThreadDispatcher.runOnMain {
                                listener.fail()
                            }
                            e.printStackTrace()
                        } catch (e: JSONException) {
                            MainThreadDispatcher.runOnMain {
                                listener.fail()
                            }
                            e.printStackTrace()
                        }
                    }
                })
            } catch (e: JSONException) {
                MainThreadDispatcher.runOnMain {
                    listener.fail()
                }
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks the server to assign one task. The body's params carry the orderId and taskType of the
     * BusData the user picked.
     */
    private class RobTaskRunnable(private val data: AylListData.BusData) : Runnable {
        override fun run() {
            val client: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(HostInterceptor())
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
            try {
                val jsonObject = JSONObject()
                jsonObject.put("oaid", DeviceIdUtils.getOaid())
                jsonObject.put("base", buildBaseInfo())
                val dataObject = JSONObject()
                dataObject.put("orderId", data.orderId)
                dataObject.put("taskType", data.taskType)
                jsonObject.put("params", dataObject)
                val mediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")
                val body: RequestBody = RequestBody.create(mediaType, jsonObject.toString())
                val request: Request = Request.Builder()
                    .url(ROB_TASK_URL)
                    .addHeader("token", SPUtils.getInstance().get("ayl_token", ""))
                    .post(body)
                    .build()
                client.newCall(request).enqueue(object : Callback {
                    // A network failure shows the exception text and posts event 6013, which gives
                    // the UI the same signal as a refused rob.
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        MainThreadDispatcher.runOnMain {
                            ToastUtil.showToast(e.message ?: e.toString())
                            EventBus.getDefault().post(EventMessage<Any>(6013))
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            val res = response.body()?.string() ?: ""
                            Log.e("XXXXXXX", "rob task = $res")
                            val jsonObject = JSONObject(res)
                            val code = jsonObject.getInt("code")
                            // Code 200 means the task was assigned. The reply's fields are copied
                            // into a map, and openTaskDetail then uses its taskId and taskType to
                            // open the detail page.
                            if (code == 200) {
                                val data = jsonObject.getJSONObject("data")
                                val map = HashMap<String, String>(3)
                                map["name"] = data.optString("appName")
                                map["price"] = data.optString("price")
                                map["taskId"] = data.optString("taskId")
                                map["orderId"] = data.optString("orderId")
                                map["taskType"] = data.optString("taskType")
                                openTaskDetail(map)
                            } else if (code == 102) {
                                val msg = jsonObject.getString("msg")
                                val data = jsonObject.getJSONObject("data")
                                val map = HashMap<String, String>(3)
                                map["icon"] = data.optString("appIcon")
                                map["name"] = data.optString("appName")
                                map["price"] = data.optString("price")
                                map["taskId"] = data.optString("taskId")
                                map["orderId"] = data.optString("orderId")
                                map["taskType"] = data.optString("taskType")
                                giveUpTask(this@RobTaskRunnable.data, map)

                                MainThreadDispatcher.runOnMain(object : () -> Unit {
                                    override fun invoke() {

                                    }
                                })
                            } else {
                                MainThreadDispatcher.runOnMain {
                                    ToastUtil.showToast(jsonObject.getString("msg"))
                                    EventBus.getDefault().post(EventMessage<Any>(6013))
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Abandons the task named by map and, on success, robs data again. It is public, unlike the
     * other runnables, so it can be built outside this object.
     */
    class GiveUpTaskRunnable(private val map: Map<String, String>, private val data: AylListData.BusData) : Runnable {
        override fun run() {
            val client: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(HostInterceptor())
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
            try {
                val jsonObject = JSONObject()
                jsonObject.put("oaid", DeviceIdUtils.getOaid())
                jsonObject.put("base", buildBaseInfo())
                val dataObject = JSONObject()
                // org.json's put with a null value removes the key. A map without "taskId" or
                // "taskType" therefore sends params without that field, instead of a null.
                dataObject.put("taskId", map["taskId"])
                dataObject.put("taskType", map["taskType"])
                jsonObject.put("params", dataObject)
                val mediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")
                val body: RequestBody = RequestBody.create(mediaType, jsonObject.toString())
                val request: Request = Request.Builder()
                    .url(GIVE_UP_TASK_URL)
                    .addHeader("token", SPUtils.getInstance().get("ayl_token", ""))
                    .post(body)
                    .build()
                client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        MainThreadDispatcher.runOnMain {
                            ToastUtil.showToast(e.message ?: e.toString())
                            EventBus.getDefault().post(EventMessage<Any>(6013))
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            val res = response.body()?.string() ?: ""
                            Log.e("XXXXXXXXX", "give_up task = $res")
                            val jsonObject = JSONObject(res)
                            val code = jsonObject.getInt("code")
                            // A successful give-up immediately calls robTask on the original
                            // BusData, which starts a new thread and a fresh rob request.
                            if (code == 200) {
                                robTask(data)
                            } else {
                                MainThreadDispatcher.runOnMain {
                                    ToastUtil.showToast(jsonObject.getString("msg"))
                                    EventBus.getDefault().post(EventMessage<Any>(6013))
                                }
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the device snapshot sent as "base" in every JSON request. It merges the maps of all
     * AllInfo entries plus a fresh BatteryInfo into one flat object and caches its string in
     * preferences. Any exception gives an empty JSONObject, so both paths return a non-null value
     * despite the nullable type.
     */
    fun buildBaseInfo(): JSONObject? {
        val mapInfo: MutableList<BaseInfo>
        var baseJSON: JSONObject? = null
        try {
            // 获取所有实例用来初始化本地MAP
            val builder = AllInfo.InfoBuilder(ActivityManager.getInstance().context).addClientId(SPUtils.getInstance().get("ayl_content", ""))
            mapInfo = builder.allInfo
            for (info in mapInfo) {
                if (info is NetInfo) {
                    val map: MutableMap<String, Any> = info.map
                    val speed = NetWorkSpeedUtils.getMaxSpeed()            //  B
                    // Converts bytes to kilobytes as a float. For example, a max speed of 5120
                    // becomes 5.0. The value is written into the NetInfo's own map, so the merge
                    // below picks it up.
                    map["downloadSpeed"] = speed * 1.0f / 1024f            //  KB
                }
            }
            // 电池
            val batteryInfo = BatteryInfo()
            batteryInfo.buildParams()
            // Added to mapInfo so that its map takes part in the merge loop below.
            mapInfo.add(batteryInfo)
            builder.addInfo(batteryInfo)
            val totalMap: MutableMap<String, Any> = HashMap()
            // putAll runs in list order, so a key present in two info maps keeps the later value.
            // BatteryInfo was appended last, so its keys win any clash.
            for (info in mapInfo) {
                val map: Map<String, Any> = info.map
                totalMap.putAll(map)
            }
            baseJSON = JSONObject(totalMap)
            // The same JSON text is saved under preference file and key "base" each time this
            // runs. The newest snapshot overwrites the previous one.
            PreferenceUtil.putValue(ActivityManager.getInstance().context, "base", "base", baseJSON.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            baseJSON = JSONObject()
        }
        return baseJSON
    }

}
