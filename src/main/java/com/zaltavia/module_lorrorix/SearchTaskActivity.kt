/*
 * Lists tasks fetched through the Moku ApiDataHelper and opens the matching Moku detail screen
 * when one is tapped. Each onResume and each retry puts the screen back into its loading state and
 * calls loadTasks. loadTasks hands a TaskListCallback to getTaskList, and that callback later
 * fills adapter and taskList and decides what is visible. Four views are always switched as a set:
 * the loading view alone, the retry button alone, or the list plus the jump banner. apiDataHelper
 * is kept in a field so that onDestroy can close its disposable.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_lorrorix.adapter.SearchTaskAdapter
import com.zaltavia.module_lorrorix.decoration.LorrorixSearchItemDecoration
import com.zaltavia.module_lorrorix.fragment.Home4Fragment
import com.zaltavia.module_lorrorix.widget.AuditStatusNewDialog as AuditStatusDialog
import com.zaltavia.module_lorrorix.widget.TaskTips1Dialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.LoadingInitView
import com.zaltavia.view.MyImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.report.ReportManager

/**
 * 搜索任务
 */
@Route(path = "/moduleCoreLorrorix/SearchTaskActivity", name = "搜索rw主页面")
class SearchTaskActivity : BaseActivity() {

    /**
     * Public because TaskListCallback writes the list and header into it. It starts empty. Its
     * data size decides whether a failed or empty load shows the retry button or keeps the old
     * list.
     */
    val adapter = SearchTaskAdapter(arrayListOf())

    /**
     * Assigned by TaskListCallback only when a load returns a non-empty filtered list.
     */
    var taskList: List<ClientSampleTaskData> = arrayListOf()

    override fun getLayoutId(): Int = R.layout.activity_search_task

    override fun initView() {
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
        findViewById<TextView>(R.id.tv_title_name).text = "搜索${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}教程，去观看"
        findViewById<RecyclerView>(R.id.mRecylerview).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRecylerview).addItemDecoration(LorrorixSearchItemDecoration(DensityUtils.dp2px(10f)))
        findViewById<RecyclerView>(R.id.mRecylerview).adapter = adapter
        // Until the preference flag is true, a TaskTips1Dialog with Home4Fragment.newUserVideo1
        // comes first, and the task opens only from the dialog's onclick callback. With the flag
        // set, the task opens directly. Both branches then run the same open-and-report steps.
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            if (!SPUtils.getInstance().get("key_lorrorix_course_tips_search", false)) {
                TaskTips1Dialog.show(this@SearchTaskActivity, Home4Fragment.newUserVideo1, object : TaskTips1Dialog.OnClick {
                    override fun onclick() {
                        // The type check guards every cast below. An item of any other type does
                        // nothing, and no action is reported for it.
                        if (adapter.data[position] is ClientSampleTaskData) {
                            if ((adapter.data[position] as ClientSampleTaskData).cpl) {
                                // CPL tasks open by taskDataId alone; other tasks open by taskType
                                // plus taskDataId. The screen is started from ActivityManager's
                                // current activity rather than from this.
                                MokuHelper.startMokuCPLDetailActivity(ActivityManager.getInstance().currentActivity(), (adapter.data[position] as ClientSampleTaskData).taskDataId, null)
                            } else {
                                MokuHelper.startMokuDetailActivity(ActivityManager.getInstance().currentActivity(), (adapter.data[position] as ClientSampleTaskData).taskType, (adapter.data[position] as ClientSampleTaskData).taskDataId)
                            }
                            // The reported text carries the task's desc and showMoney.
                            ReportManager.reportAction("点击蘑菇星球" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，标题：" + (adapter.data[position] as ClientSampleTaskData).desc + "搜索；价格：" + (adapter.data[position] as ClientSampleTaskData).showMoney + "元；")
                        }
                    }
                })
            } else {
                if (adapter.data[position] is ClientSampleTaskData) {
                    if ((adapter.data[position] as ClientSampleTaskData).cpl) {
                        MokuHelper.startMokuCPLDetailActivity(ActivityManager.getInstance().currentActivity(), (adapter.data[position] as ClientSampleTaskData).taskDataId, null)
                    } else {
                        MokuHelper.startMokuDetailActivity(ActivityManager.getInstance().currentActivity(), (adapter.data[position] as ClientSampleTaskData).taskType, (adapter.data[position] as ClientSampleTaskData).taskDataId)
                    }
                    ReportManager.reportAction("点击蘑菇星球" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，标题：" + (adapter.data[position] as ClientSampleTaskData).desc + "搜索；价格：" + (adapter.data[position] as ClientSampleTaskData).showMoney + "元；")
                }
            }

        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Opens the audit status dialog without reading any data from this screen.
        findViewById<TextView>(R.id.tv_my_order).setOnClickListener { AuditStatusDialog().show(this@SearchTaskActivity) }
        // When newUserVideo1 is null or empty, only a toast appears. Otherwise the video goes to
        // NewsTaskVideo3Activity. The action is reported in both cases.
        findViewById<LinearLayout>(R.id.btn_jump).setOnClickListener {
            if (TextUtils.isEmpty(Home4Fragment.newUserVideo1)) {
                ToastUtil.showToast("暂无视频！")
            } else {
                RouteNavigator.navigate(context, NewsTaskVideo3Activity::class.java, Home4Fragment.newUserVideo1)
            }
            ReportManager.reportAction("点击搜索${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}教程")
        }

        // Repeats the loading-state reset from onResume before loading again, so that only the
        // loading view shows while the request runs.
        findViewById<TextView>(R.id.btn_retry).setOnClickListener {
            findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
            findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
            findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
            loadTasks()
        }

        // Hides only the banner. The next load that shows the list makes it visible again.
        findViewById<MyImageView>(R.id.btn_diss).setOnClickListener { findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE }
    }

    override fun initListener() {
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * apiDataHelper is set only once loadTasks reaches the request, so nothing is closed if no
     * request was started.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (apiDataHelper != null) {
            apiDataHelper!!.closeDisposable()
        }
    }

    /**
     * Reloads on every resume, so returning from a detail screen refreshes the list. Views are
     * reset first so the loading view shows until the callback or loadTasks changes them.
     */
    override fun onResume() {
        super.onResume()
        findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
        findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
        loadTasks()
    }

    var apiDataHelper: ApiDataHelper? = null
    @SuppressLint("CheckResult")
    fun loadTasks() {
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            if (adapter.data.size == 0) {
                findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
                findViewById<TextView>(R.id.btn_retry).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
                findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
            } else {
                findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
                findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
                findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.btn_jump).visibility = View.VISIBLE
            }
            return
        }
        try {
            apiDataHelper = ApiDataHelper.getInstance(Utils.getAppContext())
            // Passes 1 and 200 to getTaskList. The result arrives asynchronously in
            // TaskListCallback.success or error.
            apiDataHelper?.getTaskList(Utils.getAppContext(), 1, 200, TaskListCallback(this@SearchTaskActivity))
        } catch (e: Exception) {
            if (adapter.data.size == 0) {
                findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
                findViewById<TextView>(R.id.btn_retry).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
                findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
            } else {
                findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
                findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
                findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.btn_jump).visibility = View.VISIBLE
            }
        }
    }

}
