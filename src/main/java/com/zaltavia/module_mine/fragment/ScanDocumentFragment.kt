/*
 * Shows scan orders in a paged list with pull-to-refresh and load-more. Three paths start a fresh
 * load: the lazy load, pull-to-refresh and a matching EventBus message. Each one clears the
 * adapter, sets pageNum to 1 and calls loadScanOrders. That method signs a JSON page request and
 * fetches one page. It then replaces or appends rows, toggles the empty view and advances pageNum,
 * which is the only shared paging state.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbPageReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ScanDocumentAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.coder.MD5Coder

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver

import kotlinx.android.synthetic.main.fragment_scan_document.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScanDocumentFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun create(): ScanDocumentFragment {
            return ScanDocumentFragment()
        }
    }

    private var adapter = ScanDocumentAdapter(arrayListOf())
    /**
     * The next page to request. It is reset to 1 before a fresh load and incremented after each
     * response, so page one replaces the rows and later pages append.
     */
    var pageNum = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_scan_document
    }

    @SuppressLint("SetTextI18n")
    override fun initViewModel() {
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun initView() {

        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recycler.layoutManager = layoutManager
        recycler.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10f)))
        recycler.adapter = adapter

        // Lets load-more fire even when the first page does not fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadScanOrders()
        }
        // The refresh layout only handles pull-down; paging is driven by the adapter's load-more
        // module instead.
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener {
            // Clearing the rows and resetting pageNum first makes the next response take the
            // replace branch.
            adapter.setList(arrayListOf())
            pageNum = 1
            loadScanOrders()
        }

    }

    fun loadScanOrders() {
        val req = ZbPageReq(pageNum)
        val json = RetrofitManagerZjz.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), json)
        // 签名：请求 JSON 加其长度后的 MD5
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .getScanOrder(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ScanOrderData>>() {
                override fun onNext(t: RespDTO<ScanOrderData>) {
                    // An empty page leaves the current rows untouched, but paging and the empty
                    // view are still updated below.
                    if (!t.data.busData.isEmpty()) {
                        // pageNum is still 1 on a fresh load, so the first page replaces the list
                        // instead of being appended.
                        if (pageNum == 1) {
                            adapter.setList(t.data.busData)
                        } else {
                            adapter.addData(t.data.busData)
                        }
                    }

                    // Checks all accumulated rows, not just this page, so an empty later page
                    // keeps the list visible.
                    if (adapter.data.isNullOrEmpty()) {
                        refresh.setVisibility(View.GONE)
                        ll_empty.visibility = View.VISIBLE
                    } else {
                        refresh.setVisibility(View.VISIBLE)
                        ll_empty.visibility = View.GONE
                    }


                    // hasNext decides whether load-more stays armed or shows its end state.
                    if (t.data.hasNext) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    refresh.finishRefresh()

                    // Advanced after every response, even an empty one; for example, after page 1
                    // loads, the next load-more requests page 2.
                    pageNum++
                }
            })
    }

    /**
     * Each lazy load restarts from page one with an empty list.
     */
    override fun lazyLoad(isViewDestroyed: Boolean?) {
        super.lazyLoad(isViewDestroyed)
        adapter.setList(arrayListOf())
        pageNum = 1
        loadScanOrders()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Any other code is ignored; a match reloads from page one, like pull-to-refresh.
        if (event.code == 15001) {
            adapter.setList(arrayListOf())
            pageNum = 1
            loadScanOrders()
        }
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Throws if the factory returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
