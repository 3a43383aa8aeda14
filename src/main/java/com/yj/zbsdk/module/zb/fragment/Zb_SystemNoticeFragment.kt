/*
 * Shows the system notices as a paged list fetched over HTTP, with pull-to-refresh and load-more.
 * initData and the refresh listener call load(true), which replaces the adapter's list, and the
 * load-more listener calls load(false), which appends to it. Both paths share the page counter,
 * which only onRefresh resets to 1 and which goes up after every response. Each response also
 * decides whether the empty placeholder or the list is shown and whether more pages can be loaded.
 */
package com.yj.zbsdk.module.zb.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_SystemNoticeAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageData
import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageDetailData
import com.yj.zbsdk.decoration.CommonItem1Decoration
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
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.zb_fragment_my_complaint1.*
import org.json.JSONObject

/**
 * 系统公告
 */
class Zb_SystemNoticeFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): Zb_SystemNoticeFragment {
            return Zb_SystemNoticeFragment()
        }
    }

    /**
     * Counts resumes so that the first onResume does not ask for a refresh, while every later
     * resume asks the refresh layout to refresh.
     */
    var resumeCount = 0
    val adapter: ZB_SystemNoticeAdapter by lazy {
        ZB_SystemNoticeAdapter(requireContext(), mutableListOf())
    }
    /**
     * Next page to request, starting at 1; for example a refresh loads page 1 and leaves 2, then
     * load-more requests 2 and leaves 3.
     */
    var page = 1

    override fun getLayoutId(): Int = R.layout.zb_fragment_my_complaint1

    override fun initData() {
        load(true)
    }

    override fun initView() {
        tv_tips.text = "暂无系统公告"
        val layoutManager = LinearLayoutManager(requireContext())
        recycle.layoutManager = layoutManager
        recycle.addItemDecoration(CommonItem1Decoration(DensityUtil.dp2px(15f)))
        recycle.adapter = adapter
        // Load-more stays off while the list is too short to fill the screen, so a short first
        // page does not fire a second request at once.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshController) {
                // Resetting the page before load(true) makes the request fetch page 1 again,
                // because otherwise it would send whatever page the last load-more left.
                page = 1
                load(true)
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : LoadListener {
            override fun onLoadMore(refreshLayout: RefreshController) {
                load(false)
            }
        })
    }

    private fun load(isRefresh: Boolean) {
        // Both branches send the same request and differ only in replacing (setList) versus
        // appending (addItems) and in which spinners they finish.
        if (isRefresh) {
            HttpClient.get(ApiConfig.getSystemNoticeUrl())
                .param("page", page)
                .header("authorization", ConfigManager.getInstance().imei)
                .execute(object : ResponseCallback<String?>() {
                    override fun onResponse(response: HttpResponse<String?, String?>) {
                        // The response can arrive after the view is gone, and the synthetic view
                        // lookups below need a live view.
                        if (view == null) return
                        val json = JSONObject(response.body().toString())
                        val data = JsonUtils.parseObject(json, Zb_SystemMessageData::class.java)
                        // The notice list is parsed from the "data" array on its own and
                        // overwrites whatever parseObject put in that field.
                        data.data = JsonUtils.parseList(
                            json.optJSONArray("data"),
                            Zb_SystemMessageDetailData::class.java
                        )
                        //设置显示或隐藏
                        if (data.data.isNotEmpty()) {

                            ll_no_data.visibility = View.GONE
                            recycle.visibility = View.VISIBLE
                            adapter.setList(data.data)
                        } else {
                            // An empty page shows the placeholder only when the adapter holds
                            // nothing; an empty page 3 after twenty items keeps the list visible.
                            if (adapter.items.size == 0) {
                                ll_no_data.visibility = View.VISIBLE
                                recycle.visibility = View.GONE
                            } else {
                                ll_no_data.visibility = View.GONE
                                recycle.visibility = View.VISIBLE
                            }
                        }

                        // Ends the pull spinner, then the load-more state follows the paging:
                        // currentPage 2 with totalPage 5 still allows more, while 5 of 5 marks the
                        // end.
                        mRefreshLayout.finishRefresh()
                        if (data.currentPage < data.totalPage) {
                            mRefreshLayout.finishLoadMore()
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                        // The page goes up even when this page came back empty.
                        page++
                    }
                })
        } else {
            HttpClient.get(ApiConfig.getSystemNoticeUrl())
                .param("page", page)
                .header("authorization", ConfigManager.getInstance().imei)
                .execute(object : ResponseCallback<String?>() {
                    override fun onResponse(response: HttpResponse<String?, String?>) {
                        if (view == null) return
                        val json = JSONObject(response.body().toString())
                        val data = JsonUtils.parseObject(json, Zb_SystemMessageData::class.java)
                        data.data = JsonUtils.parseList(
                            json.optJSONArray("data"),
                            Zb_SystemMessageDetailData::class.java
                        )
                        //设置显示或隐藏
                        if (data.data.isNotEmpty()) {

                            ll_no_data.visibility = View.GONE
                            recycle.visibility = View.VISIBLE
                            // Appends to the items already shown, so calls must come in page order
                            // to keep the list ordered.
                            adapter.addItems(data.data)
                        } else {
                            if (adapter.items.size == 0) {
                                ll_no_data.visibility = View.VISIBLE
                                recycle.visibility = View.GONE
                            } else {
                                ll_no_data.visibility = View.GONE
                                recycle.visibility = View.VISIBLE
                            }
                        }

                        // Only the load-more spinner is finished here, since this path is started
                        // by load-more and not by a pull to refresh.
                        if (data.currentPage < data.totalPage) {
                            mRefreshLayout.finishLoadMore()
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                        page++
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
        if (resumeCount > 0) mRefreshLayout.autoRefresh()
        resumeCount++
    }

    override fun isLazyLoad(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
