package app.task.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.appeal.TaskChecker
import app.runtime.ActivityStack
import app.runtime.AppConfig
import app.runtime.UserStore
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import com.yj.zbsdk.cpa.CpaTaskInfo
import app.ui.callback.CompletionCallback
import app.ui.callback.OrderListener
import app.util.AppContext
import com.yj.zbsdk.data.CheckAppData
import com.yj.zbsdk.data.TaskResponseResult
import com.yj.zbsdk.data.ZbTaskInfo
import com.yj.zbsdk.data.aso_home.AsoTaskInfo
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsInfo
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsInfo
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsImpl
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo
import com.yj.zbsdk.dialog.CplInformationDialog
import com.yj.zbsdk.dialog.RiskNotesDialog
import org.json.JSONObject

/**
 * Facade of the crowdsourcing task SDK (the com.yj.zbsdk screens). The host app registers its
 * user (`saveToken(oaid)` then `loadUserInfoWithCallback(json, cb)`, which hands back the task
 * platform token), opens the task screens (`releaseDefaultTask`, `openAsoTaskDetails`, ...,
 * `launch`) and reads task data (`getZbTaskList`, ...), which [TaskApiClient] fetches.
 *
 * Screens are started by class name so that this facade does not depend on each screen's code.
 */
class ZbSdk private constructor() {

    /** Hook for the host's banner in the task detail screens and the task state dialog. */
    interface TrackingHelper {
        fun onAttach(container: FrameLayout)
        fun showApplyBanner(container: FrameLayout)
        fun showSubmitBanner(container: FrameLayout)
    }

    fun interface StringResultCallback {
        fun onStringResult(result: String?)
    }

    interface UserInfoCallback {
        fun onSuccess()
        fun onFail(errCode: Int, errMsg: String?)
    }

    interface TokenCallback {
        fun onToken(token: String?)
    }

    interface OnTokenListener {
        fun onToken(token: String?)
    }

    interface ZbTaskCallback {
        fun onZbTaskLoaded(info: ZbTaskInfo?)
    }

    interface ZbMyTaskCallback {
        fun onZbMyTaskLoaded(info: ZbMyTaskInfo?)
    }

    interface ZbDetailsCallback {
        fun onZbDetailsLoaded(result: ZbTaskDetailsInfo?)
    }

    interface AsoTaskCallback {
        fun onAsoTaskLoaded(info: AsoTaskInfo?)
    }

    interface AsoDetailsCallback {
        fun onAsoDetailsLoaded(info: AsoTaskDetailsInfo?)
    }

    interface CpaDetailsCallback {
        fun onCpaDetailsLoaded(info: CpaTaskDetailsInfo?)
    }

    interface CpaListCallback {
        fun onCpaListLoaded(list: List<CpaTaskInfo>?)
    }

    interface CplDetailsCallback {
        fun onCplDetailsLoaded(info: CplTaskDetailsImpl?)
    }

    interface FlagCallback {
        fun onFlagResult(flag: Boolean)
    }

    interface BooleanResultCallback {
        fun onBoolResult(result: Boolean)
    }

    interface CheckAppCallback {
        fun onCheckAppResult(busData: CheckAppData?)
    }

    @JvmField
    var trackingHelper: TrackingHelper? = null

    /** Told (true) when a task screen took or gave up a task, so the host's task list reloads. */
    @JvmField
    var payCallback: app.ui.callback.BooleanResultCallback? = null

    /** Runs when a task screen asks the host to share the invitation. */
    @JvmField
    var shareCallback: CompletionCallback? = null

    /** Host's payment for the VIP orders the task screens create. */
    @JvmField
    var orderListener: OrderListener? = null

    var cacheManager: OrderListener?
        get() = orderListener
        set(value) {
            orderListener = value
        }

    /** Same callback as [payCallback], as the task screens reach it when they close after a task was taken or given up. */
    var taskRepository: app.ui.callback.BooleanResultCallback?
        get() = payCallback
        set(value) {
            payCallback = value
        }

