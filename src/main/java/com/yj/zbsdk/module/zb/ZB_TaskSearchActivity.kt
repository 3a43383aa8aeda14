/*
 * Binds a RecyclerView to a task-list adapter that starts with an empty list; item clicks go to
 * TaskOrderClickListener, and getAdapter gives other code the same lazily built adapter to fill.
 */
package com.yj.zbsdk.module.zb

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.ZbTaskInfoData

class ZB_TaskSearchActivity : BaseActivity() {
    private val taskListAdapter by lazy { ZB_TaskListAdapter(this,ArrayList<ZbTaskInfoData>()).apply { setOnItemClickListener2(TaskOrderClickListener()) } }


    override fun initData() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = taskListAdapter
    }

    fun getAdapter() = taskListAdapter


    override fun getLayoutId() = R.layout.zb_activity_task_search
}
