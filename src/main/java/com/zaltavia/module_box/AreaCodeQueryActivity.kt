/*
 * Shows a four-column grid of cities and opens the area-code details screen for the one tapped.
 * initData asks the shared HomeViewModel to load cities. The observer registered in initObservers
 * then hands each emitted list to the adapter, so the grid fills in once the data arrives. The
 * click listener reads the tapped city back out of the adapter's own data.
 */
package com.zaltavia.module_box

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.adapter.AreaCodeAdapter
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration

import com.zaltavia.frame.common.router.RouteNavigator

import kotlinx.android.synthetic.main.activity_area_code_query.*

class AreaCodeQueryActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_area_code_query
    }

    // Created with an empty list so initView can bind the RecyclerView before any city data has
    // arrived.
    val adapter: AreaCodeAdapter = AreaCodeAdapter(mutableListOf())


    override fun initListener() {
        // The lambda parameter named adapter shadows this field, so the body reaches the field
        // through this.adapter.
        adapter.setOnItemClickListener { adapter, view, position ->
            // Opens the details screen with the id of the tapped city
            RouteNavigator.navigate(this, AreaCodeQueryDetailsActivity::class.java, this.adapter.data[position].id)
        }
    }

    override fun initView() {
        mRecyclerView.layoutManager = GridLayoutManager(this, 4)
        // The span count of 4 matches the GridLayoutManager, and the 10dp gap is converted to
        // pixels for the current screen density.
        mRecyclerView.addItemDecoration(GridItemDecoration(4, DensityUtils.dp2px(10f)))
        mRecyclerView.adapter = adapter
    }

    override fun initData() {
        viewModel.queryCities()
    }

    override fun initObservers() {
        viewModel.getCityData().observe(this, Observer {
            adapter.setList(it)
        })
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }
}
