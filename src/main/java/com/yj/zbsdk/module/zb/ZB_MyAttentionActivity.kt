/*
 * Shows items fetched from the attention URL in a pull-to-refresh list and opens a tapped item in
 * WebViewActivity at the web URL plus its id. initData registers the layout's listeners and starts
 * autoRefresh, which runs onRefresh to replace the adapter's list and set currentPage to 2. Each
 * onLoadMore requests currentPage, appends the result and advances the page. A refresh disables
 * load-more and a load-more disables refresh until its request answers, and the pagination fields
 * are read at the top level of the body.
 */
package com.yj.zbsdk.module.zb

import app.runtime.AppConfig
import app.task.api.ApiConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.refresh.listener.RefreshListener
import com.zaltavia.utils.json.JsonUtils
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyAttentionAdapter
import com.yj.zbsdk.data.zb_task.Zb_AttentionData
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.module.WebViewActivity
import kotlinx.android.synthetic.main.zb_activity_my_attention.*
import org.json.JSONObject

class ZB_MyAttentionActivity : BaseActivity(), LoadListener, RefreshListener {


    /**
     * The adapter is built at construction with an empty list; a refresh fills it through setList
     * and a load-more appends its page through addDatas.
     */
    val adapter: ZB_MyAttentionAdapter = run {
        val list = arrayListOf<Zb_AttentionData>()
        ZB_MyAttentionAdapter(this, 0, list).apply {
            setClickListener(object : ZB_MyAttentionAdapter.AttentionItemClickListener {
                override fun <T> onItemClick(item: T, position: Int) {
                    // The generic item argument is not used; the entry is read from the adapter's
                    // datas at position, and the page opens with an empty title.
                    val data = datas[position]
                    WebViewActivity.start(
                        this@ZB_MyAttentionActivity,
                        "",
                        ApiConfig.getWebUrl() + data.id
                    )
                }
            })
        }
    }

    /**
     * Next page for onLoadMore; onRefresh resets it to 1 and each successful response adds one.
     */
    var currentPage = 1

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_my_attention
    }

    override fun onLoadMore(refreshLayout: RefreshController) {
        // Refresh is blocked while a load-more is in flight and is turned back on when it answers.
        mRefreshLayout.setEnableRefresh(false)
        HttpClient.get(ApiConfig.getAttentionUrl())
            .header("authorization", AppConfig.getInstance().imei)
            .param("page", currentPage)
            .execute(object : ResponseCallback<String>() {
                override fun onError(e: Exception?) {
                    super.onError(e)
                    // currentPage stays put on failure, so the next load-more retries the same
                    // page.
                    mRefreshLayout.finishLoadMore(false)
                    mRefreshLayout.setEnableRefresh(true)
                }

                override fun onSuccess(response: HttpResponse<String, String>) {
                    val body = "${response.body}"
                    val obj = JSONObject(body)
                    // Missing fields read as 0 through optInt, so current 0 and total 0 fall into
                    // the no-more-data branch.
                    val current = obj.optInt("currentPage")
                    val total = obj.optInt("totalPage")
                    val data = JsonUtils.parseList(
                        obj.optJSONArray("data"),
                        Zb_AttentionData::class.java
                    )

                    // Appended after the rows already shown, unlike the refresh which replaces
                    // them.
                    adapter.addDatas(data)
                    if (current < total) {
                        mRefreshLayout.finishLoadMore(true)
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    currentPage++

                    mRefreshLayout.setEnableRefresh(true)
                }
            })
    }

    override fun initData() {
        mRefreshLayout.apply {
            // No load-more trigger while the rows do not fill the screen.
            setEnableLoadMoreWhenContentNotFull(false)
            setOnLoadMoreListener(this@ZB_MyAttentionActivity)
            setOnRefreshListener(this@ZB_MyAttentionActivity)
            // Called after the listeners are set so the started refresh reaches onRefresh.
            autoRefresh()
        }
    }

    override fun initView() {
        // The adapter already exists from construction, so the list can be attached before any
        // data arrives.
        mRecyclerView.adapter = adapter
    }

    override fun onRefresh(refreshLayout: RefreshController) {
        currentPage = 1
        // Load-more is turned back on when the refresh answers.
        mRefreshLayout.setEnableLoadMore(false)
        HttpClient.get(ApiConfig.getAttentionUrl())
            .header("authorization", AppConfig.getInstance().imei)
            .execute(object : ResponseCallback<String>() {
                override fun onError(e: Exception?) {
                    super.onError(e)
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }

                override fun onSuccess(response: HttpResponse<String, String>) {
                    val body = "${response.body}"
                    val obj = JSONObject(body)
                    val current = obj.optInt("currentPage")
                    val total = obj.optInt("totalPage")
                    val list = JsonUtils.parseList(
                        obj.optJSONArray("data"),
                        Zb_AttentionData::class.java
                    )

                    adapter.setList(list)
                    // When pages remain nothing is called; with current 3 and total 3 the footer
                    // shows no more data.
                    if (current < total) {
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // After a refresh currentPage goes from 1 to 2, so the first load-more asks
                    // for page 2.
                    currentPage++
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }
            })
    }

}
