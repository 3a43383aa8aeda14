/*
 * Category screen built on HomeViewModel. initData requests the categories. Their observer fills
 * the left list and selects the first one. select stores the choice, repaints the left list and
 * asks for that category's goods, which fill the two-column right list. Tapping a category selects
 * it again, and tapping a goods item navigates to the details route with the item's id.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.graphics.Color
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_HomeAdapter
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel

/** 电商分类：左边是分类，右边是选中分类的商品（先选第一个），点商品进入它的详情 */
class E_C_ClassfyFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /** The category shown. */
    var selected = ""

    val categoryAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.e_commerce_item_category, arrayListOf()) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.item_title, item)
            // Matching is by string equality, so only the row equal to selected gets the highlight
            // colour; every other row gets the normal one.
            holder.getView<TextView>(R.id.item_title).setTextColor(if (item == selected) Color.parseColor("#FD3C27") else Color.parseColor("#333333"))
        }
    }

    val goodsAdapter = E_C_HomeAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.e_commerce_fragment_classfy

    override fun initView() {
        mView.findViewById<RecyclerView>(R.id.rv_category).adapter = categoryAdapter
        val goods = mView.findViewById<RecyclerView>(R.id.rv_goods)
        // Two goods per row.
        goods.layoutManager = GridLayoutManager(context, 2)
        goods.adapter = goodsAdapter
    }

    override fun initData() {
        viewModel.loadCategories()
    }

    override fun initListener() {
        // Tapping the category already shown still requests its goods again.
        categoryAdapter.setOnItemClickListener { _, _, position -> select(categoryAdapter.data[position]) }
        goodsAdapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigateWithId("/moduleCoreE_Commerce/E_CommerceDetailsActivity", goodsAdapter.data[position].id)
        }
    }

    private fun select(category: String) {
        selected = category
        // Rebinds every row, so the old row loses its highlight and the new one gains it.
        categoryAdapter.notifyDataSetChanged()
        // Failed or refused requests post nothing, so the right list keeps the previous category's
        // goods.
        viewModel.loadCategoryGoods(category)
    }

    override fun observeViewModel() {
        viewModel.getCategories().observe(this, Observer {
            categoryAdapter.setList(it)
            // Each delivery of categories selects the first one again, dropping any earlier
            // choice. An empty list selects nothing and leaves the goods list as it was.
            if (it.isNotEmpty()) select(it[0])
        })
        viewModel.getCategoryGoods().observe(this, Observer { goodsAdapter.setList(it) })
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getInstance(requireActivity().application)!!

    companion object {
        @JvmStatic
        fun newInstance(): E_C_ClassfyFragment = E_C_ClassfyFragment()
    }
}
