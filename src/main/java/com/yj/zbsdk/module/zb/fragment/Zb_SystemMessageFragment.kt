/*
 * Shows a paged list of system messages fetched over HTTP, with pull-to-refresh and load-more.
 * initView wires the RecyclerView, adapter and refresh layout. initData and the refresh listener
 * reset the page counter to 1 and request with replace semantics, while the load-more listener
 * requests the current page and appends. The page field is shared state: each handled response
 * increments it, so the next load-more asks for the following page. Every response also picks
 * between the list and the empty-state layout and tells the refresh layout whether more pages
 * exist.
 */
package com.yj.zbsdk.module.zb.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_SystemMessageAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageData
import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageDetailData
import com.yj.zbsdk.decoration.CommonItem1Decoration
import org.json.JSONObject
import app.task.api.ApiConfig
import app.runtime.AppConfig as ConfigManager
import app.task.api.lib.http.request.GetRequest
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import com.zaltavia.utils.json.JsonUtils
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.refresh.listener.RefreshListener
import app.ui.DensityUtil

class Zb_SystemMessageFragment : BaseFragment() {
    /**
     * Counts onResume calls so that only resumes after the first trigger a reload; 0 means the
     * fragment has not resumed yet.
     */
    var resumeCount = 0
    /**
     * Next page number to request, reset to 1 on refresh and advanced by one after every handled
     * response; for example, a refresh loads page 1 and leaves 2 for the next load-more.
     */
    var page = 1
    /**
     * Created on first access because requireContext throws before the fragment is attached;
     * initView is where it is first touched.
     */
    val adapter by lazy {
        ZB_SystemMessageAdapter(requireContext(), ArrayList())
    }
    companion object {
        @JvmStatic
        fun newInstance(): Zb_SystemMessageFragment {
            val fragment = Zb_SystemMessageFragment()
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.zb_fragment_my_complaint1
    }

    override fun initData() {
        // Resets page so the first request always asks for page 1 with replace semantics.
        page = 1
        requestPage(true)
    }

    override fun initView() {
        // Sets the text shown inside the empty-state layout.
        requireView().findViewById<TextView>(R.id.tv_tips).setText("暂无系统消息")
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycle).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycle).addItemDecoration(CommonItem1Decoration(DensityUtil.dp2px(8f)))
        requireView().findViewById<RecyclerView>(R.id.recycle).adapter = adapter
        val mRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        // Load-more stays off while the list does not fill the screen, so a short first page does
        // not immediately request page 2.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.setOnRefreshListener(object : RefreshListener {
            override fun onRefresh(refreshLayout: RefreshController){
                page = 1
                requestPage(true)
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : LoadListener {
            override fun onLoadMore(refreshLayout: RefreshController){
                requestPage(false)
            }
        })
    }

    /**
     * True replaces the adapter contents and ends the refresh animation; false appends to the
     * list. Both branches send the current page with the configured imei as the authorization
     * header.
     */
    private fun requestPage(isRefresh : Boolean){
        if (isRefresh){
            GetRequest.get(ApiConfig.getSystemMessageUrl())
                .param("page", page)
                .header("authorization", ConfigManager.getInstance().imei)
                    .perform(object : ResponseCallback<String>(){
                        override fun onResponse(response: HttpResponse<String, String>) {
                            // The callback can arrive after the view is destroyed, when
                            // requireView would throw, so the response is dropped.
                            if (view == null) return
                            val jsonObject = JSONObject(response.body().toString())
                            val pageData = JsonUtils.parseObject(jsonObject, Zb_SystemMessageData::class.java)
                            // The data array is parsed separately into detail objects and
                            // overrides whatever the object parse put in that field.
                            pageData.data =  JsonUtils.parseArray(jsonObject.optJSONArray("data"), Zb_SystemMessageDetailData::class.java)
                            // A non-empty page replaces the list; an empty one leaves the adapter
                            // untouched and only picks which layout to show.
                            if (pageData.data.isNotEmpty()){
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                                adapter.setList(pageData.data)
                            }else{
                                // With nothing shown yet, the empty-state layout takes the list's
                                // place; otherwise the existing items stay visible.
                                if (adapter.items.size == 0){
                                    requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                                    requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.GONE
                                }else{
                                    requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                                    requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                                }
                            }
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                            // More pages exist while currentPage is below totalPage: with 1 of 3,
                            // load-more stays active, and with 3 of 3 it switches to no-more-data.
                            if (pageData.currentPage < pageData.totalPage){
                                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                            }else{
                                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()
                            }
                            page ++
                        }
                    })
        }else{
            GetRequest.get(ApiConfig.getSystemMessageUrl())
                .param("page", page)
                .header("authorization", ConfigManager.getInstance().imei)
                    .perform(object : ResponseCallback<String>() {
                        override fun onResponse(response: HttpResponse<String, String>) {
                            if (view == null) return
                            val jsonObject = JSONObject(response.body().toString())
                            val pageData = JsonUtils.parseObject(jsonObject, Zb_SystemMessageData::class.java)
                            pageData.data =  JsonUtils.parseArray(jsonObject.optJSONArray("data"), Zb_SystemMessageDetailData::class.java)
                            if (pageData.data.isNotEmpty()){
                                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                                // Appends rather than replaces, so earlier pages stay above the
                                // new items.
                                adapter.addItems(pageData.data)
                            }else{
                                if (adapter.items.size == 0){
                                    requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                                    requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.GONE
                                }else{
                                    requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                                    requireView().findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                                }
                            }
                            // This branch calls no finishRefresh; only the load-more state is
                            // closed.
                            if (pageData.currentPage < pageData.totalPage){
                                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                            }else{
                                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()
                            }
                            // Advances even when the page came back empty, so the next load-more
                            // asks for the page after it.
                            page ++
                        }
                    })
        }
    }
    override fun onResume() {
        super.onResume()
        // the first resume is covered by initData; later ones refresh the list
        if (resumeCount > 0){
            // Triggers the refresh listener, which resets page to 1 and reloads the list.
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        resumeCount++

    }

    override fun isPageEnabled(): Boolean {
        return true
    }

    /**
     * Adds nothing beyond the base class; pending callbacks rely on the view null check to stop
     * touching the layout.
     */
    override fun onDestroyView() {

        super.onDestroyView()
    }

}
