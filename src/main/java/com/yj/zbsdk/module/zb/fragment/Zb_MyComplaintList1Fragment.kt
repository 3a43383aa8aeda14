/*
 * Shows the user's complaints as a paged list with pull-to-refresh and load-more. initView wires
 * the RecyclerView to a lazily built adapter and routes both refresh gestures into loadData;
 * initData loads the first page, and later returns to the screen refresh it again. loadData
 * requests the complaint list with a page number and authorization header, then parses the JSON
 * body. It attaches each item's nested "cheater" user, then either replaces or appends the
 * adapter's items. Finally it toggles the empty-state view and closes the refresh or load-more
 * indicator according to currentPage versus totalPage. The page field carries the next page to
 * request between calls.
 */
package com.yj.zbsdk.module.zb.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ApiConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import com.zaltavia.utils.json.JsonUtils
import app.runtime.ActivityStack
import app.runtime.AppConfig as ConfigManager
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.core.refresh.listener.OnRefreshListener
import app.ui.DensityUtil
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyComplaintAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.data.zb_my_message.Zb_MyReportDetailData
import com.yj.zbsdk.data.zb_my_message.Zb_MyReportListData
import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import com.yj.zbsdk.decoration.CommonItem1Decoration
import com.yj.zbsdk.module.zb.ZB_ReportDetailActivity
import kotlinx.android.synthetic.main.zb_fragment_my_complaint1.*
import org.json.JSONObject

