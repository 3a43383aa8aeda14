/*
 * Shows a paged list of the user's fans. onRefresh loads the first page and replaces the list, and
 * onLoadMore appends the page held in `page`. Each request turns off the other gesture while it
 * runs and turns it back on when the response arrives, so the two never overlap. Tapping a fan
 * opens a web page built from the user-home URL plus that fan's id.
 */
package com.yj.zbsdk.module.zb

import app.task.api.ApiConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.runtime.AppConfig
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.core.refresh.listener.OnRefreshListener
import com.zaltavia.utils.json.JsonUtils
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyAttentionAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.zb_task.Zb_AttentionData
import com.yj.zbsdk.module.WebViewActivity
import kotlinx.android.synthetic.main.zb_activity_my_fans.*
import org.json.JSONObject

class ZB_MyFansActivity : BaseActivity(), LoadListener, OnRefreshListener {
    /**
     * The item listener reads the id from datas[position] and ignores the data argument, so
     * position must match the adapter's current list.
     */
    val adapter = ZB_MyAttentionAdapter(
        this@ZB_MyFansActivity, 1, mutableListOf()
    ).apply {
        attentionListener = object : ZB_MyAttentionAdapter.AttentionItemClickListener {
            override fun <T> onItemClick(data: T, position: Int) {
                WebViewActivity.start(
                    this@ZB_MyFansActivity,
                    "",
                    "${ApiConfig.userHomeUrl()}${datas[position].id}"
                )
            }
        }
    }
    /**
     * The next page for load-more to request. A refresh sets it to 1, and a successful refresh
     * raises it to 2, so the first load-more asks for page 2.
     */
    var page = 1
    override fun getLayoutId(): Int = R.layout.zb_activity_my_fans

    override fun initData() {
        // Load-more does not fire while the list is shorter than the screen, so a short first page
        // only grows through refresh.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        // 刷新
        mRefreshLayout.autoRefresh()
    }

    override fun initView() {
        mRecyclerView.adapter = adapter
    }

    override fun onLoadMore(refreshLayout: RefreshController) {
        // Pull-to-refresh is disabled while a load-more request runs, so the two cannot overlap.
        // It is turned back on when the request answers.
        mRefreshLayout.setEnableRefresh(false)
        // Unlike the refresh request, this one sends the page number as a parameter.
        HttpClient.post(ApiConfig.myFansUrl())
            .header("authorization", AppConfig.getInstance().imei)
            .param("page", page)
            .execute(object : ResponseCallback<String>() {
                override fun onError(e: Exception?) {
                    super.onError(e)
                    // `page` is left unchanged on error, so the next load-more asks for the same
                    // page again.
                    mRefreshLayout.finishLoadMore(false)
                    mRefreshLayout.setEnableRefresh(true)
                }

                override fun onSuccess(response: HttpResponse<String, String>) {
                    var data = response.body()
                    var dataObject = JSONObject(data.toString())
                    // optInt gives 0 for missing keys, so if both counts are missing then 0 < 0 is
                    // false and load-more is marked finished.
                    val currentPage = dataObject.optInt("currentPage")
                    val totalPage = dataObject.optInt("totalPage")
                    val list = JsonUtils
                        .parseList(
                            dataObject.optJSONArray("data"),
                            Zb_AttentionData::class.java
                        )

                    adapter.addDatas(list)

                    // For example, currentPage 2 and totalPage 5 leave load-more open, while 5 and
                    // 5 mark that no more data exists.
                    if (currentPage < totalPage) {
                        // 还有更多
                        mRefreshLayout.finishLoadMore(true)
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // The page only advances after a successful response has been appended.
                    page++
                    mRefreshLayout.setEnableRefresh(true)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshController) {
        // Reset before the request is sent, so the counter restarts even if the refresh fails.
        page = 1
        mRefreshLayout.setEnableLoadMore(false)
        // No page parameter is sent here, and the response replaces the whole list.
        HttpClient.post(ApiConfig.myFansUrl())
            .header("authorization", AppConfig.getInstance().imei)
            .execute(object : ResponseCallback<String>() {
                override fun onError(e: Exception?) {
                    super.onError(e)
                    // On error the list stays as it was, and `page` stays at 1.
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }

                override fun onSuccess(response: HttpResponse<String, String>) {
                    var data = response.body()
                    var dataObject = JSONObject(data.toString())
                    val currentPage = dataObject.optInt("currentPage")
                    val totalPage = dataObject.optInt("totalPage")
                    val list = JsonUtils
                        .parseList(dataObject.optJSONArray("data"), Zb_AttentionData::class.java)

                    adapter.setList(list)

                    // If the first page is also the last, load-more is closed at once. Otherwise
                    // it is left as set before.
                    if (currentPage >= totalPage) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page++
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }
            })
    }
}