    /** [taskRepository] as the detail screens call it (onStateChanged). */
    val taskApi: app.ui.callback.BooleanStateCallback?
        get() = payCallback?.let { callback -> app.ui.callback.BooleanStateCallback { callback.onResult(it) } }

    var taskService: CompletionCallback?
        get() = shareCallback
        set(value) {
            shareCallback = value
        }

    @JvmField
    var channel: String = ""

    @JvmField
    var carrier: String = ""

    @JvmField
    var category: String = ""

    /** Told of task clicks: "kind" (ASO/CPA), "click" (task id), "keyword". */
    private var sdkCallBack: ((HashMap<String, Any?>?) -> Unit)? = null

    /** Device report the task platform reads (see TaskApiClient.buildDeviceInfo). */
    val deviceInfo: String
        get() = TaskApiClient.getInstance().buildDeviceInfo()

    /** Keeps the device id (OAID) the SDK registers the user under. */
    fun saveToken(oaid: String?) {
        AppConfig.getInstance().setDeviceId(oaid)
        UserStore.oaid = oaid
    }

    fun setOaid(oaid: String?) = saveToken(oaid)

    /**
     * Registers the host's user (JSON with userid, name, head_img, oaid, openid) with the task
     * platform; the platform's token is kept as the authorization of later requests and handed
     * to [callback], which a failed request leaves uncalled.
     */
    fun loadUserInfoWithCallback(userInfo: String, callback: StringResultCallback?) {
        login(userInfo) { token, _, _ -> if (token != null) callback?.onStringResult(token) }
    }

    fun loadUserInfoWithCallback(userInfo: String, callback: UserInfoCallback?) {
        login(userInfo) { token, code, msg ->
            if (token != null) callback?.onSuccess() else callback?.onFail(code, msg)
        }
    }

    fun uploadUserInfo(userInfo: String, callback: StringResultCallback?) = loadUserInfoWithCallback(userInfo, callback)

    private fun login(userInfo: String, done: (String?, Int, String?) -> Unit) {
        val user = try {
            JSONObject(userInfo)
        } catch (e: Exception) {
            done(null, -1, e.message)
            return
        }
        val request = HttpClient.post(ApiConfig.getUserLoginUrl())
        val keys = user.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            request.param(key, user.opt(key))
        }
        request.param("device_no", AppConfig.getInstance().deviceId)
            .enqueue(object : ResponseCallback<String>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    val json = try {
                        JSONObject(response.body() ?: "")
                    } catch (e: Exception) {
                        done(null, -1, e.message)
                        return
                    }
                    val data = json.optJSONObject("data")
                    val token = data?.optString("token")
                    if (!TaskResponseResult.isSuccessCode(json.optInt("code", -1)) || token.isNullOrEmpty()) {
                        done(null, json.optInt("code", -1), json.optString("msg"))
                        return
                    }
                    val config = AppConfig.getInstance()
                    config.setImei(token)
                    config.setUserId(data.optString("user_id", config.userId ?: ""))
                    config.setCanGps(data.optBoolean("can_gps", config.canGps))
                    config.setIp_duration(data.optString("ip_duration", config.ip_duration))
                    UserStore.userId = user.optString("userid")
                    UserStore.userName = user.optString("name")
                    UserStore.headImg = user.optString("head_img")
                    UserStore.openid = user.optString("openid")
                    done(token, 0, null)
                }

