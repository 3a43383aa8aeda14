/*
 * Lists promotional events and opens the tapped one in the in-app web page. initData calls
 * requestEventPrefecture, the observer swaps the result into prefectureAdapter, and a tap reads
 * that item's activityName as the page title and activityLink as the URL. The base toolbar and
 * loading view are both enabled.
 */
package com.zaltavia.module_e_commerce.ui.module_2

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_1_EventPrefectureAdapter
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity

@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureActivity", name = "电商活动页面1")
class E_Commerce_1_EventPrefectureActivity :
    BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    override fun getLayoutId(): Int = R.layout.e_commerce_1_layout_event_prefecture
    override fun getVariableId(): Int = 0
    override fun enableToolbar(): Boolean = true
    override fun enableLoadingView(): Boolean = true
    /**
     * Starts empty. The click listener reads from this adapter's current data, so a position
     * always maps to the list that was last set and shown.
     */
    val prefectureAdapter = E_C_1_EventPrefectureAdapter(
        arrayListOf()
    )

    override fun initData() {
        mViewModel.requestEventPrefecture()
    }

    override fun initListener() {
        // Position indexes prefectureAdapter.data, which setList replaces on each emission.
        prefectureAdapter.setOnItemClickListener { adapter, view, position ->
            E_CommerceWebActivity.start(
                this,
                prefectureAdapter.data[position].activityName,
                prefectureAdapter.data[position].activityLink
            )
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = prefectureAdapter
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getInstance(application)!!

    override fun initViewObservable() {
        mViewModel.getEventPrefectureData().observe(this, Observer {
            prefectureAdapter.setList(it)
        })
    }
}
