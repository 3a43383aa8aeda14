/*
 * Shows the current ranking screen. initData loads the header images, colours part of the reward
 * notice and attaches the list adapter, then calls loadCurrentRank. loadCurrentRank fetches the
 * ranking and fills the view: the first three entries go into fixed podium views, and the rest go
 * to the adapter. The same request runs again whenever a "RANK_CURRENT" event is published,
 * because initListener subscribes to that event. A link to the previous ranking is shown only when
 * the server reports one exists.
 */
package com.yj.zbsdk.module

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_RankCurrentAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.RankData
import com.yj.zbsdk.data.RankDetailData
import app.task.api.ApiConfig
import app.task.api.core.image.loader.ImageLoader
import app.runtime.ActivityStack
import app.runtime.AppConfig as ConfigManager
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.util.EventBus
import com.zaltavia.utils.json.JsonUtils
import org.json.JSONObject

class RankCurrentActivity : BaseActivity() {

    /**
     * Created on first access, which is when initData attaches it to the RecyclerView. It starts
     * with an empty list, and each response replaces that list through setList.
     */
    val adapter by lazy {
        ZB_RankCurrentAdapter(this, ArrayList())
    }

    override fun getLayoutId(): Int = R.layout.zb_activity_rank
    override fun isStatusBarDarkFont(): Boolean = false

    override fun initView() {
    }

    override fun initData() {
        // Each image path is appended to the resource base URL, so all five images come from the
        // same host as the other platform resources.
        ImageLoader.instance.load(ApiConfig.getResourceBaseUrl() + "/platform/phb/topbj.png", findViewById(R.id.iv_bg1))
        ImageLoader.instance.load(ApiConfig.getResourceBaseUrl() + "/platform/phb/top1.png", findViewById(R.id.iv_rank_icon1))
        ImageLoader.instance.load(ApiConfig.getResourceBaseUrl() + "/platform/phb/top2.png", findViewById(R.id.iv_rank_icon2))
        ImageLoader.instance.load(ApiConfig.getResourceBaseUrl() + "/platform/phb/top3.png", findViewById(R.id.iv_rank_icon3))
        ImageLoader.instance.load(ApiConfig.getResourceBaseUrl() + "/platform/phb/bd.png", findViewById(R.id.iv_next))
        val span = SpannableStringBuilder("奖励领取：在【上周榜单】中查看最终榜单并领取奖励，时效一周；领取的奖励以平台货币的形式发放至您的账户，请注意查收")
        // Colours characters 5 through 28 of the notice; the end index 29 is exclusive. The
        // indices count characters, so any edit to the notice text needs new indices.
        span.setSpan(ForegroundColorSpan(Color.parseColor("#E4301E")), 5, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv3).text = span

        findViewById<TextView>(R.id.tv_rank_name).text = "上周榜单"
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        loadCurrentRank()
    }


    private fun loadCurrentRank() {
        HttpClient.get(ApiConfig.getRankCurrentUrl())
            .header("authorization", ConfigManager.getInstance().imei)
            .enqueue(object : ResponseCallback<String>() {
                @SuppressLint("SetTextI18n")
                override fun onResponse(response: HttpResponse<String, String>) {
                    val jsonObject = JSONObject(response.body().toString())
                    // Only the scalar fields are taken from this bean. The ranks list is filled
                    // separately from the same "data" object further down.
                    val data = JsonUtils.toBean(jsonObject.optJSONObject("data"), RankDetailData::class.java)
                    findViewById<TextView>(R.id.tv_project).text = data.project
                    findViewById<TextView>(R.id.tv_my_id).text = "我的活动ID：${data.userid}"

                    // A pre_exist of 0 hides the previous-ranking entry. Any other value shows it
                    // and makes it open RankLastActivity. This screen then finishes, so the two
                    // ranking screens do not pile up on the back stack.
                    if (data.pre_exist == 0) {
                        findViewById<FrameLayout>(R.id.fl_last).visibility = View.GONE
                    } else {
                        findViewById<FrameLayout>(R.id.fl_last).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.fl_last).setOnClickListener {
                            ActivityStack.startActivity(RankLastActivity::class.java)
                            finish()
                        }
                    }
                    // A status of 0 shows only the empty-state layout and skips the rank parsing
                    // completely.
                    if (data.status == 0) {
                        findViewById<FrameLayout>(R.id.fl_has_rank).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    } else {
                        findViewById<FrameLayout>(R.id.fl_has_rank).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                        data.ranks = JsonUtils.toList(jsonObject.optJSONObject("data")
                                ?.optJSONArray("ranks"), RankData::class.java)
                        val list = mutableListOf<RankData>()
                        // This flag becomes true if the user's id appears anywhere in ranks,
                        // podium places included.
                        var isSelf = false
                        // Indices 0 to 2 fill the podium views and every later entry is added to
                        // the adapter list. For example, 5 ranks put indices 3 and 4 in the list.
                        // With fewer than 3 ranks, the podium views that were not reached keep
                        // whatever text they already had.
                        for (i in 0 until data.ranks.size) {
                            if (data.ranks[i].user_id == data.userid) {
                                isSelf = true
                            }
                            if (i == 0) {
                                if (data.ranks[i].user_id == data.userid) {
                                }
                                findViewById<TextView>(R.id.tv_id1).text = "ID: ${data.ranks[i].user_id}"
                                findViewById<TextView>(R.id.tv_task_num1).text = data.ranks[i].task_count
                                findViewById<TextView>(R.id.tv_award1).text = data.ranks[i].reward
                            } else if (i == 1) {
                                if (data.ranks[i].user_id == data.userid) {
                                }
                                findViewById<TextView>(R.id.tv_id2).text = "ID: ${data.ranks[i].user_id}"
                                findViewById<TextView>(R.id.tv_task_num2).text = data.ranks[i].task_count
                                findViewById<TextView>(R.id.tv_award2).text = data.ranks[i].reward
                            } else if (i == 2) {
                                if (data.ranks[i].user_id == data.userid) {
                                }
                                findViewById<TextView>(R.id.tv_id3).text = "ID: ${data.ranks[i].user_id}"
                                findViewById<TextView>(R.id.tv_task_num3).text = data.ranks[i].task_count
                                findViewById<TextView>(R.id.tv_award3).text = data.ranks[i].reward
                            } else {
                                list.add(data.ranks[i])
                            }
                        }
                        // The adapter receives the current user id before the list is handed over.
                        adapter.setCurrentUserId(data.userid)
                        // When the user appears in ranks, the list holds only the entries from the
                        // fourth place onward.
                        if (isSelf) {
                            adapter.setList(list)
                        } else {
                            // the user is not ranked: show an own entry at the top of the list
                            val first = RankData()
                            // The server-supplied myRank is used as the position, and get_status
                            // is set to 2 for this extra row. The other fields hold placeholder
                            // values for a user who has no ranked entry.
                            first.rank = data.myRank
                            first.task_count = "未上榜"
                            first.id = ""
                            first.get_status = 2
                            first.user_id = data.userid
                            first.reward = "0"
                            list.add(0, first)
                            adapter.setList(list)
                        }
                    }
                }
            })
    }

    private fun subscribeRankUpdates() {
        // Each "RANK_CURRENT" event triggers a full reload, which re-fetches the ranking and
        // replaces the adapter list. The subscription is passed this activity through bind.
        EventBus.getInstance().subscribe("RANK_CURRENT", "", EventBus.EventListener<String> {
            loadCurrentRank()
        }).bind(this)
    }

    override fun initListener() {
        subscribeRankUpdates()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

}
