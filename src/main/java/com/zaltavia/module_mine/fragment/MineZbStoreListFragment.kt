/*
 * Shows a paged list of task items, fetched through one of three MineViewModel loaders chosen by
 * an integer argument. newInstance(param) puts that integer in the arguments, initView copies it
 * into type and attaches the adapter, and loadData starts the first request for the current page.
 * Each of the three LiveData observers hides the spinner, points load-more at the same loader,
 * then replaces or appends adapter data and advances page. Tapping a row opens the web view route
 * with that row's task_no in the url.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.api.bean.ZbTaskListData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ZbTaskAdapter
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.alibaba.android.arouter.launcher.ARouter
import androidx.databinding.ViewDataBinding
import kotlinx.android.synthetic.main.fragment_mine_zb_store_list.*

class MineZbStoreListFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    // Chooses the loader in loadData: 0, 1 or 2, and any other value requests nothing; stays 0
    // when no argument was given.
    private var type: Int = 0     //页面类型

    private var placeholders: ArrayList<String> = arrayListOf("1", "1", "1", "1", "1", "1", "1", "1")

    private var adapter: ZbTaskAdapter = ZbTaskAdapter(arrayListOf())

    // Next page to request; starts at 1 and each observer increments it after every response,
    // empty ones included.
    var page = 1
    override fun getViewModelClass(): Class<MineViewModel> =
            MineViewModel::class.java

    override fun getLayoutId(): Int =
            R.layout.fragment_mine_zb_store_list

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // If getInstance returns null, the fragment fails here with a NullPointerException instead
        // of creating a view model.
        return MineModelFactory.getInstance(requireActivity().getApplication()) ?: throw NullPointerException()
    }

    override fun initVariableId(): Int = 0

    override fun initView() {
        // 获取传来的参数
        val integer = arguments?.getInt("param") ?: type
        // With arguments present but no "param" key, getInt yields 0; only null arguments keep the
        // current type.
        type = integer
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter
    }

    override fun initData() {
    }

    override fun loadData(isViewDestroyed: Boolean?) {
        super.loadData(isViewDestroyed)
        // Each branch shows the spinner before the request, and the matching observer hides it
        // when data arrives.
        when (type) {

            0 -> {
                loading.visibility = View.VISIBLE

                viewModel.loadTaskList(page)
            }
            1 -> {
                loading.visibility = View.VISIBLE

                viewModel.loadTaskListPage(page)
            }
            2 -> {
                loading.visibility = View.VISIBLE

                viewModel.loadTaskListExtra(page)
            }
        }


    }

    override fun initListener() {

    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {


        // Load-more and item-click listeners are set again on every emission, so load-more always
        // calls the same loader as this observer.
        viewModel.getTaskList().observe(this, { data ->
            loading.visibility = View.GONE


            // Keeps load-more from firing when a short first page does not fill the screen.
            adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            adapter.loadMoreModule.setOnLoadMoreListener {
                viewModel.loadTaskList(page)
            }
            adapter.setOnItemClickListener { adapter, view, position ->

                ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://tasks.example/tm?id=${(adapter.data[position] as ZbTaskListData.Data).task_no}&a=1").navigation()

            }
            // Example: the first response arrives with page 1 and replaces the list, page becomes
            // 2, and the next scroll-triggered load requests page 2 and appends it.
            if (!data.data.isEmpty()) {
                if (page == 1) {
                    adapter.setList(data.data)
                } else {
                    adapter.addData(data.data)
                }
                // Ends the current load-more cycle so a later scroll can request the next page.
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                // An empty response shows the no-data view only when nothing has been loaded so
                // far; otherwise the existing rows stay visible.
                if (adapter.data.size == 0) {
                    ll_nodata.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    ll_nodata.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                }
                // Marks the end of the data, so scrolling triggers no more load-more requests.
                adapter.loadMoreModule.loadMoreEnd()
            }
            page++
        })

        // Same flow as the first observer, with loadTaskListPage as the loader.
        viewModel.getTaskListPage().observe(this, { data ->
            loading.visibility = View.GONE


            adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            adapter.loadMoreModule.setOnLoadMoreListener {
                viewModel.loadTaskListPage(page)
            }
            adapter.setOnItemClickListener { adapter, view, position ->

                ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://tasks.example/tm?id=${(adapter.data[position] as ZbTaskListData.Data).task_no}&a=1").navigation()

            }
            if (!data.data.isEmpty()) {
                if (page == 1) {
                    adapter.setList(data.data)
                } else {
                    adapter.addData(data.data)
                }
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                if (adapter.data.size == 0) {
                    ll_nodata.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    ll_nodata.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE

                }
                adapter.loadMoreModule.loadMoreEnd()
            }

            page++
        })

        // Same flow as the first observer, with loadTaskListExtra as the loader.
        viewModel.getTaskListExtra().observe(this, { data ->
            loading.visibility = View.GONE


            adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            adapter.loadMoreModule.setOnLoadMoreListener {
                viewModel.loadTaskListExtra(page)
            }
            adapter.setOnItemClickListener { adapter, view, position ->

                ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://tasks.example/tm?id=${(adapter.data[position] as ZbTaskListData.Data).task_no}&a=1").navigation()

            }
            if (!data.data.isEmpty()) {
                if (page == 1) {
                    adapter.setList(data.data)
                } else {
                    adapter.addData(data.data)
                }
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                if (adapter.data.size == 0) {
                    ll_nodata.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    ll_nodata.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE

                }
                adapter.loadMoreModule.loadMoreEnd()
            }
            page++
        })

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): MineZbStoreListFragment = MineZbStoreListFragment()


        @JvmStatic
        fun newInstance(param: Int): MineZbStoreListFragment = MineZbStoreListFragment().apply {
            arguments = Bundle().apply {
                putInt("param", param)
            }
        }
    }


}
