/*
 * Shows a paged list of appeal records fetched from the server inside a pull-to-refresh layout,
 * and opens a web detail page when a row is tapped. initView wires up the RecyclerView and the
 * refresh layout, whose refresh and load-more listeners call loadAppeals with true or false, while
 * initData makes the first refresh call. Both request paths parse the JSON body, attach each row's
 * nested user object, update the adapter, switch between the empty view and the list, and settle
 * the refresh layout's animations. The shared page field holds the next page number for load-more,
 * and each successful response moves it forward. onResume forces a refresh on every resume after
 * the first.
 */
package com.yj.zbsdk.module.zb.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyTaskAppeal2Adapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.data.zb_appeal.Zb_AppealedData
import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import com.yj.zbsdk.decoration.CommonItem1Decoration
import com.yj.zbsdk.module.WebViewActivity
import org.json.JSONObject

class Zb_MyTaskAppealList2Fragment : BaseFragment() {

    /**
     * Built lazily on first access, which needs the fragment attached because it calls
     * requireContext. The click listener casts the tapped item to Zb_AppealedData and opens the
     * detail page with the record's id and taskId as query parameters.
     */
    val adapter by lazy {
        ZB_MyTaskAppeal2Adapter(requireContext(), arrayListOf<Zb_AppealedData>()).apply {
            setClickListener(object : ZB_MyTaskAppeal2Adapter.OnItemClickListener2 {
                override fun <T> onItemClick(t: T, position: Int) {
                    val appealed = t as Zb_AppealedData
                    WebViewActivity.open(requireContext(),
                        "申诉详情",
                        ApiConfig.appealDetailUrl() + "?id=" + appealed.id + "&taskId=" + appealed.taskId)
                }
            })
        }
    }
    // Counts resumes so that returning to the page triggers a refresh
    var resumeCount = 0
    /**
     * Next page to request on load-more. A successful refresh leaves it at 2, and each successful
     * load-more adds one, so it goes from 2 to 3 once page 2 arrives. Failures leave it unchanged,
     * so the same page is asked for again.
     */
    var page = 1

