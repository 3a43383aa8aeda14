/*
 * Shows the tasks the user has looked at before, using the JSON array stored under "myHistory" in
 * TaskCollectStore's storage. That array is parsed into ZbTaskInfoData items and loaded into a
 * ZB_TaskAllListAdapter. Tapping an item passes its id to ZbSdk.releaseDefaultTask.
 */
package com.yj.zbsdk.module.zb

import androidx.recyclerview.widget.RecyclerView
import app.appeal.TaskCollectStore
import app.order.OrderSource
import app.task.api.ZbSdk
import com.zaltavia.utils.json.JsonUtils
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.ZbTaskInfoData

class ZB_BrowsingHistoryActivity : BaseActivity() {
    /**
     * Built on first access in initData. onItemClick is generic, so the listener only acts when
     * the tapped item really is a ZbTaskInfoData.
     */
    val adapter: ZB_TaskAllListAdapter by lazy {
        ZB_TaskAllListAdapter(this, ArrayList()).also {
            it.setListener(object : ZB_TaskAllListAdapter.ItemClickListener {
                override fun <T> onItemClick(data: T, position: Int) {
                    if (data is ZbTaskInfoData) {
                        ZbSdk.getInstance().releaseDefaultTask(data.id, OrderSource.ORDER.source, 0, "0")
                    }
                }
            })
        }
    }
    val model: TaskCollectStore by lazy {
        TaskCollectStore()
    }
    override fun getLayoutId(): Int {
        return R.layout.zb_activity_browsing_history;
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // If the storage has no array under "myHistory", ?.let skips the block and the adapter
        // keeps the empty list it was built with.
        model.getStorage().optJsonArray("myHistory")?.let { data ->
            val list = JsonUtils.parseList(data, ZbTaskInfoData::class.java)
            adapter.setList(list.toMutableList())
        }
    }

}
