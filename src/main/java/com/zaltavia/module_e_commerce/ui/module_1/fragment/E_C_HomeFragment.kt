/*
 * Shows the shop home: a two-column grid of goods filled from HomeViewModel, a search entry, and
 * navigation from each item to its details screen. The base fragment drives the lifecycle through
 * getLayoutId, initView, initData, initListener and observeViewModel. A single adapter, created
 * with the fragment, serves the grid, the click handler and the observer. Because of this, the ids
 * navigated to always come from the same list that is on screen.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_HomeAdapter
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel

/** 电商首页：搜索入口与商品列表（销量高的在前），点商品进入它的详情 */
class E_C_HomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Starts empty; observeViewModel replaces its whole contents through setList each time the
     * home goods LiveData emits.
     */
    val adapter = E_C_HomeAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.e_commerce_fragment_home

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.rv_goods)
        list.layoutManager = GridLayoutManager(context, 2)
        list.adapter = adapter
    }

    override fun initData() {
        viewModel.loadHomeGoods()
    }

    override fun initListener() {
        mView.findViewById<android.view.View>(R.id.tv_search).setOnClickListener {
            RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceSearchActivity")
        }
        // position indexes adapter.data, the list last given to setList, so the id passed is that
        // of the tapped cell.
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigateWithId("/moduleCoreE_Commerce/E_CommerceDetailsActivity", adapter.data[position].id)
        }
    }

    override fun observeViewModel() {
        // The fragment is the lifecycle owner, so updates stop once it is destroyed.
        viewModel.getHomeGoods().observe(this, Observer { adapter.setList(it) })
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * If getInstance returns null, the !! throws a NullPointerException while the ViewModel is
     * being created.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getInstance(requireActivity().application)!!

    companion object {
        @JvmStatic
        fun newInstance(): E_C_HomeFragment = E_C_HomeFragment()
    }
}
