/*
 * Shows a paged task list in a pull-to-refresh layout, a highlighted tip task with a countdown,
 * and category buttons whose clicks go to a shared listener. A refresh starts automatically in
 * initData, or comes from the event a finished countdown posts. It runs a task flow, then fetches
 * the tip, shows or hides the tips box, restarts the countdown and reloads page 1. Load-more runs
 * a similar flow and appends the next page. Both paths share currentPage, which after each
 * successful page holds the next page to request, and each path disables the other while its list
 * request runs.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ApiConfig
import app.task.api.ZbSdk
import zb.task.flow.AsoDownloadStep
import zb.task.flow.AsoFlowNode
import zb.task.flow.ChainCallback
import zb.task.flow.RequestHeaderStep
import zb.task.flow.TaskFlow
import zb.task.flow.TaskFlowRegistry
import app.runtime.ActivityStack
import app.runtime.AppConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.core.refresh.listener.OnRefreshListener
import app.util.EventBus
import com.zaltavia.utils.json.JsonUtils
import app.util.TimeUtil
import app.order.OrderSource
import app.task.api.ui.CloseConfirmHelper
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.data.ZbTaskInfo
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.module.presenter.ZB_TaskPresenter
import org.json.JSONException
import org.json.JSONObject

class ZB_TaskHomeFragment : BaseFragment(), LoadListener, OnRefreshListener {
    /**
     * The ID of each constant is the value the matching category button passes to
     * OnTaskClickListener.onClick.
     */
    enum class TaskType(val ID: kotlin.Int) {
        TASKSEARCH(0),
        TASKZBSALA(1),
        TASKDEMO(2),
        TASKGAME(3)
    }

    interface OnTaskClickListener {
        fun onClick(type: kotlin.Int)
    }
    /**
     * Created on first access from the host activity, so that access must happen while the
     * fragment is attached or activity!! throws.
     */
    val presenter: ZB_TaskPresenter by lazy { ZB_TaskPresenter(activity!!) }
    /**
     * Starts empty and is first built in initView. Clicking a row whose data is a ZbTaskInfoData
     * starts the default task flow for its id, with the ORDER source, 0 and "0".
     */
    val adapter: ZB_TaskAllListAdapter by lazy {
        ZB_TaskAllListAdapter(activity!!, ArrayList()).apply {
            setItemClickListener(object : ZB_TaskAllListAdapter.ItemClickListener {
                override fun <T> onItemClick(data: T, position: kotlin.Int) {
                    if (data is ZbTaskInfoData) {
                        ZbSdk.getInstance().getDefaultTaskFlow(
                            data.id,
                            OrderSource.ORDER.source,
                            0,
                            "0"
                        )
                    }
                }
            })
        }
    }
    /**
     * Next page for load-more to request. A refresh resets it to 1 and every loaded page adds one.
     * For example, a refresh loads page 1 and leaves 2, so the next load-more asks for page 2.
     */
    var currentPage: kotlin.Int = 1
    /**
     * Holds at most one live countdown: startCountDown replaces it, and both destroy callbacks
     * cancel it.
     */
    var countDownTask: CloseConfirmHelper? = null

    /**
     * The listener lives in the companion, so it is shared by every instance and outlives them.
     */
    companion object {
        // Receives the clicks on the task category buttons
        private var listener: OnTaskClickListener? = null

        fun getListener(): OnTaskClickListener? = listener

        @JvmStatic
        fun newInstance(): ZB_TaskHomeFragment = ZB_TaskHomeFragment()

        /**
         * The listener is stored statically, not on the returned fragment, so the latest call wins
         * for all instances.
         */
        @JvmStatic
        fun newInstance( listener:OnTaskClickListener): ZB_TaskHomeFragment {
            val fragment: ZB_TaskHomeFragment = ZB_TaskHomeFragment()
            setListener(listener);
            return fragment
        }

        fun setListener(listener: OnTaskClickListener?) {
            ZB_TaskHomeFragment.listener = listener
        }
    }

    override fun getLayoutId(): kotlin.Int = R.layout.zb_fragment_home

    /**
     * autoRefresh makes the layout call onRefresh, which loads the tip and then page 1.
     */
    override fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
    }

    override fun initListener() {
        // Only hides the box. A running countdown keeps ticking and still posts the refresh event
        // when it ends.
        requireView().findViewById<ImageView>(R.id.btnDismiss).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.boxTips).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.btnSearch).setOnClickListener {
            ActivityStack.startActivity(ZB_SearchActivity::class.java);
        }
        requireView().findViewById<FrameLayout>(R.id.btnTaskSearch).setOnClickListener {
            listener?.onClick(TaskType.TASKSEARCH.ID)
        }
        requireView().findViewById<FrameLayout>(R.id.btnTaskSala).setOnClickListener {
            listener?.onClick(TaskType.TASKZBSALA.ID)
        }
        requireView().findViewById<FrameLayout>(R.id.btnTaskDemo).setOnClickListener {
            listener?.onClick(TaskType.TASKDEMO.ID)
        }
        requireView().findViewById<FrameLayout>(R.id.btnTaskGame).setOnClickListener {
            listener?.onClick(TaskType.TASKGAME.ID)
        }

        // Load-more stays off while the list does not fill the screen.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMoreWhenContentNotFull(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(this)
        requireView().findViewById<TextView>(R.id.btnMyOrder).setOnClickListener {
            ActivityStack.startActivityWithBundle(ZB_MyOrderReceivingActivity1::class.java, null);
        }

        registerRefreshReceiver()
    }

    // Reloads the tips whenever the countdown posts the home refresh event
    private fun registerRefreshReceiver() {
        // The payload is ignored. Any post with this key reloads both the tip and the list, and
        // the subscription is bound to the view's lifecycle owner.
        EventBus.getInstance().subscribe<String>("ZB_HOME_REFRESH_KEY", "") {
            loadTipsData()
        }.bind(viewLifecycleOwner);
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    /**
     * onTick calls requireView, which throws once the view is gone, so the countdown must stop
     * here. onDestroy repeats the cancel.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTask?.cancel(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTask?.cancel(true)
    }

    /**
     * Pull-up path. After the flow's steps, it fetches currentPage with an empty second argument
     * and appends the result.
     */
    override fun onLoadMore(refreshLayout: RefreshController) {
        TaskFlowRegistry
            .createTask("ZB_TASK_POST_INFO_HOME_LIST")
            .addStep(RequestHeaderStep())
            .addStep(AsoDownloadStep())
            .setChainCallback(object : ChainCallback<Boolean?, Boolean?> {
                // The step arguments are ignored, and each call to onStep issues a fetch.
                override fun onStep(
                    task: TaskFlow<*>?,
                    s: Boolean?,
                    e: Boolean?,
                    node: AsoFlowNode?,
                    isSkipToEnd: kotlin.Boolean,
                    isSkipped: kotlin.Boolean
                ) {
                    // Refresh is off during the fetch so a reload cannot reset currentPage
                    // mid-page.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)
                    ZbSdk.getInstance().getZbTaskList(
                        currentPage, "", object : ZbSdk.ZbTaskCallback {
                            override fun onZbTaskLoaded(data: ZbTaskInfo?) {
                                // A null result ends load-more as failed and leaves currentPage
                                // alone, so the next pull retries the same page.
                                if (data == null) {
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(false)
                                } else {
                                    adapter.appendItems(data.getZbTaskInfoData().toMutableList())
                                    // For example, page 2 of 3 leaves load-more open, while page 3
                                    // of 3 shows no more data.
                                    if (data.getCurrentPage() < data.getTotalPage()) {
                                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(true)
                                    } else {
                                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                                    }
                                    currentPage++
                                }
                                // Refresh is re-enabled on both outcomes.
                                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
                            }
                        })
                }
            })
            .prepare()
            .execute()
    }

    /**
     * Refresh path. The tip request runs inside the flow callback, and the page-1 list request
     * runs inside the tip's response, so the list reloads only after a tip response arrives.
     */
    fun loadTipsData() {
        TaskFlowRegistry
            .createTask("ZB_TASK_POST_INFO_TIPS")
            .addStep(RequestHeaderStep())
            .addStep(AsoDownloadStep())
            .setChainCallback(object : ChainCallback<Boolean?, Boolean?> {
                override fun onStep(
                    task: TaskFlow<*>?,
                    s: Boolean?,
                    e: Boolean?,
                    node: AsoFlowNode?,
                    isSkipToEnd: kotlin.Boolean,
                    isSkipped: kotlin.Boolean
                ) {
                    // kind is 0, and the authorization header carries the device imei from
                    // AppConfig.
                    HttpClient.post(ApiConfig.getTaskTipsUrl())
                        .param("kind", 0)
                        .header("authorization", AppConfig.getInstance().imei)
                        .execute(object : ResponseCallback<String>() {
                            override fun onResponse(response: HttpResponse<String, String>) {
                                val res = "${response.body}"
                                // A non-JSON body (an error answer has none: "null") or one without
                                // a "data" object reads as no tips, so the list reload below still runs.
                                val json: JSONObject? = try { JSONObject(res) } catch (e: JSONException) { null }
                                // Falls back to a new Zb_NewTaskData, so data is never null below.
                                val data: Zb_NewTaskData = JsonUtils.fromJson(json?.optJSONObject("data"), Zb_NewTaskData::class.java) as Zb_NewTaskData? ?: Zb_NewTaskData()
                                // The box shows only if has is true and count_down is above zero.
                                // A count_down of 0 hides it even when has is true.
                                if (data.has && data.count_down > 0) {
                                    adapter.setSelectedId(data.task_id)
                                    requireView().findViewById<LinearLayout>(R.id.boxTips).visibility = (View.VISIBLE)
                                    requireView().findViewById<TextView>(R.id.tvPrice).setText(data.price.toString() + getCurrencyUnit(data.is_coin))
                                    startCountDown(data.count_down)
                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.boxTips).visibility = (View.GONE)
                                }
                                // Set on both branches. It opens the task_id from this response,
                                // replacing the earlier handler.
                                requireView().findViewById<LinearLayout>(R.id.boxTips).setOnClickListener {
                                    ZbSdk.getInstance().getDefaultTaskFlow(
                                        data.task_id,
                                        OrderSource.ORDER.source,
                                        0,
                                        "0"
                                    )
                                }
                                // Reset before the fetch so page 1 is requested. Load-more stays
                                // off until the fetch returns.
                                currentPage = 1
                                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
                                ZbSdk.getInstance().getZbTaskList(
                                    currentPage, "", object : ZbSdk.ZbTaskCallback {
                                        override fun onZbTaskLoaded(data: ZbTaskInfo?) {
                                            if (data != null) {

                                                // Replaces the rows rather than appending them. On a
                                                // null result the old rows stay and currentPage
                                                // remains 1.
                                                adapter.setList(data.getZbTaskInfoData().toMutableList())
                                                // A single-page result, such as page 1 of 1, ends
                                                // load-more at once. Otherwise load-more is simply
                                                // re-enabled below.
                                                if (data.getCurrentPage() >= data.getTotalPage()) {
                                                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                                                        .finishLoadMoreWithNoMoreData()
                                                }
                                                currentPage++
                                            }
                                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
                                            // The refresh is ended whether or not the list loaded.
                                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(1000)
                                        }
                                    })
                            }
                        })
                }
            })
            .prepare()
            .execute()
    }

    override fun onRefresh(refreshLayout: RefreshController) {
        loadTipsData()
    }

    /**
     * 1 picks the coin unit and any other value picks yuan. For example, price 5 with is_coin 0
     * shows 5元.
     */
    fun getCurrencyUnit(is_coin: kotlin.Int): String = if (is_coin == 1) "金币" else "元"

    /**
     * The old countdown is cancelled first, so two timers never both update the digits and both
     * post the refresh event.
     */
    fun startCountDown(count: kotlin.Int) {
        countDownTask?.cancel(true)
        countDownTask = CloseConfirmHelper(count, object : CloseConfirmHelper.CloseConfirmListener {
            override fun onTick(time: kotlin.Int) {
                // The formatted text must have three colon-separated parts, for hours, minutes and
                // seconds, because split[2] is read below.
                var toKotlin: String = TimeUtil.format(time.toString(), TimeUtil.Format.HHmmss)
                var split: List<String> = toKotlin.split(":")
                requireView().findViewById<TextView>(R.id.tv_time_1).text = split[0]
                requireView().findViewById<TextView>(R.id.tv_time_2).text = split[1]
                requireView().findViewById<TextView>(R.id.tv_time_3).text = split[2]
            }

            // The posted event reaches registerRefreshReceiver, so an expired tip leads to a fresh
            // tip and list load.
            override fun onFinish() {
                EventBus.getInstance().post("ZB_HOME_REFRESH_KEY", "");
                requireView().findViewById<LinearLayout>(R.id.boxTips).visibility = View.GONE
            }
        })
    }
}
