/*
 * Shows a paged list fetched as JSON from ApiConfig.getMyReportedListUrl() in a RecyclerView, with
 * pull-to-refresh and load-more driven by a SmartRefreshLayout. initView wires the layout manager,
 * adapter and both listeners, and initData fetches the first page. Both listeners go through
 * loadData, which parses each response, attaches a user object to every item and either replaces
 * or appends the adapter's list. The page field is shared state between the two paths, and
 * onResume triggers an automatic refresh on every resume after the first.
 */
package com.yj.zbsdk.module.zb.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyComplaint2Adapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.data.zb_my_message.Zb_MyReportedDetailData
import com.yj.zbsdk.data.zb_my_message.Zb_MyReportedListData
import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import com.yj.zbsdk.decoration.CommonItem1Decoration
import org.json.JSONObject
import app.task.api.ApiConfig
import app.runtime.AppConfig as ConfigManager
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import com.zaltavia.utils.json.JsonUtils
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.core.refresh.listener.OnRefreshListener
import app.ui.DensityUtil

class Zb_MyComplaintList2Fragment : BaseFragment()  {
    /**
     * Next page number for load-more. A successful refresh leaves it at 2, and each successful
     * load-more raises it by one, so after a refresh load-more asks for page 2 and then page 3.
     */
    var page = 1

    /**
     * Counts onResume calls. The first resume is skipped because initData already loads page 1, so
     * only later resumes auto-refresh.
     */
    var resumeCount = 0

    //适配器
    val adapter: ZB_MyComplaint2Adapter by lazy {
        // Built on first access, which happens in initView, so requireContext() runs only once the
        // fragment is attached.
        ZB_MyComplaint2Adapter(requireContext(), ArrayList<Zb_MyReportedDetailData>())
    }

    companion object {
        @JvmStatic
        fun newInstance() = Zb_MyComplaintList2Fragment()
    }


    /**
     * isRefresh true always requests page 1 and replaces the adapter's list. False requests the
     * current page value and appends the results. Both branches parse the response the same way.
     */
    private fun loadData(isRefresh:Boolean) {
        if (isRefresh) {
            HttpClient.get(ApiConfig.getMyReportedListUrl())
                .param("page", 1)
                .addHeader("authorization",ConfigManager.getInstance().imei)
                .enqueue(object : ResponseCallback<String>() {
                    override fun onResponse(response: HttpResponse<String, String>) {
                        // The response can arrive after the view is destroyed. Returning here
                        // keeps the requireView() calls below from throwing.
                        if (this@Zb_MyComplaintList2Fragment.view == null) return
                        var res = response.result().toString()

                        val jsonObject = JSONObject(res)
                        val dataBean = JsonUtils.toBean(jsonObject, Zb_MyReportedListData::class.java)
                        // The list parsed from the "data" array overwrites whatever toBean put in
                        // dataBean.data. The loop then reads the same array by index, so list
                        // position i must match array position i for each user to land on the
                        // right item.
                        val dataList = JsonUtils.toList(jsonObject.optJSONArray("data"), Zb_MyReportedDetailData::class.java)
                        dataBean.data = dataList
                        val size = dataBean.data.size
                        for (i in 0 until size) {
                            val index: Int = i
                            val data: Zb_MyReportedDetailData = dataBean.data.get(index)
                            val item = jsonObject.optJSONArray("data")?.optJSONObject(index)
                            val data1: JSONObject? =  item?.optJSONObject("user")
                            data.user = JsonUtils.toBean(data1, UserDTO::class.java)
                        }

                        // An empty page does not clear the adapter. The no-data placeholder
                        // appears only when the adapter's reportList is also empty; otherwise the
                        // existing rows stay visible.
                        if (dataBean.data.isNotEmpty()){
                            requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                            adapter.setList(dataBean.data)
                        }else{
                            if (adapter.reportList.size==0){
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.GONE
                            }else{
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                            }

                        }

                        // Only the refresh path ends the refresh animation, because the load-more
                        // path never starts one.
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                        // More pages remain only while currentPage is below totalPage. For
                        // example, currentPage 3 with totalPage 3 switches the footer to its
                        // no-more-data state.
                        if(dataBean.currentPage<dataBean.totalPage){
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                        }else{
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()
                        }

                        // Resetting to 1 and then incrementing leaves page at 2, so the next
                        // load-more asks for the page after the one just shown.
                        page = 1
                        page++
                    }
                })
        } else{
            HttpClient.get(ApiConfig.getMyReportedListUrl())
                .param("page", page)
                .addHeader("authorization",ConfigManager.getInstance().imei)
                .enqueue(object : ResponseCallback<String>() {
                    override fun onResponse(response: HttpResponse<String, String>) {
                        if (this@Zb_MyComplaintList2Fragment.view == null) return
                        var res = response.result().toString()

                        val jsonObject = JSONObject(res)
                        val dataBean = JsonUtils.toBean(jsonObject, Zb_MyReportedListData::class.java)
                        val dataList = JsonUtils.toList(jsonObject.optJSONArray("data"), Zb_MyReportedDetailData::class.java)
                        dataBean.data = dataList
                        val size = dataBean.data.size
                        for (i in 0 until size) {
                            val index: Int = i
                            val data: Zb_MyReportedDetailData = dataBean.data.get(index)
                            val item = jsonObject.optJSONArray("data")?.optJSONObject(index)
                            val data1: JSONObject? =  item?.optJSONObject("user")
                            data.user = JsonUtils.toBean(data1, UserDTO::class.java)
                        }

                        if (dataBean.data.isNotEmpty()){
                            requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                            // New items go after the existing ones instead of replacing them.
                            adapter.appendList(dataBean.data)
                        }else{
                            if (adapter.reportList.size==0){
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.GONE
                            }else{
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                            }

                        }

                        // This uses the same more-pages test as the refresh path but only settles
                        // the load-more footer.
                        if(dataBean.currentPage<dataBean.totalPage){
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                        }else{
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()
                        }

                        // page advances only inside this response handler, after the list and
                        // footer have been updated.
                        page++
                    }
                })
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.zb_fragment_my_complaint1
    }

    override fun initData() {
        loadData(true)
    }

    override fun initView() {
        // This is the message shown in the ll_no_data placeholder when nothing is loaded.
        requireView().findViewById<TextView>(R.id.tv_tips).text = "暂无被投诉"
        //设置布局管理器
        requireView().findViewById<RecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(requireContext())
        //添加分隔线
        requireView().findViewById<RecyclerView>(R.id.recycle).addItemDecoration(CommonItem1Decoration(DensityUtil.dp2px(10f)))
        requireView().findViewById<RecyclerView>(R.id.recycle).adapter = adapter
        //刷新加载
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMoreWhenContentNotFull(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)

        // Pull-to-refresh always restarts from page 1 through the replace path.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshController: RefreshController) {
                loadData(true)
            }
        })
        // Scrolling to the end fetches the page currently held in page and appends it.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener(object : LoadListener {
            override fun onLoadMore(refreshController: RefreshController) {
                loadData(false)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // autoRefresh() goes through the same refresh listener, so returning to this screen
        // reloads page 1 and resets page to 2.
        if (resumeCount > 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        resumeCount++
    }


    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

}