                override fun onError(e: Exception?) {
                    done(null, -1, e?.message)
                }
            })
    }

    /**
     * "developerUserId&developerAppKey" identifies the host app to the task platform; [callBack]
     * hears of each task the user opens through this facade.
     */
    fun setZbSdkCallBack(key: String, callBack: (HashMap<String, Any?>?) -> Unit) {
        val parts = key.split("&", limit = 2)
        AppConfig.getInstance().setDeveloperUserId(parts[0])
        AppConfig.getInstance().setDeveloperAppKey(if (parts.size > 1) parts[1] else "")
        sdkCallBack = callBack
    }

    /** Hears each task the user opens through this facade: its kind and id. */
    @JvmField
    var taskOpenListener: ((String, String) -> Unit)? = null

    private fun reportClick(kind: String, id: String) {
        sdkCallBack?.invoke(hashMapOf("kind" to kind, "click" to id, "keyword" to ""))
        taskOpenListener?.invoke(kind, id)
    }

    /**
     * The host started sharing the VIP invitation: the VIP screen reloads its trial state
     * (event "ZB_SHARE_TRY_VIP_REFRESH_KEY").
     */
    fun refresh() = app.util.EventBus.getInstance().post("ZB_SHARE_TRY_VIP_REFRESH_KEY", "")

    fun reportShareStart() = refresh()

    // ---- task data ----

    fun getZbTaskList(page: Int, keywords: String?, callback: ZbTaskCallback) =
        TaskApiClient.getInstance().fetchZbTaskList(page, keywords ?: "", callback)

    fun getZbMyTaskList(page: Int, status: String?, callback: ZbMyTaskCallback) =
        TaskApiClient.getInstance().fetchMyTasks<Any>(page, status ?: "", callback)

    fun getZbTaskDetails(taskId: String?, payFlag: Boolean, statusType: Int, type: Int, price: String?, callback: ZbDetailsCallback) =
        TaskApiClient.getInstance().fetchZbTaskDetails(taskId ?: "", payFlag, statusType, type, price ?: "0", callback)

    fun getAsoTaskList(page: Int, keywords: String?, callback: AsoTaskCallback) =
        TaskApiClient.getInstance().fetchAsoTaskList(page, keywords ?: "", callback)

    fun getAsoTaskDetails(taskId: String?, payFlag: Boolean, statusType: Int, type: Int, price: String?, callback: AsoDetailsCallback) =
        TaskApiClient.getInstance().fetchAsoTaskDetails(taskId ?: "", payFlag, statusType, type, price ?: "0", callback)

    /** Risk check of the installed apps: a failed check names the risky app in a [RiskNotesDialog] over the top screen. */
    fun checkAppRisk() = checkAppPass(object : CheckAppCallback {
        override fun onCheckAppResult(busData: CheckAppData?) {
            val activity = ActivityStack.getTopActivity()
            if (busData != null && !busData.pass && activity != null && !activity.isFinishing) {
                RiskNotesDialog.create(activity).setRiskSoftware(busData.name).setOnConfirmListener(null).show()
            }
        }
    })

    /** Risk check of the installed apps; null when the check could not be made. */
    fun checkAppPass(callback: CheckAppCallback) {
        TaskChecker().checkApps(object : TaskChecker.CheckListener {
            override fun onError() = callback.onCheckAppResult(null)
            override fun onSuccess(checkData: CheckAppData) = callback.onCheckAppResult(checkData)
        })
    }

    // ---- screens ----

    /** Opens a crowdsourcing (ZB) task's detail screen. */
    fun releaseDefaultTask(id: Any?, source: Int, type: Int, price: String?) =
        open(ZB_TASK_DETAILS, taskExtras(id, source, type, price))

    /** Same screen as [releaseDefaultTask], for the task home's list flow. */
    fun getDefaultTaskFlow(id: Any?, source: Int, type: Int, price: String?) = releaseDefaultTask(id, source, type, price)

    fun openAsoTaskDetails(id: Any?, source: Int, type: Int, price: String?) {
        reportClick("ASO", id.toString())
        open(ASO_TASK_DETAILS, taskExtras(id, source, type, price))
    }

    fun openCpaTaskDetails(id: Any?, source: Int, type: Int, price: String?) {
        reportClick("CPA", id.toString())
        open(CPA_TASK_DETAILS, taskExtras(id, source, type, price))
    }

    /** Loads a CPL (game) task and shows its game information. */
    fun openCplTaskDetails(id: Any?, payFlag: Int) {
        TaskApiClient.getInstance().fetchCplTaskDetails(id.toString(), payFlag, object : CplDetailsCallback {
            override fun onCplDetailsLoaded(info: CplTaskDetailsImpl?) {
                val activity = ActivityStack.getTopActivity()
                if (info != null && activity != null && !activity.isFinishing) {
                    CplInformationDialog.create(activity).bind(info.gameInfo).show()
                }
            }
        })
    }

    fun launch() = open(TASK_HOME)
    fun openTask() = open(ZB_TASK_HOME)
    fun openMyCollect() = open("com.yj.zbsdk.module.zb.ZB_MyCollectActivity")
    fun openMyAttention() = open("com.yj.zbsdk.module.zb.ZB_MyAttentionActivity")
    fun openSystemInform() = open("com.yj.zbsdk.module.zb.ZB_SystemInformActivity")
    fun openRankCurrent() = open("com.yj.zbsdk.module.RankCurrentActivity")
    fun openAppeal() = open("com.yj.zbsdk.module.zb.ZB_AppealActivity")
    fun openBrowsingHistory() = open("com.yj.zbsdk.module.zb.ZB_BrowsingHistoryActivity")
    fun openChatOfficial() = open("com.yj.zbsdk.module.zb.ZB_ChatOfficialActivity")
    fun openMyMessage() = open("com.yj.zbsdk.module.zb.ZB_MyMessageActivity")
    fun openMyOrderReceiving() = open("com.yj.zbsdk.module.zb.ZB_MyOrderReceivingActivity")
    fun openRewardList() = open("com.yj.zbsdk.module.zb.ZB_RewardListActivity")
    fun openVipAccept() = open("com.yj.zbsdk.module.zb.ZB_VipAcceptActivity")
    fun openVipAccept(context: Context) = open("com.yj.zbsdk.module.zb.ZB_VipAcceptActivity", null, context)
    fun openPermissionsTips() = open("com.yj.zbsdk.module.aso.ASO_PermissionsTipsActivity")
    fun openComplaintList() = open("com.yj.zbsdk.module.zb.ZB_ComplaintListActivity")

    /** The audit rules page, in the SDK's web screen. */
    fun openAuditWebView(context: Context) {
        val extras = Bundle()
        extras.putString("title", "审核规则")
        extras.putString("url", ApiConfig.getTakeRulesUrl())
        open("com.yj.zbsdk.module.WebViewActivity", extras, context)
    }

    private fun taskExtras(id: Any?, source: Int, type: Int, price: String?): Bundle {
        val extras = Bundle()
        extras.putString("id", id?.toString())
        extras.putInt("source", source)
        extras.putInt("type", type)
        extras.putString("price", price)
        return extras
    }

    private fun open(className: String, extras: Bundle? = null, from: Context? = null) {
        val context = from ?: ActivityStack.getCurrentContext() ?: AppContext.get()
        val intent = Intent().setClassName(context, className)
        if (extras != null) intent.putExtras(extras)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        private const val TASK_HOME = "com.yj.zbsdk.module.TaskHomeNewActivity"
        private const val ZB_TASK_HOME = "com.yj.zbsdk.module.zb.ZB_TaskHomeActivity"
        private const val ZB_TASK_DETAILS = "com.yj.zbsdk.module.zb.ZB_TaskDetailsActivity"
        private const val ASO_TASK_DETAILS = "com.yj.zbsdk.module.aso.ASO_TaskDetailsActivity"
        private const val CPA_TASK_DETAILS = "com.yj.zbsdk.module.cpa.CPA_TaskDetailsActivity"

        private val sdk by lazy {
            // Starts ActivityStack's tracking as early as the host first touches the SDK.
            runCatching { AppContext.get() }
            ZbSdk()
        }

        @JvmStatic
        fun getInstance(): ZbSdk = sdk
    }
}
