/*
 * Shows the goods of one category in a two-column grid. initData asks HomeViewModel for the
 * CATEGORY goods, and observeViewModel pushes each result into the adapter. A tap routes to the
 * E_Commerce_1 details screen with the item's id. The adapter is the only holder of the shown
 * list, read by both the observer and the click handler.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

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

/** 母婴专区：母婴分类的商品，点商品进入它的详情 */
class E_C_1_InfantFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    val adapter = E_C_HomeAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.e_commerce_1_fragment_infant

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.rv_goods)
        list.layoutManager = GridLayoutManager(context, 2)
        list.adapter = adapter
    }

    override fun initData() {
        // The category string is sent exactly as declared; the result arrives later through the
        // getCategoryGoods LiveData.
        viewModel.loadCategoryGoods(CATEGORY)
    }

    override fun initListener() {
        // adapter.data[position] is the list the observer last set, so the id always matches the
        // tapped cell.
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigateWithId("/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity", adapter.data[position].id)
        }
    }

    override fun observeViewModel() {
        viewModel.getCategoryGoods().observe(this, Observer { adapter.setList(it) })
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * If getInstance returns null, the !! throws a NullPointerException while the ViewModel is
     * being created.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getInstance(requireActivity().application)!!

    companion object {
        private const val CATEGORY = "母婴"

        @JvmStatic
        fun newInstance(): E_C_1_InfantFragment = E_C_1_InfantFragment()
    }
}
