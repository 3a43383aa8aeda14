/*
 * Shows a paged two-column grid of groups for the subcategory passed as the serializable "obj"
 * extra. initView sets up the grid, requests the first page and registers load-more, which
 * requests the next page with the same subcategory id. pageIndex is the shared cursor: page 1
 * replaces the list, and later pages append to it. An empty page ends loading, and an error marks
 * the load as failed so it can be retried.
 */
package com.zaltavia.module_man_clothes.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.clothes.api.ClothesApiManager
import app.core.clothes.api.ClothesApiService
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.adapter.ManClothesGroupListAdapter
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyGroupData
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyListData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration

class ClothesGroupListActivity : BaseActivity() {
    private val adapter = ManClothesGroupListAdapter(arrayListOf())
    /**
     * One-based page cursor, advanced after every successful response, including empty ones, but
     * not after errors.
     */
    var pageIndex = 1
    var apiService: ClothesApiService? = null

    /**
     * Exposes the private adapter read-only.
     */
    val groupAdapter: ManClothesGroupListAdapter
        get() = adapter

    override fun getLayoutId(): Int {
        return R.layout.activity_clothes_group_list
    }

    override fun initData() {

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {

            finish()
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.run {
            //设置布局管理器
            layoutManager = GridLayoutManager(this@ClothesGroupListActivity.getContext(), 2)
            addItemDecoration(GridItemDecoration(2,DensityUtils.dp2px(10f)))
            adapter = this@ClothesGroupListActivity.adapter
        }
        // Throws if the extra is missing or is not a Subcategories instance.
        val data = intent.getSerializableExtra("obj") as ManClothesStoreClassifyListData.Subcategories
        findViewById<TextView>(R.id.tv_title).text = data.name
        requestGroupList(data.subCateId)
        adapter.run {
            // Stops load-more from firing on its own when the first page does not fill the screen.
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule.setOnLoadMoreListener {
                requestGroupList(data.subCateId)
            }
        }


    }

    private fun requestGroupList(s: String) {
        apiService = ClothesApiManager.getInstance().getRetrofit().create(ClothesApiService::class.java)
        // Sends the current page as a string, the subcategory id and three fixed arguments.
        apiService!!.getGroupList(pageIndex.toString(), s, "335", "android", "xiaomi")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<ManClothesStoreClassifyGroupData>() {
                override fun onNext(apiResponse: ManClothesStoreClassifyGroupData) {
                    // E.g. page 1 with items calls setList and pageIndex becomes 2, and a later
                    // empty page calls loadMoreEnd and pageIndex becomes 3.
                    if (apiResponse.data.data.isNotEmpty()) {
                        if (pageIndex == 1) {
                            adapter.setList(apiResponse.data.data)
                        } else {
                            adapter.addData(apiResponse.data.data)
                        }
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    pageIndex++

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // pageIndex is left unchanged here, so a retried load-more requests the same
                    // page again.
                    adapter.loadMoreModule.loadMoreFail()
                }
            })

    }

    override fun enableBaseFeature(): Boolean {
        return false
    }
}
