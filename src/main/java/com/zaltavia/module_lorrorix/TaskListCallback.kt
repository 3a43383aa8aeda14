/*
 * Receives the result of SearchTaskActivity.loadTasks and writes it straight into that activity's
 * adapter, taskList and views. success filters the tasks and replaces the adapter's list. When the
 * first remaining task has an apply record with status 0, success also builds a header row for
 * that task whose clicks open it. Empty results and errors hide the loading view. They show the
 * retry button when the adapter holds nothing and otherwise keep the current list and banner.
 */
package com.zaltavia.module_lorrorix

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.LoadingInitView
import com.zaltavia.view.MyButton
import de.hdodenhof.circleimageview.CircleImageView

class TaskListCallback constructor(val activity: SearchTaskActivity) : ApiDataCallBack<ClientSampleTaskDataList> {
    override fun success(code: Int, data: ClientSampleTaskDataList) {
        val tasks: List<ClientSampleTaskData> = data.getList()
        val taskFilter: MutableList<ClientSampleTaskData> = arrayListOf()
        // Keep only tasks that are neither CPL, easy nor of type 1
        for (task in tasks) {
            // A null taskType counts as not being type 1, so the task is kept. For example,
            // cpl=false, easy=false, taskType=null is kept, while the same task with taskType=1 is
            // dropped.
            if (!task.cpl && !task.easy && !(task.taskType != null && task.taskType.toInt() == 1)) {
                taskFilter.add(task)
            }
        }
        if (!taskFilter.isEmpty()) {
            activity.taskList = taskFilter
            activity.adapter.setList(taskFilter)
            // Only the first filtered task is checked. A null record or a null status takes the
            // else branch, which removes any header left from an earlier load.
            if (taskFilter[0].taskDataApplyRecord != null && taskFilter[0].taskDataApplyRecord.status != null && taskFilter[0].taskDataApplyRecord.status == 0) {
                // Inflated against the RecyclerView without attaching it, so the adapter is what
                // adds it as a header.
                val layout = activity.layoutInflater.inflate(R.layout.header_crowdsourcing, activity.findViewById<RecyclerView>(R.id.mRecylerview), false)
                // The header shows no give-up button.
                layout.findViewById<MyButton>(R.id.btn_giveup).visibility = View.GONE
                val cpl = taskFilter[0].cpl
                val taskType = taskFilter[0].taskType
                val taskId = taskFilter[0].taskDataId
                // The header's complete button and the header itself get listeners with the same
                // cpl, taskId and taskType, so both open the same detail screen.
                layout.findViewById<MyButton>(R.id.btn_to_complete).setOnClickListener(TaskCompleteClickListener(cpl, taskId, taskType, this))
                layout.setOnClickListener(TaskItemClickListener(cpl, taskId, taskType, this))
                GlideEngine.createGlideEngine().loadImage(activity, taskFilter[0].icon, layout.findViewById<CircleImageView>(R.id.img_head))
                layout.findViewById<TextView>(R.id.item_title).text = taskFilter[0].showName
                // Passed through toInt before display, so the shown count is a whole number.
                layout.findViewById<TextView>(R.id.item_descrbe_residue).text = taskFilter[0].surplusNum.toInt().toString()
                // A null or empty desc gives blank text and a hidden tag.
                layout.findViewById<TextView>(R.id.item_tag).text = if (TextUtils.isEmpty(taskFilter[0].desc)) "" else taskFilter[0].desc
                layout.findViewById<TextView>(R.id.item_tag).visibility = if (TextUtils.isEmpty(taskFilter[0].desc)) View.GONE else View.VISIBLE
                // Joins showMoney and cybermoneyName with no separator.
                layout.findViewById<TextView>(R.id.item_price).text = "${taskFilter[0].showMoney}${taskFilter[0].cybermoneyName}"
                // Clearing before adding keeps repeated successful loads (one per onResume) from
                // stacking headers.
                activity.adapter.removeAllHeaderView()
                activity.adapter.addHeaderView(layout)
            } else {
                activity.adapter.removeAllHeaderView()
            }
            activity.findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
            activity.findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.btn_jump).visibility = View.VISIBLE
            activity.findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.VISIBLE
        } else {
            // The adapter is not cleared here. Tasks from an earlier load stay on screen, and
            // retry appears only if nothing was ever loaded.
            if (activity.adapter.data.size == 0) {
                activity.findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
                activity.findViewById<TextView>(R.id.btn_retry).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
                activity.findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
            } else {
                activity.findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
                activity.findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
                activity.findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.btn_jump).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Errors hide the loading view. When no tasks are shown yet, the retry button is shown instead
     * of the list; otherwise the current list is shown again.
     */
    override fun error(code: Int, msg: String?) {
        // code and msg are not read, so every failure is handled the same way.
        activity.findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
        if (activity.adapter.data.size == 0) {
            activity.findViewById<TextView>(R.id.btn_retry).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
            activity.findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
        } else {
            activity.findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.btn_jump).visibility = View.VISIBLE
        }

    }


}