    companion object {
        @JvmStatic
        fun newInstance(): Zb_MyTaskAppealList2Fragment {
            return Zb_MyTaskAppealList2Fragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.zb_fragment_my_complaint1
    }

    override fun isSupportLazy(): Boolean {
        return true
    }

    override fun initData() {
        loadAppeals(true)
    }

    /**
     * When isRefresh is true, the method always requests page 1 and replaces the adapter contents.
     * When it is false, it requests the current page and appends the result.
     */
    private fun loadAppeals(isRefresh: Boolean) {
        if (isRefresh) {
            HttpClient.request(ApiConfig.appealedListUrl())
                .addHeader("authorization", ConfigManager.getInstance().imei)
                .addParam("page", 1)
                .enqueue(object : ResponseCallback<String>() {
                    override fun onSuccess(response: HttpResponse<String, String>) {
                        // The response can arrive after the view is gone, and the requireView
                        // calls below would throw then.
                        if (view == null) return
                        val data = response.body.toString()
                        val jsonObject = JSONObject(data)
                        // optInt gives 0 for a missing key, so a body without paging fields gives
                        // 0 < 0, which is false, and the footer is marked as having no more data.
                        val currentPage = jsonObject.optInt("currentPage")
                        val totalPage = jsonObject.optInt("totalPage")
                        val parseList = JsonUtils.parseList(
                            jsonObject.optJSONArray("data"),
                            Zb_AppealedData::class.java
                        )

                        // Each row's nested user object is parsed on its own and matched by index
                        // i, so this relies on parseList keeping the order of the data array.
                        for (i in 0 until parseList.size) {
                            val appealed = parseList[i]
                            val userJson = jsonObject.optJSONArray("data")
                                ?.optJSONObject(i)
                                ?.optJSONObject("user")
                            appealed.user = JsonUtils.parseObject(userJson, UserDTO::class.java)
                        }

                        adapter.setList(parseList)
                        when {
                            // Non-empty results fill the list. An empty result shows the no-data
                            // view only if the adapter is also empty. A refresh replaces the rows
                            // already shown before this check.
                            parseList.isNotEmpty() -> {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                                    .visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.recycle)
                                    .visibility = View.VISIBLE
                                adapter.setList(parseList)
                            }
                            adapter.dataList.size == 0 -> {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                                    .visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.recycle)
                                    .visibility = View.GONE
                            }
                            else -> {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                                    .visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.recycle)
                                    .visibility = View.VISIBLE
                            }
                        }
                        // Ends the pull-down animation that started this request.
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                            .finishRefresh()
                        // With currentPage 1 and totalPage 3, load-more stays available. With 3
                        // and 3, or with both missing and read as 0, the footer switches to its
                        // no-more-data state.
                        if (currentPage < totalPage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                                .finishLoadMore()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                                .finishLoadMoreWithNoMoreData()
                        }
                        // After a refresh, the next load-more has to ask for page 2, whatever page
                        // had been reached before.
                        page = 1
                        page++
                    }
                    override fun onFailure(e: Exception?) {
                        // Only the refresh animation is stopped. The list, the empty view and page
                        // keep their previous state.
                        if (view == null) return
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                            .finishRefresh()
                    }
                })
        } else {
            // Load-more path: it requests the page number held in page, which is 2 or higher after
            // a successful refresh.
            HttpClient.request(ApiConfig.appealedListUrl())
                .addHeader("authorization", ConfigManager.getInstance().imei)
                .addParam("page", page)
                .enqueue(object : ResponseCallback<String>() {
                    override fun onSuccess(response: HttpResponse<String, String>) {
                        if (view == null) return
                        val data = response.body.toString()
                        val jsonObject = JSONObject(data)
                        val currentPage = jsonObject.optInt("currentPage")
                        val totalPage = jsonObject.optInt("totalPage")
                        val parseList = JsonUtils.parseList(
                            jsonObject.optJSONArray("data"),
                            Zb_AppealedData::class.java
                        )

                        for (i in 0 until parseList.size) {
                            val appealed = parseList[i]
                            val userJson = jsonObject.optJSONArray("data")
                                ?.optJSONObject(i)
                                ?.optJSONObject("user")
                            appealed.user = JsonUtils.parseObject(userJson, UserDTO::class.java)
                        }

                        when {
                            parseList.isNotEmpty() -> {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                                    .visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.recycle)
                                    .visibility = View.VISIBLE
                                // Appends the new rows, so earlier pages stay above them.
                                adapter.addData(parseList)
                            }
                            // An empty page that arrives while rows are already shown falls
                            // through to the else branch and keeps the list visible. The no-data
                            // view appears only when the adapter holds nothing.
                            adapter.dataList.size == 0 -> {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                                    .visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.recycle)
                                    .visibility = View.GONE
                            }
                            else -> {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                                    .visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.recycle)
                                    .visibility = View.VISIBLE
                            }
                        }
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                            .finishRefresh()
                        if (currentPage < totalPage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                                .finishLoadMore()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                                .finishLoadMoreWithNoMoreData()
                        }
                        // Advances only on success, so the following load-more asks for the page
                        // after the one just shown.
                        page++
                    }
                    override fun onFailure(e: Exception?) {
                        if (view == null) return
                        // Reports the load as failed to the layout. Because page is not
                        // incremented here, the next load-more asks for the same page again.
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                            .finishLoadMore(false)
                    }
                })
        }
    }

    override fun initView() {
        // Sets the message that the shared empty layout shows for this list.
        requireView().findViewById<TextView>(R.id.tv_tips).text = "暂无被申诉"
        val linearLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycle)
            .layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycle)
            .addItemDecoration(CommonItem1Decoration(DensityUtil.dp2px(10f)))
        requireView().findViewById<RecyclerView>(R.id.recycle)
            .adapter = adapter
        // With this set to false, load-more is not offered while the rows do not fill the screen,
        // so a short first page can only be refreshed.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setEnableLoadMoreWhenContentNotFull(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setEnableLoadMore(true)
        // Both listeners go through loadAppeals, so pull-down and pull-up share the same parsing
        // and view updates, differing only in the page requested and in replacing or appending.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshController) {
                    loadAppeals(true)
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnLoadMoreListener(object : LoadListener {
                override fun onLoadMore(refreshLayout: RefreshController) {
                    loadAppeals(false)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // resumeCount is 0 on the first resume, so no refresh is forced then, and initData handles
        // the first load. Each later resume, such as coming back from the detail page, calls
        // autoRefresh, which reaches loadAppeals(true) through the refresh listener.
        if (resumeCount > 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                .autoRefresh()
        }
        resumeCount += 1
    }
}
