/*
 * Shows a two-column grid of search tasks fetched through ApiDataHelper, with an extra header for
 * the first task when its apply record has status 0. showLoadingState switches the screen to its
 * loading view and calls loadTasks, which sends one request only when an OAID or a device id is
 * available. TaskListCallback filters the result, fills the shared adapter and sets the loading
 * view, retry button, list and jump button. Clicks on items or on the header open the Moku detail
 * screen for that task; onResume reloads after the first load, and onDestroy closes the helper's
 * disposable.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.report.ReportManager
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_lorrorix.NewsTaskVideo3Activity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.MoguAdapter
import com.zaltavia.module_lorrorix.widget.TaskTips1Dialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.MyButton
import de.hdodenhof.circleimageview.CircleImageView
import com.zaltavia.frame.common.router.RouteNavigator
import kotlinx.android.synthetic.main.lorrorix_fragment_crowdsourcing_task.*

class SearchTaskFragment : LazyLoadFragment() {

    // Kept so that onDestroy calls closeDisposable on the same instance that made the last
    // request; it stays null while loadTasks has made no request.
    var apiDataHelper: ApiDataHelper? = null

    // Shared by the callback, the grid and the click handler; its data is typed Any, so clicks
    // check for ClientSampleTaskData before casting.
    val adapter: MoguAdapter = MoguAdapter(ArrayList<Any>())
    // Holds the last filtered result and is replaced on every successful load.
    var tasks: List<ClientSampleTaskData> = ArrayList()

    // Inflated with the list as parent but not attached, so the adapter can add it as a header
    // later.
    private fun createHeaderView(): View {
        return layoutInflater.inflate(R.layout.header_crowdsourcing, mRecylerview as ViewGroup, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.lorrorix_fragment_crowdsourcing_task
    }

    // Also reached from the retry button: all content is hidden and a fetch starts, so the loading
    // view stays until a callback or the catch block changes it.
    override fun showLoadingState() {
        view_init_loading.visibility = View.VISIBLE
        btn_retry.visibility = View.GONE
        btn_jump.visibility = View.GONE
        mRecylerview.visibility = View.GONE
        loadTasks()
    }

    @SuppressLint("CheckResult")
    fun loadTasks() {
        // When both the OAID and the device id are empty, no request is sent and the loading view
        // stays visible.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            try {
                apiDataHelper =
                    ApiDataHelper.getInstance(Utils.getAppContext())
                // Asks for page 1 with a size of 200; no further page is requested from this
                // fragment.
                apiDataHelper?.getTaskList(
                    Utils.getAppContext(), 1, 200, TaskListCallback()
                )
            } catch (e: Exception) {
                // A synchronous failure follows the same rule as error(): with an empty adapter
                // only the retry button shows, otherwise the earlier list and the jump button stay
                // visible.
                if (adapter.data.size == 0) {
                    view_init_loading.visibility = View.GONE
                    btn_retry.visibility = View.VISIBLE
                    btn_jump.visibility = View.GONE
                    mRecylerview.visibility = View.GONE
                } else {
                    view_init_loading.visibility = View.GONE
                    btn_retry.visibility = View.GONE
                    mRecylerview.visibility = View.VISIBLE
                    btn_jump.visibility = View.VISIBLE
                }
            }
        }
    }

    inner class TaskListCallback : ApiDataCallBack<ClientSampleTaskDataList> {
        /**
         * A task is dropped if it is CPL, easy, or has taskType 1; for example cpl=false,
         * easy=false, taskType=2 is kept, while taskType=1 is removed even if the other two flags
         * are false.
         */
        override fun success(code: Int, result: ClientSampleTaskDataList) {
            //剔除CPL任务
            tasks = result.list.filter { taskList ->
                !(taskList.cpl || taskList.easy || taskList.taskType == 1)
            }

            // The adapter is updated before the view check, so data is kept after the view is
            // gone; the visibility calls below use synthetic view lookups, which need a live view,
            // hence the return.
            adapter.setList(tasks)
            if (view == null) return
            view_init_loading.visibility = View.GONE
            btn_retry.visibility = View.GONE
            mRecylerview.visibility = View.VISIBLE
            btn_jump.visibility = View.VISIBLE

            // Only the first filtered task can become the header; an empty list gives null here
            // and execution falls through to removing any header.
            val tspb = tasks.firstOrNull()
            if (tspb != null && tspb.taskDataApplyRecord != null) {
                val record = tspb.taskDataApplyRecord
                // Only a record with status 0 builds a header; a missing record or any other
                // status leaves the list without a header.
                if (record != null && record.status == 0) {
                    var headerView = layoutInflater.inflate(
                        R.layout.header_crowdsourcing,
                        mRecylerview as ViewGroup,
                        false
                    )
                    // The header hides its give-up button and wires the complete button and the
                    // whole header to the same detail screen for this task.
                    headerView.findViewById<MyButton>(R.id.btn_giveup).visibility = View.GONE
                    headerView.findViewById<MyButton>(R.id.btn_to_complete)
                        .setOnClickListener(
                            HeaderButtonClickListener(
                                tspb.cpl,
                                tspb.taskDataId,
                                tspb.taskType
                            )
                        )
                    headerView.setOnClickListener(
                        HeaderItemClickListener(
                            tspb.cpl,
                            tspb.taskDataId,
                            tspb.taskType
                        )
                    )
                    GlideEngine.createGlideEngine()
                        .loadImage(
                            activity!!, tspb.icon,
                            headerView.findViewById<CircleImageView>(R.id.img_head)
                        )
                    headerView.findViewById<TextView>(R.id.item_title).setText(tspb.showName)
                    headerView.findViewById<TextView>(R.id.item_descrbe).setText("剩")
                    headerView.findViewById<TextView>(R.id.item_descrbe_residue)
                        .setText(tspb.surplusNum.toString())
                    headerView.findViewById<TextView>(R.id.item_tag).setText(
                        if (TextUtils.isEmpty(tspb.desc)) "" else tspb.desc
                    )
                    headerView.findViewById<TextView>(R.id.item_tag).visibility =
                        if (TextUtils.isEmpty(tspb.desc)) View.GONE else View.VISIBLE
                    headerView.findViewById<TextView>(R.id.item_price)
                        .setText(tspb.showMoney.toString() + tspb.cybermoneyName)
                    // Removing before adding keeps at most one header across repeated successes
                    // such as onResume reloads; the return skips the removal below.
                    adapter.removeAllHeaderView()
                    adapter.addHeaderView(headerView)
                    return
                }
            }
            // Reached when the first task has no record with status 0, so a header from an earlier
            // load is cleared.
            adapter.removeAllHeaderView()
        }

        override fun error(code: Int, msg: String?) {
            // Ignored once the view is destroyed; otherwise the retry button shows only when the
            // adapter has no data, else the old list stays.
            if (view == null) return
            if (adapter.data.size == 0) {
                view_init_loading.visibility = View.GONE
                btn_retry.visibility = View.VISIBLE
                btn_jump.visibility = View.GONE
                mRecylerview.visibility = View.GONE
            } else {
                view_init_loading.visibility = View.GONE
                btn_retry.visibility = View.GONE
                mRecylerview.visibility = View.VISIBLE
                btn_jump.visibility = View.VISIBLE
            }
        }
    }

    // Captures the task's fields when the header is built; on click, cpl true opens the CPL detail
    // with the id, otherwise the normal detail with taskType and id. The non-null assertions throw
    // if any needed value is null.
    inner class HeaderButtonClickListener internal constructor(
        // 标记当前任务是否为CPL任务
        private val cpl: Boolean?,
        // 当前任务ID
        private val id: Int?,
        private val taskType: Int?
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            if (cpl!!) {
                MokuHelper.startMokuCPLDetailActivity(getActivity(), id!!, null)
            } else {
                MokuHelper.startMokuDetailActivity(getActivity(), taskType!!, id!!)
            }
        }
    }

    // Same routing as HeaderButtonClickListener, attached to the header view itself so a tap
    // anywhere on it opens the task.
    inner class HeaderItemClickListener internal constructor(
        // 标记当前任务是否为CPL任务
        private val cpl: Boolean?,
        // 当前任务ID
        private val id: Int?,
        private val taskType: Int?
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            if (cpl!!) {
                MokuHelper.startMokuCPLDetailActivity(getActivity(), id!!, null)
            } else {
                MokuHelper.startMokuDetailActivity(getActivity(), taskType!!, id!!)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Title text joins fixed words with the two replaceText results for keys rw_r and rw_w.
        tv_title_name.setText(
            "搜索" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                "rw_w"
            ) + "教程，去观看"
        )
        // Two columns with a 9dp gap converted to pixels by DensityUtils.
        mRecylerview.layoutManager = GridLayoutManager(getActivity(), 2)
        mRecylerview.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(9f)))
        mRecylerview.adapter = adapter
        // While the SP flag key_lorrorix_course_tips_search is false, navigation waits for the
        // TaskTips1Dialog onclick callback; once it is true, the task opens directly. Nothing in
        // this fragment sets the flag.
        adapter.setOnItemClickListener { _, _, position ->

            if (!SPUtils.getInstance().get("key_lorrorix_course_tips_search", false)) {
                TaskTips1Dialog.show(requireActivity(), Home4Fragment.newUserVideo1, object : TaskTips1Dialog.OnClick {
                    override fun onclick() {
                        // The position indexes adapter.data directly; entries that are not
                        // ClientSampleTaskData do nothing.
                        if (adapter.data.get(position) is ClientSampleTaskData) {
                            if ((adapter.data.get(position) as ClientSampleTaskData).cpl) {
                                MokuHelper.startMokuCPLDetailActivity(getActivity(), (adapter.data.get(position) as ClientSampleTaskData).taskDataId, null)
                            } else {
                                MokuHelper.startMokuDetailActivity(getActivity(), (adapter.data.get(position) as ClientSampleTaskData).taskType, (adapter.data.get(position) as ClientSampleTaskData).taskDataId)

                            }
                            // The report is sent after navigation starts and includes the task's
                            // desc and showMoney.
                            ReportManager.reportAction("点击蘑菇星球" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，标题：" + (adapter.data.get(position) as ClientSampleTaskData).desc + "搜索；价格：" + (adapter.data.get(position) as ClientSampleTaskData).showMoney + "元；")
                        }
                    }

                })
            } else {
                if (adapter.data.get(position) is ClientSampleTaskData) {
                    if ((adapter.data.get(position) as ClientSampleTaskData).cpl) {
                        MokuHelper.startMokuCPLDetailActivity(getActivity(), (adapter.data.get(position) as ClientSampleTaskData).taskDataId, null)
                    } else {
                        MokuHelper.startMokuDetailActivity(getActivity(), (adapter.data.get(position) as ClientSampleTaskData).taskType, (adapter.data.get(position) as ClientSampleTaskData).taskDataId)

                    }
                    ReportManager.reportAction("点击蘑菇星球" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，标题：" + (adapter.data.get(position) as ClientSampleTaskData).desc + "搜索；价格：" + (adapter.data.get(position) as ClientSampleTaskData).showMoney + "元；")
                }
            }
        }
        // Retry restarts the full loading cycle through showLoadingState.
        btn_retry.setOnClickListener {
            showLoadingState()
        }
        btn_jump.setOnClickListener {

            // The video screen opens only when there is a search course video; the click is reported
            // either way.
            if (!TextUtils.isEmpty(Home4Fragment.newUserVideo1)) {
                RouteNavigator.startActivity(
                    context,
                    NewsTaskVideo3Activity::class.java, Home4Fragment.newUserVideo1
                )
            } else {
                ToastUtil.showToast("暂无视频！")

            }
            ReportManager.reportAction("点击搜索" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                "rw_w"
            ) + "教程")
        }
        // Only hides the jump button; the next successful load or error with data shows it again.
        btn_diss.setOnClickListener {

            btn_jump.visibility = View.GONE
        }
    }

    // Stores the given param in the arguments bundle under the key "param".
    companion object {
        @JvmStatic
        fun newInstance(param: String): SearchTaskFragment {
            return SearchTaskFragment().apply {
                arguments = Bundle().apply {
                    putString("param", param)
                }
            }
        }
    }

    // Closes the helper's disposable after the fragment's own teardown; nothing is closed if no
    // request was made.
    override fun onDestroy() {
        super.onDestroy()
        apiDataHelper?.closeDisposable()
    }

    override fun onResume() {
        super.onResume()
        // Reloads only after isLoaded reports true, so returning to the screen refreshes the list
        // and the header.
        if (isLoaded()) {
            loadTasks()
        }
    }
}
