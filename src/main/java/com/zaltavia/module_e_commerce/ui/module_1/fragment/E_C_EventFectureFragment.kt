/*
 * Lists the shop's event pages from HomeViewModel and opens a tapped one in E_CommerceWebActivity.
 * initData triggers the request, and observeViewModel puts each delivered list into the adapter.
 * The click listener passes the event's name as the page title and its activityLink as the URL.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_1_EventPrefectureAdapter
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity

/** 电商活动专区：各活动页，点一个在网页里打开它 */
class E_C_EventFectureFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    val adapter = E_C_1_EventPrefectureAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.e_commerce_1_layout_event_prefecture

    override fun initView() {
        mView.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun initData() {
        // If the request fails or the answer is not 200, nothing is posted and the list stays
        // empty.
        viewModel.requestEventPrefecture()
    }

    override fun initListener() {
        // position indexes adapter.data, which holds the list most recently set by the observer.
        adapter.setOnItemClickListener { _, _, position ->
            E_CommerceWebActivity.start(requireContext(), adapter.data[position].activityName, adapter.data[position].activityLink)
        }
    }

    override fun observeViewModel() {
        // setList replaces the rows rather than appending to them.
        viewModel.getEventPrefectureData().observe(this, Observer { adapter.setList(it) })
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getInstance(requireActivity().application)!!

    companion object {
        @JvmStatic
        fun newInstance(): E_C_EventFectureFragment = E_C_EventFectureFragment()
    }
}
