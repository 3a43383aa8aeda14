/*
 * Shows a paged list of tasks for one category, loaded from a signed JSON POST and shown in a
 * RecyclerView. A pull-to-refresh restarts at page 1 and replaces the list, and the adapter's
 * load-more module asks for the next page and appends it. The fragment keeps currentPage across
 * calls, and both paths go through loadData, whose response handler updates the list, the
 * load-more state and the page counter.
 */
package com.zaltavia.module_lorrorix.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbNewTaskListReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.ZbMainNewListAdapter
import com.zaltavia.module_lorrorix.decoration.LorrorixSearchItemDecoration
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.observer.BaseObserver
import app.api.AppApi
import kotlinx.android.synthetic.main.fragment_zb_main_new_list.*
import okhttp3.MediaType

class ZbMainNewListFragment : LazyLoadFragment() {

    /**
     * Next page to request: starts at 1, goes up after each successful response and goes back to 1
     * on pull-to-refresh.
     */
    var currentPage = 1
    /**
     * Holds the "param" argument and must parse as an Int, because loadData calls toInt() on it
     * and a non-numeric value throws NumberFormatException.
     */
    var categoryId = "0"
    private var adapter = ZbMainNewListAdapter(arrayListOf())

    override fun getLayoutId() = R.layout.fragment_zb_main_new_list

    override fun initView() {
        loadData(true)
        refresh.setOnRefreshListener {
            currentPage = 1
            loadData(true)
        }
    }

    override fun initData() {
        view_init_loading.visibility = View.VISIBLE
        // A missing "param" argument throws here, so instances should come from newInstance.
        categoryId = arguments?.getString("param") ?: throw NullPointerException()
        mRecyclerView.addItemDecoration(
            LorrorixSearchItemDecoration(
                DensityUtils.dp2px(
                    8F
                )
            ))
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        adapter.isUseEmpty = false
        // Paging is driven only by the adapter's load-more module; the refresh layout's own
        // load-more is turned off below.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener { loadData(false) }
        refresh.setEnableLoadMore(false)
    }

    private fun loadData(isRefresh: Boolean) {
        val req = ZbNewTaskListReq(currentPage, categoryId.toInt())
        val jsonStr = RetrofitManagerZb.getInstance().getParamsZb(req)
        val requestBody: okhttp3.RequestBody =
            okhttp3.RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), jsonStr)
        // Request signature: MD5 of the JSON body followed by its length
        val sign = MD5Coder.encode(jsonStr + jsonStr.length)
        RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java).getTaskUpList(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbTaskInfoData>>() {
                override fun onNext(resp: RespDTO<ZbTaskInfoData>) {
                    // The response can arrive after the view is destroyed, and the synthetic view
                    // references need a live view.
                    if (view == null) return
                    refresh.finishRefresh()
                    view_init_loading.visibility = View.GONE
                    val data = resp.data.data
                    if (isRefresh) {
                        // A refresh replaces the whole list, even with an empty page.
                        adapter.setList(data)
                    } else {
                        if (data.isNotEmpty()) {
                            if (adapter.data.size == 0) {
                                adapter.setList(data)
                            } else {
                                adapter.addData(data)
                            }
                        }
                    }
                    // For example, currentPage 2 of totalPage 3 leaves load-more enabled, while 3
                    // of 3 ends it.
                    if (resp.data.currentPage < resp.data.totalPage) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    // The counter advances even when a load-more page comes back empty.
                    currentPage++
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // This runs before the view check, and currentPage is not advanced, so a retry
                    // asks for the same page again.
                    if (!isRefresh) adapter.loadMoreModule.loadMoreFail()
                    if (view == null) return
                    refresh.finishRefresh(false)
                    view_init_loading.visibility = View.GONE
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Puts the category id into the arguments bundle under "param", where initData reads it.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            ZbMainNewListFragment().apply {
                arguments = Bundle().apply {
                    putString("param", param1)
                }
            }
    }
}
