/*
 * Shows a ranking board. It fetches ranking JSON from the last-rank URL, fills in the project
 * name, the user's ID and three podium slots, and hands the remaining rows to ZB_RankLastAdapter.
 * loadRankData is the only path for data. initData calls it once after binding the adapter to the
 * RecyclerView, and a RANK_LAST event on EventBus calls it again. initView loads fixed images and
 * a coloured notice, and initListener wires the back button and the switch to RankCurrentActivity.
 */
package com.yj.zbsdk.module

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.task.api.ApiConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.task.api.core.image.loader.ImageLoader
import app.runtime.ActivityStack
import app.runtime.AppConfig as ConfigManager
import app.util.EventBus
import com.zaltavia.utils.json.JsonUtils

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_RankLastAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.RankData
import com.yj.zbsdk.data.RankDetailData

import org.json.JSONObject

class RankLastActivity : BaseActivity() {

    /**
     * Created lazily on first access, which happens in initData when it is set on the
     * RecyclerView. The same instance receives every later setList and currentUserId from
     * loadRankData.
     */
    val adapter by lazy {
        ZB_RankLastAdapter(this, ArrayList())
    }

    override fun getLayoutId(): Int = R.layout.zb_activity_rank

    override fun initData() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter

        loadRankData()
    }

    private fun loadRankData() {
        // Sends a GET with the imei from ConfigManager as the authorization header. Every view
        // update below runs inside onSuccess.
        HttpClient.get(ApiConfig.getLastRankUrl())
            .header("authorization", ConfigManager.getInstance().imei)
            .execute(object : ResponseCallback<String>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: HttpResponse<String, String>) {
                    val str = response.body()
                    // The body is read twice. It is parsed once into RankDetailData from the data
                    // object, and the ranks array is parsed again from the same raw object further
                    // down.
                    val obj = JSONObject(str.toString())
                    val data = JsonUtils.parseObject(
                        obj.optJSONObject("data"), RankDetailData::class.java
                    )
                    val projectName = findViewById<TextView>(R.id.tv_project)
                    projectName.text = data.project
                    val myID = findViewById<TextView>(R.id.tv_my_id)
                    myID.text = "我的活动ID：${data.userid}"

                    val status = data.status
                    // isRanked marks only a podium hit. inRanks becomes true when the user's ID
                    // appears at any index, podium or tail.
                    var isRanked = 0 // 0 - 不在前三， 1 - 第一， 2 - 第二， 3 - 第三
                    var inRanks = false // 是否在榜单中
                    // Status 0 swaps the ranking frame for the empty layout. In that case the
                    // adapter is given nothing, so its list stays as it was.
                    if (status == 0) {
                        findViewById<FrameLayout>(R.id.fl_has_rank).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    } else {
                        findViewById<FrameLayout>(R.id.fl_has_rank).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                        // data.ranks is overwritten with a list parsed straight from the raw data
                        // object's ranks array.
                        data.ranks = JsonUtils.parseArray(
                            obj.optJSONObject("data")?.optJSONArray("ranks"), RankData::class.java
                        )
                        // Holds only rows from index 3 onward, because indices 0 to 2 fill the
                        // fixed podium views instead of the list.
                        val tempDatas = ArrayList<RankData>()
                        data.ranks.forEachIndexed { index, datum ->

                            if (datum.user_id == data.userid) {
                                inRanks = true
                            }
                            // Only indices that are present get written. With fewer than three
                            // ranks, some podium views are left untouched by this call.
                            when (index) {
                                0 -> {
                                    if (datum.user_id == data.userid) {
                                        isRanked = 1
                                    }
                                    findViewById<TextView>(R.id.tv_id1).text =
                                        "ID: ${data.ranks[index].user_id}"
                                    findViewById<TextView>(R.id.tv_task_num1).text =
                                        data.ranks[index].task_count
                                    findViewById<TextView>(R.id.tv_award1).text =
                                        data.ranks[index].reward
                                }
                                1 -> {
                                    if (datum.user_id == data.userid) {
                                        isRanked = 2
                                    }
                                    findViewById<TextView>(R.id.tv_id2).text =
                                        "ID: ${data.ranks[index].user_id}"
                                    findViewById<TextView>(R.id.tv_task_num2).text =
                                        data.ranks[index].task_count
                                    findViewById<TextView>(R.id.tv_award2).text =
                                        data.ranks[index].reward
                                }
                                2 -> {
                                    if (datum.user_id == data.userid) {
                                        isRanked = 3
                                    }
                                    findViewById<TextView>(R.id.tv_id3).text =
                                        "ID: ${data.ranks[index].user_id}"
                                    findViewById<TextView>(R.id.tv_task_num3).text =
                                        data.ranks[index].task_count
                                    findViewById<TextView>(R.id.tv_award3).text =
                                        data.ranks[index].reward
                                }
                                else -> {
                                    tempDatas.add(data.ranks[index])
                                }
                            }
                        }
                        // The adapter is given the user's ID before the list is set.
                        adapter.currentUserId  = data.userid
                        // Example: five ranks with the user at index 1 give tempDatas [ranks[3],
                        // ranks[4]] and isRanked 2, so the list becomes [ranks[1], ranks[3],
                        // ranks[4]]. A user found at index 4 leaves isRanked at 0, and the list is
                        // just the tail, which already holds the user's row.
                        if (inRanks) {
                            when (isRanked) {
                                0 -> {
                                    adapter.setList(tempDatas)
                                }
                                1 -> {
                                    tempDatas.add(0, data.ranks[0])
                                    adapter.setList(tempDatas)
                                }
                                2 -> {
                                    tempDatas.add(0, data.ranks[1])
                                    adapter.setList(tempDatas)
                                }
                                3 -> {
                                    tempDatas.add(0, data.ranks[2])
                                    adapter.setList(tempDatas)
                                }
                            }
                        } else {
                            // When the user is absent from ranks, a placeholder row built from
                            // myRank and the user's ID is put at the head of the list. Its reward
                            // "0" and get_status 2 are fixed values.
                            val empty = RankData().apply {
                                rank = data.myRank
                                task_count = "未上榜"
                                id = ""
                                get_status = 2
                                user_id = data.userid
                                reward = "0"
                            }
                            tempDatas.add(0, empty)
                            adapter.setList(tempDatas)
                        }
                    }
                }
            })
    }

    override fun initView() {
        // Each image path is appended to the resource host. The targets are the background, the
        // three podium icons and iv_next.
        ImageLoader.getInstance().load(ApiConfig.getResourceHost() + "/platform/phb/topbj.png", findViewById(R.id.iv_bg1))
        ImageLoader.getInstance().load(ApiConfig.getResourceHost() + "/platform/phb/top1.png", findViewById(R.id.iv_rank_icon1))
        ImageLoader.getInstance().load(ApiConfig.getResourceHost() + "/platform/phb/top2.png", findViewById(R.id.iv_rank_icon2))
        ImageLoader.getInstance().load(ApiConfig.getResourceHost() + "/platform/phb/top3.png", findViewById(R.id.iv_rank_icon3))
        ImageLoader.getInstance().load(ApiConfig.getResourceHost() + "/platform/phb/bd.png", findViewById(R.id.iv_next))

        val str = "奖励领取：在【上周榜单】中查看最终榜单并领取奖励，时效一周；领取的奖励以平台货币的形式发放至您的账户，请注意查收"
        val ssb = SpannableStringBuilder(str)
        // Colours characters from index 5 up to, but not including, index 29 of str. These are
        // offsets into this exact literal, so editing the text shifts what gets coloured.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#E4301E")), 5, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv3).text = ssb

        findViewById<TextView>(R.id.tv_rank_name).text = "本周榜单"
    }

    override fun isFullScreen(): Boolean = false

    override fun initListener() {
        // Registers the RANK_LAST observer before the click handlers. The observer's lifetime is
        // tied to this activity inside registerRankListener.
        registerRankListener()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<FrameLayout>(R.id.fl_last).setOnClickListener {
            // Opens RankCurrentActivity through ActivityStack, then finishes this activity so it
            // does not remain beneath the new one.
            ActivityStack.startActivity(RankCurrentActivity::class.java)
            finish()
        }
    }


    /**
     * The event payload str is ignored, so any RANK_LAST post just re-runs loadRankData, which
     * replaces the adapter list. bindLifecycle(this) attaches the observer to this activity's
     * lifecycle.
     */
    private fun registerRankListener() {
        // 收到 RANK_LAST 事件时重新加载榜单
        EventBus.getInstance()
            .observe("RANK_LAST", "") { str ->
                loadRankData()
            }.bindLifecycle(this)
    }
}
