/*
 * Shows a paged list of reward and punishment records fetched from the API base URL, with
 * pull-to-refresh, load-more and a filter panel. The base activity's hooks build the list and
 * refresh layout, start the first load, and wire the buttons. Every load goes through requestList,
 * which sends the shared page and rewardType fields as query parameters. Its response callback
 * parses the JSON and either replaces the adapter's items or appends to them. It then advances
 * page, so refresh and load-more keep the page counter in step.
 */
package com.yj.zbsdk.module.zb

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_RewardListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.zb_my_message.Zb_PunishmentAwardDetailData
import com.yj.zbsdk.data.zb_my_message.Zb_PunishmentAwardListData
import com.yj.zbsdk.decoration.CommonItemDecoration

import app.task.api.ApiConfig
import app.runtime.AppConfig as ConfigManager
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.core.refresh.listener.OnRefreshListener
import com.zaltavia.utils.json.JsonUtils
import app.ui.DensityUtil

import kotlinx.android.synthetic.main.zb_activity_reward_list.*

import org.json.JSONObject

/**
 * Screen that lists reward and punishment entries, filtered by type.
 */
class ZB_RewardListActivity : BaseActivity() {

    var rewardType = 0// 0:全部奖罚 1 奖励   2  惩罚
    /**
     * Next page to request. requestList(true) resets it to 1, and every successful response adds
     * one to it.
     */
    var page: Int = 1

    /**
     * Built lazily on first use and starts empty. Refreshes replace its items and load-more
     * appends to them.
     */
    val adapter: ZB_RewardListAdapter by lazy {
        ZB_RewardListAdapter(this, mutableListOf<Zb_PunishmentAwardDetailData>())
    }

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_reward_list
    }

    /**
     * The refresh layout's two listeners feed requestList: pull-down asks for the first page and
     * pull-up asks for the next one.
     */
    override fun initView() {
        //RecyclerView
        recycle.layoutManager = LinearLayoutManager(this)
        // Adds a 10dp gap between list items, converted to pixels for the device.
        recycle.addItemDecoration(CommonItemDecoration(DensityUtil.dp2px(10f)))
        recycle.adapter = adapter

        //SmartRefreshLayout
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)//屏蔽 当加载更多时 屏幕未满 在经过footer时还出现上拉加载
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshController) {
                requestList(true)
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : LoadListener {
            override fun onLoadMore(refreshLayout: RefreshController) {
                requestList(false)
            }
        })
    }

    /**
     * Resets the filter to its all-records value and loads the first page as a refresh.
     */
    override fun initData() {
        rewardType = 0
        requestList(true)
    }

    override fun initListener() {
        btn_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // Opens the filter panel. Tapping the panel's root area closes it again.
        ll_detail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                layout_root_right.visibility = View.VISIBLE
            }
        })
        layout_root_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                layout_root_right.visibility = View.GONE
            }
        })
        // Each filter option closes the panel, sets rewardType and calls autoRefresh. The refresh
        // listener then runs requestList(true), so the list restarts from page 1 with the new
        // type.
        tv_both.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                layout_root_right.visibility = View.GONE
                rewardType = 0
                mRefreshLayout.autoRefresh()
            }
        })
        tv_only_punishment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                layout_root_right.visibility = View.GONE
                rewardType = 2
                mRefreshLayout.autoRefresh()
            }
        })
        tv_only_reward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                layout_root_right.visibility = View.GONE
                rewardType = 1
                mRefreshLayout.autoRefresh()
            }
        })
    }

    /**
     * 是否标题栏是否可见
     */
    override fun isTitleBarVisible(): Boolean {
        return false
    }

    /**
     * isRefersh picks between replacing the list from page 1 (true) and appending the page held in
     * page (false). Both branches send the same request.
     */
    private fun requestList(isRefersh: Boolean) {
        if (isRefersh) {
            // Reset before the request so that page=1 is what gets sent.
            page = 1
            HttpClient.get(ApiConfig.getBaseUrl())
                .param("page", page)
                .param("type", rewardType)
                .header("authorization", ConfigManager.getInstance().getImei())
                .enqueue(object : ResponseCallback<String>() {
                    override fun onResponse(response: HttpResponse<String, String>) {
                        var jsonStr = response.body().toString()
                        var json = JSONObject(jsonStr)
                        // The outer "data" object holds the paging fields. The records are parsed
                        // separately from its nested "data" array and then stored back on mdata.
                        var mdata =
                            JsonUtils.parseObject(json?.optJSONObject("data"), Zb_PunishmentAwardListData::class.java)
                        var jsonObject = json?.optJSONObject("data")
                        var datas = JsonUtils.parseList(
                            jsonObject?.optJSONArray("data"),
                            Zb_PunishmentAwardDetailData::class.java
                        )
                        mdata.data = datas

                        // An empty first page shows the no-data view in place of the list.
                        if (datas.isNullOrEmpty()) {
                            ll_no_data.visibility = View.VISIBLE
                            recycle.visibility = View.GONE
                        } else {
                            ll_no_data.visibility = View.GONE
                            recycle.visibility = View.VISIBLE
                        }
                        // Replaces all items and scrolls back to the top, so results from an
                        // earlier filter do not stay at the top.
                        adapter.refreshAndScrollToTop(mdata.data, recycle)
                        mRefreshLayout.finishRefresh()
                        // Paging check, for example: currentPage 2 with totalPage 3 lets further
                        // loading happen. With currentPage 3 and totalPage 3 the footer switches
                        // to no more data.
                        if (mdata.currentPage < mdata.totalPage) {
                            mRefreshLayout.finishLoadMore()
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                        // After a refresh of page 1 this makes page 2, which is the next page
                        // load-more will ask for.
                        page++
                    }
                })
        } else {
            HttpClient.get(ApiConfig.getBaseUrl())
                .param("page", page)
                .param("type", rewardType)
                .header("authorization", ConfigManager.getInstance().getImei())
                .enqueue(object : ResponseCallback<String>() {
                    override fun onResponse(response: HttpResponse<String, String>) {
                        var jsonStr = response.body().toString()
                        var json = JSONObject(jsonStr)
                        var mdata =
                            JsonUtils.parseObject(json?.optJSONObject("data"), Zb_PunishmentAwardListData::class.java)
                        var jsonObject = json?.optJSONObject("data")
                        var datas = JsonUtils.parseList(
                            jsonObject?.optJSONArray("data"),
                            Zb_PunishmentAwardDetailData::class.java
                        )
                        mdata.data = datas
                        if (datas.isNullOrEmpty()) {
                            // An empty extra page hides the list only if nothing is loaded yet.
                            // Otherwise the rows already shown stay visible.
                            if (adapter.items.size == 0) {
                                ll_no_data.visibility = View.VISIBLE
                                recycle.visibility = View.GONE
                            }else{
                                ll_no_data.visibility = View.GONE
                                recycle.visibility = View.VISIBLE
                            }
                        } else {
                            ll_no_data.visibility = View.GONE
                            recycle.visibility = View.VISIBLE
                            // Appends the new page after the existing rows instead of replacing
                            // them.
                            adapter.addItems(mdata.data)
                        }
                        if (mdata.currentPage < mdata.totalPage) {
                            mRefreshLayout.finishLoadMore()
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                        // Moves to the following page for the next load-more. For example, page 2
                        // becomes 3.
                        page++
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
