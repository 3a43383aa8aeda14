/*
 * Keeps two capped lists of task snapshots in a JsonStore: a collect list that toggles a task in
 * or out, and a history list that appends every task added. Both arrays are loaded lazily once,
 * changed in place, and written back under their keys after each change. Tasks of both detail
 * types are flattened into one JSON shape tagged by "task_type".
 */
package app.appeal

import android.widget.ImageView
import app.ui.JsonStore
import app.util.AppContext
import com.yj.zbsdk.R
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData
import org.json.JSONArray
import org.json.JSONObject

/**
 * 收藏 历史
 *
 */
class TaskCollectStore {
    companion object {
        const val historyKey = "myHistory"
        const val collectKey = "myCollect"
    }

    /**
     * These are lazy, so the store and both lists are first read on use, not at construction; a
     * missing key yields an empty array.
     */
    val prefs by lazy { JsonStore.get(AppContext.getContext()) }
    val collectList by lazy { prefs.getJsonArray(collectKey) ?: JSONArray() }
    val historyList by lazy { prefs.getJsonArray(historyKey) ?: JSONArray() }
    fun addAsoCollect(mData: AsoTaskDetailsData, btnCollect: ImageView?) {
        val dataId = mData.id
        // This is a toggle. Removing first tells whether the task was already collected. If it
        // was, it stays removed and the icon returns to default; otherwise it is appended to the
        // end with the "on" icon.
        val isExist = removeCollectById(dataId)
        if (isExist) {
            btnCollect?.setImageResource(R.mipmap.zb_icon_collect_def)
        } else {
            btnCollect?.setImageResource(R.mipmap.zb_icon_collect_on)
            collectList.put(asoTaskToJson(mData))
        }

        val size = collectList.length()
        // The oldest entries sit at index 0, so trimming from the front keeps the 30 most recent;
        // for example, 31 entries lose one from the front.
        if (size > 30) {
            while (collectList.length() > 30) {
                collectList.remove(0)
            }
        }
        prefs.put(collectKey, collectList)
    }

    fun addZbCollect(mData: ZbTaskDetailsData, btnCollect: ImageView?) {
        val dataId = mData.id
        val isExist = removeCollectById(dataId)
        if (isExist) {
            btnCollect?.setImageResource(R.mipmap.zb_icon_collect_def)
        } else {
            btnCollect?.setImageResource(R.mipmap.zb_icon_collect_on)
            collectList.put(zbTaskToJson(mData))
        }
        val size = collectList.length()
        if (size > 30) {
            while (collectList.length() > 30) {
                collectList.remove(0)
            }
        }
        prefs.put(collectKey, collectList)
    }

    /** The store holding the collect and history lists. */
    fun getStorage(): JsonStore = prefs

    /**
     * Unlike the add methods, this leaves any icon untouched and saves even when the id was not
     * found.
     */
    fun removeCollect(dataId: String) {
        removeCollectById(dataId)
        prefs.put(collectKey, collectList)
    }

    fun asoTaskToJson(mData: AsoTaskDetailsData): JSONObject {
        return JSONObject().apply {
            put("task_type", "aso")
            put("app_name", mData.app_name)
            put("balance_count", mData.balance_count)
            put("complete_count", mData.complete_count)
            // count repeats balance_count rather than reading a separate field.
            put("count", mData.balance_count)
            put("head_img", mData.head_img)
            put("id", mData.id)
            put("is_coin", mData.is_coin)
            put("price", mData.price)
            put("task_no", mData.task_no)
            put("task_type_id", mData.task_type_id)
            put("title", mData.title)
            put("type_name", mData.task_type_info)
            put("vip_price", mData.vip_price)
            put("no_vip_price", mData.no_vip_price)
            put("is_vip", mData.is_vip)
        }
    }

    fun zbTaskToJson(mData: ZbTaskDetailsData): JSONObject {
        return JSONObject().apply {
            put("task_type", "zb")
            put("app_name", mData.app_name)
            put("balance_count", mData.balance_count)
            put("complete_count", mData.complete_count)
            put("count", mData.balance_count)
            put("head_img", mData.head_img)
            put("id", mData.id)
            put("is_coin", mData.is_coin)
            put("price", mData.price)
            put("task_no", mData.task_no)
            put("task_type_id", mData.task_type_id)
            put("title", mData.title)
            // Unlike the aso mapping, type_name takes the name of task_type_info, not the object
            // itself.
            put("type_name", mData.task_type_info.name)
            put("vip_price", mData.vip_price)
            put("no_vip_price", mData.no_vip_price)
            put("is_vip", mData.is_vip)
        }
    }

    /** Whether the task [dataId] is in the collect list. */
    fun isCollected(dataId: String): Boolean =
        (0 until collectList.length()).any { collectList.getJSONObject(it).getString("id") == dataId }

    /**
     * Removes only the first entry whose id matches and returns whether one was found. The loop
     * stops right after the removal, so shifted indices are never read. It does not save; callers
     * write the list back.
     */
    fun removeCollectById(dataId: String): Boolean {
        var isExist = false
        for (index in 0 until collectList.length()) {
            val item = collectList.getJSONObject(index)
            if (item.getString("id") == dataId) {
                collectList.remove(index)
                isExist = true
                break
            }
        }
        return isExist
    }

    fun addAsoHistory(mData: AsoTaskDetailsData) {
        // History has no duplicate check, so adding the same task again appends another entry.
        historyList.put(asoTaskToJson(mData))
        val size = historyList.length()
        if (size > 30) {
            while (historyList.length() > 30) {
                historyList.remove(0)
            }
        }
        prefs.put(historyKey, historyList)
    }

    fun addZbHistory(mData: ZbTaskDetailsData) {
        historyList.put(zbTaskToJson(mData))
        val size = historyList.length()
        if (size > 30) {
            while (historyList.length() > 30) {
                historyList.remove(0)
            }
        }
        prefs.put(historyKey, historyList)
    }
}