class Zb_MyComplaintList1Fragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): Zb_MyComplaintList1Fragment {
            return Zb_MyComplaintList1Fragment()
        }
    }

    /**
     * Built on first access, which happens in initView, so requireContext() runs only once the
     * fragment is attached. A tapped item must be a Zb_MyReportDetailData, otherwise the cast
     * throws ClassCastException.
     */
    val adapter: ZB_MyComplaintAdapter by lazy {
        ZB_MyComplaintAdapter(requireContext(), ArrayList()).apply {
            itemClickListener = object : ZB_MyComplaintAdapter.OnItemClickListener2 {
                override fun <T> onItemClick(data: T, position: Int) {
                    val data = data as Zb_MyReportDetailData
                    val bundle = Bundle()
                    // Passes only the item's id, under the key "id", to the detail screen.
                    bundle.putSerializable("id", data.id)
                    ActivityStack.startActivityWithBundle(ZB_ReportDetailActivity::class.java, bundle)
                }
            }
        }
    }

    /**
     * Next page number for load-more. A successful refresh sets it to 2, and each successful
     * load-more adds 1. For example, refresh gives 2, then load-more requests page 2 and leaves 3.
     */
    var page = 1
    /**
     * Counts onResume calls, so the first resume can be told apart from later returns to the
     * screen.
     */
    var resumeCount = 0;

    override fun getLayoutId(): Int {
        return R.layout.zb_fragment_my_complaint1
    }

    override fun initView() {

        tv_tips.text="暂无投诉"
        recycle.layoutManager = LinearLayoutManager(requireContext())
        recycle.addItemDecoration(CommonItem1Decoration(DensityUtil.dp2px(10f)))
        recycle.adapter = adapter
        // With content shorter than the screen, scrolling does not trigger load-more; more pages
        // then arrive only after a refresh or once the list fills the screen.
        mRefreshLayout!!.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(true)
        // Pull-down and autoRefresh both end here, and loadData(true) always asks for page 1.
        mRefreshLayout.setOnRefreshListener(OnRefreshListener { refreshLayout: RefreshController ->
            loadData(
                true
            )
        })
        // Load-more requests whatever page currently holds.
        mRefreshLayout.setOnLoadMoreListener(LoadListener { refreshLayout: RefreshController ->
            loadData(
                false
            )
        })

    }

    override fun initData() {
        // First load, done as a refresh so the adapter's list is replaced rather than appended to.
        loadData(true)
    }

    override fun onResume() {
        super.onResume()
        // 首次显示时不刷新，之后每次回到页面时自动刷新
        if (resumeCount > 0) {
            // autoRefresh fires the OnRefreshListener above, so this reload also goes through
            // loadData(true).
            mRefreshLayout.autoRefresh()
        }
        resumeCount++

    }

    /**
     * isRefresh picks the branch. The refresh branch requests page 1, replaces the list and
     * finishes the refresh indicator; the other requests page, appends and finishes only
     * load-more. Only onSuccess is handled, so page and the list change only after a successful
     * response.
     */
    private fun loadData(isRefresh: Boolean) {

        if (isRefresh) {
            HttpClient.get(ApiConfig.myComplaintListUrl())
                .param("page", 1)
                .header("authorization", ConfigManager.getInstance().imei)
                .execute(object : ResponseCallback<String>() {
                    override fun onSuccess(response: HttpResponse<String?, String?>) {
                        val body = response.body().toString()
                        // A body that is not a JSON object makes this constructor throw
                        // JSONException inside the callback.
                        val jsonObj = JSONObject(body)
                        val zb_MyReportListData =
                            JsonUtils.parseObject(jsonObj, Zb_MyReportListData::class.java)
                        // The "data" array is parsed on its own and overwrites the list field
                        // produced by parseObject.
                        val list = JsonUtils.parseArray(
                            jsonObj.optJSONArray("data"),
                            Zb_MyReportDetailData::class.java
                        )
                        zb_MyReportListData.data=list
                        // For each index i, reads the i-th raw entry of the same "data" array and
                        // parses its "cheater" object into UserDTO. This relies on the parsed list
                        // keeping the JSON array's order. A null is passed when the entry or its
                        // cheater field is absent.
                        var i=0
                        while (zb_MyReportListData.data.size>i){
                            val zb_MyReportDetailData = zb_MyReportListData.data[i]
                            val optJSONArray = jsonObj.optJSONArray("data")
                            val optJSONObject = optJSONArray?.optJSONObject(i)
                            var  jsonObject: JSONObject?=null
                            if (optJSONObject!=null){
                                jsonObject=optJSONObject.optJSONObject("cheater")
                            }
                            zb_MyReportDetailData.cheater=JsonUtils.parseObject(jsonObject,UserDTO::class.java)
                            i++
                        }
                        if (zb_MyReportListData.data.isNotEmpty()) {
                            // Items arrived, so the empty-state layout is hidden and the list
                            // shown before the items are replaced.
                            requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                            adapter.setList(zb_MyReportListData.data)
                        }else { // 当返回数据为空，并且缓存列表有数据的情况下，不显示"暂无投诉"缺省页
                            if (adapter.reportList.isNotEmpty()) {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.GONE
                            }
                        }

                        // Called whether or not items arrived, so the pull-down spinner always
                        // closes after a successful response.
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()

                        val currentPage: Int = zb_MyReportListData.currentPage
                        val totalPage: Int = zb_MyReportListData.totalPage

                        // Example: currentPage 1 and totalPage 3 leave load-more enabled. With
                        // currentPage 3 and totalPage 3, the footer switches to no-more-data and
                        // stops further load-more until a refresh.
                        if (currentPage < totalPage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()

                        }else{
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()

                        }
                        // Resets page to 1 and then advances it, leaving 2, so the next load-more
                        // fetches the page after the one just shown.
                        page = 1
                        page++


                    }
                })


        } else {
            // Same request and parsing as the refresh branch, but using the stored page number.
            HttpClient.get(ApiConfig.myComplaintListUrl())
                .param("page", page)
                .header("authorization", ConfigManager.getInstance().imei)
                .execute(object : ResponseCallback<String>() {
                    override fun onSuccess(response: HttpResponse<String?, String?>) {
                        val body = response.body().toString()
                        val jsonObj = JSONObject(body)
                        val zb_MyReportListData =
                            JsonUtils.parseObject(jsonObj, Zb_MyReportListData::class.java)
                        val list = JsonUtils.parseArray(
                            jsonObj.optJSONArray("data"),
                            Zb_MyReportDetailData::class.java
                        )
                        zb_MyReportListData.data=list
                        var i=0
                        // Same cheater attachment as in the refresh branch, matched by index in
                        // the "data" array.
                        while (zb_MyReportListData.data.size>i){
                            val zb_MyReportDetailData = zb_MyReportListData.data[i]
                            val optJSONArray = jsonObj.optJSONArray("data")
                            val optJSONObject = optJSONArray?.optJSONObject(i)
                            var  jsonObject: JSONObject?=null
                            if (optJSONObject!=null){
                                jsonObject=optJSONObject.optJSONObject("cheater")
                            }
                            zb_MyReportDetailData.cheater=JsonUtils.parseObject(jsonObject,UserDTO::class.java)
                            i++
                        }
                        if (zb_MyReportListData.data.isNotEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                            // Adds the new page after the existing items instead of replacing
                            // them.
                            adapter.appendList(zb_MyReportListData.data)
                        }else { // 当返回数据为空，并且缓存列表有数据的情况下，不显示"暂无投诉"缺省页
                            if (adapter.reportList.isNotEmpty()) {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.GONE
                            }
                        }
                        // No finishRefresh here, because this response answers a load-more, not a
                        // pull-down.
                        val currentPage: Int = zb_MyReportListData.currentPage
                        val totalPage: Int = zb_MyReportListData.totalPage

                        if (currentPage < totalPage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()

                        }else{
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()

                        }
                        // Advances only on success, so after a failed request the next load-more
                        // asks for the same page again.
                        page++

                    }
                })


        }
    }

    override fun isLoadOnCreate(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
