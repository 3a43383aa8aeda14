/*
 * Shows a paged list of comments in a pull-to-refresh layout, fetched from the base URL joined
 * with a path passed in the intent. initView wires the layout's listeners and the adapter, and
 * initData's autoRefresh then starts onRefresh, which loads page 1 into the adapter. Each
 * onLoadMore asks for the page in currentPage and appends it, and both callbacks advance
 * currentPage after a page they accept. Load-more stays disabled while a refresh is pending, so
 * the two requests never both depend on currentPage at once.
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
import app.util.ResponseChecker
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskDetailsCommentAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.zb_taskdetails.DiscussDTO
import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import com.yj.zbsdk.module.presenter.ZB_EvaluationPresenter
import kotlinx.android.synthetic.main.zb_activity_more_cvaluation.*
import org.json.JSONObject

class ZB_MoreCvaluationActivity : BaseActivity(), LoadListener, RefreshListener {
    val presenter: ZB_EvaluationPresenter = ZB_EvaluationPresenter(this)
    /**
     * Read from the intent on first use and appended as-is to the base URL for both the refresh
     * and load-more requests.
     */
    val mobileValue: String? by lazy {
        intent.getStringExtra("MOBILE_VALUE")
    }

    /**
     * Starts empty; onRefresh replaces its contents through setList and onLoadMore appends through
     * addDatas.
     */
    val commentAdapter: ZB_TaskDetailsCommentAdapter by lazy {
        ZB_TaskDetailsCommentAdapter(this, arrayListOf())
    }
    /**
     * Next page number to request; onRefresh resets it to 1 and every accepted page adds one, so
     * after a refresh it is 2.
     */
    var currentPage = 1
    override fun getLayoutId(): Int {
        return R.layout.zb_activity_more_cvaluation
    }
    override fun onLoadMore(refreshLayout: RefreshController) {
        // As in onRefresh, the pagination fields and list are read from the body's "data"
        // object.
        HttpClient.get(ApiConfig.getBaseUrl() + mobileValue)
            .header("authorization", AppConfig.getInstance().imei)
            .param("page", currentPage)
            .execute(object :
                ResponseCallback<String>() {
                override fun onError(e: Exception?) {
                    super.onError(e)
                    // currentPage is not advanced on failure, so the next load-more asks for the
                    // same page again.
                    mRefreshLayout.finishLoadMore(false)
                }

                override fun onSuccess(response: HttpResponse<String, String>) {
                    val body = response.body.toString()
                    val obj = JSONObject(body).getJSONObject("data")
                    // optInt yields 0 for a missing field, so a body without pagination fields
                    // gives current 0 and total 0 and ends paging.
                    val current = obj.optInt("currentPage")
                    val total = obj.optInt("totalPage")
                    val list = JsonUtils.parseList(obj.optJSONArray("data"), DiscussDTO::class.java)
                    list.forEachIndexed { index, item ->    // 必须手动解析不然user字段为空
                        item.user = JsonUtils.parseObject(
                            obj.optJSONArray(
                                "data"
                            )?.optJSONObject(index)?.optJSONObject("user"), UserDTO::class.java
                        )
                    }
                    commentAdapter.addDatas(list)
                    // With current 2 and total 5 the footer stays open for another load; with 5
                    // and 5 it switches to the no-more-data state.
                    if (current < total) {
                        mRefreshLayout.finishLoadMore(true)
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    currentPage++
                }
            })
    }

    override fun initData() {
        // The refresh listener registered in initView receives this and runs onRefresh.
        mRefreshLayout.autoRefresh()
    }

    override fun initView() {
        // Load-more is not offered while the list is shorter than the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        mRecyclerView.adapter = commentAdapter
    }

    override fun onRefresh(refreshLayout: RefreshController) {
        currentPage = 1
        // Keeps onLoadMore from firing while page 1 is pending; both callbacks turn it back on.
        mRefreshLayout.setEnableLoadMore(false)
        HttpClient.get(ApiConfig.getBaseUrl() + mobileValue)
            .header("authorization", AppConfig.getInstance().imei)
            .param("page", currentPage)
            .execute(object :
                ResponseCallback<String>() {
                override fun onError(e: Exception?) {
                    super.onError(e)
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }

                override fun onSuccess(response: HttpResponse<String, String>) {
                    val body = response.body.toString()
                    // Only an accepted body replaces the list and advances currentPage; otherwise
                    // the old list stays, yet the refresh still finishes and load-more is
                    // re-enabled below.
                    if (ResponseChecker.isSuccess(response)) {
                        val obj = JSONObject(body).getJSONObject("data")
                        val current = obj.optInt("currentPage")
                        val total = obj.optInt("totalPage")
                        val list = JsonUtils.parseList(obj.optJSONArray("data"), DiscussDTO::class.java)
                        list.forEachIndexed { index, item ->    // 必须手动解析不然user字段为空
                            item.user = JsonUtils.parseObject(
                                obj.optJSONArray(
                                    "data"
                                )?.optJSONObject(index)?.optJSONObject("user"), UserDTO::class.java
                            )
                        }
                        commentAdapter.run {
                            setList(list)
                        }
                        // If pages remain nothing is called here, and load-more becomes available
                        // through setEnableLoadMore below.
                        if (current < total) {
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                        currentPage++
                    }
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }
            })
    }

}
