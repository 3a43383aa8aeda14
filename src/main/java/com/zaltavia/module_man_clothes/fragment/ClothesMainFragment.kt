/*
 * Shows one grid of subcategories from all categories. initView sets a three-column grid on the
 * shared adapter, and initData fills it from the classify request. initListener opens the group
 * list for a tapped cell. The adapter field links the three steps.
 */
package com.zaltavia.module_man_clothes.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.clothes.api.ClothesApiManager
import app.core.clothes.api.ClothesApiService
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.activity.ClothesGroupListActivity
import com.zaltavia.module_man_clothes.adapter.ManClothesClassifyAdapter
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyListData

/** 男装首页：各大类的子类格子（来自男装商城的分类接口），点一个进入该子类的商品 */
class ClothesMainFragment : BaseFragment() {

    /**
     * Empty until the classify response arrives.
     */
    val adapter = ManClothesClassifyAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.clothes_fragment_list

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.recycler)
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = adapter
    }

    override fun initData() {
        // The request runs through the RxAdapter scheduler and exception transformers. Only onNext
        // touches the adapter, so a failed request leaves the grid as it was.
        ClothesApiManager.getInstance().getRetrofit().create(ClothesApiService::class.java)
            .getClassifyList()
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<ManClothesStoreClassifyListData>() {
                override fun onNext(t: ManClothesStoreClassifyListData) {
                    // Categories are flattened in order and their names dropped. Example: A[x, y]
                    // and B[z] give x, y, z, and setList replaces whatever was shown.
                    adapter.setList(t.data.flatMap { it.subcategories })
                }
            })
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.navigate(context, ClothesGroupListActivity::class.java, adapter.data[position])
        }
    }

    companion object {
        fun newInstance(): ClothesMainFragment = ClothesMainFragment()
    }
}
