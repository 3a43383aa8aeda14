/*
 * Lists recipe category names in a three-column grid and opens the recipe search screen for the
 * tapped one. The grid starts empty and is filled once when initData gets the classify response;
 * each tap passes a CategoryReq carrying the name as both category and title.
 */
package com.zaltavia.module_caipu

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_caipu.data.ClassifyData
import com.zaltavia.module_caipu.mvvm.model.CaipuModel
import com.zaltavia.module_caipu.req.CategoryReq

/**
 * 菜谱分类：分类名称来自服务器；点一个分类打开菜谱搜索页，带上该分类的请求（extras 的 "obj"），
 * 搜索页即显示这一分类的菜谱。
 */
class ClassifyActivity : BaseActivity() {

    private val classifyAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_caipu_classify) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_name, item)
        }
    }

    override fun getLayoutId() = R.layout.activity_caipu_classify

    override fun getToolbarTitle() = "菜谱分类"

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.rv_classify)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = classifyAdapter
        classifyAdapter.setOnItemClickListener { _, _, position ->
            val name = classifyAdapter.data[position]
            // The name is read from the adapter's current data at tap time, so it always matches
            // the cell tapped after the last setList.
            RouteNavigator.navigate(this, SearchActivity::class.java, CategoryReq(categoryName = name, title = name))
        }
    }

    override fun initData() {
        // A new CaipuModel is built for this call, and only onNext is overridden here, so a
        // request that emits nothing leaves the grid empty.
        CaipuModel(application).classify()
            .subscribe(object : BaseObserver<RespDTO<ClassifyData>>() {
                override fun onNext(t: RespDTO<ClassifyData>) {
                    // setList replaces any earlier list rather than appending to it.
                    classifyAdapter.setList(t.data.busData)
                }
            })
    }
}
