/*
 * Shows one tab's tasks in a two-column grid with pull-to-refresh and load-more. The tab's type id
 * comes from the "param" argument set by create and is passed to HomeViewModel before the first
 * request. The sort buttons and the category dialog change the view model's sort type or extra
 * filter, then reload through autoRefresh. Results arrive through zqlSearchEvent and go to
 * setListData. Tapping an item opens ZqlTaskDetailsActivity on a signed detail URL for that task's
 * id.
 */
package com.zaltavia.module_lorrorix.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_task.activity.ZqlTaskDetailsActivity
import com.zaltavia.module_lorrorix.adapter.CrowdsourcingAdapter
import com.zaltavia.module_lorrorix.data.ZqlSearchData
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.AllChannelDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.findyr_fragment_crowdsourcing_task_all.*
import org.json.JSONArray
import per.goweii.anylayer.Layer

/**
 * 众包主任务分区界面
 */
class CrowdsourcingTaskAllFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * One dialog instance per fragment, reused for every tap on the category button.
     */
    private val channelDialog = AllChannelDialog()

    /**
     * 刷新数据
     */
    fun refreshData() {
        // CrowdsourcingMainTaskFragment calls this on every page when the search keyword is set or
        // cleared.
        mSmartRefreshLayout.autoRefresh()
    }

    companion object {
        @JvmStatic
        fun create(param: String): CrowdsourcingTaskAllFragment {
            val fragment = CrowdsourcingTaskAllFragment()
            val b = Bundle()
            b.putString("param", param)
            fragment.arguments = b
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.lorrorix_fragment_crowdsourcing_task_all
    }

    /**
     * Sets all four sort buttons back to the grey text colour, so the caller can then highlight
     * only the one that was tapped.
     */
    fun resetTabColors() {
        btnSynthesize.setTextColor(Color.parseColor("#3A3A3A"))
        btnNews.setTextColor(Color.parseColor("#3A3A3A"))
        btnPrice.setTextColor(Color.parseColor("#3A3A3A"))
        btnPopularity.setTextColor(Color.parseColor("#3A3A3A"))
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun initData() {
        mRecyclerView.layoutManager = GridLayoutManager(activity, 2)
        mRecyclerView.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(9f)))
        mRecyclerView.setAdapter(mAdapter)
        //网络请求数据
        val model = viewModel
        // The argument must exist, as set by create, or the non-null assertion throws. For the
        // 热门任务 tab the value is "3".
        model.setFilterTypeId(arguments?.getString("param")!!)
        // Sends the first request; its result comes back through zqlSearchEvent in initObserver.
        model.requestTaskList()

    }

    override fun initListener() {
        // The cast holds because createAdapter returns a CrowdsourcingAdapter. position indexes
        // the adapter's current data, whose id ends the detail URL, which is signed the same way
        // as the to-do list URL.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var url = "https://www.taskhub.example/task/api/detail?saleId=" + ConfigManager.zql_saleId + "&pid=" + TokenManager.getUseID() + "&sign=" + MD5Coder.encode(ConfigManager.zql_saleId + "-" + TokenManager.getUseID() + "&" + ConfigManager.zql_key) + "&id=" +  (mAdapter as CrowdsourcingAdapter).data[position].id
            //跳转到任务详情
            val intent = Intent(context,ZqlTaskDetailsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title","title")
            bundle.putString("url",url)
            intent.putExtras(bundle)
            activity?.startActivity(intent)
        }
    btnSynthesize.setOnClickListener {
        // Each sort button follows the same steps: grey out all four, turn itself blue, store its
        // own sort code, then reload through autoRefresh.
        resetTabColors()
        btnSynthesize.setTextColor(Color.parseColor("#2088FE"))
        viewModel.setSortType( "0")
        mSmartRefreshLayout.autoRefresh()
    }

        btnNews.setOnClickListener {
            resetTabColors()
            btnNews.setTextColor(Color.parseColor("#2088FE"))
            viewModel.setSortType("2")
            mSmartRefreshLayout.autoRefresh()
        }

        btnPrice.setOnClickListener {
            resetTabColors()
            btnPrice.setTextColor(Color.parseColor("#2088FE"))
            viewModel.setSortType("1")
            mSmartRefreshLayout.autoRefresh()
        }

        btnPopularity.setOnClickListener {
            resetTabColors()
            btnPopularity.setTextColor(Color.parseColor("#2088FE"))
            viewModel.setSortType("3")
                mSmartRefreshLayout.autoRefresh()
        }

        // The label turns blue and the arrow points up while the dialog is open; onDismiss
        // restores both.
        btnClassfy.setOnClickListener {
            tvClassfy.setTextColor(Color.parseColor("#2088FE"))
            imgClassfy.setImageResource(R.mipmap.lorrorix_icon_default_up)
            channelDialog.show(view_bo, object : AllChannelDialog.OnClick {
                override fun onclick(list: JSONArray?) {
                    // The chosen list, which may be null, becomes the view model's extra filter
                    // before the reload.
                    viewModel.setExtraArray(list)
                    mSmartRefreshLayout.autoRefresh()
                }
            }, object : Layer.OnVisibleChangeListener {
                override fun onDismiss(messageDialog: Layer?) {
                    tvClassfy.setTextColor(Color.parseColor("#3A3A3A"))
                    imgClassfy.setImageResource(R.mipmap.lorrorix_icon_default_down)
                }

                override fun onShow(messageDialog: Layer?) {

                }

            })


        }

    }

    override fun onViewDestroyedChanged(isViewDestroyed: Boolean?) {
        super.onViewDestroyedChanged(isViewDestroyed)

    }

    override fun initObserver() {
        viewModel.zqlSearchEvent.observe(this, Observer<ZqlSearchData> {
            // The second argument tells setListData whether this response had any records.
            setListData(it.records, it.records.isNotEmpty())
        })
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Same factory as AuditFragment; the assertion throws if it returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // Starts empty; setListData fills it from each response.
        return CrowdsourcingAdapter(ArrayList())
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

}
