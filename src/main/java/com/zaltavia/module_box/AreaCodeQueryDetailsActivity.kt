/*
 * Lists the area codes for one city chosen on the grid screen. initData takes the city id from the
 * launching intent's extra under the key obj, casts it to String and passes it to queryAreaCode.
 * The observer then pushes each result list from getAreaCodeData into the adapter, which is shown
 * in a vertical list.
 */
package com.zaltavia.module_box

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.adapter.AreaCodeDetailsAdapter
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.bean.CityBean

import kotlinx.android.synthetic.main.activity_area_code_query_details.*

class AreaCodeQueryDetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_area_code_query_details
    }

    // Starts empty and is refilled by each emission from the area-code observer.
    val adapter: AreaCodeDetailsAdapter = AreaCodeDetailsAdapter(mutableListOf())

    var cityList: List<CityBean>? =null

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
    }

    override fun initData() {
        viewModel.queryAreaCode(intent.extras?.getSerializable("obj") as String)
    }

    override fun initObservers() {
        viewModel.getAreaCodeData().observe(this, Observer {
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
