/*
 * Shows a paged, refreshable list of income records for one category on top of the shared MVVM
 * refresh fragment. initView reads the category ID from the arguments and passes it to the view
 * model. initData then resets to page 1 and starts one of two category loads. Both view model
 * events feed the same onDataLoaded call, and views are found through an ID cache that is cleared
 * with the view.
 */
package com.zaltavia.module_mine.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.IncomeAdapter
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.RecordListViewModel
import com.zaltavia.utils.DensityUtils

class RecordListFragment : BaseMvvmRefreshFragment<ViewDataBinding, RecordListViewModel>() {

    companion object {
        /**
         * Stores the category ID under the "cid" key, which initView reads back.
         */
        fun newInstance(cid: String): RecordListFragment {
            val fragment: RecordListFragment = RecordListFragment()
            val bundle = Bundle()
            bundle.putString("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 布局界面
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_recod_list
    }

    /**
     * Needs the root view to exist; otherwise findCachedView returns null and the RecyclerView
     * cast throws. The first lookup fills the cache, so the two later calls reuse it.
     */
    override fun initView() {
        // Null when the fragment was built without arguments, which sends initData to the
        // other-category branch.
        mCategoryId = arguments?.getString("cid");
        viewModel?.setCategoryId(mCategoryId);
        (findCachedView(R.id.recycle) as RecyclerView).layoutManager = LinearLayoutManager(activity)
        (findCachedView(R.id.recycle) as RecyclerView).addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(3F)))
        (findCachedView(R.id.recycle) as RecyclerView).adapter = adapter
    }

    override fun initData() {
        showInitLoadView(true);
        // Every initial load restarts from page 1 before the category request is made.
        viewModel!!.page = 1;
        // Only the exact string "1" picks the first-category loader; any other ID, including null,
        // uses the other loader.
        when (mCategoryId) {
            "1" -> {
                viewModel?.loadFirstCategoryRecords()
            }
            else -> {
                viewModel?.loadOtherCategoryRecords()
            }

        }

    }

    override fun onViewStateChanged(isViewDestroyed: Boolean?) {
        super.onViewStateChanged(isViewDestroyed)
    }

    /**
     * Both observers are tied to this fragment's lifecycle and pass the records and has-next flag
     * to onDataLoaded. Either load path therefore updates the list the same way.
     */
    override fun observeViewModel() {
        viewModel?.getFirstCategoryRecordEvent()?.observe(this, object : Observer<IncomeRecordListData> {
            override fun onChanged(data: IncomeRecordListData) {
                Log.e("data", data.busData.toString())
                onDataLoaded(data.busData, data.hasNext)
            }
        })

        viewModel?.getOtherCategoryRecordEvent()?.observe(this, object : Observer<IncomeRecordListData> {
            override fun onChanged(data: IncomeRecordListData) {
                Log.e("data", data.busData.toString())
                onDataLoaded(data.busData, data.hasNext)
            }
        })

    }

    override fun getViewModelClass(): Class<RecordListViewModel> {
        return RecordListViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null.
        return MineModelFactory.create(requireActivity().application)!!
    }

    override fun getToolbarId(): Int {
        return 0
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // Starts empty; rows arrive only through onDataLoaded.
        return IncomeAdapter(arrayListOf())
    }

    override fun getRefreshView(): SmartRefreshLayout {
        return findCachedView(R.id.refresh) as SmartRefreshLayout
    }

    override fun hasFrame(): Boolean {
        return true
    }

    /**
     * Category ID read in initView; null until then.
     */
    private var mCategoryId: String? = null;


    /**
     * Lazily created map from view ID to found view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    open fun clearCachedViews() {
        if (viewCache != null) viewCache!!.clear()
    }

    override fun enableLoadMore(): Boolean {
        return true
    }

    /**
     * Returns the cached view for an ID and searches the root view on a miss. While no root view
     * exists, it returns null without caching. A null search result is stored but searched again
     * next time, because only non-null entries count as hits.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()

        var view = viewCache!![id]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed layout so a recreated view gets fresh lookups.
        clearCachedViews()
    }

}
