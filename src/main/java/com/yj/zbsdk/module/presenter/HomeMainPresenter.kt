package com.yj.zbsdk.module.presenter

import android.content.Context
import android.view.View
import app.runtime.AppConfig
import app.task.api.ApiConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.util.ResponseChecker
import com.google.gson.Gson
import com.yj.zbsdk.data.ZbTaskInfoImpl
import com.yj.zbsdk.data.zb_tabs.ZbTabsData
import com.yj.zbsdk.data.zb_tabs.ZbTaskRedDotNewData
import com.yj.zbsdk.view.FloatFrameLayout1
import org.json.JSONObject

/**
 * Data of the task home (tabs and the paged task list of the chosen tab) and of the order screens'
 * red dots. Requests carry the platform token as "authorization" and are tagged so that
 * [cancelRequests] can stop them.
 */
class HomeMainPresenter(private val context: Context) {

    interface TabsListener {
        fun onTabsLoaded(tabsData: ZbTabsData)
    }

    interface TaskInfoListener {
        fun onFinish()
        fun onSuccess(data: ZbTaskInfoImpl, isHave: Boolean)
    }

    private var currentPage = 1
    private var taskId = 0

    /** Red dot of the "not passed" order tab. */
    var unpassDot: View? = null

    /** Red dot of the "completed" order tab. */
    var completeDot: View? = null

    /** The appeal button, which shows the number of appeals waiting. */
    var floatLayout: FloatFrameLayout1? = null

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    /** The tab whose tasks [loadTaskInfo] loads. */
    fun setTaskId(id: Int) {
        taskId = id
    }

    fun loadTabs(listener: TabsListener) {
        HttpClient.get(ApiConfig.getTaskTabsUrl())
            .tag(TAG)
            .header("authorization", AppConfig.getInstance().imei)
            .enqueue(object : ResponseCallback<String>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    if (!ResponseChecker.isSuccess(response)) return
                    val data = JSONObject(response.body()).optJSONObject("data") ?: return
                    listener.onTabsLoaded(Gson().fromJson(data.toString(), ZbTabsData::class.java))
                }
            })
    }

    /**
     * Loads page [currentPage] of the chosen tab; on success the page count advances and
     * isHave tells whether more pages follow. [isShow] shows the waiting dialog meanwhile.
     */
    fun loadTaskInfo(isShow: Boolean, listener: TaskInfoListener) {
        val callback = object : ResponseCallback<String>(if (isShow) context else null, if (isShow) "加载中" else null) {
            override fun onSuccess(response: HttpResponse<String, String>) {
                if (!ResponseChecker.isSuccess(response)) return
                val info = ZbTaskInfoImpl(JSONObject(response.body()).optJSONObject("data"))
                val isHave = info.currentPage < info.totalPage
                currentPage = info.currentPage + 1
                listener.onSuccess(info, isHave)
            }

            override fun onFinish() {
                super.onFinish()
                listener.onFinish()
            }
        }
        HttpClient.post(ApiConfig.getZbTaskListUrl())
            .tag(TAG)
            .header("authorization", AppConfig.getInstance().imei)
            .param("page", currentPage)
            .param("task_type_id", taskId)
            .enqueue(callback)
    }

    /** Shows or hides the order tabs' red dots and the appeal button's count. */
    fun refreshRedDot() {
        HttpClient.get(ApiConfig.getOrderRedDotUrl())
            .tag(TAG)
            .header("authorization", AppConfig.getInstance().imei)
            .enqueue(object : ResponseCallback<String>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    if (!ResponseChecker.isSuccess(response)) return
                    val data = JSONObject(response.body()).optJSONObject("data") ?: return
                    val dots = Gson().fromJson(data.toString(), ZbTaskRedDotNewData::class.java)
                    unpassDot?.visibility = if (dots.unpass) View.VISIBLE else View.GONE
                    completeDot?.visibility = if (dots.complete) View.VISIBLE else View.GONE
                    floatLayout?.setNum(dots.appeal)
                    floatLayout?.setNumVisible(dots.appeal > 0)
                }
            })
    }

    fun cancelRequests() = HttpClient.cancel(TAG)

    companion object {
        private const val TAG = "HomeMainPresenter"
    }
}
