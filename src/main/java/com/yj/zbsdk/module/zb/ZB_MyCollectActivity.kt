/*
 * Shows the user's collected tasks from a locally cached JSON array and lets the user open or
 * remove each one. initData attaches the lazily built adapter to the slide recycler view. It then
 * reads the "myCollect" array from the TaskCollectStore prefs and passes the parsed ZbTaskInfoData
 * items to the adapter. A delete tap removes the entry from both the store and the adapter's list.
 */
package com.yj.zbsdk.module.zb

import app.task.api.ZbSdk
import com.zaltavia.utils.json.JsonUtils
import app.appeal.TaskCollectStore
import app.order.OrderSource
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyCollectTaskAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.view.SlideRecyclerView

class ZB_MyCollectActivity : BaseActivity() {
    /**
     * Built on first access from initData, so the adapter starts with an empty list that setList
     * later fills.
     */
    val adapter by lazy {
        val list = mutableListOf<ZbTaskInfoData>()
        ZB_MyCollectTaskAdapter(this@ZB_MyCollectActivity, list).apply {
            itemClickListener = object : ZB_MyCollectTaskAdapter.OnItemClickListener2 {
                override fun <T> onItemClick(data: T, position: Int) {
                    data as ZbTaskInfoData
                    // The tap is routed by task_type, so a task whose type is neither "zb" nor
                    // "aso" does nothing when tapped.
                    if (data.task_type == "zb") {
                        ZbSdk.getInstance()
                            .releaseDefaultTask(data.id, OrderSource.ORDER.source, 0, "0")
                    }
                    if (data.task_type == "aso") {
                        ZbSdk.getInstance().openAsoTaskDetails(data.id, OrderSource.ORDER.source, 0, "0")
                    }
                }
            }
            deleteClickListener = object : ZB_MyCollectTaskAdapter.OnItemClickListener2 {
                override fun <T> onItemClick(data: T, position: Int) {
                    val taskBean = data as ZbTaskInfoData
                    // The store and the visible list are both updated here, so the cached copy
                    // still matches the list the next time this screen opens.
                    api.removeCollect(taskBean.id)
                    dataList.removeAt(position)
                    notifyItemRemoved(position)
                }
            }
        }
    }
    /**
     * A single store instance serves both the cache read in initData and the removals made by the
     * delete listener.
     */
    val api by lazy {
        TaskCollectStore()
    }

    override fun getLayoutId(): Int = R.layout.zb_activity_my_collect

    override fun initData() {
        findViewById<SlideRecyclerView>(R.id.mRecyclerView).apply {
            adapter = this@ZB_MyCollectActivity.adapter
        }
        //获取收藏任务的缓存数据
        val json = api.prefs.getJSONArray("myCollect")
        // When nothing is cached under "myCollect", the adapter keeps its empty list.
        json?.let {
            val list = JsonUtils
                .parseList(it, ZbTaskInfoData::class.java)
            adapter.setList(list.asSequence().toMutableList())
        }
    }
}
